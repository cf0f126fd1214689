/*
 * Lets a user reset the password using a phone number, a staff account and a verification code.
 * Five text watchers copy each field's text into a matching String field. onClick validates those
 * Strings, fills a reused map and sends it through the inherited okHttp call under a request tag.
 * Replies come back through httpRequestData, which dispatches on that tag: the reset reply stores
 * the new password in UserPreference and closes the screen. The account field is prefilled from
 * BaseRequesUrL.account, which LoginActivity sets after a successful login.
 */
package com.quarebex.shanghaihospital.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.utils.TimeCount;
import com.quarebex.shanghaihospital.utils.UserPreference;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
    private EditText editPhone;     //手机号
    private EditText editAccount;   //职工账号
    private EditText editPassword;  //密码
    private EditText editPasswordTwo;   //确认密码
    private EditText editCode;  //验证码
    private UserPreference userPreference;
    private TextView codeText;  //验证码
    /**
     * Only the matching field's TextWatcher writes each of these Strings, so each stays null until
     * its field's text first changes. onClick reads these fields rather than the EditTexts, and
     * TextUtils.isEmpty treats null and "" alike.
     */
    private String phoneStr;    //手机号
    private String accountStr;  //账号
    private String codeStr;  //验证码
    private String passwordStr;  //密码
    private String psaawordTwoStr;  //确认密码
    /**
     * Holds the TimeCount most recently created by countDown; each call replaces it.
     */
    private TimeCount count;
    /**
     * Request bodies for the code and reset calls. Each is created on first use and cleared before
     * it is refilled, so no key from an earlier attempt survives.
     */
    private Map<String, Object> codeMap;
    private Map<String, Object> passMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        MyApplication.getInstance().addActivity(ForgetPassActivity.this);
        initView();
    }

    private void initView() {
        userPreference = UserPreference.getUserPreference(this);
        findViewById(R.id.activity_modify_password).setPadding(0,0,0,MyApplication.virtKeyHeight);
        editPhone = (EditText) findViewById(R.id.etPhone);
        editAccount = (EditText) findViewById(R.id.etJobNum);
        editCode = (EditText) findViewById(R.id.etCode);
        editPassword = (EditText) findViewById(R.id.etNewPassword);
        editPasswordTwo = (EditText) findViewById(R.id.etConfirmPassword);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        codeText = (TextView) findViewById(R.id.tvGetCode);
        codeText.setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        // The watchers must be attached before the prefill at the end of initView. setText fires
        // afterTextChanged, and that is what fills accountStr when the account comes from
        // BaseRequesUrL.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneStr = s.toString();
            }
        });
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accountStr = s.toString();
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                codeStr = s.toString();
            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordStr = s.toString();
            }
        });
        editPasswordTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                psaawordTwoStr = s.toString();
            }
        });
        // BaseRequesUrL.account is null until LoginActivity stores the user number from a login
        // reply. When it is set, the field is filled and the cursor is placed after the last
        // character; for example, a 6-character account puts the cursor at index 6.
        if (BaseRequesUrL.account != null) {
            editAccount.setText(BaseRequesUrL.account);
            editAccount.setSelection(BaseRequesUrL.account.length());
        }
    }
    private void countDown() {
        // Passes 60000 and 1000, together with codeText and this activity, to TimeCount and starts
        // it.
        count = new TimeCount(60000, 1000, codeText, this);
        count.start();
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:        //返回
                finish();
                break;
            case R.id.tvConfirm:     //确认修改
                // Checks run in a fixed order: phone, account, code, both passwords, then
                // equality. Only the first failing check shows its toast, so an empty phone hides
                // every later problem.
                if (!TextUtils.isEmpty(phoneStr)) {
                    if (!TextUtils.isEmpty(accountStr)) {
                        if (!TextUtils.isEmpty(codeStr)) {
                            if (!TextUtils.isEmpty(passwordStr) && !TextUtils.isEmpty(psaawordTwoStr)) {
                                // The comparison is exact and case-sensitive, so "abc" against
                                // "ABC" gives the mismatch toast.
                                if (passwordStr.equals(psaawordTwoStr)) {
                                    if (passMap == null) {
                                        passMap = new HashMap<>();
                                    } else {
                                        passMap.clear();
                                    }
                                    passMap.put("phone", phoneStr);
                                    passMap.put("code", codeStr);
                                    passMap.put("password", passwordStr);
                                    // userId goes out as an empty string in both requests on this
                                    // screen; the typed account is sent as user_no.
                                    passMap.put("userId", "");
                                    passMap.put("user_no", accountStr);
                                    // The loading indicator shown here is closed in
                                    // httpRequestData, which calls dismissLoading for every reply.
                                    showLoading();
                                    okHttp( ForgetPassActivity.this, "http://203.0.113.10:8080/app/app/service/api/updateuserpassword", HttpTagUtil.FPRGET_PASSWORD, passMap);

                                } else {
                                    showToastTwo("密码不一致");
                                }

                            } else {
                                showToastTwo("请输入密码");
                            }

                        } else {
                            showToastTwo("请输入验证码");
                        }

                    } else {
                        showToastTwo("工号不能为空");
                    }

                } else {
                    showToastTwo("手机号不能为空");
                }
                break;
            case R.id.tvGetCode:      //获取验证码
                // Requesting a code needs only the phone and account. The code and password fields
                // are not checked here, and no loading indicator is shown.
                if (!TextUtils.isEmpty(phoneStr)) {
                    if (!TextUtils.isEmpty(accountStr)) {
                        if (codeMap == null) {
                            codeMap = new HashMap<>();
                        } else {
                            codeMap.clear();
                        }
                        codeMap.put("phone", phoneStr);
                        codeMap.put("userId", "");
                        codeMap.put("user_no", accountStr);
                        okHttp( ForgetPassActivity.this, "http://203.0.113.10:8080/app/app/service/api/sendmessage", HttpTagUtil.LODING_CODE, codeMap);

                    } else {
                        showToastTwo("工号不能为空");
                    }

                } else {
                    showToastTwo("手机号不能为空");
                }
                break;
        }
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String msg, boolean isHttp) {
        super.httpRequestData(mTag, data, msg, isHttp);
        // dismissLoading runs for every tag, even when isHttp is false, so the indicator from the
        // reset request closes whatever the outcome.
        dismissLoading();
        if (isHttp) {
            switch (mTag) {
                case HttpTagUtil.LODING_CODE:
                    if (msg != null && msg.equals("success") && data != null) {
                        if (!TextUtils.isEmpty(data)) {
                            showToastTwo(data);
                        }
                    } else {
                        if (data != null) {
                            countDown();
                        }
                    }
                    break;
                case HttpTagUtil.FPRGET_PASSWORD:
                    // Any non-null data counts as success. The server's msg is shown, and
                    // passwordStr, read at reply time, replaces the password kept by
                    // UserPreference. save() then persists it before the screen closes.
                    if (data != null) {
                        showToastTwo(msg);
                        userPreference.setUserMima(passwordStr);
                        userPreference.save();
                        finish();
                    }
                    break;
            }
        }
    }
}
