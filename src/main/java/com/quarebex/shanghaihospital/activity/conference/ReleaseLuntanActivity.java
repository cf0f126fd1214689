/*
 * Lets the user write a forum post, pick up to nine images and submit both. A tap on the image
 * grid opens a multi-select gallery, whose result replaces mPhotoList and refreshes the grid
 * adapter. A tap on "提交" turns mPhotoList into fileList, uses a smaller copy for large images, and
 * sends the text and files through LuntanFabuReques. The issend flag blocks a second submit until
 * requestComplete resets it, and only a successful reply closes the screen. initView sets the
 * gallery's listener on a shared instance, and onDestroy clears it.
 */
package com.quarebex.shanghaihospital.activity.conference;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.adapter.GridTwoAdapter;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.http.LuntanFabuReques;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.interfaces.HttpRequestTag;
import com.quarebex.shanghaihospital.utils.MyGridView;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛发布信息
 */
public class ReleaseLuntanActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, HttpRequestTag {
    private MyGridView myGridView;
    private EditText editText;
    private TextView ivRightText;
    private LinearLayout llRightText;
    /**
     * Images picked in the gallery. The grid adapter shows this list, and the submit handler reads
     * it.
     */
    private List<MediaBean> mPhotoList;
    private GridTwoAdapter adapter;
    /**
     * Read from the edit box on each submit. Empty text stops the request.
     */
    private String luntanConcent;
    /**
     * Rebuilt from mPhotoList on every submit and cleared first, so files from an earlier attempt
     * are not sent twice.
     */
    private List<File> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_luntan);
        MyApplication.getInstance().addActivity(this);

        initView();
    }

    private void initView() {

        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        llRightText.setOnClickListener(this);
        llRightText.setVisibility(View.VISIBLE);
        ivRightText = (TextView) findViewById(R.id.ivRightText);
        ivRightText.setText("提交");
        this.findViewById(R.id.back_layout).setOnClickListener(this);

        findViewById(R.id.activity_release_luntan).setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        editText = (EditText) this.findViewById(R.id.edit_layout);
        myGridView = (MyGridView) findViewById(R.id.noScrollgridview);
        myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myGridView.setOnItemClickListener(this);
        mPhotoList = new ArrayList<>();
        // The 9 given to the adapter matches the gallery's maxSize(9) in openMulti.
        adapter = new GridTwoAdapter(ReleaseLuntanActivity.this, 9, mPhotoList);
        myGridView.setAdapter(adapter);
        // fileList starts null, so it is created here, before any submit can fill it.
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        // The listener lives on the shared instance from getInstance, so it keeps a reference to
        // this activity until onDestroy sets it back to null.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(new IMultiImageCheckedListener() {
            @Override
            public void selectedImg(Object t, boolean isChecked) {

            }

            @Override
            public void selectedImgMax(Object t, boolean isChecked, int maxSize) {
                // With maxSize 9 this reads "你最多只能选择9张图片".
                Toast.makeText(getBaseContext(), "你最多只能选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void onDestroy() {
        RxGalleryListener.getInstance().setMultiImageCheckedListener(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to SimpleRxGalleryFinal after the base class has handled
        // it.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any cell opens the gallery, whatever its position.
        openMulti();
    }

    /**
     * True from the moment a post request starts until requestComplete runs, so more taps on "提交"
     * do not send duplicate posts.
     */
    private boolean issend = false;

    /**
     * 多图片选择
     */
    private void openMulti() {

        RxGalleryFinal rxGalleryFinal = RxGalleryFinal
                .with(this)
                .image()
                .multiple();

        // The earlier selection goes back to the gallery as already selected, because the result
        // in onEvent replaces mPhotoList instead of adding to it.
        if (mPhotoList != null && !mPhotoList.isEmpty()) {
            rxGalleryFinal.selected(mPhotoList);
        }
        rxGalleryFinal.maxSize(9)
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // The new result replaces the whole list, and the grid shows it, even
                        // when it is empty.
                        mPhotoList = imageMultipleResultEvent.getResult();

                        adapter.setmList(mPhotoList);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getBaseContext(), "已选择" + imageMultipleResultEvent.getResult().size() + "张图片", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Shown once the gallery subscription completes.
                        Toast.makeText(getBaseContext(), "OVER", Toast.LENGTH_SHORT).show();
                    }
                })
                .openGallery();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.llRightText:
                if (!issend) {
                    if (fileList != null)
                        fileList.clear();
                    luntanConcent = editText.getText().toString();
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        // Every picked image gets one File, in the order of mPhotoList.
                        for (int x = 0; x < mPhotoList.size(); x++) {
                            MediaBean mediaBean = mPhotoList.get(x);
                            String photoPath = null;
                            // An image over 1200 in either dimension uses its big thumbnail path.
                            // For example, 3000x2000 takes the thumbnail, while 1200x800 keeps the
                            // original, because neither side is over 1200.
                            if (mediaBean.getWidth() > 1200 || mediaBean.getHeight() > 1200) {
                                photoPath = mediaBean.getThumbnailBigPath();
                            }
                            // Uses the original path for small images, and also for large ones
                            // whose big thumbnail path is null or empty.
                            if (TextUtils.isEmpty(photoPath)) {
                                photoPath = mediaBean.getOriginalPath();
                            }
                            File file = new File(photoPath);
                            fileList.add(file);
                        }
                    }
                    // Images alone are not posted, because text is required. Files gathered on a
                    // rejected attempt are cleared on the next submit.
                    if (!TextUtils.isEmpty(luntanConcent)) {
                        showLoading();
                        // The flag is set before the request is sent, so a tap during the request
                        // takes the else branch below.
                        issend = true;
                        // The tag identifies this request in requestComplete.
                        new LuntanFabuReques(this, HttpTagUtil.DANG_LUNTAN_FABU, this)
                                .addPoicomment(BaseRequesUrL.uesrId, luntanConcent, fileList);
                    } else {
                        showToastTwo("请输入发布的内容");
                    }

                } else {
                    // While a post is pending, a tap only shows this message and the loading
                    // indicator again.
                    showToastTwo("正在发布，请稍后！");
                    showLoading();
                }
                break;
        }
    }

    @Override
    public void requestComplete(Integer tag, Object result, String msg, boolean complete) {
        // Both outcomes hide the loading indicator and reset issend, so after a failure the user
        // can submit again.
        dismissLoading();
        issend = false;
        if (!complete) {
            // On failure the screen stays open with its text and images, and the server message is
            // shown.
            showToastTwo(msg);
        } else {
            switch (tag) {
                // Only a successful post closes the screen.
                case HttpTagUtil.DANG_LUNTAN_FABU:
                    finish();
                    break;

            }
        }
    }
}
