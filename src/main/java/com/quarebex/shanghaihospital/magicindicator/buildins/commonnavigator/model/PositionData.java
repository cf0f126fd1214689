/*
 * Holds one title's outer and content edges, filled by CommonNavigator after each layout and read
 * by the indicator.
 */
package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.model;

/**
 * 一个标题在导航条里的位置：整个标题View的边界和其中文字内容的边界。
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
