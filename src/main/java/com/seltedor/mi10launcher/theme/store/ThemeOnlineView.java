/*
 * Shows a grid of themes that are not yet on the device, built from two JSON theme configs, and
 * mixes native ads into the same grid. Loading runs in onTabShown, which fills the shared themes
 * list, hands it to a new ThemeStoreAdapter and registers a receiver for theme uninstalls.
 * onTabHidden clears the list, releases the adapter and unregisters the receiver, so the two calls
 * must alternate. Ad results arrive later through onAdsLoaded and are pushed into the adapter if
 * one exists. A grid click is dispatched on the item kind: ad entries go to their ad network,
 * downloadable themes ask before downloading, and other themes open in the market.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.batmobi.BatNativeAd;
import com.charging.stats.EventReporter;
import com.charging.model.MobiOfferService;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.model.AdItem;
import com.seltedor.mi10launcher.theme.store.model.ThemeItem;
import com.seltedor.mi10launcher.theme.store.config.ThemeConfigService;
import com.seltedor.mi10launcher.util.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeOnlineView extends TabView implements AdapterView.OnItemClickListener,
        NativeAdsManager.Listener, AdListener {

    static final String TAG = ThemeOnlineView.class.getName();

    private GridView gridView;
    private NativeAdsManager adManager;

    ThemeStoreAdapter adapter;
    BatNativeAd nativeAd;
    private String channelId;

    private boolean needsLoad = true;
    /**
     * Running position counter shared by both loaders and never reset here, so positions continue
     * across reloads: with five qualifying themes each time, the first show numbers them 0 to 4
     * and the next load 5 to 9.
     */
    private int nextPosition = 0;

    private ArrayList adItems = new ArrayList<>();

    Context context;

    public ThemeOnlineView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ThemeOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ThemeOnlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
        channelId = com.lib.pick.ads.PickHelper.getChannelId(getContext());
    }

    @Override
    protected final void initTab(Bundle savedInstanceState) {
        super.initTab(savedInstanceState);

        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
    }

    /**
     * The same list instance is handed to the adapter, and loadThemes clears and refills it rather
     * than replacing it, so the adapter sees the new contents on refresh.
     */
    List themes;

    /**
     * Downloadable themes whose file is missing from the theme directory, rebuilt each time the
     * download config is fetched.
     */
    private List notInstalledThemes;

    private void loadThemes() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList<>();
        }
        // Downloadable themes are added first, so they take the front of the grid and the lower
        // position numbers, ahead of the online themes.
        loadDownloadableThemes();
        loadOnlineThemes();

        com.lib.pick.ads.PickAdLoader.loadAds(context, "YOUR_AD_PLACEMENT_ID", new AdLoadListener(this));
        // The placement id falls back in two steps: the configured id, then the default id when
        // the first is empty or "0", then the literal "0_0" when both are.
        String placementId = ChargingVersionService.getFbPlacementId(context);
        if (TextUtils.isEmpty(placementId) || TextUtils.equals(placementId, "0")) {
            placementId = ChargingVersionService.getDefaultFbPlacementId(context);
        }
        if (TextUtils.isEmpty(placementId) || TextUtils.equals("0", placementId)) {
            placementId = "0_0";
        }
        // Requests up to 2 ads, and onAdsLoaded also caps its loop at 2; each call builds a new
        // manager, so a refresh replaces the previous one and its listener.
        adManager = new NativeAdsManager(context, placementId, 2);
        adManager.setListener(this);
        adManager.loadAds();
    }

    private void loadDownloadableThemes() {
        String themeJsonStr = null;
        try {
            themeJsonStr = ThemeConfigService.getDownloadThemeConfig();
        } catch (Exception e) {
        }
        // If fetching the config throws, themeJsonStr stays null and neither notInstalledThemes
        // nor themes changes.
        if (themeJsonStr != null) {
            if (notInstalledThemes != null) {
                notInstalledThemes.clear();
            } else {
                notInstalledThemes = new ArrayList<>();
            }
            try {
                JSONObject result = new JSONObject(themeJsonStr);
                JSONArray themeJsonArray = result.getJSONArray("themes");
                for (int i = 0; i < themeJsonArray.length(); i++) {
                    JSONObject themeJson = themeJsonArray.getJSONObject(i);
                    // optInt gives 0 for a missing min_version, so entries without it pass the
                    // version check on every app version.
                    int minVersion = themeJson.optInt("min_version");
                    if (minVersion <= AppHelper.getVersionCode(context)) {
                        ThemeItem themeItem = new ThemeItem();
                        themeItem.packageName = themeJson.optString("package_name");
                        themeItem.name = AppHelper.isChineseLocale() ? themeJson.optString("theme_name_cn") : themeJson.optString("theme_name_en");
                        themeItem.themePath = ThemeConfigService.themeDir;
                        themeItem.previewUrl = themeJson.optString("theme_preview");
                        themeItem.newHotTag = themeJson.optInt("new_hot_tag");
                        themeItem.apkUrl = themeJson.optString("apk_url");
                        themeItem.downloadable = true;

                        // the downloaded file is named after the package name without its fixed prefix
                        String fileName = themeItem.packageName.substring(22);
                        // The file check alone decides whether a theme counts as downloaded: it is
                        // listed only if no file with that name exists under the shared theme
                        // directory.
                        File file = new File(themeItem.themePath + fileName);
                        if (!file.exists()) {
                            themeItem.position = nextPosition++;
                            notInstalledThemes.add(themeItem);
                        }
                    }
                }
                // Items are copied into themes only after the whole array has parsed, so a parse
                // error anywhere adds none of the downloadable themes, though notInstalledThemes
                // keeps those read before the error.
                for (ThemeItem item : (List<ThemeItem>) notInstalledThemes) {
                    themes.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadOnlineThemes() {
        String onlineThemeJsonStr = null;
        try {
            onlineThemeJsonStr = ThemeConfigService.getOnlineThemeConfig();
        } catch (Exception e) {
        }
        if (onlineThemeJsonStr != null) {
            try {
                JSONObject result = new JSONObject(onlineThemeJsonStr);
                JSONArray themeJsonArray = result.getJSONArray("themes");
                for (int i = 0; i < themeJsonArray.length(); i++) {
                    JSONObject themeJson = themeJsonArray.getJSONObject(i);
                    int minVersion = themeJson.optInt("min_version");
                    if (minVersion <= AppHelper.getVersionCode(context)) {
                        ThemeItem themeItem = new ThemeItem();
                        themeItem.packageName = themeJson.optString("package_name");
                        themeItem.name = AppHelper.isChineseLocale() ? themeJson.optString("theme_name_cn") : themeJson.optString("theme_name_en");
                        themeItem.themePath = ThemeConfigService.getThemePath(themeItem.packageName);
                        themeItem.previewUrl = themeJson.optString("theme_preview");
                        themeItem.newHotTag = themeJson.optInt("new_hot_tag");

                        // Online themes are kept only while their package is not installed, and
                        // each is added to themes at once, so a later parse error keeps the
                        // entries read before it.
                        if (!AppHelper.isPackageInstalled(context, themeItem.packageName)) {
                            themeItem.position = nextPosition++;
                            themes.add(themeItem);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onTabShown() {
        super.onTabShown();
        // Loading and receiver registration happen only once per shown cycle; needsLoad stays
        // false until onTabHidden, so later shows before a hide do nothing here.
        if (needsLoad) {
            loadThemes();

            if (adapter != null) {
                // Releases the adapter from an earlier show before a new one takes the list.
                adapter.release();
            }
            adapter = new ThemeStoreAdapter(context, themes);
            adapter.setOnlineMode();
            // The column count comes from a resource, so it can differ per screen configuration.
            gridView.setNumColumns(context.getResources().getInteger(R.integer.theme_grid_columns_online));
            gridView.setAdapter(adapter);

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_UNINSTALLED_THEME);
            context.registerReceiver(uninstallReceiver, filter);

            needsLoad = false;
        }
    }

    private BroadcastReceiver uninstallReceiver = new ThemeOnlineReceiver(this);

    public static String ACTION_UNINSTALLED_THEME = "action_uninstalled_theme";

    @Override
    protected final void onTabHidden() {
        super.onTabHidden();

        // Clears themes and releases the adapter, so the next show loads again; the receiver must
        // have been registered by onTabShown, or unregisterReceiver throws.
        needsLoad = true;

        context.unregisterReceiver(uninstallReceiver);

        // themes and adapter are non-null here only if onTabShown ran its load during this cycle.
        themes.clear();
        adapter.release();
        adapter = null;
    }

    @Override
    public final void refresh() {
        // Reloads into the same list the adapter holds, then notifies it; this also starts new ad
        // loads. If called before any show, it fills the list with no adapter to notify.
        loadThemes();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAdsLoaded() {
        int adNum = adManager.getUniqueNativeAdCount();
        adItems.clear();
        // Takes at most two ads, or fewer when the manager has fewer unique ones; adItems is
        // cleared first, so each load replaces the earlier set rather than extending it.
        for (int i = 0; i < adNum && i < 2; i++) {
            NativeAd ad = adManager.nextNativeAd();
            AdItem adItem = new AdItem();
            adItem.name = ad.getAdTitle();
            adItem.description = ad.getAdBody();
            // The ad's cover image URL serves as the item icon.
            adItem.icon = ad.getAdCoverImage().getUrl();
            adItem.fbAd = ad;

            adItems.add(adItem);

            // Registering this view routes each ad's own events to the AdListener methods here.
            ad.setAdListener(this);
        }
        // With no adapter, the ads stay in adItems; the adapter built in onTabShown does not
        // receive them, so they appear only once a later load runs while an adapter exists.
        if (adapter != null) {
            adapter.setAdList(adItems);
        }

        // The show event is reported on every successful load, whether or not an adapter took the
        // ads.
        EventReporter.reportEvent(context, "ad_fb_show_para", "theme");
    }

    @Override
    public final void onAdError(AdError error) {
        new StringBuilder("Facebook ad load fail ").append(error.getErrorMessage());
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Position is checked only against themes; an index past its end does nothing.
        if (themes.size() > position) {
            ThemeItem holder = (ThemeItem) themes.get(position);
            // AdItem is tested first because ad entries also pass the ThemeItem cast above.
            if (holder instanceof AdItem) {
                // adType 1 clicks go through the BatNativeAd instance and need both it and the
                // item's batAd; without either, the click does nothing.
                if (((AdItem) holder).adType == 1) {
                    if (nativeAd != null && ((AdItem) holder).batAd != null) {
                        nativeAd.clickAd(((AdItem) holder).batAd);
                        EventReporter.reportEvent(context, "ad_bat_sdk_click_para", "theme");
                    }
                } else if (((AdItem) holder).adType == 6 && context instanceof Activity) {
                    String url = MobiOfferService.buildTrackingUrl(context, ((AdItem) holder).clickUrl, "ypids7h");
                    com.lib.pick.ads.PickHelper.onAdClick((Activity) context, url, ((AdItem) holder).placementId,
                            "picks_click_yeah_icon_ad_in_theme_para", channelId, ((AdItem) holder).pickId);
                    if (((AdItem) holder).clickUrl.contains("play.google.com") || ((AdItem) holder).clickUrl.startsWith("market://")) {
                        // placementId must be decimal text, since Integer.valueOf throws
                        // NumberFormatException otherwise; the same holds for parseInt in the last
                        // branch.
                        MobiOfferService.reportClick(context, Integer.valueOf(((AdItem) holder).placementId), "ypids7h_real_direct_gp");
                    } else {
                        MobiOfferService.reportClick(context, Integer.valueOf(((AdItem) holder).placementId), "ypids7h_real_need_302");
                    }
                    EventReporter.reportEvent(context, "ad_yeah_api_click_para", "theme");
                } else {
                    // Every other ad type opens a mobi tracking URL built from clickUrl.
                    String url = MobiOfferService.buildMobiTrackingUrl(context, ((AdItem) holder).clickUrl, "mpids7h");
                    MobiOfferService.openUrl(context, url);
                    int pid = Integer.parseInt(((AdItem) holder).placementId);
                    MobiOfferService.reportClick(context, pid, "mpids7h");
                    EventReporter.reportEvent(context, "ad_yeah_api_click_para", "theme");
                }

            } else if (holder.downloadable) {
                String apkUrl = holder.apkUrl;
                String themePath = holder.themePath;
                // The dialog passes the APK URL and theme path to DialogClickListener, which
                // handles the download button; cancel only closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(getResources().getString(R.string.download_theme_dialog_message))
                        .setPositiveButton(getResources().getString(R.string.download),
                                new DialogClickListener(this, apkUrl, themePath))
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();
            } else {
                // Themes that are not downloadable open their package page in the market.
                AppHelper.openInMarket(context, holder.packageName);
            }

        }
    }

    protected final void downloadTheme(final String downloadUrl, final String themePath) {
        com.seltedor.mi10launcher.util.ThemeDownloadTask downloadTask = new com.seltedor.mi10launcher.util.ThemeDownloadTask(downloadUrl, themePath, context);
        // Runs on the thread pool executor, so several theme downloads can proceed in parallel
        // instead of queuing on AsyncTask's serial default executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
