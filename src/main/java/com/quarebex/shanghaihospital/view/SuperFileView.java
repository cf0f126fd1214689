/*
 * Shows a file inside a scrollable vertical box of two text views: the file's name on top, and
 * below it either the file's decoded text or a note with its size. A caller registers an
 * OnGetFilePathListener and calls show(), which hands this view to the listener. The caller then
 * passes the file it obtained to displayFile, and onStopDisplay blanks both views. displayFile
 * reads at most the first MAX_TEXT_BYTES bytes through readHead, and isText decides whether those
 * bytes are shown as UTF-8 text.
 */
package com.quarebex.shanghaihospital.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for the document renderer (an office/PDF reader engine that no registry serves):
 * shows the file's name and, when the file is plain text, its text; other documents show only
 * their name and size.
 */
public class SuperFileView extends FrameLayout {

    /** 最多显示的文本字节数 */
    private static final int MAX_TEXT_BYTES = 256 * 1024;

    private OnGetFilePathListener mOnGetFilePathListener;
    private final TextView nameView;
    private final TextView contentView;

    public SuperFileView(Context context) {
        this(context, null);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels for the current screen density. It is used both as the box's
        // padding and as the gap above the content text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setPadding(0, pad, 0, 0);
        // Lets the user select and copy the shown text.
        contentView.setTextIsSelectable(true);
        box.addView(nameView);
        box.addView(contentView);
        // The box sits in a ScrollView that fills this frame, so text taller than the view can be
        // scrolled.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(box);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.mOnGetFilePathListener = listener;
    }

    /** 请求调用方提供文件：回调后由调用方取得文件再调用 displayFile */
    public void show() {
        // Without a listener, show() does nothing and the view keeps whatever it last displayed.
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        // A null or missing file puts the message in the name line and clears any earlier content.
        if (file == null || !file.exists()) {
            nameView.setText("文件不存在");
            contentView.setText("");
            return;
        }
        nameView.setText(file.getName());
        // Only the head is read: a 1 MB text file shows its first 262144 bytes. A read error gives
        // null, which falls through to the size note just like a binary file.
        byte[] data = readHead(file);
        if (data != null && isText(data)) {
            contentView.setText(new String(data, Charset.forName("UTF-8")));
        } else {
            // The size is in whole kilobytes by integer division, so a 1500-byte file reads 1KB
            // and anything under 1024 bytes reads 0KB.
            contentView.setText("该文件格式暂不支持预览（" + file.length() / 1024 + "KB）");
        }
    }

    public void onStopDisplay() {
        nameView.setText("");
        contentView.setText("");
    }

    private static byte[] readHead(File file) {
        // The buffer is capped at MAX_TEXT_BYTES. An empty file gives a zero-length array, which
        // isText accepts, so it shows as empty text.
        int size = (int) Math.min(file.length(), MAX_TEXT_BYTES);
        byte[] data = new byte[size];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            // read may return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full or read returns -1 at end of stream.
            while (read < size) {
                int n = in.read(data, read, size - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // If the stream ended early, the array is trimmed to the bytes actually read, so no
            // unfilled zero bytes reach isText and make the file look binary.
            if (read < size) {
                byte[] part = new byte[read];
                System.arraycopy(data, 0, part, 0, read);
                data = part;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            // Close is attempted on every path, including after an IOException. A failure to close
            // is ignored, because the result has already been decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 不含0字节且不是PDF头的内容按文本显示 */
    private static boolean isText(byte[] data) {
        // Content that begins with the four ASCII bytes %PDF is shown as unsupported even when
        // those leading bytes contain no zero byte.
        if (data.length >= 4 && data[0] == '%' && data[1] == 'P' && data[2] == 'D' && data[3] == 'F') {
            return false;
        }
        // A single zero byte anywhere in the head marks the content as binary.
        for (byte b : data) {
            if (b == 0) {
                return false;
            }
        }
        return true;
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView mSuperFileView);
    }
}
