/*
 * Replacement for the OkGo library (com.lzy.okgo, not served by any registry): a callback that
 * writes the response body to a file (folder and name given, or the app's files folder and the
 * URL's last path segment), reporting the progress on the main thread.
 */
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Streams the body to the given or default file on the network thread, posting progress copies to
 * the main thread at most every 100 ms and once at the end; a failed copy deletes the partial
 * file.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dirPath = destFileDir;
        if (TextUtils.isEmpty(dirPath)) {
            Context context = OkGo.getInstance().getContext();
            File dir = context.getExternalFilesDir(null);
            dirPath = (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
        }
        String fileName = destFileName;
        if (TextUtils.isEmpty(fileName)) {
            List<String> segments = response.request().url().pathSegments();
            fileName = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (TextUtils.isEmpty(fileName)) {
                fileName = "download_" + System.currentTimeMillis();
            }
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response");
        }
        Handler delivery = OkGo.getInstance().getDelivery();
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long lastPost = 0;
        boolean done = false;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastPost >= 100) {
                    lastPost = now;
                    postProgress(delivery, progress);
                }
            }
            done = true;
        } finally {
            out.close();
            in.close();
            if (!done) {
                file.delete();
            }
        }
        // An unknown length (-1) becomes the bytes read, so a non-empty body ends at fraction 1.
        if (progress.totalSize < 0) {
            progress.totalSize = progress.currentSize;
        }
        postProgress(delivery, progress);
        return file;
    }

    private void postProgress(Handler delivery, Progress current) {
        final Progress copy = new Progress();
        copy.currentSize = current.currentSize;
        copy.totalSize = current.totalSize;
        copy.fraction = current.totalSize > 0 ? (float) current.currentSize / current.totalSize : 0f;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(copy);
            }
        });
    }
}
