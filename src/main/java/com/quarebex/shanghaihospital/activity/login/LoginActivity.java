/*
 * Signs a staff user in, stores the returned profile and opens MainActivity, connecting to RongIM
 * along the way. The login button first checks two runtime permissions. doCallPhone then reads the
 * device code, validates the typed account and password and posts them with the miandeng flag.
 * httpRequestData receives the reply and copies the profile into BaseRequesUrL's static fields,
 * the local database and UserPreference. It then either connects with the returned token or
 * fetches one through getTocken, whose reply comes back into httpRequestData under its own tag.
 */
package com.quarebex.shanghaihospital.activity.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarebex.shanghaihospital.MainActivity;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.LodingBean;
import com.quarebex.shanghaihospital.bean.UsreBean;
import com.quarebex.shanghaihospital.broadcast.MySendMessageListener;
import com.quarebex.shanghaihospital.greendao.gen.DBManager;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.PermissionsConstans;
import com.quarebex.shanghaihospital.utils.SystemUtil;
import com.quarebex.shanghaihospital.utils.UserPreference;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit, passEdit;
    private Map<String, Object> keyMap;
    /**
     * miandeng and jizhumima are "1"/"0" strings that are sent to the server or saved in
     * UserPreference. They move together with isShitian and isMianbi, which only the two layout
     * click handlers flip.
     */
    private String nameStr, pasStr, shebeiId, miandeng, jizhumima;
    private UserPreference userPreference;
    private boolean isMianbi;   //记住密码
    private boolean isShitian;  //免登陆
    /**
     * Request body for getTocken, created once and reused; its two keys are overwritten on each
     * call.
     */
    private Map<String, Object> tockenMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyApplication.getInstance().addActivity(this);
        initview();
    }

    private ImageView shitianImg;
    private ImageView miandengImg;
    /***
     * 绑定控件
     */
    private void initview() {
        // keyMap is also cleared in doCallPhone before every request, so only the current
        // attempt's keys are sent.
        if (keyMap == null) {
            keyMap = new HashMap<>();
        } else {
            keyMap.clear();
        }
        // Both options start enabled on every launch, whatever UserPreference holds. The saved
        // JiMima value only decides whether the password field is prefilled below.
        miandeng = "1";
        jizhumima = "1";
        isShitian = true;
        isMianbi = true;
        userPreference = UserPreference.getUserPreference(this);
        findViewById(R.id.loding_but).setOnClickListener(this);
        findViewById(R.id.wangji_pass).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.editText);
        passEdit = (EditText) findViewById(R.id.editText_password);
        // Watchers are attached before the prefill below, so setText also routes the saved values
        // through afterTextChanged into nameStr and pasStr.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameStr = s.toString();
            }
        });
        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pasStr = s.toString();
            }
        });
        // The saved user number becomes the default account; the login reply writes it back
        // through setUserGonghao.
        nameStr = userPreference.getUserGonghao();
        if (!TextUtils.isEmpty(nameStr)) {
            nameEdit.setText(nameStr);
            nameEdit.setSelection(nameStr.length());
        }
        // Compared against the literal "1" saved by the last login's setJiMima call; the stored
        // password is shown only when that flag was on.
        if (userPreference.getJiMima().equals("1")) {
            pasStr = userPreference.getUserMima();
            if (!TextUtils.isEmpty(pasStr)) {
                passEdit.setText(pasStr);
            }
        }
        findViewById(R.id.mianmi_layout).setOnClickListener(this);
        findViewById(R.id.shitian_layout).setOnClickListener(this);
        shitianImg = (ImageView) findViewById(R.id.imageView3);
        miandengImg = (ImageView) findViewById(R.id.jizhupass);

        // Copies the saved id into the static field so doCallPhone can send it as registrationId.
        BaseRequesUrL.jpushId = userPreference.getJpushId();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loding_but:      //登陆
                // Both permissions must already be granted for doCallPhone to run directly.
                // Otherwise a request is made under SECH_PHONE_CODE, and this click does not start
                // a login.
                if (hasPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    doCallPhone();
                }else {
                    requestPermission(PermissionsConstans.SECH_PHONE_CODE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.mianmi_layout:      //记住密码
                // Each tap flips the boolean and its "1"/"0" string together and swaps the image:
                // not_select for off, no_null for on.
                if (isMianbi) {
                    isMianbi = false;
                    jizhumima = "0";
                    miandengImg.setBackgroundResource(R.mipmap.not_select);
                } else {
                    isMianbi = true;
                    jizhumima = "1";
                    miandengImg.setBackgroundResource(R.mipmap.no_null);
                }
                break;
            case R.id.shitian_layout:      //免登陆
                if (isShitian) {
                    isShitian = false;
                    miandeng = "0";
                    shitianImg.setBackgroundResource(R.mipmap.not_select);
                } else {
                    isShitian = true;
                    miandeng = "1";
                    shitianImg.setBackgroundResource(R.mipmap.no_null);
                }
                break;
            case R.id.wangji_pass:      //忘记密码  跳转修改
                startActivity(new Intent(LoginActivity.this, ForgetPassActivity.class));
                break;
        }
    }

    @Override
    protected void doCallPhone() {

        // The device code is read and stored in UserPreference and BaseRequesUrL before
        // validation, so it is saved even when the fields are empty.
        shebeiId = SystemUtil.getCode(getBaseContext());
        userPreference.setPhoneId(shebeiId);
        BaseRequesUrL.shebeiId = shebeiId;


        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(pasStr)) {
            if (keyMap != null) {
                keyMap.clear();
            }
            keyMap.put("deviceToken", shebeiId);
            keyMap.put("account", nameStr);
            keyMap.put("password", pasStr);
            // miandeng carries the local option here, but the reply overwrites it with the
            // server's value.
            keyMap.put("miandeng", miandeng);
            keyMap.put("registrationId", BaseRequesUrL.jpushId);
            keyMap.put("phoneType", "1");
            showLoading();
            okHttp(LoginActivity.this, "http://203.0.113.10:8080/app/app/service/api/login", HttpTagUtil.LODING, keyMap);

        } else {
            Toast.makeText(this, "信息不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String msg, boolean isHttp) {
        super.httpRequestData(mTag, data, msg, isHttp);
        switch (mTag){
            case HttpTagUtil.LODING:
                dismissLoading();
                if (data != null) {
                    // Gson maps the reply JSON onto LodingBean. A null bean skips every step below
                    // and leaves the user on this screen.
                    LodingBean lodingBean = new Gson().fromJson(data, LodingBean.class);
                    if (lodingBean != null) {
                        // These static fields hold the signed-in user for later code;
                        // ForgetPassActivity, for one, prefills its account field from
                        // BaseRequesUrL.account.
                        BaseRequesUrL.uesrId = lodingBean.getUserId();
                        BaseRequesUrL.uesrname = lodingBean.getUserName();
                        BaseRequesUrL.toKen = lodingBean.getRyToken();
                        BaseRequesUrL.account = lodingBean.getUserNo();
                        BaseRequesUrL.partyWork = lodingBean.getPartyWork();
                        BaseRequesUrL.phone = lodingBean.getUserPhone();
                        BaseRequesUrL.heardImage = lodingBean.getHeaderImg();
                        BaseRequesUrL.isPartyRelease = lodingBean.getIsPartyRelease();
                        BaseRequesUrL.isBranchRelease = lodingBean.getIsBranchRelease();
                        // From here on miandeng holds the server's value, so setLodingType and the
                        // check below use it rather than the toggle.
                        miandeng=lodingBean.getIsMiandeng();


                        //插入本地数据库
                        DBManager.getInstance(this).insertUser(new UsreBean(
                                lodingBean.getUserName(),
                                lodingBean.getUserId(),
                                lodingBean.getHeaderImg()
                        ));

                        userPreference.setUserId(lodingBean.getUserId());
                        userPreference.setUserName(lodingBean.getUserName());
                        userPreference.setToken(lodingBean.getRyToken());
                        userPreference.setUserZhiweu(lodingBean.getPartyWork());
                        userPreference.setLoginPhone(lodingBean.getUserPhone());
                        userPreference.setUserGonghao(lodingBean.getUserNo());
                        userPreference.setHeardImage(lodingBean.getHeaderImg());
                        userPreference.setFirstLogin(lodingBean.getIsFristlogin());
                        userPreference.setIsPartyRelease(lodingBean.getIsPartyRelease());
                        userPreference.setIsBranchRelease(lodingBean.getIsBranchRelease());

                        // The password is saved when either the local remember option is on or the
                        // server returned miandeng "1". With both off, any password stored earlier
                        // is left unchanged.
                        if (isMianbi) {//记住密码
                            userPreference.setUserMima(pasStr);
                        }
                        userPreference.setJiMima(jizhumima);//记住密码
                        userPreference.setLodingType(miandeng);     //登陆类型

                        if (miandeng.equals("1")) {
                            userPreference.setUserMima(pasStr);
                        }
                        // An empty token sends a getTocken request, whose reply arrives under
                        // GetTocken and then calls connect. Otherwise connect runs at once with
                        // the returned token.
                        if (TextUtils.isEmpty(BaseRequesUrL.toKen)){    //该用户无rongToken
                            getTocken(BaseRequesUrL.uesrId,BaseRequesUrL.uesrname);
                        }else {
                            connect( lodingBean.getRyToken());
                        }

                        // save() persists all the setters above before the intent to MainActivity
                        // is started.
                        userPreference.save();

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // The first-login flag goes both into this extra and into UserPreference
                        // through setFirstLogin.
                        intent.putExtra("IsFristlogin", lodingBean.getIsFristlogin());
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case HttpTagUtil.GetTocken:
                if (data!=null){
                    // The reply body itself is taken as the token, replacing the empty one from
                    // login.
                    BaseRequesUrL.toKen = data;
                    connect(BaseRequesUrL.toKen);
                }
                break;
        }

    }

    /**
     * 建立与融云服务器的连接
     *
     */

    private void connect(String token) {

        // Connects only when the current process name equals the package name, that is, in the
        // app's main process; in any other process the call is skipped.
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server
                 * 重新请求一个新的 Token 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {
                    // A rejected token triggers a new getTocken request, whose reply calls connect
                    // again.
                    getTocken(BaseRequesUrL.uesrId, BaseRequesUrL.uesrname);
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid
                 *            当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.d("LoginActivity", "--onSuccess" + userid);

                    // Registered only after a successful connect; user details are answered by
                    // findUserById.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            return findUserById(userId);
                        }
                    }, true);
                    RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
                }

                /**
                 * 连接融云失败
                 * @param errorCode
                 *            错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
        Log.e("rongyun", "--onError---");
    }

    private UserInfo findUserById(String userId) {
        // Only the signed-in user's id yields a UserInfo; any other id, or a null or empty one,
        // returns null. An empty heardImage gives a null portrait Uri instead of parsing "".
        if (!TextUtils.isEmpty(userId)&&userId.equals(BaseRequesUrL.uesrId)){
            return new UserInfo(
                    BaseRequesUrL.uesrId,
                    BaseRequesUrL.uesrname,
                    TextUtils.isEmpty(BaseRequesUrL.heardImage) ? null : Uri.parse(BaseRequesUrL.heardImage)
            );
        }
        return null;
    }

    /***
     * 获取rong token
     * @param userId
     */
    private void getTocken(String userId, String nickname) {
        if (tockenMap==null){
            tockenMap = new HashMap<>();
        }
        tockenMap.put("userId",userId);
        tockenMap.put("nickname",nickname);
        okHttp(this,"http://203.0.113.10:8080/app/app/service/api/getToken",HttpTagUtil.GetTocken,tockenMap);

    }
}
