/*
 * Callbacks a title view receives: selection changes by index, and leave or enter progress with
 * scroll direction during swipes.
 */
package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {


    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    // 修改颜色效果一般用这俩个方法
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
