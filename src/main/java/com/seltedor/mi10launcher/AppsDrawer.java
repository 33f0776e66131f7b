package com.seltedor.mi10launcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The all-apps drawer: the launchable apps that are not hidden, by name, on pages of app icons
 * that are filled in the background (ItemLoadTask), with a search field above them and a page
 * scrubber below. It follows the ui_drawer_* settings: labels, dark or light, compact (one more
 * row and column), search field, and reversed scroll direction (the pages in reverse order).
 */
public class AppsDrawer extends LinearLayout implements LoadStartListener, LoadEndListener, TextWatcher,
        SeekBar.OnSeekBarChangeListener {
    private EditText search;
    private PagedView pages;
    private SeekBar scrubber;
    /**
     * Raised on each reload; a page task started under an older value has its result dropped.
     */
    private int generation;
    private int columns;
    private boolean labels;
    private int labelColor;

    public AppsDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        search = (EditText) findViewById(R.id.apps_search);
        pages = (PagedView) findViewById(R.id.apps_pages);
        scrubber = (SeekBar) findViewById(R.id.apps_scrubber);
        search.addTextChangedListener(this);
        scrubber.setOnSeekBarChangeListener(this);
    }

    private boolean setting(String key, int defaultRes) {
        return LauncherPreferences2.getBooleanPrefOrResource(getContext(), key, defaultRes);
    }

    /** Lays out the apps again, with the settings as they are now. */
    void reload() {
        // The context must be the Launcher, which also takes the icons' clicks.
        Context context = getContext();
        boolean dark = setting("ui_drawer_dark", R.bool.preferences_interface_drawer_dark_default);
        setBackgroundColor(context.getResources().getColor(dark ? R.color.drawer_dark : R.color.drawer_light));
        labelColor = context.getResources().getColor(dark ? R.color.drawer_dark_text : R.color.drawer_light_text);
        labels = setting("ui_drawer_show_icon_labels", R.bool.preferences_interface_drawer_show_icon_labels_default);
        boolean searching = setting("ui_drawer_search", R.bool.preferences_interface_drawer_search_default);
        search.setVisibility(searching ? VISIBLE : GONE);
        LauncherAppState.drawerReversed = setting("ui_drawer_scroll_direction",
                R.bool.preferences_interface_drawer_direction_default);
        // Compact adds one to both columns and rows, e.g. a 4 by 5 grid becomes 5 by 6.
        int compact = setting("ui_drawer_style_compact", R.bool.preferences_interface_drawer_compact_default) ? 1 : 0;
        DeviceProfile grid = LauncherAppState.getInstance().getDeviceProfile();
        int chosenColumns = LauncherPreferences.getDrawerGridColumnSize(context);
        int chosenRows = LauncherPreferences.getDrawerGridRowSize(context);
        // A chosen size of zero or less means the home screen grid's size.
        columns = (chosenColumns > 0 ? chosenColumns : grid.countX) + compact;
        int rows = (chosenRows > 0 ? chosenRows : grid.countY) + compact;

        // The list returned here is itself filtered and sorted in place below.
        ArrayList<AppInfo> apps = ((Launcher) context).getAllApps();
        // The query only filters while the search setting is on; leftover text is ignored
        // otherwise.
        String query = search.getText().toString().trim().toLowerCase(Locale.getDefault());
        if (searching && !query.isEmpty()) {
            // Case-insensitive substring match on the title, in the default locale.
            apps.removeIf(app -> !String.valueOf(app.title).toLowerCase(Locale.getDefault()).contains(query));
        }
        Collections.sort(apps, LauncherModel.getAppNameComparator());
        // Raised before the new tasks start, so any task from the previous layout is ignored in
        // onTaskEnd.
        generation++;
        pages.removeAllViews();
        // E.g. 5 columns by 6 rows hold 30 apps, so 31 apps make two pages.
        int perPage = columns * rows;
        for (int first = 0; first < apps.size(); first += perPage) {
            CellLayout page = new CellLayout(context);
            page.setGridSize(columns, rows);
            // Reversed puts each new page first, so the pages end up in reverse order.
            pages.addView(page, LauncherAppState.drawerReversed ? 0 : pages.getChildCount());
            // Each task gets its own list of its slice, so later changes to apps do not reach it.
            LoadItem item = new LoadItem(this, this, page,
                    new ArrayList<>(apps.subList(first, Math.min(apps.size(), first + perPage))));
            // The page number is first / perPage, e.g. 30 per page and first 60 gives 2.
            new ItemLoadTask(first / perPage, generation).executeOnExecutor(LauncherModel.workerExecutor,
                    new LoadItem[]{item});
        }
        // Starts on the page with the first apps, which is the last view when reversed.
        pages.setCurrentPage(LauncherAppState.drawerReversed ? pages.getLastPageIndex() : 0);
        refreshScroller();
    }

    /** Shows the page scrubber when the scroller setting is on. */
    void refreshScroller() {
        scrubber.setVisibility(setting("ui_scroller", R.bool.preferences_interface_use_scroller_default)
                ? VISIBLE : GONE);
        // Clamped at 0, so a drawer with no pages never gets a negative maximum.
        scrubber.setMax(Math.max(0, pages.getLastPageIndex()));
        scrubber.setProgress(pages.getCurrentPageIndex());
    }

    /** In the background: the icons of the page's apps. */
    @Override
    public void onTaskStart(ItemLoadTask task, LoadItem item) {
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        for (AppInfo app : item.apps) {
            // Icons already present are kept; only missing ones are fetched from the icon cache.
            if (app.iconBitmap == null) {
                app.iconBitmap = iconCache.getIcon(app.componentName);
            }
        }
    }

    /** The page's apps as icons, unless the drawer was laid out again meanwhile. */
    @Override
    public void onTaskEnd(ItemLoadTask task, LoadItem item) {
        // A newer reload has replaced the pages, so this page is no longer shown.
        if (task.generation != generation) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Apps fill the page row by row, e.g. with 5 columns index 7 goes to column 2, row 1.
        for (int i = 0; i < item.apps.size(); i++) {
            PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.drawer_application, null);
            icon.bindAppInfo(item.apps.get(i), null);
            icon.setLabelsVisible(labels);
            if (labels) {
                icon.setTextColor(labelColor);
            }
            icon.setOnClickListener((View.OnClickListener) getContext());
            item.page.addViewToCellLayout(icon, -1, View.NO_ID,
                    new CellLayout.LayoutParams(i % columns, i / columns, 1, 1), true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit of the search text lays the whole drawer out again.
        reload();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's drags move the pages, so setProgress in refreshScroller does not snap
        // them back.
        if (fromUser) {
            pages.snapToPage(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
