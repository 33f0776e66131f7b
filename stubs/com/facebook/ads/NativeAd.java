// Stand-in for the Facebook Audience Network native ad: never loaded, so it has no text and no
// images.
package com.facebook.ads;

import android.view.View;

import java.util.EnumSet;
import java.util.List;

public class NativeAd {
    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** The real ad opens on a click of the view; the stand-in only takes the click. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            registerViewForInteraction(view);
        }
    }

    /** The stand-in never calls it. */
    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }

    /** An ad image (icon or cover): holds the image address. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** What the manager caches of each ad: the stand-in caches nothing. */
    public enum MediaCacheFlag {
        ICON,
        IMAGE;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }
}
