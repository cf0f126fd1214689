/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): the
 * image loader choice the app names.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    /**
     * Only PICASSO here, unlike the library, which also offers other image loaders.
     */
    PICASSO
}
