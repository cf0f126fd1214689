/*
 * Adds swipe-to-reveal rows and load-more to a ListView. On a down event, prepareSlide remembers
 * the row under the finger and the width of that row's last child. A mostly horizontal move then
 * lets the list intercept the gesture, and onTouchEvent scrolls the row's content by up to that
 * width, snapping open or shut on release. Starting a swipe on another row, or scrolling the list,
 * closes an open row. When scrolling stops with the last row visible, the load listener is called,
 * and it is not called again until loadFinish.
 */
package com.quarebex.shanghaihospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可侧滑的ListView：MOD_RIGHT 时向左滑动一行，露出该行布局最右边的子View（如删除按钮）；
 * MOD_FORBID 时不侧滑，只是普通列表。不加任何header，点击位置即数据下标。
 */
public class SlideListView extends ListView implements AbsListView.OnScrollListener {

    /** 禁止侧滑 */
    public static final int MOD_FORBID = 0;
    /** 向左滑动露出右侧 */
    public static final int MOD_RIGHT = 1;

    private int mode = MOD_FORBID;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean isSliding;
    /** 正在滑动/已滑开的行 */
    private View itemView;
    /**
     * The width of the row's last child, which is the furthest the row can slide; 0 means the row
     * cannot slide.
     */
    private int rightLength;
    /**
     * The row's scroll offset at the down event; a value above 0 means the row was already open.
     */
    private int startScrollX;

    private ILoadListener loadListener;
    /**
     * Blocks repeated load requests until loadFinish clears it.
     */
    private boolean isLoading;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list listens to its own scroll state to close rows and to load more.
        setOnScrollListener(this);
    }

    public void initSlideMode(int slideMode) {
        this.mode = slideMode;
        if (slideMode == MOD_FORBID) {
            // Switching sliding off also closes any open row.
            slideBack();
        }
    }

    /** 将已滑开的行恢复原位 */
    public void slideBack() {
        if (itemView != null) {
            itemView.scrollTo(0, 0);
            itemView = null;
        }
        isSliding = false;
    }

    /** 加载更多数据结束 */
    public void loadFinish() {
        isLoading = false;
    }

    public void setLoadListener(ILoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == MOD_RIGHT && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Preparing here catches the down event before a child row can take it.
            prepareSlide(ev);
        } else if (mode == MOD_RIGHT && ev.getAction() == MotionEvent.ACTION_MOVE && itemView != null && rightLength > 0) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                // 行内有可点击的子View时也由列表接管横向滑动
                isSliding = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void prepareSlide(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        isSliding = false;
        int position = pointToPosition((int) downX, (int) downY);
        View touched = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // Touching a different row closes the one left open.
        if (itemView != null && itemView != touched) {
            itemView.scrollTo(0, 0);
        }
        itemView = touched;
        rightLength = 0;
        // A row needs at least two children, the last one being the hidden part, before it can
        // slide.
        if (itemView instanceof ViewGroup && ((ViewGroup) itemView).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) itemView;
            rightLength = group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        startScrollX = itemView == null ? 0 : itemView.getScrollX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode != MOD_RIGHT || itemView == null || rightLength <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!isSliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isSliding = true;
                    // Sending a cancel to ListView's own handling drops the press state and any
                    // item click for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (isSliding) {
                    // Example: with rightLength 200 and a start of 0, moving the finger 150 px
                    // left gives dx -150 and a scroll of 150; moving 300 px left is clamped to
                    // 200.
                    int x = (int) (startScrollX - dx);
                    itemView.scrollTo(Math.max(0, Math.min(rightLength, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSliding) {
                    isSliding = false;
                    // Past half the width the row snaps open, for example at 150 of 200; otherwise
                    // it closes and the row is forgotten.
                    if (itemView.getScrollX() > rightLength / 2) {
                        itemView.scrollTo(rightLength, 0);
                    } else {
                        itemView.scrollTo(0, 0);
                        itemView = null;
                    }
                    return true;
                }
                if (ev.getAction() == MotionEvent.ACTION_UP && startScrollX > 0) {
                    // 已滑开的行被点击时先收回
                    slideBack();
                    // Cancelling instead of passing the up on keeps the tap from counting as an
                    // item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // 列表上下滚动时收回已滑开的行
            slideBack();
        }
        // Loading fires only when scrolling stops with the last row visible, for example 20 rows
        // with a last visible index of 19.
        if (scrollState == SCROLL_STATE_IDLE && loadListener != null && !isLoading
                && getAdapter() != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            isLoading = true;
            loadListener.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** 滑到底部时加载更多 */
    public interface ILoadListener {
        void loadData();
    }
}
