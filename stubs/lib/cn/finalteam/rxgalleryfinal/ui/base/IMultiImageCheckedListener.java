/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): told of
 * each image picked in multiple mode, and when the pick goes over the maximum.
 */
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IMultiImageCheckedListener {

    void selectedImg(Object t, boolean isChecked);

    void selectedImgMax(Object t, boolean isChecked, int maxSize);
}
