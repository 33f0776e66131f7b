/*
 * Fills the online wallpaper grid from repository data and mixes in native ads. Wallpapers are
 * loaded and bound to a new adapter only on the first show after creation or after a hide; hiding
 * clears the list and releases the adapter, and refresh reloads the list in place. Every load also
 * inserts placeholder ad entries and starts a request for two native ads, and onAdsLoaded hands
 * the ads it receives to the adapter. A tapped cell opens WallpaperViewPagerActivity with the
 * cell's tag.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.charging.stats.EventReporter;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;
import com.seltedor.mi10launcher.theme.store.model.WallpaperItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener, NativeAdsManager.Listener,
        AdListener {
    private static final String TAG = WallpaperOnLineView.class.getName();
    private WallpaperStoreAdapter adapter;
    private NativeAdsManager fbAds;
    private Context context = null;
    /**
     * True whenever no adapter is bound: before the first show and after each hide.
     */
    private boolean firstLoad = true;
    private GridView grid = null;
    private List wallpapers = null;
    /**
     * Reused between loads; cleared and refilled by onAdsLoaded.
     */
    private ArrayList adItems = new ArrayList();

    public WallpaperOnLineView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public WallpaperOnLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public WallpaperOnLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(this.context).inflate(R.layout.play_wallpaper_online_view, this, true);
    }

    @Override
    public final void initTab(Bundle savedInstanceState) {
        super.initTab(savedInstanceState);
        this.grid = (GridView) findViewById(R.id.photo_grid);
        this.grid.setOnItemClickListener(this);
    }

    @Override
    public final void onTabShown() {
        super.onTabShown();
        if (this.firstLoad) {
            loadWallpapers();
            // A leftover adapter is released before a new one is bound to the grid.
            if (this.adapter != null) {
                this.adapter.release();
            }
            this.adapter = new WallpaperStoreAdapter(this.context, this.wallpapers);
            this.grid.setAdapter(this.adapter);
            this.firstLoad = false;
        }
    }

    @Override
    public final void onTabHidden() {
        super.onTabHidden();
        // Nothing is loaded before the first show or after a hide, so there is nothing to release.
        if (this.firstLoad) {
            return;
        }
        // The next show loads the list again into a new adapter.
        this.firstLoad = true;
        // wallpapers is non-null here, since the show that cleared firstLoad ran loadWallpapers.
        this.wallpapers.clear();
        this.adapter.release();
        this.adapter = null;
        System.gc();
    }

    @Override
    public final void refresh() {
        loadWallpapers();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void loadWallpapers() {
        if (this.wallpapers != null) {
            this.wallpapers.clear();
        } else {
            this.wallpapers = new ArrayList();
        }
        // A null or empty string leaves the list empty, but the ad request below still runs.
        String data = WallpaperRepository.getOnlineData(this.context);
        if (data != null && data.length() != 0) {
            // The parsed wallpapers go into the cleared list, which is the one the adapter holds.
            this.wallpapers.addAll(WallpaperRepository.parseWallpapers(data));
            // Two ad slots are inserted at positions 8 and 18
            WallpaperItem adItem = new WallpaperItem();
            adItem.type = 1000;
            // Each check adds the same item twice at one index, and the second check sees the size
            // after the first pair: 10 parsed items give slots 8 and 9 only (size 12), while 16
            // give 8, 9, 18 and 19.
            if (this.wallpapers.size() >= 8) {
                this.wallpapers.add(8, adItem);
                this.wallpapers.add(8, adItem);
            }
            if (this.wallpapers.size() >= 18) {
                this.wallpapers.add(18, adItem);
                this.wallpapers.add(18, adItem);
            }
        }
        // Falls back from the wallpaper placement id to the default one, then to a fixed id,
        // treating both empty and "0" as unset.
        String placeid = ChargingVersionService.getWallpaperAdId(this.context);
        if (TextUtils.isEmpty(placeid) || TextUtils.equals(placeid, "0")) {
            placeid = ChargingVersionService.getDefaultAdId(this.context);
        }
        if (TextUtils.isEmpty(placeid) || TextUtils.equals("0", placeid)) {
            placeid = "0_0";
        }
        // A new manager asking for two ads is created on every load, including each refresh, and
        // replaces the previous one.
        this.fbAds = new NativeAdsManager(this.context, placeid, 2);
        this.fbAds.setListener(this);
        this.fbAds.loadAds();
    }

    @Override
    public final void onAdsLoaded() {
        // Takes at most two ads, fewer if fewer unique ones came back; if no adapter is bound at
        // this moment they are kept only in adItems.
        int num = this.fbAds.getUniqueNativeAdCount();
        this.adItems.clear();
        for (int i = 0; i < num && i < 2; i++) {
            NativeAd nativeAd = this.fbAds.nextNativeAd();
            WallpaperItem adItem = new WallpaperItem();
            adItem.adData = nativeAd;
            this.adItems.add(adItem);
            // This view also listens to each ad's own events through AdListener.
            nativeAd.setAdListener(this);
        }
        if (this.adapter != null) {
            this.adapter.setAdItems(this.adItems);
        }
        EventReporter.logEvent(this.context, "ad_fb_show_para", "wallpaper");
    }

    @Override
    public final void onAdError(AdError error) {
        new StringBuilder("Facebook ad load fail ").append(error.getErrorMessage());
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent i = new Intent(getContext(), WallpaperViewPagerActivity.class);
        // The tag must be Serializable; WallpaperViewPagerActivity reads it back as a
        // WallpaperItem under "wallpaper_data" and opens in single-item mode, and request code 1
        // sends its result to the hosting activity.
        i.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(i, 1);
    }
}
