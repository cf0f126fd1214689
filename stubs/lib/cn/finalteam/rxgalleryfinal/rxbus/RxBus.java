/*
 * Stand-in for RxGalleryFinal's event bus (cn.finalteam.rxgalleryfinal, not served by any
 * registry), built on RxJava 2: post() hands an event to every subscriber of its class, on the
 * main thread; add()/clear() keep and dispose the app's subscriptions.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.onNext(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bus.onNext(event);
                }
            });
        }
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Disposes every subscription added. */
    public void clear() {
        disposables.clear();
    }

    /** This stand-in keeps no sticky events (nothing posts any), so there is nothing to drop. */
    public void removeAllStickyEvents() {
    }
}
