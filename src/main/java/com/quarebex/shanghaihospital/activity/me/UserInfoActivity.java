/*
 * Shows the signed-in user's profile and lets the user replace the avatar. initView wires the
 * views, registers a process-wide radio-image listener with the gallery library, and posts the
 * user id to the user-info endpoint. Replies tagged UserInfo arrive in httpRequestData, which
 * parses them into UserInfoBean and fills the text fields and the avatar. Tapping the avatar or
 * the add label opens a bottom dialog whose buttons route back through onClick to either the
 * camera-and-crop flow or the single-image gallery picker. Both flows show the new picture at once
 * and call modifyTouxiang. An UpdateTouXiang reply carrying data writes the returned image address
 * to the static BaseRequesUrL field, the chat SDK's user cache, the local database and the
 * preferences.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.google.gson.Gson;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.conference.SimpleRxGalleryFinal;
import com.quarebex.shanghaihospital.bean.GetHeaderImage;
import com.quarebex.shanghaihospital.bean.UserInfoBean;
import com.quarebex.shanghaihospital.bean.UsreBean;
import com.quarebex.shanghaihospital.greendao.gen.DBManager;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.http.ModifyTouXiangHttpReques;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.interfaces.HttpRequestInterface;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.utils.UserPreference;
import com.quarebex.shanghaihospital.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, HttpRequestInterface {
    /**
     * Transparent background for the photo dialog's window, so only the inflated layout's own
     * background is drawn.
     */
    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
    private LinearLayout activity_user_center;
    private LinearLayout back_layout;
    private LinearLayout llRightText;//右边文字
    private LinearLayout llRightImage;//右边图标
    private TextView tv_title;//标题
    private CircleImageView ivTouXiang;//头像
    private LinearLayout llTouXiang;
    private TextView tvNum;//账号
    private TextView tvName;//姓名
    private TextView tvZhiWu;//职务
    private TextView tvKeShi;//科室
    private TextView tvMianMao;//政治面貌
    private TextView tvTime;//入党时间
    private TextView tvSex;//性别
    private TextView tvMinZu;//民族
    /**
     * Parameter map for the user-info request; it is created once and cleared before each fill.
     */
    private Map<String, Object> homeMap;
    private TextView tvAddTX;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        // preference is assigned here, before any gallery or upload callback can use it to save
        // the avatar address.
        preference = UserPreference.getUserPreference(this);
        activity_user_center = (LinearLayout) findViewById(R.id.activity_user_center);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人信息");

        ivTouXiang = (CircleImageView) findViewById(R.id.ivTouXiang);//头像
        ivTouXiang.setOnClickListener(this);//点击更换头像
        tvNum = (TextView) findViewById(R.id.tvNum);//账号
        tvName = (TextView) findViewById(R.id.tvName);//姓名
        tvZhiWu = (TextView) findViewById(R.id.tvZhiWu);//职务
        tvKeShi = (TextView) findViewById(R.id.tvKeShi);//科室
        tvMianMao = (TextView) findViewById(R.id.tvMianMao);//政治面貌
        tvTime = (TextView) findViewById(R.id.tvTime);//入党时间
        tvSex = (TextView) findViewById(R.id.tvSex);//性别
        tvMinZu = (TextView) findViewById(R.id.tvMinZu);//民族
        tvAddTX = (TextView) findViewById(R.id.tvAddTX);
        tvAddTX.setOnClickListener(this);
        // Bottom padding equal to the virtual-key height keeps the content above the on-screen
        // navigation keys.
        activity_user_center.setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        // The listener is set on a singleton, so it outlives this activity unless onDestroy clears
        // it. cropAfter only toasts the string form of whatever it receives.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public boolean isActivityFinish() {
                return false;
            }

            @Override
            public void cropAfter(Object o) {
                Toast.makeText(UserInfoActivity.this.getBaseContext(), o.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // requestData calls put outside its null check, so the map must already exist when it
        // runs.
        if (homeMap == null) {
            homeMap = new HashMap<String, Object>();
        }
        requestData();
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    //请求数据
    private void requestData() {
        // dismissLoading is called only from the UserInfo branch of httpRequestData, and only when
        // data is non-null.
        showLoading();
        if (homeMap != null) {
            homeMap.clear();
        }
        // The user id comes from the static BaseRequesUrL.uesrId rather than from this activity's
        // state.
        homeMap.put("userId", BaseRequesUrL.uesrId);
        okHttp(UserInfoActivity.this, "http://203.0.113.10:8080/portal/portal/service/api/userinfo", HttpTagUtil.UserInfo, homeMap);
    }

    @Override
    public void onClick(View v) {
        // The three dialog buttons share this listener with the screen's views. Each dialog button
        // dismisses the current dialog, when one exists, before it starts the camera or gallery
        // flow.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ivTouXiang:
                photoDialog();
                break;
            case R.id.tvAddTX:
                photoDialog();
                break;
            case R.id.btn_report://拍照
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                takePhoto();
                break;
            case R.id.btn_error://相册
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                goToAlbum();
                break;
            case R.id.cancleSelected://取消
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    //拍照
    private void takePhoto() {
        // The camera result reaches these callbacks only because onActivityResult forwards every
        // result to SimpleRxGalleryFinal.
        SimpleRxGalleryFinal.get()
                .init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {  // simple  为工具类
                    @Override
                    @NonNull
                    public Activity getSimpleActivity() {
                        return UserInfoActivity.this;
                    }

                    @Override
                    public void onCropCancel() {
                        Toast.makeText(getSimpleActivity(), "裁剪被取消", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCropSuccess(@Nullable Uri uri) {
                        // Invalidating the URI drops any cached bitmap for it, and NO_STORE keeps
                        // the new load out of the cache, so a crop written to a reused file name
                        // still shows the new picture.
                        Picasso.with(UserInfoActivity.this).invalidate(uri);
                        Picasso.with(UserInfoActivity.this).load(uri)
                                .config(Bitmap.Config.RGB_565)  // set 图片质量
                                .centerCrop()  //  裁剪
                                .fit()  // ImageView 测量大小为多时 将原图放进缩略图
                                .networkPolicy(NetworkPolicy.NO_STORE)  // 这行代码是解决网络刷新
                                .into(ivTouXiang);

                        // The camera flow uploads the cropped image's URI string, whereas the
                        // gallery flow uploads a plain file path.
                        modifyTouxiang(uri.toString());
                    }

                    @Override
                    public void onCropError(@NonNull String errorMessage) {
                        Toast.makeText(getSimpleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }).openCamera();
    }

    /**
     * The request gets this activity as its HttpRequestInterface with the UpdateTouXiang tag, so
     * its reply reaches requestComplete.
     */
    private void modifyTouxiang(String path) {
        //修改头像
        new ModifyTouXiangHttpReques(this, HttpTagUtil.UpdateTouXiang, this).getModify(BaseRequesUrL.uesrId,path);
    }

    /**
     * Opens a single-selection image picker whose thumbnails are loaded with Picasso. The picked
     * image comes back as an ImageRadioResultEvent through the RxBus subscription below.
     */
    private void goToAlbum() {
        RxGalleryFinal
                .with(this)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        Log.e("aaaaa", imageRadioResultEvent.getResult().getOriginalPath());
                        RxBus.getDefault().post(new GetHeaderImage("file://" + new File(imageRadioResultEvent.getResult().getOriginalPath()).getPath()));
                        // The local file URI is saved at once. A later UpdateTouXiang reply with
                        // data overwrites it with the address returned by the server.
                        preference.setHeardImage("file://" + new File(imageRadioResultEvent.getResult().getOriginalPath()).getPath()); //头像前面 存到本地拼上 file://
                        preference.save();

                        //调修改头像接口
                        modifyTouxiang(imageRadioResultEvent.getResult().getOriginalPath());


                        // Same cache bypass as the camera branch, keyed here by the File instead
                        // of a URI.
                        Picasso.with(UserInfoActivity.this).invalidate(new File(imageRadioResultEvent.getResult().getOriginalPath()));
                        Picasso.with(UserInfoActivity.this).load(new File(imageRadioResultEvent.getResult().getOriginalPath()))
                                .config(Bitmap.Config.RGB_565)  // set 图片质量
                                .centerCrop()  //  裁剪
                                .fit()  // ImageView 测量大小为多时 将原图放进缩略图
                                .networkPolicy(NetworkPolicy.NO_STORE)  // 这行代码是解决网络刷新
                                .into(ivTouXiang);
                    }
                })
                .openGallery();
    }

    //dialog
    private Dialog selectPhotoDialog;

    /**
     * A new dialog is built on every call, and the field keeps only the latest one, which is the
     * one onClick dismisses.
     */
    private void photoDialog() {
        View view = View.inflate(this, R.layout.select_photo_dialog, null);
        Button btn_report = (Button) view.findViewById(R.id.btn_report);
        Button btn_error = (Button) view.findViewById(R.id.btn_error);
        Button cancleSelected = (Button) view.findViewById(R.id.cancleSelected);
        btn_report.setOnClickListener(this);
        btn_error.setOnClickListener(this);
        cancleSelected.setOnClickListener(this);
        selectPhotoDialog = new Dialog(this);
        selectPhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectPhotoDialog.setContentView(view);
        Window window = selectPhotoDialog.getWindow();
        // 底部弹出，宽度铺满
        window.setGravity(Gravity.BOTTOM);
        // The window is anchored to the bottom and stretched to full width, with its height
        // wrapping the buttons.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置显示动画
        window.setWindowAnimations(R.style.view_animation);
        window.setBackgroundDrawable(dw);
        selectPhotoDialog.setCanceledOnTouchOutside(true);
        selectPhotoDialog.show();
    }

    private final int CAMERA_REQUEST_CODE = 0x2;
    private UserPreference preference;
    private String cropedPhoto;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the camera and crop callbacks set in takePhoto would never fire.
        SimpleRxGalleryFinal
                .get()
                .onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        // When isHttp is false, the message is only passed to a Toast here. No fields are updated.
        if (isHttp == false) {
            Toast.makeText(UserInfoActivity.this, mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.UserInfo://个人信息
                    if (data != null) {
                        dismissLoading();
                        Gson gson = new Gson();
                        UserInfoBean userInfoBean = gson.fromJson(data, UserInfoBean.class);

                        tvNum.setText(userInfoBean.getUserNo());
                        tvName.setText(userInfoBean.getUserName());
                        tvZhiWu.setText(userInfoBean.getPartyWork());
                        // The department name is trimmed, and a null name is shown as an empty
                        // string.
                        tvKeShi.setText(userInfoBean.getDeptName() == null ? "" : userInfoBean.getDeptName().trim());
                        tvMianMao.setText(userInfoBean.getPolitical());
                        tvTime.setText(userInfoBean.getJoinTime());
                        tvMinZu.setText(userInfoBean.getNation());
                        String sex = userInfoBean.getSex();
                        // Sex code "0" shows female and "1" shows male. An empty value or any
                        // other code leaves tvSex as it was.
                        if (!TextUtils.isEmpty(sex)) {
                            if (sex.equals("0")) {
                                tvSex.setText("女");
                            } else if (sex.equals("1")) {
                                tvSex.setText("男");
                            }
                        }

                        // Invalidating the header URL and loading it with NO_STORE fetches the
                        // avatar again, even when the URL is unchanged after an update.
                        Picasso.with(UserInfoActivity.this).invalidate("" + userInfoBean.getHeaderImg());
                        Picasso.with(UserInfoActivity.this).load("" + userInfoBean.getHeaderImg())
                                .config(Bitmap.Config.RGB_565)  // set 图片质量
                                .centerCrop()  //  裁剪
                                .fit()  // ImageView 测量大小为多时 将原图放进缩略图
                                .networkPolicy(NetworkPolicy.NO_STORE)  // 这行代码是解决网络刷新
                                .into(ivTouXiang);

                    }

                    break;
                case HttpTagUtil.UpdateTouXiang:
                    Toast.makeText(UserInfoActivity.this, mag, Toast.LENGTH_SHORT).cancel();
                    if (data != null) {
                        // The reply data is the new avatar address. It is copied to four places so
                        // that other screens and the chat SDK show the same image.
                        BaseRequesUrL.heardImage = data;

                        //  融云刷新头像接口
                        RongIM.getInstance()
                                .refreshUserInfoCache(new UserInfo(BaseRequesUrL.uesrId, BaseRequesUrL.uesrname, Uri.parse(data)));


                        // UsreBean takes the name, the id and the image address, in that order.
                        DBManager.getInstance(this)
                                .updateUser(new UsreBean(BaseRequesUrL.uesrname,BaseRequesUrL.uesrId,data));


                        preference.setHeardImage(data);   // 保存头像
                        preference.save();

                    }

                    break;
                default:
                    break;
            }
        }


    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before super.onDestroy so the singleton no longer refers to this
        // activity.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(null);
        super.onDestroy();
    }

    @Override
    public void requestComplete(Object type, Object string, boolean complete) {
        // Only the UpdateTouXiang tag is handled; its message string, when present, is shown as a
        // toast.
        switch ((Integer) type) {
            case HttpTagUtil.UpdateTouXiang:
                if (string != null) {
                    String mag = (String) string;
                    Toast.makeText(UserInfoActivity.this, mag, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;


        }

    }


}
