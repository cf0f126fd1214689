/*
 * Stand-in for RxGalleryFinal's result subscriber (cn.finalteam.rxgalleryfinal, not served by any
 * registry): receives the picker's result event (see RxGalleryFinal.subscribe).
 */
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> extends RxBusDisposable<T> {
}
