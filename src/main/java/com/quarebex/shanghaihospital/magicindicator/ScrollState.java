/*
 * Integer codes for idle, dragging and settling pager scroll states.
 */
package com.quarebex.shanghaihospital.magicindicator;

public interface ScrollState {

    int SCROLL_STATE_IDLE = 0;


    int SCROLL_STATE_DRAGGING = 1;


    int SCROLL_STATE_SETTLING = 2;
}
