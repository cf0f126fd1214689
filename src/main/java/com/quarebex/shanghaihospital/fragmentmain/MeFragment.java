/*
 * Builds the profile tab, which shows the signed-in user's name, number, party post and avatar,
 * sends each menu row to its screen, and handles sign-out. The labels start from static login
 * values in BaseRequesUrL and the avatar path stored in preferences. A user-info request, posted
 * one second after the tab becomes visible, then refreshes them through httpRequestData. That
 * handler also updates the chat library's user cache, the local user table and whether the
 * issue-meeting row is shown. Pending loads are removed when the tab is hidden or stopped. An
 * RxBus subscription swaps in new avatars while the view exists.
 */
package com.quarebex.shanghaihospital.fragmentmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusDisposable;

import com.google.gson.Gson;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.conference.ForumActivity;
import com.quarebex.shanghaihospital.activity.login.LoginActivity;
import com.quarebex.shanghaihospital.activity.me.CriticismAndSuggestionActivity;
import com.quarebex.shanghaihospital.activity.login.ForgetPassActivity;
import com.quarebex.shanghaihospital.activity.me.MyCollectActivity;
import com.quarebex.shanghaihospital.activity.me.MyIssueMeetingActivity;
import com.quarebex.shanghaihospital.activity.me.MySignMeetActivity;
import com.quarebex.shanghaihospital.activity.me.SetingActivity;
import com.quarebex.shanghaihospital.activity.me.UserInfoActivity;
import com.quarebex.shanghaihospital.bean.GetHeaderImage;
import com.quarebex.shanghaihospital.bean.UserInfoBean;
import com.quarebex.shanghaihospital.bean.UsreBean;
import com.quarebex.shanghaihospital.greendao.gen.DBManager;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseFragment;
import com.quarebex.shanghaihospital.utils.UserPreference;
import com.quarebex.shanghaihospital.view.CircleImageView;
import com.quarebex.shanghaihospital.view.CustomDialogView;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout back_layout,
            llRightImage,
            llRightText;
    private TextView tv_title, tvName, tvNum, tvZhiWu;
    private CircleImageView ivTouXiang;

    /**
     * Request parameters shared by the user-info and sign-out calls; each call clears the map and
     * puts only userId before sending.
     */
    private Map<String, Object> meMap;
    private LinearLayout llUserInfo, llModifyPassword,
            llMyCollect, llMyIssueHY, llMySignHY,
            llMyDangJianQuan, llSet, llComment, llSignOut;


    private UserPreference preference;
    /**
     * Created in initView on the thread that builds the view; it both delays LOAD_DATA and cancels
     * it, so it must exist before requestData runs.
     */
    private Handler mHandler;
    private UserInfoBean userinfobean;
    /**
     * Kept so that onDestroyView can dispose the avatar-update subscription that busEvent creates
     * for each inflated view.
     */
    private Disposable subscriptionGetHeaderImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.me_fragment, container, false);
        // Subscribes once per view creation, and onDestroyView disposes it, so each view holds one
        // subscription.
        busEvent();
        initView(view);
        return view;
    }

    private void initView(View view) {
        preference = UserPreference.getUserPreference(getActivity());
        mHandler = new Handler();
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("我");
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvNum = (TextView) view.findViewById(R.id.tvNum);
        tvZhiWu = (TextView) view.findViewById(R.id.tvZhiWu);
        ivTouXiang = (CircleImageView) view.findViewById(R.id.ivTouXiang);

        // The shared title bar is reused here, so its back button and both right-side actions are
        // hidden.
        back_layout = (LinearLayout) view.findViewById(R.id.back_layout);
        back_layout.setVisibility(View.GONE);
        llRightImage = (LinearLayout) view.findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        llRightText = (LinearLayout) view.findViewById(R.id.llRightText);
        llRightText.setVisibility(View.GONE);
        llUserInfo = (LinearLayout) view.findViewById(R.id.llUserInfo);
        llUserInfo.setOnClickListener(this);
        llModifyPassword = (LinearLayout) view.findViewById(R.id.llModifyPassword);
        llModifyPassword.setOnClickListener(this);
        llMyCollect = (LinearLayout) view.findViewById(R.id.llMyCollect);
        llMyCollect.setOnClickListener(this);
        llMyIssueHY = (LinearLayout) view.findViewById(R.id.llMyIssueHY);
        llMyIssueHY.setOnClickListener(this);
        llMySignHY = (LinearLayout) view.findViewById(R.id.llMySignHY);
        llMySignHY.setOnClickListener(this);
        llMyDangJianQuan = (LinearLayout) view.findViewById(R.id.llMyDangJianQuan);
        llMyDangJianQuan.setOnClickListener(this);
        llSet = (LinearLayout) view.findViewById(R.id.llSet);
        llSet.setOnClickListener(this);
        llComment = (LinearLayout) view.findViewById(R.id.llComment);
        llComment.setOnClickListener(this);
        llSignOut = (LinearLayout) view.findViewById(R.id.llSignOut);
        llSignOut.setOnClickListener(this);
        // Shows the saved avatar at once instead of waiting for the request. invalidate drops
        // Picasso's cached copy for that file so a replaced image at the same path is not reused,
        // and NO_STORE keeps this load out of the cache.
        if (!TextUtils.isEmpty(preference.getHeardImage())) {
            Picasso.with(getActivity()).invalidate(new File(preference.getHeardImage()));
            Picasso.with(getActivity()).load(preference.getHeardImage()).
                    config(Bitmap.Config.RGB_565).
                    centerCrop().fit().
                    networkPolicy(NetworkPolicy.NO_STORE).
                    into(ivTouXiang);
        }

        // The null check keeps the map when the view is recreated, so there is one map per
        // fragment instance.
        if (meMap == null) {
            meMap = new HashMap<>();
        }


        // Static login values are shown until the user-info response overwrites them.
        tvName.setText(BaseRequesUrL.uesrname);
        tvNum.setText(BaseRequesUrL.account);
        tvZhiWu.setText(BaseRequesUrL.partyWork);

    }

    @Override
    public void onClick(View view) {
        // Each row starts its own activity; only sign-out goes through a confirmation dialog
        // first.
        switch (view.getId()) {
            case R.id.llUserInfo:
                Intent userinfoIntent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(userinfoIntent);
                break;
            case R.id.llModifyPassword:
                Intent modifyIntent = new Intent(getActivity(), ForgetPassActivity.class);
                startActivity(modifyIntent);
                break;
            case R.id.llMyCollect:
                Intent myCollectIntent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(myCollectIntent);
                break;
            case R.id.llMyIssueHY:
                Intent issueMeetIntent = new Intent(getActivity(), MyIssueMeetingActivity.class);
                startActivity(issueMeetIntent);
                break;
            case R.id.llMySignHY:
                Intent signMeetIntent = new Intent(getActivity(), MySignMeetActivity.class);
                // The "type" extra is the string "1", not an int; the forum row below passes "2"
                // the same way.
                signMeetIntent.putExtra("type","1");
                startActivity(signMeetIntent);
                break;
            case R.id.llMyDangJianQuan:
                Intent forumIntent = new Intent(getActivity(), ForumActivity.class);
                forumIntent.putExtra("type", "2");
                startActivity(forumIntent);
                break;
            case R.id.llSet:
                Intent setIntent = new Intent(getActivity(), SetingActivity.class);
                startActivity(setIntent);
                break;
            case R.id.llComment:
                Intent commentIntent = new Intent(getActivity(), CriticismAndSuggestionActivity.class);
                startActivity(commentIntent);
                break;
            case R.id.llSignOut:
                showAlertDialog(getActivity());
                break;

        }
    }

    private void busEvent() {

        // Each GetHeaderImage event on the shared bus reloads ivTouXiang from the event's image
        // path, with the same RGB_565, center-crop and no-store settings as initView.
        subscriptionGetHeaderImage = RxBus.getDefault().toObservable(GetHeaderImage.class)
                .subscribeWith(new RxBusDisposable<GetHeaderImage>() {

                    @Override
                    protected void onEvent(GetHeaderImage getHeaderImage) throws Exception {
                        Log.e("1111", getHeaderImage.getHeardImage());
                        Picasso.with(getActivity()).load(getHeaderImage.getHeardImage()).
                                config(Bitmap.Config.RGB_565).
                                centerCrop().fit().
                                networkPolicy(NetworkPolicy.NO_STORE).
                                into(ivTouXiang);
                    }
                });

        // The subscription is also registered with the bus, besides the field reference that is
        // used for dispose.
        RxBus.getDefault().add(subscriptionGetHeaderImage);
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so that no avatar event loads into a view that is being torn down.
        subscriptionGetHeaderImage.dispose();
        super.onDestroyView();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for a hidden tab, so the isVisible check stops a hidden tab from
        // requesting.
        if (isVisible()) {
            requestData();
        }

    }

    private void requestData() {
        // Each call queues another LOAD_DATA one second later. Calls within that second are not
        // merged, so two triggers send two requests.
        mHandler.postDelayed(LOAD_DATA, 1000);
    }

    /**
     * Kept in a field so that removeCallbacks can match the exact Runnable that was posted.
     */
    private Runnable LOAD_DATA = new Runnable() {
        @Override
        public void run() {
            if (meMap != null) {
                meMap.clear();
            }
            // The server identifies the user only by the static userId from login.
            meMap.put("userId", BaseRequesUrL.uesrId);
            showLoading();
            okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/userinfo", HttpTagUtil.UserInfo, meMap);
        }

    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the tab is shown while resumed. Otherwise any pending load is removed, so
        // leaving the tab within the one-second delay sends nothing.
        if (isVisible() && isResumed()) {
            requestData();
        } else {
            mHandler.removeCallbacks(LOAD_DATA);
            Log.e("aaaaa", "home=222===" + hidden);
        }
        Log.e("aaaaa", "home====" + hidden);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the pending load so that a stopped fragment does not send the request.
        mHandler.removeCallbacks(LOAD_DATA);
        Log.e("aaaaa", "home====onStop");
    }

    /**
     * Only the confirm button sends the sign-out request; its reply is handled under
     * HttpTagUtil.SignOut in httpRequestData.
     */
    public void showAlertDialog(final Context context) {
        final CustomDialogView dialog = new CustomDialogView(context);
        dialog.setMessage("是否确认退出登录？");
        dialog.setYesOnclickListener("确定", new CustomDialogView.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (meMap != null) {
                    meMap.clear();
                }
                meMap.put("userId", BaseRequesUrL.uesrId);
                showLoading();
                okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/loginout", HttpTagUtil.SignOut, meMap);
                // The dialog closes as soon as the request is sent, not when the reply arrives;
                // the loading indicator covers the wait.
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("取消", new CustomDialogView.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a restored fragment, one with non-null saved state, loads here; a fresh one waits
        // for onFragmentFirstVisible.
        if (savedInstanceState != null) {
            requestData();

        }
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean
            isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        if (!isHttp) {//isHttp==false   请求失败（如未连接网络）
            Toast.makeText(getContext(), mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.UserInfo://个人信息接口
                    dismissLoading();
                    if (data != null) {
                        // Parses the body into UserInfoBean, refreshes the three labels, and
                        // copies both release flags into static BaseRequesUrL fields.
                        userinfobean = new Gson().fromJson(data, UserInfoBean.class);
                        if (userinfobean != null) {
                            tvName.setText(userinfobean.getUserName());
                            tvNum.setText(userinfobean.getUserNo());
                            tvZhiWu.setText(userinfobean.getPartyWork());
                            String isBranchRelease = userinfobean.getIsBranchRelease();
                            String isPartyRelease = userinfobean.getIsPartyRelease();
                            BaseRequesUrL.isPartyRelease = isPartyRelease;
                            BaseRequesUrL.isBranchRelease = isBranchRelease;
                            // The issue-meeting row shows when either flag equals "1". For
                            // example, branch "0" with party "1" shows it, and both "0" hide it.
                            // isBranchRelease must be non-null; isPartyRelease is read only when
                            // the branch flag is not "1".
                            if (isBranchRelease.equals("1") || isPartyRelease.equals("1")) {
                                llMyIssueHY.setVisibility(View.VISIBLE);
                            } else {
                                llMyIssueHY.setVisibility(View.GONE);
                            }
                            // Reloads the avatar from the stored preference path, not from the
                            // response's header image. The catch absorbs load failures, such as an
                            // empty or missing stored path.
                            try {
                                Picasso.with(getActivity()).invalidate(new File(preference.getHeardImage()));
                                Picasso.with(getActivity()).load(preference.getHeardImage()).
                                        config(Bitmap.Config.RGB_565).
                                        centerCrop().fit().
                                        networkPolicy(NetworkPolicy.NO_STORE).
                                        into(ivTouXiang);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Pushes id, name and avatar into RongIM's user cache. Appending ""
                            // turns a null header image into the string "null" before Uri.parse.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo
                                    (userinfobean.getUserId(), userinfobean.getUserName(), Uri.parse(userinfobean.getHeaderImg() + "")));

                            // The same name, id and image string are written to the local user
                            // table through DBManager.
                            DBManager.getInstance(getActivity()).updateUser(new UsreBean(userinfobean.getUserName(), userinfobean.getUserId(), userinfobean.getHeaderImg() + ""));
                        }
                    }

                    break;
                case HttpTagUtil.SignOut://退出登录请求
                    // Runs for any successful HTTP reply without reading data. It clears the
                    // static id and token, then wipes the preferences.
                    dismissLoading();
                    Toast.makeText(getContext(), mag, Toast.LENGTH_SHORT).cancel();
                    BaseRequesUrL.uesrId = "";
                    BaseRequesUrL.toKen = "";
                    preference.clear();
                    // The push id, device id and first-login flag are written back after clear so
                    // they survive sign-out, and save follows all three setters.
                    preference.setJpushId(BaseRequesUrL.jpushId);
                    preference.setPhoneId(BaseRequesUrL.shebeiId);
                    preference.setFirstLogin(true);
                    preference.save();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Finishing the host activity after opening LoginActivity means back does not
                    // return to the signed-in screens.
                    getActivity().finish();
                    break;
            }
        }

    }
}
