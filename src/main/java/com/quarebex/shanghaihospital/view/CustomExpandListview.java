/*
 * Keeps a copy of the current group's header pinned above an ExpandableListView. After each layout
 * and each draw, configureHeaderView maps the first visible row to its group and asks the
 * HeaderAdapter for a state and content. It then places the floating header at the top, or shifted
 * up as the next group arrives, and dispatchDraw paints it over the rows. The header is not a
 * child view, so dispatchTouchEvent handles taps on it directly: it passes them to clickable views
 * inside the header or toggles the group, and it hands the gesture back to the list once it turns
 * into a scroll.
 */
package com.quarebex.shanghaihospital.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可悬停分组头的ExpandableListView：顶部画出当前分组的头部（setHeaderView 设置的View，
 * 由实现 HeaderAdapter 的适配器填充），下一个分组上来时把它顶上去。
 * 放在ScrollView里（高度不受限）时展开显示全部条目。
 */
public class CustomExpandListview extends ExpandableListView {

    /** 头部不显示 */
    public static final int PINNED_HEADER_GONE = 0;
    /** 头部显示在顶部 */
    public static final int PINNED_HEADER_VISIBLE = 1;
    /** 头部被下一个分组顶上去 */
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /**
     * This view is not added to the view tree; it is measured, laid out and drawn by hand.
     */
    private View mHeaderView;
    /**
     * Recomputed by configureHeaderView; it also decides whether a down event can land on the
     * header.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    /**
     * Null when the adapter does not implement HeaderAdapter, which turns the pinned header off.
     */
    private HeaderAdapter mAdapter;
    /**
     * The group shown in the header, or -1 when there is none; a tap on the header toggles this
     * group.
     */
    private int mHeaderGroup = -1;
    /**
     * True while the current gesture began on the header and is being handled here rather than by
     * the list.
     */
    private boolean mTouchOnHeader;
    private float mDownX;
    private float mDownY;

    public CustomExpandListview(Context context) {
        super(context);
    }

    public CustomExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // A zero fading edge keeps the top fade, which is painted after the children, from
            // being drawn over the pinned header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter still works as a plain list, just without a header.
        mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // 在ScrollView中：量出全部条目的高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header's height is unspecified so that it takes its natural height, which later
            // sets how far it can be pushed up.
            measureChild(mHeaderView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Running after the rows are laid out lets it read the first visible child's position.
        configureHeaderView();
    }

    /** 根据第一个可见条目确定头部显示哪个分组、放在哪里 */
    private void configureHeaderView() {
        // Starting hidden means that any early return below leaves no header shown or tappable.
        mHeaderViewVisible = false;
        mHeaderGroup = -1;
        if (mHeaderView == null || mAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0 || getChildCount() == 0) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // Converts the flat row index into a packed group/child position; childPos is -1 when that
        // row is the group row itself.
        long packed = getExpandableListPosition(firstVisiblePos);
        int groupPos = getPackedPositionGroup(packed);
        int childPos = getPackedPositionChild(packed);
        // A negative group means the first visible row belongs to no group, so no header is shown.
        if (groupPos < 0) {
            return;
        }
        int state = mAdapter.getHeaderState(groupPos, childPos);
        // Any state other than the three constants also leaves the header hidden.
        switch (state) {
            case PINNED_HEADER_GONE:
                break;
            case PINNED_HEADER_VISIBLE:
                mAdapter.configureHeader(mHeaderView, groupPos, childPos, 255);
                layoutHeader(0);
                mHeaderViewVisible = true;
                mHeaderGroup = groupPos;
                break;
            case PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int y;
                int alpha;
                // Example: with a header 60 px tall and the first row's bottom at 45, y is -15 and
                // alpha is 255*45/60 = 191, so the header slides up and fades as that row leaves.
                if (bottom < mHeaderViewHeight) {
                    y = bottom - mHeaderViewHeight;
                    alpha = 255 * (mHeaderViewHeight + y) / mHeaderViewHeight;
                } else {
                    // While the first row still ends below the header's height, the header stays
                    // fully at the top.
                    y = 0;
                    alpha = 255;
                }
                mAdapter.configureHeader(mHeaderView, groupPos, childPos, alpha);
                layoutHeader(y);
                mHeaderViewVisible = true;
                mHeaderGroup = groupPos;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so that it covers them.
        super.dispatchDraw(canvas);
        if (mHeaderView != null) {
            // 滚动后重新定位头部
            configureHeaderView();
            if (mHeaderViewVisible) {
                // drawChild draws the header at the position set in layoutHeader, even though the
                // header is not one of the list's children.
                drawChild(canvas, mHeaderView, getDrawingTime());
            }
        }
    }

    private void layoutHeader(int y) {
        if (mHeaderView.isLayoutRequested() || mHeaderView.getMeasuredWidth() != getWidth()) {
            // 头部不在视图树中，内容变化后自己重新测量
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
        // Only the vertical position changes; the header always starts at the left edge and keeps
        // its measured size.
        mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The header's bounds are in the list's own coordinates, so the event position can be
            // compared with them directly.
            mTouchOnHeader = mHeaderViewVisible && mHeaderView != null
                    && ev.getX() >= mHeaderView.getLeft() && ev.getX() <= mHeaderView.getRight()
                    && ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom();
            // These are kept for the slop check and for replaying the down event if the gesture
            // becomes a scroll.
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        if (mTouchOnHeader) {
            // 头部盖在列表上且不在视图树中：点击由这里分给头部里可点的View，
            // 没有可点的View时收起/展开该分组
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(ev.getX() - mDownX) > slop || Math.abs(ev.getY() - mDownY) > slop) {
                    // 变成滚动：把手势交回列表
                    mTouchOnHeader = false;
                    // The list never saw the original down, so one is replayed at its starting
                    // point before the current move, letting the list scroll from where the finger
                    // landed.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    down.setLocation(mDownX, mDownY);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    return super.dispatchTouchEvent(ev);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                mTouchOnHeader = false;
                // The coordinates are made relative to the header for the search.
                View target = findClickable(mHeaderView, ev.getX() - mHeaderView.getLeft(), ev.getY() - mHeaderView.getTop());
                if (target != null) {
                    target.performClick();
                } else if (mHeaderGroup > -1) {
                    int group = mHeaderGroup;
                    if (isGroupExpanded(group)) {
                        collapseGroup(group);
                        // setSelectedGroup moves the list to the collapsed group's row.
                        setSelectedGroup(group);
                    } else {
                        expandGroup(group);
                    }
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mTouchOnHeader = false;
            }
            // Every event of a header gesture is consumed, so the rows underneath never see it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 找到坐标下最里层设置了点击监听的View（坐标相对于view） */
    private View findClickable(View view, float x, float y) {
        // Bounds are inclusive; invisible views and everything inside them are skipped.
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, so the one drawn on top wins; each child gets
            // coordinates shifted by its left and top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View found = findClickable(child, x - child.getLeft(), y - child.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        // A view is returned only when none of its children matched and it is both clickable and
        // has an attached listener.
        return view.isClickable() && view.hasOnClickListeners() ? view : null;
    }

    /**
     * 适配器实现：提供头部状态（0 不显示，1 显示，2 被顶上去）并把分组内容填到头部View上。
     */
    public interface HeaderAdapter {
        /**
         * Returns one of the PINNED_HEADER_* values; any other value hides the header.
         */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * alpha is 255 when the header is fully shown and drops toward 0 as it is pushed out; the
         * implementation applies it to the header.
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);
    }
}
