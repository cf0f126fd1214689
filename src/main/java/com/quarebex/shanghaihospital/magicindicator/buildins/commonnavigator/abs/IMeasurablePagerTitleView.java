/*
 * Extends the title contract with getters for the four edges of its content area, distinct from
 * the view bounds.
 */
package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs;

/**
 * 一般CommonNavigator的IPagerTitleView展示的title是一个TextView，这样可以通过 TextView.getLeft等方法获取内容坐标
 * 该接口就是为非TextView准备的，不然坐标设置不了
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();


    int getContentRight();

    int getContentBottom();

}
