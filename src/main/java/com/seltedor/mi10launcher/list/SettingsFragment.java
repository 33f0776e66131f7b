/*
 * Builds the settings panel as a scroll view holding one vertical section per entry of ROWS. Each
 * section gets a SectionAdapter that inflates its rows, and each row's value text comes from KEYS,
 * DEFAULTS and CHOICES, which are looked up by the same section and row indexes. Every row carries
 * an ItemTag naming its section and row, and all rows share one SettingsClickListener. That
 * listener reaches back through the package-visible fields, the static helpers and
 * showChoiceDialog, which write a boolean preference and then update the row's value text.
 */
package com.seltedor.mi10launcher.list;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;

/**
 * The launcher's settings panel: rows in four sections (home screen, drawer, icons, privacy), each
 * showing its setting's value; SettingsClickListener acts on a click. The home screen section is
 * the default_home_screen_panel.
 */
public class SettingsFragment extends Fragment {
    /** The setting of each row; null for a row that opens something. */
    private static final String[][] KEYS = {
            {null, "ui_homescreen_general_show_icon_labels", "ui_homescreen_scrolling_wallpaper_scroll", null,
                    "ui_allow_rotation", null},
            {"ui_drawer_show_icon_labels", "ui_drawer_style_compact", "ui_drawer_dark", "ui_scroller",
                    "ui_horizontal_scrubber", "ui_drawer_search", "ui_drawer_scroll_direction"},
            {"ui_general_icons_large"},
            {null}};
    /**
     * Resource id of the boolean default for each row, laid out like KEYS; rows with a null key
     * hold 0, and valueText returns before it reads them.
     */
    private static final int[][] DEFAULTS = {
            {0, R.bool.preferences_interface_homescreen_show_icon_labels_default,
                    R.bool.preferences_interface_homescreen_scrolling_wallpaper_scroll_default, 0,
                    R.bool.preferences_interface_allow_rotation, 0},
            {R.bool.preferences_interface_drawer_show_icon_labels_default, R.bool.preferences_interface_drawer_compact_default,
                    R.bool.preferences_interface_drawer_dark_default, R.bool.preferences_interface_use_scroller_default,
                    R.bool.preferences_interface_use_horizontal_scrubber_default,
                    R.bool.preferences_interface_drawer_search_default, R.bool.preferences_interface_drawer_direction_default},
            {R.bool.preferences_interface_general_icons_large_default},
            {0}};
    /** The choices of a row whose setting is picked from a list (first = off); 0 for on/off rows. */
    private static final int[][] CHOICES = {
            {0, 0, 0, 0, 0, 0},
            {0, R.array.drawer_style, R.array.drawer_color, 0, R.array.drawer_fast_scroll_type, 0, R.array.drawer_direction},
            {0},
            {0}};
    /**
     * String arrays of row titles, one per section; its length sets the number of sections. A
     * section's title count must not exceed the length of that section's KEYS, DEFAULTS and
     * CHOICES rows, or valueText throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ROWS = {R.array.settings_home, R.array.settings_drawer, R.array.settings_icons,
            R.array.settings_privacy};

    /**
     * Both fields are set in onCreateView and read by the adapters, valueText and the static
     * helpers, so none of them work before the view is created.
     */
    Context context;
    Launcher host;
    /**
     * One adapter per section, kept so getAdapter can hand it out after the view is built.
     */
    private final SectionAdapter[] adapters = new SectionAdapter[ROWS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        host = (Launcher) getActivity();
        SettingsClickListener listener = new SettingsClickListener(this);
        String[] headers = context.getResources().getStringArray(R.array.settings_sections);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The header is the first child of the inflated section layout, and the rows are appended
        // after it. All rows are built at once through getView, so nothing is recycled.
        for (int section = 0; section < ROWS.length; section++) {
            adapters[section] = new SectionAdapter(section, listener);
            LinearLayout sectionView = (LinearLayout) inflater.inflate(R.layout.settings_section, list, false);
            // Only the first section gets this id, so the home screen part can be found by id in
            // the view tree.
            if (section == 0) {
                sectionView.setId(R.id.default_home_screen_panel);
            }
            ((TextView) sectionView.getChildAt(0)).setText(headers[section]);
            for (int row = 0; row < adapters[section].getCount(); row++) {
                sectionView.addView(adapters[section].getView(row, null, sectionView));
            }
            list.addView(sectionView);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    Adapter getAdapter(int section) {
        return adapters[section];
    }

    /**
     * A choice row turns the stored boolean into an index into its entries: false shows entry 0
     * and true shows entry 1. For example, ui_drawer_dark set to true shows the second entry of
     * drawer_color. An on/off row shows setting_on or setting_off, and a row without a key shows
     * nothing.
     */
    private String valueText(int section, int row) {
        String key = KEYS[section][row];
        if (key == null) {
            return "";
        }
        boolean value = LauncherPreferences2.getBooleanPrefOrResource(context, key, DEFAULTS[section][row]);
        if (CHOICES[section][row] != 0) {
            return context.getResources().getStringArray(CHOICES[section][row])[value ? 1 : 0];
        }
        return context.getString(value ? R.string.setting_on : R.string.setting_off);
    }

    /** Opens the system's choice of the default home app. */
    static void onDefaultHomeClick(SettingsFragment fragment, View row) {
        fragment.host.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    /** Turns a setting on or off, shows it on the row and returns the new value. */
    static boolean toggleSetting(SettingsFragment fragment, View row, String key, int defaultRes) {
        // Reads the value with the resource default, then stores its negation. For example, an
        // unset key whose default is true reads true, stores false and shows setting_off.
        boolean value = !LauncherPreferences2.getBooleanPrefOrResource(fragment.context, key, defaultRes);
        LauncherPreferences2.setBooleanPref(fragment.context, key, value);
        ((TextView) row.findViewById(R.id.item_value)).setText(value ? R.string.setting_on : R.string.setting_off);
        return value;
    }

    /** Lets the user pick one of the entries for a setting; the first entry is off, the others on. */
    void showChoiceDialog(View row, CharSequence title, final String[] entries, String key, int defaultRes) {
        // The stored boolean preselects entry 0 or 1. The dialog closes only when
        // ChoiceCallback.onSelection returns true, and otherwise stays open.
        int current = LauncherPreferences2.getBooleanPrefOrResource(context, key, defaultRes) ? 1 : 0;
        final ChoiceCallback callback = new ChoiceCallback(this, entries[current],
                (TextView) row.findViewById(R.id.item_value), key);
        new AlertDialog.Builder(host).setTitle(title).setSingleChoiceItems(entries, current, (dialog, which) -> {
            if (callback.onSelection(which, entries[which])) {
                dialog.dismiss();
            }
        }).show();
    }

    /** The rows of a section. */
    private final class SectionAdapter extends BaseAdapter {
        private final int section;
        private final String[] titles;
        private final SettingsClickListener listener;

        SectionAdapter(int section, SettingsClickListener listener) {
            this.section = section;
            this.titles = context.getResources().getStringArray(ROWS[section]);
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, ignoring convertView. The tag and shared
            // listener let a click find its section and row.
            View row = LayoutInflater.from(context).inflate(R.layout.settings_row, parent, false);
            ((TextView) row.findViewById(R.id.item_name)).setText(titles[position]);
            ((TextView) row.findViewById(R.id.item_value)).setText(valueText(section, position));
            row.setTag(new ItemTag(SettingsFragment.this, section, position));
            row.setOnClickListener(listener);
            return row;
        }
    }
}
