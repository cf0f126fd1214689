/*
 * Draws one filled rectangle along the bottom edge, with its left and right ends interpolated
 * between two titles' bounds as the pager scrolls. All positioning happens in onPageScrolled.
 * onPageSelected, onPageScrollStateChanged and onPositionDataProvide call it with an offset of 0
 * to snap the line to a title. onDraw only paints the last computed rectangle, and nothing is
 * drawn until the navigator has supplied position data.
 */
package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.quarebex.shanghaihospital.magicindicator.ScrollState;
import com.quarebex.shanghaihospital.magicindicator.buildins.UIUtil;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * 直线指示器：在选中标题下方画一条线，翻页时随滑动移动到下一个标题。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 线和整个标题一样宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线和标题文字一样宽 */
    public static final int MODE_WRAP_CONTENT = 1;

    /**
     * Chooses whether the line spans a title's full bounds or only its content bounds.
     */
    private int mMode = MODE_MATCH_EDGE;
    /**
     * The left and right ends have separate interpolators; different curves make the line stretch
     * and then shrink during a swipe instead of sliding as a rigid bar.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mLineHeight;
    /**
     * Colors are indexed by page modulo the list size, so two colors alternate across any number
     * of pages; with no colors the paint keeps its default color.
     */
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private int mSelectedIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        canvas.drawRect(mLineRect, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Both indices are clamped to the list, so on the last page next equals current and the
        // line stays put instead of reading past the end.
        int current = Math.min(mPositionDataList.size() - 1, Math.max(0, position));
        int next = Math.min(mPositionDataList.size() - 1, Math.max(0, position + 1));
        PositionData cur = mPositionDataList.get(current);
        PositionData nxt = mPositionDataList.get(next);
        float curLeft = lineLeft(cur);
        float curRight = lineRight(cur);
        float nextLeft = lineLeft(nxt);
        float nextRight = lineRight(nxt);
        // Linear example: current edges 0..100, next edges 100..220 and offset 0.5 give a line
        // from 50 to 160.
        mLineRect.left = curLeft + (nextLeft - curLeft) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = curRight + (nextRight - curRight) * mEndInterpolator.getInterpolation(positionOffset);
        // The line sits flush with the bottom of this view and is mLineHeight tall.
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        if (mColors != null && !mColors.isEmpty()) {
            int curColor = mColors.get(current % mColors.size());
            int nextColor = mColors.get(next % mColors.size());
            // Blends the two page colors by the same offset, so the color is halfway between them
            // when the line is halfway.
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, curColor, nextColor));
        }
        invalidate();
    }

    private float lineLeft(PositionData data) {
        return mMode == MODE_WRAP_CONTENT ? data.mContentLeft : data.mLeft;
    }

    private float lineRight(PositionData data) {
        return mMode == MODE_WRAP_CONTENT ? data.mContentRight : data.mRight;
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        // During a drag the scroll callbacks already move the line, so a jump here would fight
        // them; when idle it snaps at once.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ScrollState.SCROLL_STATE_IDLE) {
            // Snaps to the selected title once at rest, clearing any fractional offset left from
            // the last scroll report.
            onPageScrolled(mSelectedIndex, 0, 0);
        }
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Kept by reference, not copied, so this view sees later layout passes that refill the
        // list.
        mPositionDataList = dataList;
        // With zero height the rectangle would end at y=0 and not show, so in that case
        // positioning is deferred with post.
        if (getHeight() > 0) {
            onPageScrolled(mSelectedIndex, 0, 0);
        } else {
            // 尚未布局：布局完成后再定位
            post(new Runnable() {
                @Override
                public void run() {
                    onPageScrolled(mSelectedIndex, 0, 0);
                }
            });
        }
    }
}
