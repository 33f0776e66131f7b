/*
 * Grid adapter for the online wallpaper store, holding WallpaperItem entries in which type 1000
 * marks an ad slot. A normal cell shows its preview from an in-memory cache keyed by preview URL,
 * from a downloaded local file, or from an ImageLoadTask. That task is kept in the ImageView's tag
 * so a recycled cell can cancel it. Ad slots fill a native ad layout from the list given to
 * setAdItems. release stops the Volley queue and empties the items, after which the adapter
 * reports no rows.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.model.WallpaperItem;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WallpaperStoreAdapter extends BaseAdapter {
    public final static String[] previewNames = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    Context context;
    private List items;
    private List adItems;
    protected LayoutInflater inflater;
    private int screenWidth;
    /**
     * Holds bitmaps keyed by preview URL, filled only by loadBitmap from local files; this class
     * never removes entries.
     */
    private HashMap bitmapCache;
    /**
     * The Volley queue and loader are used only for ad cover images, and the loader's cache comes
     * from BitmapCacheProvider.
     */
    private com.android.volley.RequestQueue requestQueue;
    private com.android.volley.toolbox.ImageLoader imageLoader;

    private int itemWidth;
    private int itemHeight;
    private int columnCount;


    public WallpaperStoreAdapter(Context context, List wallpaperItems){
        this.context = context;
        this.bitmapCache = new HashMap();
        this.items = wallpaperItems;
        this.columnCount = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // This is the same cell size rule as the local grid: 1080px at density 3 with 3 columns
        // gives 320px wide and 256px high.
        this.itemWidth = (int) ((DeviceInfo.widthPixels - (this.columnCount + 1) * 10 * DeviceInfo.density)/this.columnCount);
        this.itemHeight = (int)(itemWidth * 0.8f);
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The raw screen width is used to tell whether an ad cell still has single-column width.
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // The queue's dispatcher threads run until release() stops them.
        this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context);
        imageLoader = new com.android.volley.toolbox.ImageLoader(this.requestQueue,
                com.lib.pick.cache.BitmapCacheProvider.get(this.context));

    }

    @Override
    public final int getCount() {
        // After release sets items to null, the grid reports zero rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        WallpaperItem info;


        if( view == null){
            view = this.inflater.inflate(R.layout.play_wallpaper_item, parent, false);
            view.getLayoutParams().height = this.itemHeight;
        }

        // Positions index items directly, with no offset for ads; ad slots are entries of the item
        // list itself.
        info = (WallpaperItem)this.items.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.wallpaperitem);


        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // This is non-null only when an earlier bind of this recycled view inflated the ad layout
        // into it.
        View adView = view.findViewById(R.id.theme_fb_ad_container);

        // 1000 marks an ad slot in the list
        if(info.type == 1000){

            WallpaperItem ad1 = null;


            // With two or more ads, slots at positions 0 to 8 show the first ad and later slots
            // the second. With just one ad, later slots get none and collapse.
            if(adItems != null && adItems.size() > 0){

                if(position <= 8){
                    ad1 = (WallpaperItem) adItems.get(0);

                }else{

                    if(adItems.size() > 1){
                        ad1 = (WallpaperItem) adItems.get(1);
                    }

                }
            }

            // Only even positions show ad content; odd ad slots get zero width.
            if(position % 2 == 0){
                // A cell no wider than half the screen is doubled to span two columns when an ad
                // is present, and set to zero width when none is.
                if(view.getMeasuredWidth() <= this.screenWidth / 2){
                    layoutParams.width = ad1 != null ? view.getMeasuredWidth() * 2 : 0;
                }
                if( adView == null){
                    // The ad layout is attached to the cell once and found again on later binds of
                    // the same view.
                    LayoutInflater.from(this.context).inflate(R.layout.theme_fb_ad, (ViewGroup) view, true);
                    adView = view.findViewById(R.id.theme_fb_ad_container);
                }

                if(ad1 != null)
                {
                    ViewGroup mAdView = (ViewGroup) adView;

                    NativeAd nativeAd = ad1.adData;

                    TextView nativeAdTitle = (TextView) mAdView.findViewById(R.id.theme_fb_title);

                    TextView nativeAdBody = (TextView) mAdView.findViewById(R.id.theme_fb_summary);

                    TextView nativeAdCallToAction = (TextView) mAdView.findViewById(R.id.theme_fb_download);


                    nativeAdTitle.setText(nativeAd.getAdTitle());

                    nativeAdBody.setText(nativeAd.getAdBody());

                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                    NetworkImageView nativeAdIcon = (NetworkImageView) mAdView.findViewById(R.id.theme_fb_cover);

                    // Loads the ad image into the cover view.
                    nativeAdIcon.setImageUrl(nativeAd.getAdCoverImage().getUrl(), imageLoader);


                    // The whole container is registered, so a tap anywhere on it counts as an ad
                    // click.
                    nativeAd.registerViewForInteraction(mAdView);


                    AdChoicesView adOptionsView = new AdChoicesView(this.context, nativeAd);

                    // An AdChoices view left from an earlier bind of this recycled cell is removed
                    // first, so the container holds only one.
                    for(int j = 0; j < mAdView.getChildCount(); j ++){
                        View childView = mAdView.getChildAt(j);
                        if(childView instanceof AdChoicesView){
                            mAdView.removeView(childView);
                            break;
                        }
                    }

                    mAdView.addView(adOptionsView);

                }


            }else{

                layoutParams.width = 0;
            }

            // With no ad for this slot, the cell's height drops to 0 and the cell is hidden.
            layoutParams.height = ad1 != null ? this.context.getResources().getDimensionPixelOffset(R.dimen.theme_fb_ad_height) : 0;

            view.setLayoutParams(layoutParams);

            imageView.setVisibility(View.GONE);

        }else{

            // Restores the size that an ad binding may have changed on this recycled view.
            layoutParams.height = this.itemHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            view.setLayoutParams(layoutParams);

            if( adView != null){

                // Detaching the ad layout makes a cell recycled from an ad slot show only the
                // wallpaper image.
                if(adView.getParent() != null){

                    ((ViewGroup)adView.getParent()).removeView(adView);

                }

            }

            // Ad bindings hide the image, so a recycled ad cell must make it visible again.
            if(imageView.getVisibility() != View.VISIBLE){

                imageView.setVisibility(View.VISIBLE);

            }

            try {
                Bitmap b = (Bitmap) this.bitmapCache.get(info.previewUrl);
                if (b == null) {
                    // The tag holds the last task started for this view. Cancelling it and
                    // clearing its target keeps a late result from covering this item's image.
                    ImageLoadTask pendingTask = (ImageLoadTask) imageView.getTag();
                    if (pendingTask != null) {
                        pendingTask.cancel(true);
                        pendingTask.setTargetView(null);
                        imageView.setImageResource(R.drawable.ic_images);
                    }
                    // A downloaded file on disk takes priority over the network preview.
                    if (WallpaperRepository.fileExists(info.localPath)) {
                        try {
                            Bitmap localBitmap = loadBitmap(position, info.localPath);
                            if (localBitmap == null) {
                                imageView.setImageResource(R.drawable.ic_images);
                            } else {
                                imageView.setImageBitmap(localBitmap);
                            }
                        } catch (OutOfMemoryError localOutOfMemoryError) {
                            // On out-of-memory, the placeholder is set as the background rather
                            // than the image, and a garbage collection is requested.
                            imageView.setBackgroundResource(R.drawable.ic_images);
                            System.gc();
                        }
                    } else if (info.previewUrl != null) {
                        imageView.setImageResource(R.drawable.ic_images);
                        // Results from the network task are not put into bitmapCache, so a view
                        // bound again later starts another load.
                        ImageLoadTask loadTask = new ImageLoadTask(this);
                        loadTask.setTargetView(imageView);
                        loadTask.execute(new String[]{info.previewUrl});
                        imageView.setTag(loadTask);
                    } else {
                        imageView.setBackgroundResource(R.drawable.ic_images);
                    }
                } else {
                    // A task still loading the previous item's preview into this view is unlinked too.
                    ImageLoadTask pendingTask = (ImageLoadTask) imageView.getTag();
                    if (pendingTask != null) {
                        pendingTask.cancel(true);
                        pendingTask.setTargetView(null);
                    }
                    imageView.setImageBitmap(b);
                }
            }catch(OutOfMemoryError localOutOfMemoryError){
                imageView.setBackgroundResource(R.drawable.ic_images);
                System.gc();
            }catch(Exception exception){
                imageView.setBackgroundResource(R.drawable.ic_images);

            }
            // Normal cells carry their WallpaperItem as the tag, while ad cells keep whatever tag
            // they had before.
            view.setTag(info);
        }

        return view;
    }

    /**
     * Looks up the cache by the item's preview URL rather than by path, and position only selects
     * that item. It returns null for an undecodable file. Since that file is then deleted, the
     * next bind falls back to the network load.
     */
    private Bitmap loadBitmap(int position, String path){
            WallpaperItem info = (WallpaperItem)this.items.get(position);
            String url = info.previewUrl;
            Bitmap bitmap = (Bitmap)this.bitmapCache.get(url);
            if(bitmap == null ){
                bitmap = BitmapFactory.decodeFile(path);

                if( bitmap == null){
                    // An undecodable file is removed
                    try {
                        new File(path).delete();
                    }catch (Exception e){

                    }
                }else{
                    this.bitmapCache.put(url, bitmap);
                }
            }
            return bitmap;
    }

    /**
     * Stops the Volley queue and wipes each item's fields, then clears and drops the list. That
     * list is the same one passed to the constructor, so the caller's list is emptied too.
     * Afterwards inflater is null, so getView must not run.
     */
    public final void release(){
        this.inflater = null;
        this.requestQueue.stop();
        for(WallpaperItem i : (List<WallpaperItem>)items){
            i.fullUrl = null;
            i.previewUrl = null;
            i.localPath = null;
            i.description = null;
            i.released = true;
            i.state = 0;
            i.type = 0;
            i.adData = null;
        }
        items.clear();
        items = null;

    }

    /**
     * Replaces the ads used by ad slots. Cells already on screen change only when they are bound
     * again.
     */
    final void setAdItems(ArrayList list) {

        this.adItems = list;

    }

}
