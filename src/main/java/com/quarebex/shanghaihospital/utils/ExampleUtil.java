/*
 * Tests whether a string carries any non-whitespace text.
 */
package com.quarebex.shanghaihospital.utils;

public class ExampleUtil {

    /**
     * null、空串或只有空白时返回 true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
