/*
 * Routes clicks on settings rows by the section and index in each row's ItemTag. A branch may flip
 * a boolean setting through SettingsFragment.toggleSetting and refresh the affected part of the
 * host. It may instead open a choice dialog for a drawer option, start the privacy policy screen,
 * or ask the host to show an options panel. Every click, whichever branch ran, ends by recomputing
 * the visibility of the default home screen panel.
 */
package com.seltedor.mi10launcher.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.SettingsProvider;
import com.seltedor.mi10launcher.settings.PrivacyPolicyActivity;

final class SettingsClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    SettingsClickListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // A row whose tag is missing or of another type throws here, before any setting changes.
        int section = ((ItemTag) view.getTag()).section;
        int index = ((ItemTag) view.getTag()).index;
        boolean value;
        // Section 0 holds the home screen rows, 1 the drawer rows, 2 the icon size row and 3 the
        // privacy policy row. A section or index with no case does nothing, but still reaches the
        // panel update at the end.
        switch (section) {
            case 0:
                switch (index) {
                    case 0:
                        SettingsFragment.onDefaultHomeClick(this.owner, view);
                        break;
                    case 1:
                        SettingsFragment.toggleSetting(this.owner, view,
                                "ui_homescreen_general_show_icon_labels",
                                R.bool.preferences_interface_homescreen_show_icon_labels_default);
                        this.owner.host.refreshHomeScreen(false, false);
                        break;
                    case 2:
                        SettingsFragment.toggleSetting(this.owner, view,
                                "ui_homescreen_scrolling_wallpaper_scroll",
                                R.bool.preferences_interface_homescreen_scrolling_wallpaper_scroll_default);
                        this.owner.host.refreshHomeScreen(false, false);
                        break;
                    case 3:
                        this.owner.host.showHomeScreenOptions();
                        break;
                    case 4:
                        // Unlike the other toggles, rotation keeps the new value returned by
                        // toggleSetting. It also pushes that value to SettingsProvider through a
                        // content resolver call, with the key as the argument and the value under
                        // "value" in the extras bundle.
                        value = SettingsFragment.toggleSetting(this.owner, view, "ui_allow_rotation",
                                R.bool.preferences_interface_allow_rotation);
                        Bundle extra = new Bundle();
                        extra.putBoolean("value", value);
                        owner.context.getContentResolver().call(SettingsProvider.CONTENT_URI,
                                "set_boolean_setting", "ui_allow_rotation", extra);
                        break;
                    case 5:
                        this.owner.host.showHomeScreenSize();
                        break;
                }
                break;
            case 1:
                // Looked up once for the whole drawer section, because each dialog case passes the
                // text of the row's item_name view to showChoiceDialog.
                final TextView drawerItemTitle = (TextView) view.findViewById(R.id.item_name);

                switch (index) {
                    case 0:
                        SettingsFragment.toggleSetting(this.owner, view,
                                "ui_drawer_show_icon_labels",
                                R.bool.preferences_interface_drawer_show_icon_labels_default);
                        this.owner.host.refreshDrawer();
                        break;
                    case 1:
                        // The style, color, fast-scroll type and direction rows open a choice
                        // dialog over a string array instead of flipping directly. Each of them
                        // still stores into one boolean key with a default resource.
                        this.owner.showChoiceDialog(view, drawerItemTitle.getText(),
                                this.owner.context.getResources().getStringArray(R.array.drawer_style),
                                "ui_drawer_style_compact",
                                R.bool.preferences_interface_drawer_compact_default);
                        break;
                    case 2:
                        this.owner.showChoiceDialog(view, drawerItemTitle.getText(),
                                this.owner.context.getResources().getStringArray(R.array.drawer_color),
                                "ui_drawer_dark",
                                R.bool.preferences_interface_drawer_dark_default);
                        break;
                    case 3:
                        // The scroller row refreshes both the drawer and the scroller, while the
                        // other drawer toggles refresh only the drawer.
                        SettingsFragment.toggleSetting(this.owner, view, "ui_scroller",
                                R.bool.preferences_interface_use_scroller_default);
                        this.owner.host.refreshDrawer();
                        this.owner.host.refreshScroller();
                        break;
                    case 4:
                        this.owner.showChoiceDialog(view, drawerItemTitle.getText(),
                                this.owner.context.getResources().getStringArray(R.array.drawer_fast_scroll_type),
                                "ui_horizontal_scrubber",
                                R.bool.preferences_interface_use_horizontal_scrubber_default);
                        break;
                    case 5:
                        SettingsFragment.toggleSetting(this.owner, view, "ui_drawer_search",
                                R.bool.preferences_interface_drawer_search_default);
                        this.owner.host.refreshDrawer();
                        break;
                    case 6:
                        this.owner.showChoiceDialog(view, drawerItemTitle.getText(),
                                this.owner.context.getResources().getStringArray(R.array.drawer_direction),
                                "ui_drawer_scroll_direction",
                                R.bool.preferences_interface_drawer_direction_default);
                        break;
                }
                break;
            case 2:
                switch (index) {
                    case 0:
                        // Large icons refresh the home screen with both flags true, whereas the
                        // label and wallpaper toggles pass both false.
                        SettingsFragment.toggleSetting(this.owner, view,
                                "ui_general_icons_large",
                                R.bool.preferences_interface_general_icons_large_default);
                        this.owner.host.refreshHomeScreen(true, true);
                        break;
                }
                break;
            case 3:
                switch (index) {
                    case 0:
                        // The intent uses the host activity as its context, so the privacy screen
                        // is started from it.
                        Intent privacy = new Intent(this.owner.host, PrivacyPolicyActivity.class);
                        this.owner.host.startActivity(privacy);
                        break;
                }
                break;
        }
        // Runs after every click. The default home screen panel stays visible only while the first
        // adapter holds more than one item; for example, a count of 1 sets it to GONE.
        this.owner.host.findViewById(R.id.default_home_screen_panel).setVisibility(this.owner.getAdapter(0).getCount() > 1
                ? View.VISIBLE : View.GONE);
    }
}
