package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * CommonNavigator 的数据来源：标题个数、每个标题View、指示器。
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Number of titles to build; 0 leaves the strip empty.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** 均分模式下每个标题所占的权重 */
    public float getTitleWeight(Context context, int index) {
        // The default of 1 gives every title an equal share of the width.
        return 1;
    }
}
