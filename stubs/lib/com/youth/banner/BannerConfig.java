/*
 * Stand-in for the youth banner library (com.youth.banner, not served by any registry): the
 * constants the app names.
 */
package com.youth.banner;

public class BannerConfig {

    /** Banner style: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity: centred at the bottom. */
    public static final int CENTER = 6;
}
