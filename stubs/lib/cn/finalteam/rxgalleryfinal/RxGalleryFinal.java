/*
 * Stand-in for the RxGalleryFinal library (cn.finalteam.rxgalleryfinal, not served by any
 * registry): the picker builder. openGallery() subscribes the caller's result subscriber to the
 * result event of the mode chosen (ImageRadioResultEvent or ImageMultipleResultEvent) and starts
 * the stand-in's MediaActivity, which lets the system's picker choose the images.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RxGalleryFinal {

    /** The result subscriber of the last gallery opened; replaced when another is opened. */
    private static Disposable pendingResult;

    private final Context context;
    private boolean image;
    private boolean radio;
    private int maxSize = 1;
    private ArrayList<MediaBean> selected;
    private ImageLoaderType imageLoaderType;
    private RxBusResultDisposable<?> resultDisposable;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Pick images (image/*). */
    public RxGalleryFinal image() {
        image = true;
        return this;
    }

    /** Pick one image; the result is an ImageRadioResultEvent. */
    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    /** Pick several images; the result is an ImageMultipleResultEvent. */
    public RxGalleryFinal multiple() {
        radio = false;
        return this;
    }

    /** Images already picked: they stay in the result, ahead of the new ones. */
    public RxGalleryFinal selected(List<MediaBean> list) {
        selected = list == null ? null : new ArrayList<>(list);
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** Kept for the caller's choice; the system's picker draws its own thumbnails. */
    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        this.imageLoaderType = imageLoaderType;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> rxBusResultDisposable) {
        this.resultDisposable = rxBusResultDisposable;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openGallery() {
        if (pendingResult != null) {
            pendingResult.dispose();
            pendingResult = null;
        }
        if (resultDisposable != null) {
            Class type = radio ? ImageRadioResultEvent.class : ImageMultipleResultEvent.class;
            Observable events = RxBus.getDefault().toObservable(type);
            pendingResult = (Disposable) events.subscribeWith(resultDisposable);
            RxBus.getDefault().add(pendingResult);
        }
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(MediaActivity.EXTRA_MIME, image ? "image/*" : "*/*");
        intent.putExtra(MediaActivity.EXTRA_RADIO, radio);
        intent.putExtra(MediaActivity.EXTRA_MAX_SIZE, maxSize);
        if (selected != null) {
            intent.putExtra(MediaActivity.EXTRA_SELECTED, selected);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
