/*
 * Stand-in for RxGalleryFinal's gallery screen (cn.finalteam.rxgalleryfinal, not served by any
 * registry): it opens the system's image picker (ACTION_GET_CONTENT), copies each chosen content
 * into the app's cache folder (a file: URI is used as it is), posts the result event through
 * RxBus and finishes. On cancel it just finishes.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the system's ACTION_GET_CONTENT picker choose the images instead of showing
 * RxGalleryFinal's own media grid, copies each chosen content into the cache folder, posts one
 * result event on RxBus and finishes; on cancel no event is posted.
 */
public class MediaActivity extends Activity {

    public static final String EXTRA_MIME = "mime";
    public static final String EXTRA_RADIO = "radio";
    public static final String EXTRA_MAX_SIZE = "maxSize";
    public static final String EXTRA_SELECTED = "selected";

    private static final int REQUEST_PICK = 1;
    private static final int BIG_SIZE = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the picker was already started, so its result still arrives in
        // onActivityResult without a second launch.
        if (savedInstanceState != null) {
            return;
        }
        String mime = getIntent().getStringExtra(EXTRA_MIME);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(mime != null ? mime : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (!getIntent().getBooleanExtra(EXTRA_RADIO, false)) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e("MediaActivity", "no image picker", e);
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            if (getIntent().getBooleanExtra(EXTRA_RADIO, false)) {
                // Radio mode with no readable image posts nothing, so the subscriber is never
                // called.
                MediaBean bean = uris.isEmpty() ? null : toMediaBean(uris.get(0));
                if (bean != null) {
                    RxBus.getDefault().post(new ImageRadioResultEvent(bean));
                }
            } else {
                int maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
                List<MediaBean> result = new ArrayList<>();
                List<MediaBean> selected = (List<MediaBean>) getIntent().getSerializableExtra(EXTRA_SELECTED);
                if (selected != null) {
                    result.addAll(selected);
                }
                IMultiImageCheckedListener listener = RxGalleryListener.getInstance().getMultiImageCheckedListener();
                for (Uri uri : uris) {
                    MediaBean bean = toMediaBean(uri);
                    if (bean == null || contains(result, bean)) {
                        continue;
                    }
                    // The maximum counts the images selected earlier: with maxSize 3, two selected
                    // and three new, the first new one is added, the second goes to selectedImgMax
                    // and the rest are dropped.
                    if (result.size() >= maxSize) {
                        if (listener != null) {
                            listener.selectedImgMax(bean, true, maxSize);
                        }
                        break;
                    }
                    result.add(bean);
                    if (listener != null) {
                        listener.selectedImg(bean, true);
                    }
                }
                RxBus.getDefault().post(new ImageMultipleResultEvent(result));
            }
        }
        finish();
    }

    private static boolean contains(List<MediaBean> list, MediaBean bean) {
        for (MediaBean b : list) {
            if (b.getOriginalPath().equals(bean.getOriginalPath())) {
                return true;
            }
        }
        return false;
    }

    /** The chosen image as a local file with its size (and a smaller copy when it is large). */
    private MediaBean toMediaBean(Uri uri) {
        try {
            File file;
            if ("file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            } else {
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
                File dir = new File(getCacheDir(), "rxgalleryfinal");
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                // Named after the URI, so picking the same image again gives the same file.
                file = new File(dir, "pick_" + Integer.toHexString(uri.toString().hashCode())
                        + "." + (ext != null ? ext : "jpg"));
                InputStream in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            int width = Math.max(bounds.outWidth, 0);
            int height = Math.max(bounds.outHeight, 0);
            String big = width > BIG_SIZE || height > BIG_SIZE ? makeBigThumbnail(file, width, height) : null;
            return new MediaBean(file.getAbsolutePath(), big, width, height);
        } catch (IOException | RuntimeException e) {
            Log.e("MediaActivity", "cannot read " + uri, e);
            return null;
        }
    }

    /** A JPEG copy scaled to at most 1200 px on its longer side, or null if it can't be made. */
    private String makeBigThumbnail(File original, int width, int height) {
        int longer = Math.max(width, height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the decoded side stays at least 1200: a 5000 px side gives
        // inSampleSize 4 (decoded about 1250), then scaling brings it to 1200.
        while (longer / (options.inSampleSize * 2) >= BIG_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        if (sampled == null) {
            return null;
        }
        float scale = Math.min(1f, (float) BIG_SIZE / Math.max(sampled.getWidth(), sampled.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(sampled,
                Math.max(1, Math.round(sampled.getWidth() * scale)),
                Math.max(1, Math.round(sampled.getHeight() * scale)), true);
        File dir = new File(getCacheDir(), "rxgalleryfinal");
        File thumb = new File(dir, original.getName() + "_big.jpg");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(thumb);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
            return thumb.getAbsolutePath();
        } catch (IOException e) {
            Log.e("MediaActivity", "cannot write " + thumb, e);
            return null;
        }
    }
}
