/*
 * Lays its children out as pages one view width apart and moves between them by changing scrollX.
 * onInterceptTouchEvent claims a horizontal drag once it passes the touch slop; onTouchEvent then
 * scrolls with the finger, makes the edges glow when pulled past the first or last page, and on
 * release picks a page by fling speed or by how far the drag went. snapToPage starts PageScroller,
 * and computeScroll steps it each frame; when it ends, mNextPage becomes mCurrentPage and
 * onPageChanged, refreshPageState and onScrollSettled run. Subclasses override the page range and
 * indicator icon hooks to get dots.
 */
package com.seltedor.mi10launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.seltedor.mi10launcher.util.OverscrollGlow;

/**
 * Pages side by side, each as large as this view; a horizontal swipe moves to the next or the
 * previous page.
 */
public class PagedView extends ViewGroup {
    /**
     * Milliseconds that snapToPage(index) takes to reach its page.
     */
    private static final int SNAP_DURATION = 300;

    final PageScroller mScroller = new PageScroller();
    int mCurrentPage;
    /**
     * -1 means no snap is under way; otherwise the page a snap is heading for, which
     * refreshPageState marks as current.
     */
    int mNextPage = -1;
    final Rect mMeasureRect = new Rect();
    /** The dots that show the pages, when the owner gives one. */
    PageIndicator pageIndicator;
    /**
     * First and last page index the scroll position shows, kept by computeVisiblePages.
     */
    private final int[] visiblePages = new int[2];
    private final OverscrollGlow leftGlow = new OverscrollGlow();
    private final OverscrollGlow rightGlow = new OverscrollGlow();
    /**
     * The pull fraction given at the last overScroll, so each onPull gets only the change since
     * then; endOverScroll sets it back to 0.
     */
    private float pulled;
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page is measured exactly at this view's size less its padding, e.g. width 1080
        // with 20 padding each side gives pages 1040 wide.
        int pageWidth = MeasureSpec.makeMeasureSpec(width - getHorizontalPadding(), MeasureSpec.EXACTLY);
        int pageHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(pageWidth, pageHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Pages step by the full view width, not the page width, matching getScrollForPage:
            // with width 1080, page 2 starts at 2160 plus the left padding.
            int x = i * width + getPaddingLeft();
            page.layout(x, getPaddingTop(), x + page.getMeasuredWidth(), getPaddingTop() + page.getMeasuredHeight());
        }
        // While a scroll runs the scroller owns the position; otherwise the view is realigned to
        // the current page, as after a size change.
        if (mScroller.isFinished()) {
            scrollTo(getScrollForPage(mCurrentPage), 0);
        }
        computeVisiblePages();
    }

    public int getCurrentPageIndex() {
        return mCurrentPage;
    }

    public int getScrollForPage(int index) {
        return index * getWidth();
    }

    public void setCurrentPage(int index) {
        mScroller.forceFinished();
        mNextPage = -1;
        // Clamped to the pages present; with no pages the upper bound is -1 and the result is 0.
        mCurrentPage = Math.max(0, Math.min(index, getChildCount() - 1));
        scrollTo(getScrollForPage(mCurrentPage), 0);
        invalidate();
        onPageChanged(mCurrentPage, true);
        refreshPageState();
    }

    public void snapToPage(int index) {
        snapToPage(index, SNAP_DURATION);
    }

    void snapToPage(int index, int duration) {
        // The distance is taken from the present scroll, so a half-done drag is finished from
        // where it stands, e.g. scrollX 1300 to page 1 at width 1080 gives -220.
        mNextPage = Math.max(0, Math.min(index, getChildCount() - 1));
        int delta = getScrollForPage(mNextPage) - getScrollX();
        mScroller.startScroll(getScrollX(), delta, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset still returns true on the step that lands on the end, so the final
        // position is scrolled to; the next frame takes the else branch and commits the page once.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        } else if (mNextPage != -1) {
            mCurrentPage = mNextPage;
            mNextPage = -1;
            onPageChanged(mCurrentPage, false);
            refreshPageState();
            onScrollSettled();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A touch during a running scroll is claimed at once, so the finger catches the
                // moving pages.
                dragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX is moved to where the slop was passed so the first scrollBy does not jump
                // by the slop.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the pages' children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        // Obtained on the first event and recycled in endDrag; every event is added so the release
        // can measure the fling.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                mScroller.forceFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving left scrolls towards later pages, e.g. lastX 500 to x 480
                    // scrolls by 20.
                    scrollBy((int) (lastX - ev.getX()), 0);
                    lastX = ev.getX();
                    int last = getScrollForPage(Math.max(0, getLastPageIndex()));
                    // Negative when scrolled before the first page, positive past the last page's
                    // scroll, 0 in between; e.g. three pages at width 1080 put the last at 2160,
                    // so scrollX 2300 gives 140.
                    int over = getScrollX() < 0 ? getScrollX() : Math.max(0, getScrollX() - last);
                    if (over != 0) {
                        overScroll(over);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Units of 1000 give pixels per second, comparable with minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int offset = getScrollX() - getScrollForPage(mCurrentPage);
                    int page = mCurrentPage;
                    // Negative velocity is a leftward fling. A fast fling or a drag over half a
                    // width picks the neighbour; the forward test comes first, so at width 1080 an
                    // offset of 600 goes forward even on a backward fling. snapToPage clamps the
                    // result.
                    if (velocity < -minFlingVelocity || offset > getWidth() / 2) {
                        page++;
                    } else if (velocity > minFlingVelocity || offset < -getWidth() / 2) {
                        page--;
                    }
                    snapToPage(page);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns to the page it started on.
                snapToPage(mCurrentPage);
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        if (dragging) {
            endOverScroll();
        }
        dragging = false;
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * A drag went past the first page (amount below 0, in pixels) or the last (above 0): the edge
     * glows.
     */
    protected void overScroll(int amount) {
        // The pull is a fraction of the width: 108 px past an edge at width 1080 is 0.1, and
        // growing to 0.15 passes 0.05 to onPull.
        float pull = Math.abs(amount) / (float) getWidth();
        (amount < 0 ? leftGlow : rightGlow).onPull(pull - pulled);
        pulled = pull;
        invalidate();
    }

    /** The drag that went past an edge ended. */
    protected void endOverScroll() {
        // Reset so the next pull past an edge starts from zero.
        pulled = 0;
        leftGlow.onRelease();
        rightGlow.onRelease();
        invalidate();
    }

    public void setEdgeEffectColor(int color) {
        leftGlow.setColor(color);
        rightGlow.setColor(color);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Glows are drawn after the pages so they lie on top of them.
        super.dispatchDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean more = false;
        if (!leftGlow.isFinished()) {
            int restore = canvas.save();
            canvas.rotate(270);
            // The canvas is rotated so each glow lies along a vertical edge, and shifted by
            // scrollX so it stays at the visible edge rather than at page 0.
            canvas.translate(-height - getPaddingTop(), getScrollX());
            leftGlow.setSize(height, getWidth());
            more = leftGlow.draw(canvas);
            canvas.restoreToCount(restore);
        }
        if (!rightGlow.isFinished()) {
            int restore = canvas.save();
            canvas.rotate(90);
            canvas.translate(getPaddingTop(), -getScrollX() - getWidth());
            rightGlow.setSize(height, getWidth());
            more |= rightGlow.draw(canvas);
            canvas.restoreToCount(restore);
        }
        // Redraws again while either glow is still fading.
        if (more) {
            invalidate();
        }
    }

    public void setEnableSwipe(boolean enabled) {
        swipeEnabled = enabled;
    }

    public int getLastPageIndex() {
        // -1 when there are no pages.
        return getChildCount() - 1;
    }

    public ViewGroup.LayoutParams getPageLayoutParams() {
        return new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public View getPageView(int index) {
        return getChildAt(index);
    }

    protected int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    /** The first and last page that the page indicator shows. */
    protected void getPageRange(int[] range) {
        // By default every page gets a dot.
        range[0] = 0;
        range[1] = getLastPageIndex();
    }

    /** The dot images of a page; without them no dots are shown. */
    protected PageIndicatorIcons getPageIndicatorIcons(int index) {
        // The base gives no icons, so refreshPageState adds no dots unless a subclass overrides
        // this.
        return null;
    }

    /** Called when the current page changed, at once or at the end of a scroll. */
    public void onPageChanged(int pageIndex, boolean immediate) {
    }

    /** Called when the scroll to a page has ended. */
    protected void onScrollSettled() {
        computeVisiblePages();
    }

    /** Called when the view is attached with its pages. */
    public void onViewReady() {
        refreshPageState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fills the dots once the view is attached with its pages.
        onViewReady();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Adding or removing a page rebuilds the dots.
        refreshPageState();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        refreshPageState();
    }

    /** Finds the pages that the current scroll position shows. */
    protected void computeVisiblePages() {
        // max(1) avoids dividing by zero before layout. floorDiv rounds a negative over-pull down,
        // then the clamp gives 0; e.g. width 1080 and scrollX 1500 show pages 1 and 2, scrollX
        // 2160 only page 2.
        int width = Math.max(1, getWidth());
        int last = getLastPageIndex();
        visiblePages[0] = Math.max(0, Math.min(last, Math.floorDiv(getScrollX(), width)));
        visiblePages[1] = Math.max(0, Math.min(last, Math.floorDiv(getScrollX() + width - 1, width)));
    }

    public void getVisiblePages(int[] out) {
        out[0] = visiblePages[0];
        out[1] = visiblePages[1];
    }

    /** Shows a dot for each page of the range, the current one marked. */
    public void refreshPageState() {
        if (pageIndicator == null) {
            return;
        }
        // The dots are rebuilt from scratch on each call.
        pageIndicator.removeAllViews();
        int[] range = new int[2];
        getPageRange(range);
        // While a snap runs its target is marked, so the dot moves when the swipe ends, not when
        // it settles.
        int current = mNextPage != -1 ? mNextPage : mCurrentPage;
        for (int i = range[0]; i <= range[1]; i++) {
            PageIndicatorIcons icons = getPageIndicatorIcons(i);
            if (icons != null) {
                ImageView dot = new ImageView(getContext());
                dot.setImageResource(i == current ? icons.activeRes : icons.inactiveRes);
                pageIndicator.addView(dot);
            }
        }
    }

    /**
     * Scrolls the x position only, over a given time, with an interpolator that can be changed.
     */
    static final class PageScroller {
        /**
         * A decelerating curve by default; setInterpolator also changes a scroll already running.
         */
        private Interpolator interpolator = new DecelerateInterpolator();
        private int startX;
        private int deltaX;
        private int currX;
        private long startTime;
        private int duration;
        private boolean finished = true;

        void setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
        }

        /**
         * dx is a distance from startX, not an end position.
         */
        void startScroll(int startX, int dx, int duration) {
            this.startX = startX;
            this.deltaX = dx;
            this.currX = startX;
            this.duration = duration;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.finished = false;
        }

        boolean computeScrollOffset() {
            if (finished) {
                return false;
            }
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
            // Also covers a duration of 0, which lands at the end at once. Otherwise e.g. 150 of
            // 300 ms is 0.5, which DecelerateInterpolator turns into 0.75, so a delta of -220
            // moves 165.
            if (elapsed >= duration) {
                currX = startX + deltaX;
                finished = true;
            } else {
                currX = startX + Math.round(deltaX * interpolator.getInterpolation(elapsed / (float) duration));
            }
            return true;
        }

        int getCurrX() {
            return currX;
        }

        boolean isFinished() {
            return finished;
        }

        void forceFinished() {
            // Stops where currX last was, without jumping to the end.
            finished = true;
        }
    }
}
