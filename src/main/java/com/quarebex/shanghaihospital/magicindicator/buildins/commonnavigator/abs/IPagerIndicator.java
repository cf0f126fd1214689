/*
 * Indicator contract: follows the pager through its scroll, selection and state callbacks, and is
 * handed a PositionData list through onPositionDataProvide.
 */
package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs;

import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrollStateChanged(int state);


    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);


    void onPageSelected(int position);


    void onPositionDataProvide(List<PositionData> dataList);
}
