/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): holds the
 * listeners the app sets for the picker.
 */
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

/**
 * Keeps one shared multi-image listener and one radio listener; each setter replaces the last and
 * returns the shared instance.
 */
public class RxGalleryListener {

    private static final RxGalleryListener INSTANCE = new RxGalleryListener();

    private IMultiImageCheckedListener multiImageCheckedListener;
    private IRadioImageCheckedListener radioImageCheckedListener;

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public RxGalleryListener setMultiImageCheckedListener(IMultiImageCheckedListener listener) {
        this.multiImageCheckedListener = listener;
        return this;
    }

    public RxGalleryListener setRadioImageCheckedListener(IRadioImageCheckedListener listener) {
        this.radioImageCheckedListener = listener;
        return this;
    }

    public IMultiImageCheckedListener getMultiImageCheckedListener() {
        return multiImageCheckedListener;
    }

    public IRadioImageCheckedListener getRadioImageCheckedListener() {
        return radioImageCheckedListener;
    }
}
