/*
 * Main tabbed screen shown after login. It copies the saved session from UserPreference into
 * static BaseRequesUrL fields, which the requests use, and opens LoginActivity when the device id,
 * user name or user id is missing. It can also log in again without asking and update that
 * session. Four tab fragments are shown and hidden by tag, and the second tab opens only if the
 * server permission flag held in isStart is "1". The chat client is connected with a stored or
 * freshly fetched token, and the connetRungyun and one flags limit reconnects in onResume. A QR
 * scan sends a meeting sign-in, and incoming chat messages and push messages are passed on as
 * local broadcasts and toasts.
 */
package com.quarebex.shanghaihospital;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusDisposable;

import com.google.gson.Gson;
import com.quarebex.shanghaihospital.activity.login.LoginActivity;
import com.quarebex.shanghaihospital.activity.login.ForgetPassActivity;
import com.quarebex.shanghaihospital.bean.LodingBean;
import com.quarebex.shanghaihospital.bean.UserInfoBean;
import com.quarebex.shanghaihospital.bean.UsreBean;
import com.quarebex.shanghaihospital.broadcast.MyPrivateConversationProvider;
import com.quarebex.shanghaihospital.broadcast.MySendMessageListener;
import com.quarebex.shanghaihospital.core.util.QRScannerHelper;
import com.quarebex.shanghaihospital.event.CameraPermissionEvent;
import com.quarebex.shanghaihospital.fragmentmain.HomeFragment;
import com.quarebex.shanghaihospital.fragmentmain.MeFragment;
import com.quarebex.shanghaihospital.fragmentmain.PartyFragment;
import com.quarebex.shanghaihospital.fragmentmain.ThinkingFragment;
import com.quarebex.shanghaihospital.greendao.gen.DBManager;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.ExampleUtil;
import com.quarebex.shanghaihospital.utils.PermissionsConstans;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.utils.UserPreference;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener, Disposable {
    private LinearLayout thinkingLayout;//思政课堂
    private LinearLayout homeLayout;//首页
    private LinearLayout partyLayout;//党班
    private LinearLayout meLayout;//我的
    private FragmentTransaction fragmentTransaction;
    private ThinkingFragment thinkingFragment; //思政课堂
    private HomeFragment homeFragment;    //首页
    private PartyFragment partyFragment;    //党班
    private MeFragment meFragment;    // 我的
    private ImageView tab_home_img, tab_thinking_img, tab_party_img, tab_me_img;
    private TextView tab_home_text, tab_thinking_text, tab_party_text, tab_me_text;
    /**
     * Index of the selected tab, from 0 to 3, written by setSelect and saved under the key
     * "butTag"; being static, it is shared by every instance of this activity.
     */
    private static int butTag = 0;
    /**
     * Fragment tags used with findFragmentByTag, so fragments the FragmentManager brings back
     * after recreation are reused rather than added a second time.
     */
    private static String homeFagment_TAG = "homeFagment", thinkingLayout_TAG = "thinkingLayout",
            partyLayout_TAG = "partyLayout", meLayout_TAG = "meLayout";
    private LinearLayout mainlayout;
    /**
     * Intent extra; only the value "1" leads to ForgetPassActivity in onCreate.
     */
    private String IsFristlogin;
    /**
     * Request parameter maps for the auto-login, token and permission requests; each is created
     * once and cleared before it is reused.
     */
    private Map<String, Object> keyMap, tockenMap, quanxianMap;
    private UserPreference userPreference;
    private QRScannerHelper mScannerHelper; //扫二维码
    /**
     * Becomes true once any callback of connect fires (success, error or bad token); while it is
     * false, onResume tries to connect again.
     */
    private boolean connetRungyun = false;
    /**
     * True until the first onResume, so the resume that follows onCreate never triggers a
     * reconnect.
     */
    private boolean one = true;
    private List<UsreBean> usreBeanList;
    /**
     * Raw response of the permission request; the second tab opens only when it equals "1".
     */
    private String isStart;//是否启动组织交流
    /**
     * Time in milliseconds of the last back press, used by onKeyDown to detect a double press.
     */
    private long exitTime = 0;
    private int messageSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handlerOperate.addKeyHandler(MainActivity.class, this);
        // Read before initView so the check below can use it; the steps that follow assume
        // initView has already filled userPreference and the static session fields.
        IsFristlogin = getIntent().getStringExtra("IsFristlogin");
        initView(savedInstanceState);
        BusEvent();
        getQuanXian();
        registerMessageReceiver();
        // Setting loding type to "0" before opening the password screen also stops initView from
        // sending the auto-login request on a later start, since that request needs type "1".
        if (!TextUtils.isEmpty(IsFristlogin)) {
            if (IsFristlogin.equals("1")) {
                userPreference.setLodingType("0");
                userPreference.save();
                startActivity(new Intent(this, ForgetPassActivity.class));
            }
        }
    }

    /**
     * Copies every stored session value into the static BaseRequesUrL fields first, so every
     * request sent below already carries the current user data.
     */
    private void initView(Bundle savedInstanceState) {
        if (keyMap == null) {
            keyMap = new ArrayMap<>();
        } else {
            keyMap.clear();
        }
        userPreference = UserPreference.getUserPreference(this);
        BaseRequesUrL.userPreference = userPreference;
        String shebeiId = userPreference.getPhoneId();
        BaseRequesUrL.uesrId = userPreference.getUserId();
        BaseRequesUrL.uesrname = userPreference.getUserName();
        BaseRequesUrL.account = userPreference.getUserGonghao();
        BaseRequesUrL.partyWork = userPreference.getUserZhiweu();
        BaseRequesUrL.phone = userPreference.getLoginPhone();
        BaseRequesUrL.toKen = userPreference.getToken();
        BaseRequesUrL.isPartyRelease = userPreference.getIsPartyRelease();
        BaseRequesUrL.isBranchRelease = userPreference.getIsBranchRelease();
        BaseRequesUrL.jpushId = userPreference.getJpushId();
        String pass = userPreference.getUserMima();
        // finish() does not return from this method, so the rest of the view setup still runs
        // after LoginActivity has been started.
        if (TextUtils.isEmpty(shebeiId) || TextUtils.isEmpty(BaseRequesUrL.uesrname) || TextUtils.isEmpty(BaseRequesUrL.uesrId)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        mainlayout = (LinearLayout) findViewById(R.id.activity_main);
        thinkingLayout = (LinearLayout) findViewById(R.id.thinking_layout);
        homeLayout = (LinearLayout) findViewById(R.id.home_layout);
        partyLayout = (LinearLayout) findViewById(R.id.party_layout);
        meLayout = (LinearLayout) findViewById(R.id.me_layout);
        tab_home_img = (ImageView) findViewById(R.id.tab_home_img);
        tab_thinking_img = (ImageView) findViewById(R.id.tab_thinking_img);
        tab_party_img = (ImageView) findViewById(R.id.tab_party_img);
        tab_me_img = (ImageView) findViewById(R.id.tab_me_img);
        tab_home_text = (TextView) findViewById(R.id.tab_home_text);
        tab_thinking_text = (TextView) findViewById(R.id.tab_thinking_text);
        tab_party_text = (TextView) findViewById(R.id.tab_party_text);
        tab_me_text = (TextView) findViewById(R.id.tab_me_text);
        thinkingLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        partyLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        // A fresh start opens the home tab; after recreation the saved index picks the tab again.
        if (savedInstanceState == null) {
            setSelect(0);
        } else {
            butTag = savedInstanceState.getInt("butTag");
            setSelect(butTag);
        }
        // Bottom padding equal to the virtual key height keeps the tab bar clear of the navigation
        // keys.
        mainlayout.setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        // Auto-login runs only when loding type is "1" and getFirstLogin("a") is "0"; it sends the
        // device token, account, stored password, push registration id and phoneType "1", and the
        // reply is handled in the LODING case of httpRequestData.
        if (userPreference.getLodingType().equals("1") && userPreference.getFirstLogin("a").equals("0")) {
            keyMap.put("deviceToken", shebeiId);
            keyMap.put("account", BaseRequesUrL.account);
            keyMap.put("password", pass);
            keyMap.put("registrationId", BaseRequesUrL.jpushId);
            keyMap.put("phoneType", "1");
            okHttp(this, "http://203.0.113.10:8080/hospital/hospital/service/api/loginByFreeBoard", HttpTagUtil.LODING, keyMap);
        }
        // Created last; doCameraPermission calls mScannerHelper, so a camera event must not reach
        // it before this line has run.
        initQRScanner();
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String msg, boolean isHttp) {
        super.httpRequestData(mTag, data, msg, isHttp);
        switch (mTag) {
            // On a parsed login reply this refreshes the static fields and the stored preferences,
            // then connects chat with the new token or fetches one when it is empty.
            case HttpTagUtil.LODING:
                dismissLoading();
                if (data != null) {
                    LodingBean lodingBean = new Gson().fromJson(data, LodingBean.class);
                    // Gson returns null for empty JSON text, and that also counts as an expired
                    // login.
                    if (lodingBean != null) {
                        BaseRequesUrL.uesrId = lodingBean.getUserId();
                        BaseRequesUrL.uesrname = lodingBean.getUserName();
                        BaseRequesUrL.toKen = lodingBean.getRyToken();
                        BaseRequesUrL.account = lodingBean.getUserNo();
                        BaseRequesUrL.partyWork = lodingBean.getPartyWork();
                        BaseRequesUrL.phone = lodingBean.getUserPhone();
                        BaseRequesUrL.isPartyRelease = lodingBean.getIsPartyRelease();
                        BaseRequesUrL.isBranchRelease = lodingBean.getIsBranchRelease();
                        userPreference.setHeardImage(lodingBean.getHeaderImg());
                        userPreference.setLoginPhone(lodingBean.getUserPhone());
                        userPreference.setUserId(lodingBean.getUserId());
                        userPreference.setUserName(lodingBean.getUserName());
                        userPreference.setToken(lodingBean.getRyToken());
                        userPreference.setUserZhiweu(lodingBean.getPartyWork());
                        userPreference.setUserGonghao(lodingBean.getUserNo());
                        userPreference.setLodingType(lodingBean.getIsMiandeng());
                        userPreference.setIsPartyRelease(lodingBean.getIsPartyRelease());
                        userPreference.setIsBranchRelease(lodingBean.getIsBranchRelease());
                        if (TextUtils.isEmpty(BaseRequesUrL.toKen)) {
                            getTocken(BaseRequesUrL.uesrId, BaseRequesUrL.uesrname);
                        } else {
                            connect(lodingBean.getRyToken());
                        }
                        // The save runs after connect or getTocken has only started its
                        // asynchronous call, so the preferences are stored before any chat
                        // callback arrives.
                        userPreference.save();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                        showToastTwo("登录失效");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    MyApplication.getInstance().finishAllActivity();
                    finish();
                    showToastTwo("登录失效");
                }
                break;
            // The reply body is the token itself: it is used to connect at once and is also saved
            // for later starts.
            case HttpTagUtil.GetTocken:
                if (data != null) {
                    BaseRequesUrL.toKen = data;
                    connect(BaseRequesUrL.toKen);
                    userPreference.setToken(data);
                    userPreference.save();
                }
                break;
            // Reply to the request made in getUserInfo for an unknown id. The user goes into the
            // chat cache and the local DB, so the next lookup finds them there. Because of the ""
            // + concatenation, a null image becomes the text "null".
            case HttpTagUtil.UserInfo:
                if (data != null) {
                    UserInfoBean userinfobean = new Gson().fromJson(data, UserInfoBean.class);
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userinfobean.getUserId(), userinfobean.getUserName(), Uri.parse("" + userinfobean.getHeaderImg())));
                    DBManager.getInstance(this).insertUser(new UsreBean(userinfobean.getUserName(),
                            userinfobean.getUserId(), "" + userinfobean.getHeaderImg()));
                }
                break;
            // Stores the permission flag that onClick checks before it opens the second tab.
            case HttpTagUtil.PartyVoiceQX://权限
                if (data != null) {
                    isStart = data;
                }
                break;
            // Result of a QR meeting sign-in: the server message is shown in a dialog whose OK
            // button only closes it, and the loading shown in initQRScanner is dismissed.
            case HttpTagUtil.MEETIN_SIGN_IN:
                dismissLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(msg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }

    //相机权限事件
    private void BusEvent() {
        // Every CameraPermissionEvent either starts the scanner at once, if camera permission is
        // held, or asks for it with the INSEPCT_CAMERA request code. The subscription lives on the
        // default RxBus, which onDestroy clears.
        Disposable subscriptionCameraPermissionEvent =
                RxBus.getDefault().toObservable(CameraPermissionEvent.class)
                        .subscribeWith(new RxBusDisposable<CameraPermissionEvent>() {
                            @Override
                            protected void onEvent(CameraPermissionEvent cameraPermissionEvent) {
                                Log.e("event_main", cameraPermissionEvent.getOff() + "=======");
                                if (hasPermission(Manifest.permission.CAMERA)) {
                                    doCameraPermission();
                                } else {
                                    requestPermission(PermissionsConstans.INSEPCT_CAMERA, Manifest.permission.CAMERA);
                                }
                            }
                        });
        RxBus.getDefault().add(subscriptionCameraPermissionEvent);
    }

    private void initQRScanner() {
        // A non-empty scan result is taken as the meeting id and sent with the current user id; an
        // empty result is ignored and no loading is shown.
        mScannerHelper = new QRScannerHelper(this);
        mScannerHelper.setCallBack(new QRScannerHelper.OnScannerCallBack() {
            @Override
            public void onScannerBack(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("userId", BaseRequesUrL.uesrId);
                    map.put("meetingInfoId", result);
                    showLoading();
                    okHttp(MainActivity.this, "http://203.0.113.10:8080/hospital/hospital/service/api/meetinSignIn", HttpTagUtil.MEETIN_SIGN_IN, map);
                }
            }
        });
    }

    @Override
    protected void initSystemBarTint() {
        // Makes the status bar transparent for this screen.
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    @Override
    protected void doCameraPermission() {
        // Needs initQRScanner to have run first, since mScannerHelper is only assigned there.
        mScannerHelper.startScanner();
    }

    /**
     * Hides every fragment held so far and resets all tabs to their inactive look. Then it reuses
     * the fragment for index i found by tag, or adds a new one, highlights that tab and stores i
     * in butTag. For example, setSelect(2) from home hides home and adds a PartyFragment tagged
     * "partyLayout" the first time, then only shows it afterwards. An index outside 0 to 3 leaves
     * everything hidden and butTag unchanged.
     */
    private void setSelect(int i) {
        FragmentManager framengManager = getSupportFragmentManager();
        // Kept in a field because onSaveInstanceState passes the latest transaction on to
        // removeFragment.
        fragmentTransaction = framengManager.beginTransaction();
        hideFragment();
        resetImgs();
        switch (i) {
            case 0:
                // The tag lookup finds a fragment restored by the system while the field is still
                // null, so the cast reuses it instead of adding a copy.
                Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(homeFagment_TAG);
                if (homeFragment == null) {
                    this.homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.mian_fragment_layout, this.homeFragment, homeFagment_TAG);
                } else {
                    this.homeFragment = (HomeFragment) homeFragment;
                    fragmentTransaction.show(this.homeFragment);
                }
                tab_home_img.setBackgroundResource(R.mipmap.sy_insy);
                tab_home_text.setTextColor(getResources().getColor(R.color.home_but_text));
                butTag = 0;
                break;
            case 1:
                Fragment thinkingFragment = getSupportFragmentManager().findFragmentByTag(thinkingLayout_TAG);
                if (thinkingFragment == null) {
                    this.thinkingFragment = new ThinkingFragment();
                    fragmentTransaction.add(R.id.mian_fragment_layout, this.thinkingFragment, thinkingLayout_TAG);
                } else {
                    this.thinkingFragment = (ThinkingFragment) thinkingFragment;
                    fragmentTransaction.show(thinkingFragment);
                }
                tab_thinking_img.setBackgroundResource(R.mipmap.sy_inliaotian);
                tab_thinking_text.setTextColor(getResources().getColor(R.color.home_but_text));
                butTag = 1;
                break;
            case 2:
                Fragment partyFragment = getSupportFragmentManager().findFragmentByTag(partyLayout_TAG);
                if (partyFragment == null) {
                    this.partyFragment = new PartyFragment();
                    fragmentTransaction.add(R.id.mian_fragment_layout, this.partyFragment, partyLayout_TAG);
                } else {
                    this.partyFragment = (PartyFragment) partyFragment;
                    fragmentTransaction.show(this.partyFragment);
                }
                tab_party_img.setBackgroundResource(R.mipmap.sy_indangban);
                tab_party_text.setTextColor(getResources().getColor(R.color.home_but_text));
                butTag = 2;
                break;
            case 3:
                Fragment meFragment = getSupportFragmentManager().findFragmentByTag(meLayout_TAG);
                if (meFragment == null) {
                    this.meFragment = new MeFragment();
                    fragmentTransaction.add(R.id.mian_fragment_layout, this.meFragment, meLayout_TAG);
                } else {
                    this.meFragment = (MeFragment) meFragment;
                    fragmentTransaction.show(this.meFragment);
                }
                tab_me_img.setBackgroundResource(R.mipmap.sy_inwo);
                tab_me_text.setTextColor(getResources().getColor(R.color.home_but_text));
                butTag = 3;
                break;
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void resetImgs() {
        // Sets every tab to its inactive icon and text color; setSelect then highlights exactly
        // one.
        tab_home_img.setBackgroundResource(R.mipmap.sy_outsy);
        tab_thinking_img.setBackgroundResource(R.mipmap.sy_outliaotian);
        tab_party_img.setBackgroundResource(R.mipmap.sy_outdangban);
        tab_me_img.setBackgroundResource(R.mipmap.sy_outwo);
        tab_me_text.setTextColor(getResources().getColor(R.color.home_but_text_an));
        tab_thinking_text.setTextColor(getResources().getColor(R.color.home_but_text_an));
        tab_home_text.setTextColor(getResources().getColor(R.color.home_but_text_an));
        tab_party_text.setTextColor(getResources().getColor(R.color.home_but_text_an));
    }

    private void hideFragment() {
        // Each fragment is created only when its tab is first opened, so any of these fields may
        // still be null.
        if (homeFragment != null)
            fragmentTransaction.hide(homeFragment);
        if (thinkingFragment != null)
            fragmentTransaction.hide(thinkingFragment);
        if (partyFragment != null)
            fragmentTransaction.hide(partyFragment);
        if (meFragment != null)
            fragmentTransaction.hide(meFragment);
    }

    /**
     * Removes every fragment this activity holds from the given transaction and commits it.
     */
    private void removeFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null)
            fragmentTransaction.remove(homeFragment);
        if (thinkingFragment != null)
            fragmentTransaction.remove(thinkingFragment);
        if (partyFragment != null)
            fragmentTransaction.remove(partyFragment);
        if (meFragment != null)
            fragmentTransaction.remove(meFragment);
        // commit can throw IllegalStateException; the catch only prints it, so saving state
        // carries on.
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        //点击事件后改变某个标签的图片和文字颜色
        switch (v.getId()) {
            case R.id.home_layout:
                setSelect(0);
                break;
            case R.id.thinking_layout:
                // If the permission reply has not arrived, or arrived empty, tapping this tab does
                // nothing at all; any value other than "1" shows a toast instead.
                if (!TextUtils.isEmpty(isStart)) {
                    if (isStart.equals("1")) {
                        setSelect(1);
                    } else {
                        showToast("后台暂未开启权限。。。");
                    }
                }
                break;
            case R.id.party_layout:
                setSelect(2);
                break;
            case R.id.me_layout:
                setSelect(3);
                break;
        }
    }

    @Override
    protected void onResume() {
        // The static foreground flag is set before super.onResume, so it is already true while the
        // resume runs.
        isForeground = true;
        super.onResume();
        // Reconnects only on resumes after the first, and only until a connect callback has set
        // connetRungyun.
        if (!one && !connetRungyun)
            onTocken();
        one = false;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver added by registerMessageReceiver in onCreate is unregistered here, once per
        // instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        // Clears the sticky events and subscriptions held by the default RxBus, including the
        // camera subscription from BusEvent.
        RxBus.getDefault().removeAllStickyEvents();
        RxBus.getDefault().clear();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the tab index, then removes the held fragments through removeFragment before
        // super saves the state.
        outState.putInt("butTag", butTag);
        removeFragment(fragmentTransaction);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // initView has already read this value from the same bundle during onCreate, so this
        // stores the same index again.
        butTag = savedInstanceState.getInt("butTag");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mScannerHelper != null) {
            // Hands every activity result to the scanner helper, which turns the scanner's reply
            // into the onScannerBack call.
            mScannerHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or any press more than 2000 ms after the last toast, shows a toast
            // and records the time. For example, a toast at 10000 ms followed by a press at 11500
            // ms (1500 ms later) exits the app, while a press at 12500 ms shows the toast again.
            // Since exitTime starts at 0, the very first press always shows the toast.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().AppExit();
                finish();
            }
            // Returning true consumes the back key, so it never takes the default action of
            // closing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs each change of the chat connection state; only DISCONNECTED does more, by calling
     * disconnect on the client.
     */
    class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        private static final String TAG = "connect";

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {

            switch (connectionStatus) {

                case CONNECTED://连接成功。
                    Log.e(TAG, "连接成功");
                    break;
                case DISCONNECTED://断开连接。
                    Log.e(TAG, "断开连接");
                    RongIM.getInstance().disconnect();
                    break;
                case CONNECTING://连接中。
                    Log.e(TAG, "连接中");
                    break;
                case NETWORK_UNAVAILABLE://网络不可用。
                    Log.e(TAG, "网络不可用");
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                    Log.e(TAG, "用户账户在其他设备登录，本机会被踢掉线");
                    break;
            }
        }
    }

    private void getTocken(String userId, String nickname) {
        // Sends the user id and nickname to the server; the GetTocken case of httpRequestData then
        // connects with the returned token.
        if (tockenMap == null) {
            tockenMap = new HashMap<>();
        } else {
            tockenMap.clear();
        }
        tockenMap.put("userId", userId);
        tockenMap.put("nickname", nickname);
        okHttp(this, "http://203.0.113.10:8080/hospital/hospital/service/api/getToken", HttpTagUtil.GetTocken, tockenMap);
    }

    private void onTocken() {
        // Does nothing without a user id; otherwise it fetches a token when none is stored and
        // connects with the stored one when it is there.
        if (!TextUtils.isEmpty(BaseRequesUrL.uesrId)) {
            if (TextUtils.isEmpty(BaseRequesUrL.toKen)) {
                getTocken(BaseRequesUrL.uesrId, BaseRequesUrL.uesrname);
                Log.e("rongyun", "gettoken");
            } else {
                Log.e("rongyun", "connectgettoken");
                connect(BaseRequesUrL.toKen);
            }
            // Logged in both branches above, whenever a user id exists.
            Log.e("rongyun", "ttoken_null");
        }
    }

    private void connect(String token) {
        // All three callbacks set connetRungyun, so onResume stops retrying after any outcome. A
        // bad token leads to a new token request, and through GetTocken to connect again.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                connetRungyun = true;
                if (!TextUtils.isEmpty(BaseRequesUrL.uesrId) && !TextUtils.isEmpty(BaseRequesUrL.uesrname)) {
                    // Needs both the id and the name, because getTocken sends them together as
                    // userId and nickname.
                    getTocken(BaseRequesUrL.uesrId, BaseRequesUrL.uesrname);
                    Log.e("rongyun", "tkeencuo Token 过期1");
                }
                Log.e("rongyun", "tkeencuo Token 过期");
            }

            @Override
            public void onSuccess(String userid) {
                Log.e("rongyun", "--onSuccess" + userid);
                connetRungyun = true;
                // Listeners are installed only after a successful connect, so a connect that
                // failed leaves them unset.
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String id) {
                        Log.e("UserInfo", "id=" + id);
                        usreBeanList = DBManager.getInstance(getBaseContext()).queryUserList(id);
                        if (usreBeanList != null && usreBeanList.size() > 0) {
                            Log.e("UserInfo", "size" + usreBeanList.size());
                            for (int x = 0; x < usreBeanList.size(); x++) {
                                UsreBean usreBean = usreBeanList.get(x);
                                Log.e("UserInfo", usreBean.getUserId() + "===" + usreBean.getUserName() + "=====" + usreBean.getHeanImg());
                                if (usreBean.getUserId().equals(id)) {
                                    // An empty image path is passed as a null Uri rather than
                                    // Uri.parse of an empty string.
                                    return new UserInfo(usreBean.getUserId(), usreBean.getUserName(), TextUtils.isEmpty(usreBean.getHeanImg()) ? null : Uri.parse(usreBean.getHeanImg()));
                                }
                            }
                        } else {
                            Map<String, Object> userMap = new HashMap<String, Object>();
                            userMap.put("userId", id);
                            okHttp(MainActivity.this, "http://203.0.113.10:8080/hospital/hospital/service/api/userinfo", HttpTagUtil.UserInfo, userMap);
                        }
                        return null;
                    }
                }, true);
                RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
                RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
                RongIM.getInstance().registerConversationTemplate(new MyPrivateConversationProvider());

                RongIM.getInstance().enableUnreadMessageIcon(true);

                RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                    @Override
                    public boolean onReceived(Message message, int i) {

                        Intent intent = new Intent();
                        intent.setAction("myMessage");
                        messageSize = i + 1;
                        intent.putExtra("message", messageSize + "");
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                        Log.e("aaaa", "messageSize==" + messageSize);
                        return false;
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                connetRungyun = true;
                Log.e("rongyun", "--onError" + errorCode.getValue());
            }
        });
        // Runs right after connect is called, before any callback has fired.
        Log.e("rongyun", "--onError---");
    }

    //--------------------------极光推送---------------------------------
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Keys of the extras read by MessageReceiver from a push broadcast.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static flag, true between onResume and onPause of this activity.
     */
    public static boolean isForeground = false;
    private MessageReceiver mMessageReceiver;

    public void registerMessageReceiver() {
        // Registered with LocalBroadcastManager, so it only gets broadcasts sent inside this app;
        // onDestroy unregisters it.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    showToastTwo(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取权限
     */
    private void getQuanXian() {
        // Sends the request with no parameters; the reply goes to isStart through the PartyVoiceQX
        // case, and until then the second tab cannot be opened.
        if (quanxianMap == null) {
            quanxianMap = new HashMap<>();
        } else {
            quanxianMap.clear();
        }
        okHttp(this, "http://203.0.113.10:8080/hospital/hospital/service/api/partyvoice", HttpTagUtil.PartyVoiceQX, quanxianMap);
    }
}
