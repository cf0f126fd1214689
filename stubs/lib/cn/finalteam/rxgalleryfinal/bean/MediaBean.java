/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): a picked
 * image — its local file, its size and, for a large image, a smaller copy.
 */
package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {

    private final String originalPath;
    private final String thumbnailBigPath;
    private final int width;
    private final int height;

    public MediaBean(String originalPath, String thumbnailBigPath, int width, int height) {
        this.originalPath = originalPath;
        this.thumbnailBigPath = thumbnailBigPath;
        this.width = width;
        this.height = height;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** A copy at most 1200 px on its longer side, or null when the original is not larger. */
    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
