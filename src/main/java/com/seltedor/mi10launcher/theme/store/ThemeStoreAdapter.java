/*
 * Feeds a theme list to a list or grid, drawing each entry as one of three cards. AdItem entries
 * of type 1000 become Facebook native ad cards, other AdItems become app ad cards, and the rest
 * become theme preview cards. getView reuses rows through a ThemeViewHolder kept in each row's tag
 * and picks the row layout from onlineMode, so setOnlineMode only affects rows inflated after it
 * is called. Theme previews come either from previewUrl through Picasso or from the theme
 * package's resources through loadPreview and its per-package cache. Ad images go through a Volley
 * ImageLoader. release ends the adapter's use: it stops the request queue and empties the list it
 * was given.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.lib.pick.cache.BitmapCacheProvider;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.model.AdItem;
import com.seltedor.mi10launcher.theme.store.model.ThemeItem;
import com.seltedor.mi10launcher.util.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class ThemeStoreAdapter extends BaseAdapter {

    /**
     * Drawable names tried in this order when a theme package has no theme_preview1 string naming
     * its preview; the first one found wins.
     */
    public static final String[] PREVIEW_NAMES = {
            "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"
    };

    private Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The list given to the constructor, held by reference: changes the caller makes to it show
     * after notifyDataSetChanged, and release clears the caller's list too.
     */
    private List mThemes;
    /**
     * Maps a package name to a one-element Bitmap array. Entries are never removed here, so each
     * package's preview is decoded at most once per adapter.
     */
    private HashMap mBitmapCache;
    private Resources mResources;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Display width in pixels, read once at construction; getView compares ad cell widths against
     * half of it.
     */
    private int mScreenWidth;
    private boolean onlineMode = false;

    /**
     * Facebook ad items set through setAdList. Placeholder rows at positions up to 15 use the
     * first item, and later rows use the second.
     */
    private List adList;

    /**
     * Each adapter builds its own Volley request queue, used only to load the network ad images in
     * the rows; release() stops it.
     */
    public ThemeStoreAdapter(final Context context, final List themes) {
        mContext = context;
        mResources = mContext.getResources();
        mBitmapCache = new HashMap();
        mThemes = themes;
        mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mRequestQueue = Volley.newRequestQueue(mContext);
        mImageLoader = new ImageLoader(mRequestQueue, BitmapCacheProvider.get(mContext));
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public final void setOnlineMode() {
        onlineMode = true;
    }

    public final void setAdList(ArrayList list) {
        this.adList = list;
    }

    /**
     * Returns the cached preview for a package, or resolves and decodes it on the first call.
     * Returns null after release, when mThemes is null.
     */
    private Bitmap loadPreview(String packageName) {
        Bitmap[] bitmaps = (Bitmap[]) mBitmapCache.get(packageName);
        Context c = null;

        if (bitmaps == null) {
            if (mThemes == null) {
                return null;
            }

            try {
                // CONTEXT_IGNORE_SECURITY lets another installed package's resources be read. A
                // package that is not installed falls back to this app's own context, so the
                // lookups below then search this app's resources.
                c = mContext.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY);

            } catch (PackageManager.NameNotFoundException e) {
                c = mContext;
            }

            if (c == null) {
                return null;
            }

            // The cache entry is put in before decoding, so a later call finds it even if the
            // decode gives null.
            bitmaps = new Bitmap[1];
            mBitmapCache.put(packageName, bitmaps);
        }

        // When the entry was already cached, c is still null here, so a slot that failed to decode
        // stays empty and the caller shows the background colour.
        if (bitmaps[0] == null && c != null) {
            Resources r = c.getResources();

            int resId = 0;
            // Built-in themes use fixed drawable names looked up in this app's package, through
            // the resources of context c.
            if (packageName.equals("native")) {
                resId = r.getIdentifier("theme_preview_native", "drawable",
                        mContext.getPackageName());
            } else if (packageName.equals(
                    "com.seltedor.mi10launcher.androidL")) {
                resId = r.getIdentifier("theme_preview_android_l", "drawable",
                        mContext.getPackageName());
            } else if (packageName.equals(
                    "com.seltedor.mi10launcher")) {
                resId = r.getIdentifier("theme_preview_default", "drawable",
                        mContext.getPackageName());
            } else {
                Resources contextR = c.getResources();
                // A theme package may name its preview drawable in a theme_preview1 string; if
                // that gives nothing, PREVIEW_NAMES are tried.
                int res = contextR.getIdentifier("theme_preview1", "string",
                        c.getPackageName());
                if (res > 0) {
                    String preview_res = contextR.getString(res);
                    resId = contextR.getIdentifier(preview_res, "drawable",
                            c.getPackageName());
                }
                if (resId == 0) {
                    for (int i = 0; i < PREVIEW_NAMES.length; i++) {
                        resId = contextR.getIdentifier(PREVIEW_NAMES[i],
                                "drawable", c.getPackageName());
                        if (resId > 0) {
                            break;
                        }
                    }
                }
            }

            // Decodes in two passes. The first pass reads only the image bounds, from which
            // BitmapUtils.calculateScale picks the inSampleSize for the real decode. If anything
            // here throws, the exception reaches getView's catch, and the empty cached slot makes
            // later calls return null without retrying.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(r, resId, options);
            options.inSampleSize = (int) BitmapUtils.calculateScale(options);
            options.inJustDecodeBounds = false;
            bitmaps[0] = BitmapFactory.decodeResource(r, resId, options);
        }

        return bitmaps[0];
    }

    /**
     * badgeType 1 shows the new icon and 2 the hot icon; 0 and any other value hide both. Ad rows
     * pass 0.
     */
    private static void updateBadges(View view, int badgeType) {
        View newIconView = view.findViewById(R.id.new_icon);
        View hotIconView = view.findViewById(R.id.hot_icon);

        switch (badgeType) {
            case 0:
                newIconView.setVisibility(View.GONE);
                hotIconView.setVisibility(View.GONE);
                break;

            case 1:
                newIconView.setVisibility(View.VISIBLE);
                hotIconView.setVisibility(View.GONE);
                break;

            case 2:
                newIconView.setVisibility(View.GONE);
                hotIconView.setVisibility(View.VISIBLE);
                break;

            default:
                newIconView.setVisibility(View.GONE);
                hotIconView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must be the last call. It drops the context and inflater, stops the Volley queue, blanks
     * every entry's fields and clears the shared list, after which getCount returns 0.
     */
    public final void release() {
        mContext = null;
        mInflater = null;
        mRequestQueue.stop();
        for (ThemeItem theme : (List<ThemeItem>) mThemes) {
            theme.name = null;
            theme.packageName = null;
            theme.previewBitmap = null;
            theme.isApplied = false;
            theme.newHotTag = 0;
        }
        mThemes.clear();
        mThemes = null;
    }

    @Override
    public final int getCount() {
        return mThemes != null ? mThemes.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return mThemes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when ads are inserted ahead of an entry.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        ThemeViewHolder holder;
        View view = convertView;
        if (view == null) {
            // The layout is chosen only when a row is first inflated; a recycled row keeps the
            // layout it was built with. On small screens the image zone gets the smaller
            // dimensions.
            if (onlineMode) {
                view = mInflater.inflate(R.layout.theme_list_themeonline_item, parent, false);
                if (ThemeTabActivity.smallScreen) {
                    FrameLayout imageZone = (FrameLayout) view.findViewById(R.id.image_zone);
                    ViewGroup.LayoutParams vlp_pre = imageZone.getLayoutParams();
                    vlp_pre.width =
                            mResources.getDimensionPixelSize(R.dimen.theme_list_themeonline_img_widget_small);
                    vlp_pre.height =
                            mResources.getDimensionPixelSize(R.dimen.theme_list_themeonline_img_height_small);
                    imageZone.setLayoutParams(vlp_pre);
                }
            } else {
                view = mInflater.inflate(R.layout.theme_list_item, parent, false);
                if (ThemeTabActivity.smallScreen) {
                    FrameLayout imageZone = (FrameLayout) view.findViewById(R.id.image_zone);
                    ViewGroup.LayoutParams vlp_pre = imageZone.getLayoutParams();
                    vlp_pre.width =
                            mResources.getDimensionPixelSize(R.dimen.theme_list_img_widget_small);
                    vlp_pre.height =
                            mResources.getDimensionPixelSize(R.dimen.theme_list_img_height_small);
                    imageZone.setLayoutParams(vlp_pre);
                }
            }

            holder = new ThemeViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (ThemeViewHolder) view.getTag();
        }

        ThemeItem theme = (ThemeItem) mThemes.get(position);
        ViewGroup.LayoutParams vlp = view.getLayoutParams();

        // Non-null only if this row was once bound as a Facebook ad card, because the ad layout is
        // inflated into the row on demand.
        ViewGroup fbAdContainer = (ViewGroup) view.findViewById(R.id.theme_fb_ad_container);
        // Ad type 1000 marks a slot reserved for a Facebook native ad.
        if (theme instanceof AdItem && ((AdItem) theme).adType == 1000) {
            AdItem adItem = null;
            // With AdLoadListener's slots at 10-11 and 22-23, the first pair gets the first ad and
            // the second pair the second. With a single ad, slots past 15 get none and collapse to
            // zero height.
            if (adList != null && adList.size() > 0) {
                if (position <= 15) {
                    adItem = (AdItem) adList.get(0);
                } else if (adList.size() > 1) {
                    adItem = (AdItem) adList.get(1);
                }
            }

            // Each placeholder is inserted twice, so the odd-position copy collapses to zero width
            // while the even-position copy draws the card.
            if (position % 2 != 0) {
                vlp.width = 0;
                vlp.height = (adItem != null) ? mResources.getDimensionPixelSize(R.dimen.theme_fb_ad_height) : 0;
                view.setLayoutParams(vlp);
            } else {
                // Doubles a cell that measures at most half the screen so the card spans two
                // columns; for example, a 540 px cell on a 1080 px screen becomes 1080 px.
                if (view.getMeasuredWidth() <= mScreenWidth / 2) {
                    vlp.width = view.getMeasuredWidth() * 2;
                }

                // The ad layout is inflated into the row once and found again on later bindings of
                // the same recycled row.
                if (fbAdContainer == null) {
                    // Add fb ad layout to view.
                    LayoutInflater.from(mContext).inflate(R.layout.theme_fb_ad, (ViewGroup) view,
                            true);
                    fbAdContainer = (ViewGroup) view.findViewById(R.id.theme_fb_ad_container);
                }
                // With no ad to show, the card keeps zero height so the slot takes no space.
                vlp.height = (adItem != null) ?
                        mResources.getDimensionPixelSize(R.dimen.theme_fb_ad_height) : 0;
                holder.imageZone.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);

                view.setLayoutParams(vlp);

                if (adItem != null) {
                    NativeAd nativeAd = adItem.fbAd;
                    TextView title = (TextView) fbAdContainer.findViewById(R.id.theme_fb_title);
                    TextView summary = (TextView) fbAdContainer.findViewById(R.id.theme_fb_summary);
                    TextView download = (TextView) fbAdContainer.findViewById(R.id.theme_fb_download);
                    title.setText(adItem.name);
                    summary.setText(adItem.description);
                    download.setText(nativeAd.getAdCallToAction());
                    NetworkImageView coverImg = (NetworkImageView) fbAdContainer.findViewById(R.id.theme_fb_cover);
                    coverImg.setImageUrl(nativeAd.getAdCoverImage().getUrl(), mImageLoader);
                    // Hands the container to the Facebook SDK, which then handles clicks and
                    // impressions for it.
                    nativeAd.registerViewForInteraction(fbAdContainer);

                    AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd);
                    // First delete an AdChoicesView left from an earlier binding.
                    for (int i = 0; i < fbAdContainer.getChildCount(); i++) {
                        View childAt = fbAdContainer.getChildAt(i);
                        if (childAt instanceof AdChoicesView) {
                            fbAdContainer.removeView(childAt);
                            break;
                        }
                    }
                    fbAdContainer.addView(adChoicesView);
                }
            }
        } else {
            // These undo the size changes made for ad slots when a row is recycled.
            vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.imageZone.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);

            view.setLayoutParams(vlp);

            // Remove fb ad from view if not null.
            if (fbAdContainer != null) {
                // Once the card is removed, this row's next Facebook binding inflates a fresh one.
                ViewGroup vg = (ViewGroup) fbAdContainer.getParent();
                vg.removeView(fbAdContainer);
            }

            // If it's ad, show ad content.
            if (theme instanceof AdItem) {
                AdItem ad = (AdItem) theme;
                // App ads show their icon through the Volley loader and a plain colour from the
                // item's backgroundColor resource in place of a preview; badges are cleared.
                holder.adIcon.setImageUrl(ad.icon, mImageLoader);
                holder.imageView.setImageDrawable(null);
                holder.imageView
                        .setBackgroundColor(ContextCompat.getColor(mContext, ad.backgroundColor));
                holder.adSummary.setText(ad.description);
                holder.adTitle.setText(ad.name);
                holder.setAdVisible(true);
                updateBadges(view, 0);
            } else {
                holder.setAdVisible(false);
                holder.imageView.setBackgroundDrawable(null);

                ImageView imageView = holder.imageView;
                // Any exception while loading the preview is printed and skipped, so the name,
                // applied mark and badges below are still set.
                try {
                    // Load from the image URL if present, else from the theme package.
                    if (theme.previewUrl != null) {
                        Picasso.with(mContext).load(theme.previewUrl)
                                .placeholder(R.drawable.theme_place_holder).into(imageView);
                    } else {
                        Bitmap bmp = loadPreview(theme.packageName);
                        if (bmp != null) {
                            imageView.setImageDrawable(new BitmapDrawable(bmp));
                        } else {
                            imageView.setImageResource(R.color.default_list_background_color);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.nameView.setText(theme.name);

                if (theme.isApplied) {
                    holder.applyIcon.setVisibility(View.VISIBLE);
                    holder.applyIcon.setImageResource(R.drawable.theme_apply_icon);
                } else {
                    holder.applyIcon.setVisibility(View.GONE);
                }

                updateBadges(view, theme.newHotTag);
            }
        }

        return view;
    }

}
