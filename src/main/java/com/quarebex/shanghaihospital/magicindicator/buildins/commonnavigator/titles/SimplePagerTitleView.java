/*
 * A single-line, centered, end-ellipsized TextView title that uses the selected color when
 * selected and the normal color otherwise, and flips color at the halfway mark of a drag. It also
 * reports the bounds of its visible text, so an indicator in MODE_WRAP_CONTENT can size the line
 * to the text.
 */
package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.quarebex.shanghaihospital.magicindicator.buildins.UIUtil;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * 文字标题：选中时用选中色，否则用普通色。
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {

    /**
     * Both colors start at 0, a fully transparent value, so they must be set before the navigator
     * first selects or deselects this title.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The leaving title keeps the selected color until the swipe passes halfway, and the
        // entering title switches at the same point, so exactly one title is highlighted.
        setTextColor(leavePercent < 0.5f ? mSelectedColor : mNormalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent < 0.5f ? mNormalColor : mSelectedColor);
    }

    /** 文字实际占的宽度 */
    private int contentWidth() {
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        // Capped at the view width because ellipsized text never draws wider than the view.
        return Math.min(bound.width(), getWidth());
    }

    @Override
    public int getContentLeft() {
        // Centers the text width on the view's center in parent coordinates: left 100, width 80
        // and text width 40 give 120 here and 160 for the right edge.
        return getLeft() + getWidth() / 2 - contentWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // The vertical content edges center the full font-metric height on the view's own height,
        // measured from the view's top rather than the parent's.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + contentWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
