/*
 * Holds a theme row's child views, looked up once when ThemeStoreAdapter inflates the row and kept
 * in the row's tag so that rebinding skips findViewById. The app ad views are looked up only when
 * the row's layout contains app_ad_container; otherwise adTitle, adIcon and adSummary stay null.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.seltedor.mi10launcher.R;

/**
 * View holder for items of the theme list.
 */
final class ThemeViewHolder {
    final ThemeStoreAdapter mOwner;
    View imageZone;
    TextView nameView;
    ImageView imageView;
    ImageView applyIcon;
    NetworkImageView adIcon;
    TextView adSummary;
    TextView adTitle;
    ViewGroup adContainer;

    ThemeViewHolder(ThemeStoreAdapter owner, final View view) {
        mOwner = owner;
        imageZone = view.findViewById(R.id.image_zone);
        nameView = (TextView) view.findViewById(R.id.theme_name);
        adContainer = (ViewGroup) view.findViewById(R.id.app_ad_container);
        if (adContainer != null) {
            adTitle = (TextView) adContainer.findViewById(R.id.app_ad_title);
            adIcon = (NetworkImageView) adContainer.findViewById(R.id.app_ad_icon);
            adSummary = (TextView) adContainer.findViewById(R.id.app_ad_summary);
        }
        imageView = (ImageView) view.findViewById(R.id.image_view);
        applyIcon = (ImageView) view.findViewById(R.id.apply_icon);
    }

    final void setAdVisible(boolean visible) {
        if (adContainer != null) {
            adContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // While an ad shows, the name becomes INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        nameView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

}
