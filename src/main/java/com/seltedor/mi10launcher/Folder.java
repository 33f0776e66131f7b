package com.seltedor.mi10launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An open folder over the home screen: its title, its items on pages by rank (FolderPagedView)
 * and the page dots. A tap starts an item; a long press picks it up, and where the finger lifts
 * it takes that place, the others moving up or down one place; at the side edges the pages turn.
 */
public class Folder extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    FolderInfo info;
    final Launcher mLauncher;
    TextView titleView;
    FolderPagedView content;
    /**
     * The item lifted by a long press and taken off the pages; null when none is held. While it is
     * set, every touch drags it and none reaches the children.
     */
    private View movingItem;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view must be inflated with the Launcher activity as its context; any other context
        // fails this cast.
        mLauncher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.folder_title);
        content = (FolderPagedView) findViewById(R.id.folder_content);
    }

    /** Shows the folder's items, by rank. */
    void bind(FolderInfo folder) {
        info = folder;
        // A null or empty title shows the default folder name.
        titleView.setText(TextUtils.isEmpty(folder.title) ? getContext().getString(R.string.folder_name) : folder.title);
        content.setFolder(this);
        content.pageIndicator = (PageIndicator) findViewById(R.id.folder_page_indicator);
        // The sort works on a copy, so the folder's own list keeps its order; items of equal rank
        // keep their stored order, since the sort is stable.
        ArrayList<ShortcutInfo> items = new ArrayList<>(folder.contents);
        Collections.sort(items, (a, b) -> Integer.compare(a.rank, b.rank));
        content.createViewsFromItems(items);
        // The dots start at scale 0 so that they grow in.
        content.setPageDotScale(0f);
        content.animatePageDotsIn();
        announceForAccessibility(content.getAccessibilityTitle());
    }

    /** The item views, page by page and row by row. */
    ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> views = new ArrayList<>();
        for (int p = 0; p < content.getChildCount(); p++) {
            CellLayout page = content.getPageAt(p);
            for (int y = 0; y < page.countY; y++) {
                for (int x = 0; x < page.countX; x++) {
                    View view = page.getChildAt(x, y);
                    // Empty cells are skipped, so the list has no gaps and its index is the item's
                    // new rank.
                    if (view != null) {
                        views.add(view);
                    }
                }
            }
        }
        return views;
    }

    /** The pages came to rest: the focus moves onto the page shown. */
    void notifyScrollSettled() {
        View focused = findFocus();
        if (focused != null && focused.getTag() instanceof ItemInfo
                && !content.isOnCurrentPage(((ItemInfo) focused.getTag()).rank)) {
            // The first rank of the shown page, e.g. page 2 with 9 items per page gives rank 18;
            // an empty page leaves the focus where it is.
            View first = content.getItemViewAt(content.getCurrentPageIndex() * content.getItemsPerPage());
            if (first != null) {
                first.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        mLauncher.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        movingItem = v;
        // The view stays off every page until dropAt puts it back.
        content.removeViewFromAllPages(v);
        // Consuming the long press keeps a click from following it.
        return true;
    }

    /** While an item is picked up, the touches move it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (movingItem == null) {
            return super.dispatchTouchEvent(ev);
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        content.getLocationInWindow(at);
        getLocationInWindow(origin);
        // The touch in the content's padded area: the content's offset inside this folder and its
        // padding are taken off. With the content 40 px in and 16 px of padding, a touch at 100
        // gives 24.
        int x = (int) ev.getX() - (at[0] - origin[0]) - content.getPaddingLeft();
        int y = (int) ev.getY() - (at[1] - origin[1]) - content.getPaddingTop();
        int page = content.getCurrentPageIndex();
        // The side zones that turn pages are a tenth of the width each, e.g. 108 px at 1080 px
        // wide.
        int edge = content.getWidth() / 10;
        // A page turns only while no turn is under way, so holding at an edge turns one page at a
        // time.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content.mNextPage == -1) {
            if (x < edge && page > 0) {
                content.snapToPage(page - 1);
            } else if (x > content.getWidth() - edge && page < content.getLastPageIndex()) {
                content.snapToPage(page + 1);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dropAt(content.findNearestEmptyCell(x, y));
        }
        // Always consumed while an item is held.
        return true;
    }

    /** Puts the picked-up item at a rank, moves the items between, and saves the ranks. */
    private void dropAt(int rank) {
        View item = movingItem;
        // Cleared first, so later touches reach the children again and close() cannot drop the
        // same item twice.
        movingItem = null;
        ShortcutInfo shortcut = (ShortcutInfo) item.getTag();
        // The items between the old and new rank move before the held item takes its new rank.
        content.animateItemMove(shortcut.rank, rank);
        content.addViewToPage(item, shortcut, rank);
        content.cancelPendingAnimations();
        ArrayList<View> items = getItemsInReadingOrder();
        content.reloadItems(items, items.size());
        // the moves already gave the items their new places, which reloadItems saves only when
        // it changes them: all are saved
        for (View view : items) {
            ItemInfo each = (ItemInfo) view.getTag();
            // Every item is saved in container containerId, on screen 0, at the cell reloadItems
            // gave it.
            LauncherModel.saveItemPosition(getContext(), each, info.containerId, 0, each.cellX, each.cellY);
        }
    }

    /** An item still picked up goes back to its place. */
    void close() {
        if (movingItem != null) {
            // It goes back to the rank it had when it was picked up.
            dropAt(((ItemInfo) movingItem.getTag()).rank);
        }
    }
}
