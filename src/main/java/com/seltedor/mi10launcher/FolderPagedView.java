/*
 * Lays out a folder's item views as horizontally paged grids. An item's rank picks its page as
 * rank / mItemsPerPage and a cell on that page in reading order. rebuildPages is the main path: it
 * empties and reuses the existing CellLayout pages, resizes the grid through updateGridSize,
 * places each view at its rank and can persist changed positions. The other methods turn ranks
 * into pages and cells with the same arithmetic, so they rely on mCountX and mItemsPerPage
 * matching the last rebuild. setFolder must run before any view is built or placed, since those
 * paths use the folder, its listeners and its page indicator.
 */
package com.seltedor.mi10launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.stats.agent.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FolderPagedView extends PagedView {

    /**
     * Scratch array shared by every instance: findNearestEmptyCell reads a cell into it and
     * computeVisiblePages reads the visible page range into it, so its contents hold only until
     * the next such call.
     */
    private static final int[] tempCoords = new int[2];
    /**
     * Maps each child sliding across a page edge in animateItemMove to the end action created for
     * it; cancelPendingAnimations cancels these slides and runs the actions.
     */
    final HashMap mPendingAnimations = new HashMap<>();
    /**
     * Full grid size from the device profile, fixed for the view's lifetime; page arithmetic
     * divides ranks by this even when the visible grid is smaller.
     */
    private final int mItemsPerPage;
    private final int mMaxCountX;
    private final int mMaxCountY;
    private final LayoutInflater mInflater;
    private final IconCache mIconCache;
    public final boolean mIsRtl;
    private FocusIndicatorView mFocusIndicator;
    private Folder mFolder;
    private FolderKeyListener mKeyListener;
    private PageIndicator mPageIndicator;
    /**
     * Number of ranks given to the last updateGridSize call, empty slots included;
     * findNearestEmptyCell caps its result at mCapacity - 1.
     */
    private int mCapacity;
    /**
     * Current grid size, grown or shrunk by updateGridSize from its previous value; both start at
     * 0 until the first rebuild.
     */
    private int mCountX;
    private int mCountY;

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LauncherAppState app = LauncherAppState.getInstance();
        final DeviceProfile grid = app.getDeviceProfile();
        mMaxCountX = grid.countX;
        mMaxCountY = grid.countY;
        // Example: a 4 by 4 device grid gives 16 items per page.
        mItemsPerPage = mMaxCountX * mMaxCountY;

        mInflater = LayoutInflater.from(context);
        mIconCache = app.getIconCache();
        mIsRtl = AppSettings.isRtl(getResources());
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setEdgeEffectColor(getResources().getColor(R.color.folder_edge_effect_color));
    }

    public static boolean isDragEnabled() {
        return false;
    }

    /**
     * Grows or shrinks the grid one row or column at a time until it fits the item count.
     */
    private void updateGridSize(int itemCount) {
        mCapacity = itemCount;
        boolean done;
        // A count that fills a page or more jumps straight to the full grid, so only smaller
        // folders go through the step loop.
        if (itemCount >= mItemsPerPage) {
            mCountX = mMaxCountX;
            mCountY = mMaxCountY;
            done = true;
        } else {
            done = false;
        }
        // Each pass changes at most one dimension, and the loop ends on the first pass that
        // changes neither. Example for 5 items on a 4 by 4 grid starting from 0 by 0: 1x1, 2x1,
        // 2x2, 3x2, then 3x2 holds 5 with no row or column to spare, so it stops at 3 columns by 2
        // rows.
        while (!done) {
            int oldCountX = mCountX;
            int oldCountY = mCountY;
            if (mCountX * mCountY < itemCount) {
                // Widens while columns do not exceed rows or rows are already at the maximum,
                // otherwise adds a row, which keeps the grid close to square.
                if ((mCountX <= mCountY || mCountY == mMaxCountY) && mCountX < mMaxCountX) {
                    mCountX++;
                } else if (mCountY < mMaxCountY) {
                    mCountY++;
                }
                // A width-only step from 0 rows would still leave zero capacity, so the first step
                // also adds one row.
                if (mCountY == 0) mCountY++;
            } else if ((mCountY - 1) * mCountX >= itemCount && mCountY >= mCountX) {
                mCountY = Math.max(0, mCountY - 1);
            } else if ((mCountX - 1) * mCountY >= itemCount) {
                mCountX = Math.max(0, mCountX - 1);
            }
            done = mCountX == oldCountX && mCountY == oldCountY;
        }
        // Existing pages take the new size here; pages created later in rebuildPages set it
        // themselves.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getPageAt(i).setGridSize(mCountX, mCountY);
        }
    }

    /**
     * Adds an empty slot after the last item and returns its rank.
     */
    public final int addEmptyPage() {
        // getItemCount counts every page but the last as full, so with 16 per page and 3 items on
        // the second page the new slot gets rank 19.
        int index = getItemCount();
        ArrayList items = new ArrayList<>(mFolder.getItemsInReadingOrder());
        // The null entry becomes an empty cell in rebuildPages; index must not exceed the
        // reading-order list's size, or add throws.
        items.add(index, null);
        // Ranks are not saved here, so only the views move.
        rebuildPages(items, items.size(), false);
        // Shows the page holding the new slot, for example page 1 for rank 19.
        setCurrentPage(index / mItemsPerPage);
        return index;
    }

    /**
     * Here itemCount is the number of ranks to lay out, which can be more than items.size(). Ranks
     * past the end of the list, and null entries, stay empty. Existing pages are emptied and
     * reused in order, new pages are added as needed, and leftover pages are removed at the end.
     */
    @SuppressLint("RtlHardcoded")
    private void rebuildPages(ArrayList items, int itemCount, boolean shouldSaveRank) {
        // Every existing page is emptied and kept in order for reuse before the grid is resized.
        ArrayList<CellLayout> pages = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            layout.removeAllViews();
            pages.add(layout);
        }
        updateGridSize(itemCount);
        Iterator<CellLayout> pageIter = pages.iterator();
        int index = 0;
        CellLayout currentPage = null;
        int pagePosition = 0;
        while (index < itemCount) {
            View item = items.size() > index ? (View) items.get(index) : null;
            // A new page starts when none is open yet or the current one has used mItemsPerPage
            // positions; empty ranks use up positions too.
            if (currentPage == null || pagePosition >= mItemsPerPage) {
                if (pageIter.hasNext()) {
                    currentPage = pageIter.next();
                } else {
                    // Pages beyond those already present are created with the launcher's cell size
                    // and the grid size just set by updateGridSize, then appended at the end.
                    CellSize cellSize = ((Launcher) getContext()).getCellSize();
                    currentPage = new CellLayout(getContext());
                    currentPage.setCellSize(cellSize.width, cellSize.height);
                    currentPage.getShortcutContainer().setMotionEventSplittingEnabled(false);
                    currentPage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    currentPage.resetLayout();
                    currentPage.setGridSize(mCountX, mCountY);
                    addView(currentPage, -1, getPageLayoutParams());
                }
                pagePosition = 0;
            }
            if (item != null) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) item.getLayoutParams();
                // Reading order: with 3 columns, position 5 lands at column 2, row 1.
                int cellX = pagePosition % mCountX;
                int cellY = pagePosition / mCountX;
                ItemInfo info = (ItemInfo) item.getTag();
                // Positions are written back only when column, row or rank changed, which limits
                // saves to items that moved.
                if (info.cellX != cellX || info.cellY != cellY || info.rank != index) {
                    info.cellX = cellX;
                    info.cellY = cellY;
                    info.rank = index;
                    // Only reloadItems asks for saving; addEmptyPage and createViewsFromItems lay
                    // out without touching stored positions.
                    if (shouldSaveRank) {
                        LauncherModel.saveItemPosition(getContext(), info, mFolder.info.containerId,
                                0L, info.cellX, info.cellY);
                    }
                }
                lp.cellX = info.cellX;
                lp.cellY = info.cellY;
                currentPage.addViewToCellLayout(item, -1,
                        mFolder.mLauncher.getItemViewId(info), lp, true);
                // Only the first four ranks get refreshIcon here; computeVisiblePages refreshes
                // the icons on the pages it finds visible.
                if (index < 4 && (item instanceof BubbleTextView)) {
                    ((BubbleTextView) item).refreshIcon();
                }
            }
            pagePosition++;
            index++;
        }
        boolean removedPage = false;
        // Pages left over after the last rank are removed, and the view then returns to page 0
        // rather than pointing at a removed page.
        while (pageIter.hasNext()) {
            CellLayout page = pageIter.next();
            removeView(page);
            removedPage = true;
        }
        if (removedPage) {
            setCurrentPage(0);
        }
        // Swiping, the page indicator and a start-aligned title apply only with two or more pages;
        // a single page centres the title.
        setEnableSwipe(getChildCount() > 1);
        mPageIndicator.setVisibility(getChildCount() > 1 ? View.VISIBLE : View.GONE);
        mFolder.titleView.setGravity(getChildCount() <= 1 ? Gravity.CENTER_HORIZONTAL
                : (mIsRtl ? Gravity.RIGHT : Gravity.LEFT));
    }

    /**
     * Finds the nearest cell on the current page to the given position.
     *
     * @return The rank of that cell, capped at the last rank
     */
    public final int findNearestEmptyCell(int x, int y) {
        int pageIndex = getCurrentPageIndex();
        CellLayout page = getPageAt(pageIndex);
        if (page != null) {
            // Fills tempCoords with the column and row of the closest 1 by 1 area to the point.
            page.findNearestArea(x, y, 1, 1, tempCoords);
        } else {
            StatsAgent.reportError(getContext(), "findNearestArea " + pageIndex + " mNextPage:" + mNextPage + " count:" + getChildCount());
        }

        // In RTL the column is mirrored so the rank follows reading order: with 4 columns, column
        // 0 becomes 3.
        final boolean rtl = mFolder.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (rtl && page != null) {
            tempCoords[0] = page.countX - tempCoords[0] - 1;
        }

        // Example: capacity 5, page 0, 3 columns and cell (2,1) give 0 + 3 + 2 = 5, capped to 4.
        return Math.min(mCapacity - 1, pageIndex * mItemsPerPage +
                tempCoords[1] * mCountX + tempCoords[0]);
    }

    public final int getCapacity() {
        return mCapacity;
    }

    /**
     * Needs setFolder first, since clicks, long clicks, keys and focus go to the folder, its key
     * listener and its focus indicator. The view is inflated without a parent and gets layout
     * params from the item's stored cell and span.
     */
    @SuppressLint("InflateParams")
    public final View createItemView(ShortcutInfo shortcutInfo) {
        BubbleTextView item = (BubbleTextView) mInflater.inflate(
                R.layout.folder_application, null, false);
        item.applyFromShortcutInfo(shortcutInfo, mIconCache);
        item.setOnClickListener(mFolder);
        item.setOnLongClickListener(mFolder);
        item.setOnFocusChangeListener(mFocusIndicator);
        item.setLabelsVisible(CellLayout.showIconLabels(mFolder.mLauncher));
        item.setOnKeyListener(mKeyListener);
        item.setLayoutParams(new CellLayout.LayoutParams(
                shortcutInfo.cellX, shortcutInfo.cellY, shortcutInfo.spanX, shortcutInfo.spanY));
        return item;
    }

    /**
     * Also places the new view at rank, so the page at rank / mItemsPerPage must already exist.
     */
    public final View createItemView(ShortcutInfo shortInfo, int rank) {
        View item = createItemView(shortInfo);
        addViewToPage(item, shortInfo, rank);
        return item;
    }

    public final CellLayout getPageAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    /**
     * Builds one view per item in list order and lays them out by list index without saving
     * positions.
     */
    public final ArrayList createViewsFromItems(ArrayList items) {
        ArrayList views = new ArrayList();
        ArrayList newItems = new ArrayList();

        Iterator it = items.iterator();
        while (it.hasNext()) {
            ShortcutInfo item = (ShortcutInfo) it.next();
            views.add(createItemView(item));
        }
        rebuildPages(views, views.size(), false);
        return newItems;
    }

    /**
     * Tries each page because the view's page is not tracked.
     */
    public final void removeViewFromAllPages(View item) {
        for (int index = getChildCount() - 1; index >= 0; index--) {
            getPageAt(index).removeView(item);
        }
    }

    /**
     * Example with 16 per page and 4 columns: rank 21 goes to page 1, position 5, cell (1,1). The
     * rank, column and row are written into info and the layout params but not saved.
     */
    public final void addViewToPage(View view, ShortcutInfo info, int rank) {
        int pagePosition = rank % mItemsPerPage;
        int pageIndex = rank / mItemsPerPage;

        info.rank = rank;
        info.cellX = pagePosition % mCountX;
        info.cellY = pagePosition / mCountX;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        lp.cellX = info.cellX;
        lp.cellY = info.cellY;
        getPageAt(pageIndex).addViewToCellLayout(
                view, -1, mFolder.mLauncher.getItemViewId(info), lp, true);
    }

    /**
     * Must run before building or placing views; the focus indicator and page indicator are looked
     * up inside the folder's view tree.
     */
    public final void setFolder(Folder folder) {
        mFolder = folder;
        mFocusIndicator = folder.findViewById(R.id.focus_indicator);
        mKeyListener = new FolderKeyListener(folder);
        mPageIndicator = folder.findViewById(R.id.folder_page_indicator);
    }

    /**
     * Unlike the other rebuild paths, this one persists any changed rank and cell through
     * LauncherModel.
     */
    public final void reloadItems(ArrayList items, int itemCount) {
        rebuildPages(items, itemCount, true);
    }

    @Override
    public final void onPageChanged(int pageIndex, boolean immediate) {
    }

    /**
     * Snaps only when the scroll position differs from the current page's, so no needless scroll
     * starts.
     */
    public final void snapToCurrentPage() {
        if (getScrollX() != getScrollForPage(getCurrentPageIndex())) {
            snapToPage(getCurrentPageIndex());
        }
    }

    @Override
    protected final void getPageRange(int[] range) {
        // Reports every page, from 0 to the last, as the range.
        range[0] = 0;
        range[1] = getLastPageIndex();
    }

    @Override
    public final View getPageView(int index) {
        return getPageAt(index);
    }

    public final CellLayout getCurrentPage() {
        return getPageAt(getCurrentPageIndex());
    }

    @Override
    protected final int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    /**
     * Width of the first page's grid plus this view's padding. Example: no padding, 4 columns of
     * 100 px and 10 px gaps give 400 + 30 = 430.
     */
    public final int getContentWidth() {
        int count = getChildCount();
        if (count > 0) {
            CellLayout page = getPageAt(0);
            return (page.getPaddingLeft()
                    + page.getPaddingRight()
                    + page.countX * page.cellWidth) + (Math.max(page.countX - 1, 0) * page.widthGap)
                    + getPaddingLeft() + getPaddingRight();
        }
        return 0;
    }

    @Override
    protected final PageIndicatorIcons getPageIndicatorIcons(int index) {
        return new PageIndicatorIcons(
                R.drawable.ic_pageindicator_current_folder,
                R.drawable.ic_pageindicator_default_folder);
    }

    public final int getItemCount() {
        // Treats all pages but the last as full and adds the last page's child count; 3 pages with
        // 16 per page and 2 items on the last give 34.
        int index = getChildCount() - 1;
        if (index < 0) {
            return 0;
        }
        return (index * mItemsPerPage)
                + getPageAt(index).getShortcutContainer().getChildCount();
    }

    public final int getItemsPerPage() {
        return mItemsPerPage;
    }

    /**
     * Maps the rank to page and cell the same way addViewToPage does; a rank past the last page
     * returns null.
     */
    public final View getItemViewAt(int rank) {
        int pagePosition = rank % mItemsPerPage;
        int pageIndex = rank / mItemsPerPage;
        int cellX = pagePosition % mCountX;
        int cellY = pagePosition / mCountX;
        CellLayout page = getPageAt(pageIndex);
        return page != null ? page.getChildAt(cellX, cellY) : null;
    }

    /**
     * Looks on the current page, not the last page, and turns its last child index into a cell in
     * reading order; with 0 columns it falls back to the child at that index.
     */
    public final View getLastItemView() {
        View view = null;
        if (getChildCount() > 0) {
            ShortcutContainer container = getCurrentPage().getShortcutContainer();
            int last = container.getChildCount() - 1;
            if (mCountX > 0) {
                view = container.getChildAtCell(last % mCountX, last / mCountX);
            } else {
                view = container.getChildAt(last);
            }
        }
        return view;
    }

    @Override
    public final void onViewReady() {
        refreshPageState();
    }

    /**
     * Scales each page dot to full size with an overshoot bounce, staggering the starts by 150 ms
     * after 300 ms, so the third dot starts at 600 ms.
     */
    public final void animatePageDotsIn() {
        int childCount = mPageIndicator.getChildCount();
        OvershootInterpolator overshoot = new OvershootInterpolator(4.9f);
        for (int i = 0; i < childCount; i++) {
            View view = mPageIndicator.getChildAt(i);
            view.animate().scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(overshoot)
                    .setDuration(400)
                    .setStartDelay((i * 150) + 300);
        }
    }

    /**
     * Cancels any running dot animation first so it cannot override the scale set here.
     */
    public final void setPageDotScale(float scale) {
        int count = mPageIndicator.getChildCount();
        for (int index = 0; index < count; index++) {
            View child = mPageIndicator.getChildAt(index);
            child.animate().cancel();
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Only whether target is 0 matters, flipped in RTL, and it picks the side of a nudge of 7% of
     * the width from the current page. Example: width 1000 at the page's own scroll, LTR, target 0
     * gives delta -70.
     */
    public final void animateScrollToPage(int target) {
        int delta;
        if (target == 0 ^ mIsRtl) {
            delta = (int) (getWidth() * -0.07f) + getScrollForPage(getCurrentPageIndex()) - getScrollX();
        } else {
            delta = (int) (getWidth() * 0.07f) + getScrollForPage(getCurrentPageIndex()) - getScrollX();
        }
        // A zero delta starts no scroll.
        if (delta != 0) {
            mScroller.setInterpolator(new DecelerateInterpolator());
            mScroller.startScroll(getScrollX(), delta, 500);
            invalidate();
        }
    }

    /**
     * Shifts the items between ranks from and to by one slot toward from, as if the item at from
     * moved to to. Items on other pages are reassigned at once, and items on the current page
     * animate.
     */
    public final void animateItemMove(int from, int to) {
        // Finishes any slides still running, so their views sit at their final ranks before new
        // ranks are worked out.
        cancelPendingAnimations();
        int duration = 230;
        int delay = 0;
        float delayStep = 30;
        float decay = 0.9f;
        int currentPage = getCurrentPageIndex();
        int toRank = to % mItemsPerPage;
        int fromRank = from % mItemsPerPage;
        int oldPage = from / mItemsPerPage;
        if (to != from) {
            int dir;
            int limit;
            // Moving forward, items shift back by one. Only when the old rank is on an earlier
            // page do ranks up to the current page's first rank shift across pages, and the
            // on-page pass then starts at position 0.
            if (to > from) {
                dir = 1;
                if (oldPage < currentPage) {
                    limit = mItemsPerPage * currentPage;
                    fromRank = 0;
                } else {
                    // With no cross-page shift, setting from and limit to -1 makes the loop below
                    // do nothing.
                    limit = -1;
                    from = -1;
                }
            } else {
                // Moving backward mirrors this: shifting runs down to the current page's last
                // rank, and the on-page pass starts at its last position.
                dir = -1;
                if (oldPage > currentPage) {
                    limit = ((currentPage + 1) * mItemsPerPage) - 1;
                    fromRank = mItemsPerPage - 1;
                } else {
                    limit = -1;
                    from = -1;
                }
            }

            // Shift the items between the old position and the current page by one slot.
            while (from != limit) {
                int next = from + dir;
                int page = next / mItemsPerPage;
                int rank = next % mItemsPerPage;
                CellLayout layout = getPageAt(page);
                int cellX = rank % mCountX;
                int cellY = rank / mCountX;
                View child = layout.getChildAt(cellX, cellY);
                if (child != null) {
                    // Items off the current page simply move to the previous rank. An item on the
                    // current page slides one cell width, and its end action, made with its
                    // starting translation and target rank, is stored so the move can be finished
                    // early.
                    if (currentPage != page) {
                        layout.removeView(child);
                        addViewToPage(child, (ShortcutInfo) child.getTag(), from);
                    } else {
                        float translationX = child.getTranslationX();
                        Runnable endAction = new PageMoveEndAction(this, child, translationX, from);
                        child.animate().translationXBy((dir > 0) ^ mIsRtl
                                        ? (float) -child.getWidth() : child.getWidth())
                                .setDuration(duration)
                                .setStartDelay(0)
                                .withEndAction(endAction);
                        mPendingAnimations.put(child, endAction);
                    }
                }
                from = next;
            }

            // Animate the items on the current page towards their new cells.
            if ((toRank - fromRank) * dir > 0) {
                CellLayout layout = getPageAt(currentPage);
                while (fromRank != toRank) {
                    int next = fromRank + dir;
                    View view = layout.getChildAt(next % mCountX, next / mCountX);
                    if (view != null) {
                        ItemInfo info = (ItemInfo) view.getTag();
                        // Each shifted item's rank moves one step against dir: rank 5 becomes 4
                        // when moving forward.
                        info.rank -= dir;
                    }
                    int nextX = fromRank % mCountX;
                    int nextY = fromRank / mCountX;
                    // Delays grow by a step that shrinks by 0.9 after each started animation: 0,
                    // 30, 57, 81 ms and so on.
                    if (layout.animateViewIntoPosition(view, nextX, nextY, duration, delay, true, true)) {
                        delay = (int) (delay + delayStep);
                        delayStep = delayStep * decay;
                    }
                    fromRank = fromRank + dir;
                }
            }
        }
    }

    /**
     * Cancels each pending slide and runs its end action at once; iterating a copy keeps the loop
     * valid if an end action changes mPendingAnimations.
     */
    public final void cancelPendingAnimations() {
        if (!mPendingAnimations.isEmpty()) {
            HashMap clone = new HashMap(mPendingAnimations);
            for (Iterator entries = clone.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry mapEntry = (Map.Entry) entries.next();
                ((View) mapEntry.getKey()).animate().cancel();
                ((Runnable) mapEntry.getValue()).run();
            }
        }
    }

    @Override
    protected final void computeVisiblePages() {
        super.computeVisiblePages();
        // Reuses tempCoords for the first and last visible page and refreshes the icons on each.
        getVisiblePages(tempCoords);
        for (int i = tempCoords[0]; i <= tempCoords[1]; i++) {
            refreshIconsOnPage(i);
        }
    }

    /**
     * A missing page is ignored; every child of the shortcut container is cast to BubbleTextView.
     */
    public final void refreshIconsOnPage(int index) {
        CellLayout layout = getPageAt(index);
        if (layout != null) {
            ShortcutContainer container = layout.getShortcutContainer();
            for (int j = container.getChildCount() - 1; j >= 0; j--) {
                ((BubbleTextView) container.getChildAt(j)).refreshIcon();
            }
        }
    }

    @Override
    protected final void onScrollSettled() {
        super.onScrollSettled();
        if (mFolder != null) {
            mFolder.notifyScrollSettled();
        }
    }

    public final String getAccessibilityTitle() {
        // Formats the folder-opened string with the current columns and rows.
        return String.format(getContext().getString(R.string.folder_opened), mCountX, mCountY);
    }

    public final boolean isOnCurrentPage(int cellIndex) {
        // Example with 16 per page: rank 20 is on page 1.
        return cellIndex / mItemsPerPage == getCurrentPageIndex();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages are measured with this view's own specs, and the size comes from the last page
        // plus padding; mMeasureRect keeps the same bounds.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        View child = null;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int width = getPaddingLeft() + getPaddingRight() + child.getMeasuredWidth();
        int height = getPaddingTop() + getPaddingBottom() + child.getMeasuredHeight();
        mMeasureRect.set(0, 0, width, height);

        setMeasuredDimension(width, height);
    }
}
