/*
 * Builds an icon view for each installed app in a list of component names, keeping their AppInfo
 * in items in the same order as the child views. onLayout fits a grid of fixed-size cells into the
 * view, spreads the icons over pages each one view width further right, and records pageCount,
 * which snapToPage uses to clamp. Paging is by scrollX: a GestureDetector turns a mostly sideways
 * fling into the next or previous page, and a tap starts the icon's app as a new task.
 */
package com.seltedor.mi10launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The apps of the hidden-apps screen or the private folder: their icons in a grid, on pages side
 * by side that a sideways fling turns; a tapped icon starts its app.
 */
public class SimpleHideAppsView extends ViewGroup implements View.OnClickListener {
    /**
     * Holds the Context the view was made with.
     */
    Object activity;
    /**
     * Replaced by setCurrentApps, one AppInfo per added icon, in child order.
     */
    ArrayList items = new ArrayList();
    /**
     * 0 until the first layout, when snapToPage can only reach page 0.
     */
    int pageCount;
    private int gap;
    private int page;
    private final GestureDetector flings;

    public SimpleHideAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A mostly vertical fling is left alone; a leftward one (negative velocityX) goes
                // to the next page.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                snapToPage(page + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    /** Shows the apps of a list of flattened component names ("pkg/cls"). */
    public void setSelectedApps(ArrayList<String> names) {
        ArrayList<ComponentName> apps = new ArrayList<>();
        for (String name : names) {
            // unflattenFromString gives null for a malformed name, which is then skipped.
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null) {
                apps.add(component);
            }
        }
        setCurrentApps(apps);
    }

    /** Shows these apps (ComponentName), by their icons and names; apps not installed are left out. */
    public void setCurrentApps(ArrayList apps) {
        // Replaces the shown apps rather than adding to them.
        items = new ArrayList();
        removeAllViews();
        PackageManager pm = getContext().getPackageManager();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Object app : apps) {
            AppInfo info = new AppInfo();
            info.componentName = (ComponentName) app;
            try {
                // An app whose activity is not found, e.g. one since uninstalled, gets no icon and
                // no entry.
                info.title = pm.getActivityInfo(info.componentName, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            // Inflated with this view's layout params but not attached; addView attaches it below.
            PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.drawer_application, this, false);
            icon.bindAppInfo(info, iconCache);
            // onClick reads the AppInfo back from the icon's tag.
            icon.setOnClickListener(this);
            items.add(info);
            addView(icon);
        }
    }

    /** Lays the icons out again with this space between them. */
    public void updateLayout(int padding) {
        gap = padding;
        // The new gap takes effect at the next layout.
        requestLayout();
    }

    /** Scrolls to a page, kept within the pages that the apps take. */
    void snapToPage(int whichPage) {
        page = Math.max(0, Math.min(whichPage, pageCount - 1));
        // Jumps straight to the page without animating.
        scrollTo(page * getWidth(), 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(((AppInfo) v.getTag()).componentName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True only when the detector reports a horizontal fling, at the finger's lift; the icon
        // under the finger then gets a cancel instead of a click.
        return flings.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        flings.onTouchEvent(ev);
        // Claims every event so the detector sees whole gestures that no icon took.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view's own size comes from its parent; only the icons get fixed sizes.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Each icon is measured at the cell size without the gap.
        int cellWidth = getResources().getDimensionPixelSize(R.dimen.hide_app_cell_width);
        int cellHeight = getResources().getDimensionPixelSize(R.dimen.hide_app_cell_height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    /** As many cells as fit a page, rows from the top, the grid centred; the next page one width on. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getResources().getDimensionPixelSize(R.dimen.hide_app_cell_width) + gap;
        int cellHeight = getResources().getDimensionPixelSize(R.dimen.hide_app_cell_height) + gap;
        int width = r - l;
        // The added gap lets the last column go without a trailing gap: width 1000, cell 200 and
        // gap 20 give (1000 + 20) / 220 = 4 columns.
        int columns = Math.max(1, (width - getPaddingLeft() - getPaddingRight() + gap) / cellWidth);
        int rows = Math.max(1, (b - t - getPaddingTop() - getPaddingBottom() + gap) / cellHeight);
        // Centres the grid across the whole width, padding aside: in the example (1000 - 880 + 20)
        // / 2 = 70.
        int left = (width - columns * cellWidth + gap) / 2;
        // Rounds up, so with 4 × 3 = 12 cells a page, 12 icons fill one page and 13 need two.
        pageCount = (getChildCount() + columns * rows - 1) / (columns * rows);
        for (int i = 0; i < getChildCount(); i++) {
            int cell = i % (columns * rows);
            // E.g. with 4 columns and 3 rows, icon 13 is on page 1 in cell 1, at x = width + left
            // + 220.
            int x = i / (columns * rows) * width + left + cell % columns * cellWidth;
            int y = getPaddingTop() + cell / columns * cellHeight;
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
