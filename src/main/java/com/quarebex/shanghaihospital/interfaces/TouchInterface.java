/*
 * Callback that forwards a single touch MotionEvent to its listener.
 */
package com.quarebex.shanghaihospital.interfaces;

import android.view.MotionEvent;

public interface TouchInterface {
    void onTouch(MotionEvent event);
}
