package com.seltedor.mi10launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Pages side by side, each as large as this view; a horizontal swipe moves to the next or the
 * previous page.
 */
public class PagedView extends ViewGroup {
    private static final int SNAP_DURATION = 300;

    final PageScroller mScroller = new PageScroller();
    int mCurrentPage;
    int mNextPage = -1;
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
        int pageWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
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
            int x = i * width + getPaddingLeft();
            page.layout(x, getPaddingTop(), x + page.getMeasuredWidth(), getPaddingTop() + page.getMeasuredHeight());
        }
        if (mScroller.isFinished()) {
            scrollTo(getScrollForPage(mCurrentPage), 0);
        }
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
        mCurrentPage = Math.max(0, Math.min(index, getChildCount() - 1));
        scrollTo(getScrollForPage(mCurrentPage), 0);
        invalidate();
    }

    public void snapToPage(int index) {
        snapToPage(index, SNAP_DURATION);
    }

    void snapToPage(int index, int duration) {
        mNextPage = Math.max(0, Math.min(index, getChildCount() - 1));
        int delta = getScrollForPage(mNextPage) - getScrollX();
        mScroller.startScroll(getScrollX(), delta, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        } else if (mNextPage != -1) {
            mCurrentPage = mNextPage;
            mNextPage = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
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
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
                    scrollBy((int) (lastX - ev.getX()), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int offset = getScrollX() - getScrollForPage(mCurrentPage);
                    int page = mCurrentPage;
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
                snapToPage(mCurrentPage);
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        dragging = false;
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Scrolls the x position only, over a given time, with an interpolator that can be changed.
     */
    static final class PageScroller {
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
            finished = true;
        }
    }
}
