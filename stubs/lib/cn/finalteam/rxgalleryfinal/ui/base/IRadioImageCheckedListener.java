/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): the
 * radio-mode crop listener (this stand-in does not crop, so it only keeps it).
 */
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {

    void cropAfter(Object t);

    boolean isActivityFinish();
}
