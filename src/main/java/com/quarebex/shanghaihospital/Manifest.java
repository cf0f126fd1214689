/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.quarebex.shanghaihospital;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.quarebex.shanghaihospital.permission.JPUSH_MESSAGE";
    }
}
