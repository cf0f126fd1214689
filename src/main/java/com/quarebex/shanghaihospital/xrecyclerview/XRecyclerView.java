/*
 * Extends RecyclerView with a pull-to-refresh header and a load-more footer, each built in code
 * once and reused as a single view instance. setAdapter wraps the caller's adapter in WrapAdapter
 * and registers mDataObserver on it, so each change the caller reports is re-sent to the wrapper
 * with positions shifted past the header. onTouchEvent grows and shrinks the header by changing
 * its layout height and starts a refresh on release. onScrollStateChanged shows the footer and
 * asks for more data once the last data row is visible. The caller ends each phase with
 * refreshComplete or loadMoreComplete, which clear the flags that otherwise block further
 * triggers.
 */
package com.quarebex.shanghaihospital.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * 带下拉刷新和上拉加载更多的RecyclerView。
 * 适配器被包一层：第0位是刷新头（不刷新时高度为0），末尾是加载更多的脚（不加载时高度为0）。
 * 因此条目在RecyclerView里的位置（getAdapterPosition）比数据下标大1。
 * 在顶部下拉超过一定距离松手触发 onRefresh；滑到最后一条并停下时触发 onLoadMore。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Reserved view types for the header and footer. onCreateViewHolder checks them before
     * consulting the caller's adapter, so that adapter must not return 10000 or 10001 for its own
     * rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /** 下拉时的阻尼 */
    private static final float DRAG_RATE = 2f;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when a load or refresh starts and cleared by loadMoreComplete or refreshComplete
     * (isLoadingData also by disabling loading more). While either is set, onScrollStateChanged
     * starts no load; while refreshing, touch moves do not resize the header.
     */
    private boolean isLoadingData = false;
    private boolean isRefreshing = false;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    /**
     * Raw Y of the previous touch event. -1 means no gesture is being tracked, and the next event
     * seeds it.
     */
    private float mLastY = -1;

    /**
     * The header's layout height is the pull distance. Its content has the fixed height
     * refreshHeight and bottom gravity, so a shorter header reveals only the content's lower part.
     */
    private final FrameLayout refreshHeader;
    private final TextView refreshText;
    private final int refreshHeight;
    private final LinearLayout footerView;

    /**
     * Each position is shifted by one for the header row. For example, the caller inserting 3 rows
     * at 0 becomes notifyItemRangeInserted(1, 3) on the wrapper.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp is both the height a pull must reach to trigger a refresh and the height the
        // header holds while the refresh runs.
        refreshHeight = dp(context, 60);

        refreshHeader = new FrameLayout(context);
        LinearLayout refreshContent = new LinearLayout(context);
        refreshContent.setOrientation(LinearLayout.HORIZONTAL);
        refreshContent.setGravity(Gravity.CENTER);
        refreshContent.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
        refreshText = new TextView(context);
        refreshText.setTextColor(Color.parseColor("#999999"));
        refreshText.setPadding(dp(context, 10), 0, 0, 0);
        refreshText.setText("下拉刷新");
        refreshContent.addView(refreshText);
        refreshHeader.addView(refreshContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight, Gravity.BOTTOM));
        // The header starts collapsed at height 0, so it takes no space until it is pulled.
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        int pad = dp(context, 10);
        footerView.setPadding(0, pad, 0, pad);
        footerView.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
        TextView footerText = new TextView(context);
        footerText.setTextColor(Color.parseColor("#999999"));
        footerText.setPadding(pad, 0, 0, 0);
        footerText.setText("正在加载...");
        footerView.addView(footerText);
        // The footer also starts at height 0; setFooterShown switches it to WRAP_CONTENT while
        // loading.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        // A refresh in progress keeps the header open; it collapses in refreshComplete.
        if (!enabled && !isRefreshing) {
            setRefreshHeaderHeight(0);
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Disabling ends any load in progress and hides the footer. loadingMoreEnabled also
            // decides whether WrapAdapter counts a footer row at all.
            isLoadingData = false;
            setFooterShown(false);
        }
    }

    /** 刷新头的进度样式；这里的刷新头统一用系统ProgressBar，样式值只记录下来 */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    /** 加载更多的进度样式；这里统一用系统ProgressBar，样式值只记录下来 */
    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** 刷新结束：收起刷新头 */
    public void refreshComplete() {
        isRefreshing = false;
        // Restores the label that the pull gesture and the refresh start had changed.
        refreshText.setText("下拉刷新");
        setRefreshHeaderHeight(0);
    }

    /** 加载更多结束：隐藏加载脚 */
    public void loadMoreComplete() {
        isLoadingData = false;
        setFooterShown(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Stops the previous caller adapter's changes from reaching a wrapper that is no longer
        // shown.
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        // A null adapter clears the list, and no observer is registered.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        // New layout params are set only when the height really changes, because every touch move
        // calls this.
        if (lp.height != height) {
            lp.height = height;
            refreshHeader.setLayoutParams(lp);
        }
    }

    private void setFooterShown(boolean shown) {
        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        // WRAP_CONTENT sizes the footer to its 20 dp progress bar and text, plus 10 dp padding top
        // and bottom.
        int height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        if (lp.height != height) {
            lp.height = height;
            footerView.setLayoutParams(lp);
        }
    }

    /** 刷新头在屏幕上（列表在顶部） */
    private boolean isOnTop() {
        // The header has a parent only while RecyclerView holds it as a child, which happens when
        // wrapped position 0 is laid out.
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds mLastY when no previous position is known, such as after the reset in the default
        // branch, so deltaY is never measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (pullRefreshEnabled && !isRefreshing && isOnTop() && mWrapAdapter != null) {
                    int current = refreshHeader.getLayoutParams().height;
                    // The header grows on a downward move, and follows any move once it is already
                    // open, so moving up shrinks it again.
                    if (deltaY > 0 || current > 0) {
                        // Movement is divided by DRAG_RATE: a 100 px drag down from a closed
                        // header gives height 50. Pushing up below 0 clamps at 0.
                        int height = Math.max(0, (int) (current + deltaY / DRAG_RATE));
                        setRefreshHeaderHeight(height);
                        refreshText.setText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                        if (height > 0) {
                            // 下拉中不滚动列表
                            return false;
                        }
                    }
                }
                break;
            default:
                // Every action other than down and move, including up and cancel, ends tracking
                // and decides the release.
                mLastY = -1;
                if (pullRefreshEnabled && !isRefreshing && isOnTop()) {
                    // A release at or past refreshHeight snaps the header to exactly refreshHeight
                    // and holds it there during the refresh. A shorter pull collapses it.
                    if (refreshHeader.getLayoutParams().height >= refreshHeight) {
                        isRefreshing = true;
                        refreshText.setText("正在刷新...");
                        setRefreshHeaderHeight(refreshHeight);
                        if (mLoadingListener != null) {
                            mLoadingListener.onRefresh();
                        }
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling comes to rest, and only while no load or
        // refresh is running.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled
                || isLoadingData || isRefreshing || mWrapAdapter == null) {
            return;
        }
        // Counts the caller's rows, not the wrapper's, so the header and footer are left out.
        int dataCount = mWrapAdapter.adapter.getItemCount();
        if (dataCount == 0) {
            return;
        }
        // With 20 data rows, the wrapped positions are header 0, rows 1 to 20 and footer 21. A
        // last visible position of 20 or 21 triggers the load.
        if (findLastVisibleItemPosition() >= dataCount) {
            // 最后一条数据（包装后的位置 dataCount）已可见
            isLoadingData = true;
            // The footer is shown before the listener runs, so a listener that calls
            // loadMoreComplete at once hides it again.
            setFooterShown(true);
            mLoadingListener.onLoadMore();
        }
    }

    private int findLastVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        // This branch also covers GridLayoutManager, which extends LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, and the largest is taken.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = into[0];
            for (int value : into) {
                max = Math.max(max, value);
            }
            return max;
        }
        // For other layout managers, this is the position of the last child view. With no children
        // it is NO_POSITION (-1), which never reaches dataCount, since dataCount is at least 1
        // here.
        if (layoutManager != null && layoutManager.getChildCount() > 0) {
            return layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
        }
        return NO_POSITION;
    }

    /** 在调用方的适配器前后加上刷新头和加载脚 */
    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * Held as a raw Adapter so that holders of any type pass through. This is why the
         * callbacks below suppress unchecked warnings.
         */
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isFooter(int position) {
            // The footer is the last wrapped position, and it exists only while loading more is
            // enabled.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header and one more for the footer when enabled: 5 data rows
            // give 7 wrapped rows, or 6 with loading more off.
            return adapter.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // The header and footer get NO_ID; data rows report the caller's id at position - 1.
            if (position > 0 && position - 1 < adapter.getItemCount()) {
                return adapter.getItemId(position - 1);
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The single header view is removed from any earlier parent before a new holder
                // takes it, because a view can have only one parent.
                return new SimpleViewHolder(detach(refreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(detach(footerView));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header and footer need no binding; the outer class sets their height and text
            // directly.
            if (position == 0 || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position == 0 || isFooter(position)) {
                return;
            }
            // An empty payload list means a full bind, so the two-argument form is used.
            if (payloads.isEmpty()) {
                adapter.onBindViewHolder(holder, position - 1);
            } else {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Header and footer holders are SimpleViewHolder and never reach the caller's adapter,
            // which did not create them.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onRefresh fires once per release past refreshHeight, and onLoadMore once per idle scroll
     * that shows the last row. Neither fires again until refreshComplete or loadMoreComplete
     * respectively clears its flag.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
