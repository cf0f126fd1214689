/*
 * Stand-in for the bigkoo pickerview library (com.bigkoo.pickerview, not served by any registry):
 * called with the inflated custom layout so the app can wire its own buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
