/*
 * Reference points a badge can be anchored to: view edges, content edges, centres and edge-centre
 * combinations.
 */
package com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标位置定位点
 */
public enum BadgeAnchor {
    LEFT, TOP, RIGHT, BOTTOM,

    CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM,

    CENTER_X, CENTER_Y,

    LEFT_EDGE_CENTER_X, TOP_EDGE_CENTER_Y, RIGHT_EDGE_CENTER_X, BOTTOM_EDGE_CENTER_Y
}
