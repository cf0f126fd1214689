/*
 * Builds a horizontal strip of adapter-supplied title views with an indicator layer stacked over
 * it. Both are kept in step with ViewPager callbacks relayed through MagicIndicator. init rebuilds
 * everything from the adapter when the adapter is set, the navigator is attached or
 * notifyDataSetChanged is called. After each layout pass, onLayout reads every title's bounds into
 * mPositionDataList and hands that list to the indicator. Selection is applied to titles at once
 * only while the pager is idle; during a drag titles animate through onLeave and onEnter, and the
 * final selection lands when scrolling stops.
 */
package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quarebex.shanghaihospital.magicindicator.ScrollState;
import com.quarebex.shanghaihospital.magicindicator.abs.IPagerNavigator;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航条：一行标题（由适配器提供），指示器画在选中标题下方。
 * 均分模式（setAdjustMode(true)）下各标题按适配器给的权重分宽度。
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Read only inside init, so it must be set before setAdapter or notifyDataSetChanged to take
     * effect.
     */
    private boolean mAdjustMode;
    /**
     * Shared with the indicator by reference and refilled in place on each layout, so the
     * indicator always reads the latest bounds.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();
    /**
     * Kept even while no adapter is set, so a later rebuild restores the last selected page.
     */
    private int mCurrentIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the same adapter again does not rebuild; call notifyDataSetChanged after its
        // data changes.
        if (mAdapter == adapter) {
            return;
        }
        mAdapter = adapter;
        init();
    }

    private void init() {
        removeAllViews();
        mPositionDataList.clear();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(context);
        addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator container is added second, so it draws above the titles.
        addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = mAdapter.getCount();
        // Clamps a stale index after the count shrinks: index 5 with 3 titles becomes 2, and with
        // 0 titles becomes 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            // Titles that are not Views are skipped, in which case child positions no longer match
            // adapter indices.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    // Zero width plus a weight lets LinearLayout split the full width by weight:
                    // weights 1, 1 and 2 on 400px give 100, 100 and 200px.
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.weight = mAdapter.getTitleWeight(context, i);
                } else {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Selection is applied right away, but the indicator cannot place its line until onLayout
        // supplies position data.
        selectTitles(mCurrentIndex);
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter != null && mTitleContainer != null) {
            // Bounds are valid only after super.onLayout has positioned the titles, which is why
            // this runs here rather than in init.
            preparePositionData();
            if (mIndicator != null) {
                mIndicator.onPositionDataProvide(mPositionDataList);
            }
        }
    }

    /** 记录每个标题的位置，供指示器定位 */
    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Titles that cannot measure their content fall back to their full bounds, so
            // MODE_WRAP_CONTENT then draws the same line as MODE_MATCH_EDGE.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                data.mContentLeft = view.getContentLeft();
                data.mContentTop = view.getContentTop();
                data.mContentRight = view.getContentRight();
                data.mContentBottom = view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    private void selectTitles(int index) {
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (v instanceof IPagerTitleView) {
                if (i == index) {
                    ((IPagerTitleView) v).onSelected(i, count);
                } else {
                    ((IPagerTitleView) v).onDeselected(i, count);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // The indicator follows every scroll report, but titles animate only during a drag or
        // settle; reports made while idle leave them alone.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            return;
        }
        // 从 position 往 position+1 滑动：前者逐渐离开，后者逐渐进入
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (!(v instanceof IPagerTitleView)) {
                continue;
            }
            IPagerTitleView titleView = (IPagerTitleView) v;
            // Example: position 1 with offset 0.3 makes title 1 leave at 0.3 and title 2 enter at
            // 0.3, and resets all others to deselected.
            if (i == position) {
                titleView.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                titleView.onEnter(i, count, positionOffset, true);
            } else {
                titleView.onDeselected(i, count);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        if (mAdapter == null) {
            return;
        }
        // During a drag the new selection is only recorded; onPageScrollStateChanged applies it
        // once scrolling returns to idle.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            selectTitles(position);
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mAdapter == null) {
            return;
        }
        if (state == ScrollState.SCROLL_STATE_IDLE) {
            // Applies the selection recorded during the drag, replacing any partial enter or leave
            // state.
            selectTitles(mCurrentIndex);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        // 标题和指示器都是本View的子View，随它一起移除，无需额外释放
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }
}
