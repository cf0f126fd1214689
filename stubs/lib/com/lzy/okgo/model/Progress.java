/*
 * Replacement for the OkGo library (com.lzy.okgo, not served by any registry): download progress.
 */
package com.lzy.okgo.model;

public class Progress {

    /** Part done, 0..1 (0 while the total size is unknown). */
    public float fraction;
    /** Bytes written so far. */
    public long currentSize;
    /** Bytes expected, -1 when the server did not say. */
    public long totalSize;
}
