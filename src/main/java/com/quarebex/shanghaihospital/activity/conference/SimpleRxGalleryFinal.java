/*
 * Takes one photo through the device's camera app. init stores a listener that supplies the
 * activity, and openCamera creates a target file and starts the camera for a result. The activity
 * must pass its onActivityResult on to this object, which then reports success with the file's
 * Uri, a cancel, or an error to the same listener. The single shared instance keeps the listener
 * and the target file between those calls, so init must come before openCamera.
 */
package com.quarebex.shanghaihospital.activity.conference;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * @Description:拍照：交给相机程序把照片写进文件，再把结果交回调用者
 */

public class SimpleRxGalleryFinal {

    private static final int REQUEST_CODE_CAMERA = 0x52;
    /**
     * Created by the first get() and reused after that, so a later init replaces the listener set
     * by an earlier caller.
     */
    private static SimpleRxGalleryFinal instance;
    private RxGalleryFinalCropListener listener;
    private File imageFile;

    private SimpleRxGalleryFinal() {
        //允许把 file:// 地址交给相机程序（API 24 起默认禁止）
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static SimpleRxGalleryFinal get() {
        if (instance == null) {
            instance = new SimpleRxGalleryFinal();
        }
        return instance;
    }

    public SimpleRxGalleryFinal init(RxGalleryFinalCropListener listener) {
        this.listener = listener;
        return this;
    }

    public void openCamera() {
        Activity activity = listener.getSimpleActivity();
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // The external cache dir is preferred, with the internal cache as fallback. The name
        // carries the current time in milliseconds, e.g. IMG_123.jpg at 123 ms, so separate shots
        // normally get separate files.
        imageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            listener.onCropError("未找到相机程序");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CAMERA || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK with a missing or zero-length file is reported as an error, not a success.
            // Result codes other than OK and CANCELED are ignored.
            if (imageFile != null && imageFile.length() > 0) {
                listener.onCropSuccess(Uri.fromFile(imageFile));
            } else {
                listener.onCropError("拍照失败");
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCropCancel();
        }
    }

    public interface RxGalleryFinalCropListener {
        @NonNull
        Activity getSimpleActivity();

        void onCropCancel();

        void onCropSuccess(@Nullable Uri uri);

        void onCropError(@NonNull String errorMessage);
    }
}
