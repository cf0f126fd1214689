/*
 * Stand-in for RxGalleryFinal's bus subscriber (cn.finalteam.rxgalleryfinal, not served by any
 * registry): each event goes to onEvent; an exception thrown there is logged and the subscription
 * stays.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

public abstract class RxBusDisposable<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxBus", "onEvent failed", e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxBus", "bus error", e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onEvent(T t) throws Exception;
}
