/*
 * Stores the user's login, session and profile values, each under its own string key, through the
 * putString, getString, putBoolean and getBoolean helpers of BaseSharePreference. One shared
 * instance comes from getUserPreference. Each setter and getter pair works on exactly one key, so
 * a value is only seen by the getter that reads the key its setter wrote. Getters hand differing
 * defaults to getString, among them empty strings, null, "0", "1" and placeholder words, so
 * callers must test for the right one.
 */
package com.quarebex.shanghaihospital.utils;

import android.content.Context;

public class UserPreference extends BaseSharePreference {

    /**
     * Public key names; USER is also passed to the base constructor.
     */
    public static final String USER = "user";
    public static final String SERCH_LS = "serch_lishi";
    public static final String GONGSI_ID = "gongsi_id";
    public static final String USER_GONGHAO = "user_gonghao";
    public static final String USER_MIMA = "user_pass";
    public static final String HZIWU = "party_work";
    public static final String JIZHU_MIMA = "jizhu_mima";
    public static final String LODING_TYPE = "loding_type";
    public static final String TIME = "time";
    public static final String TITLE = "title";
    public static final String TOKEN = "token";
    public static final String JSON = "json";
    public static final String LoginPhone = "loginPhone";
    public static final String EMAIL = "email";
    public static final String USER_NAME = "user_name";
    public static final String USER_ID = "user_id";
    public static final String PHONE_ID = "phone_id";
    /**
     * 首次登录
     */
    private static final String FIRST_LOGIN = "first_login";
    private static final String FIRST_LOGIN_TWO = "first_login_two";
    private static final String PARTY_ADDRES = "party_addres";
    private static final String PARTY_PHONE = "party_phone";
    /**
     * 允许发布无组织状态值
     */
    private static final String isPartyRelease = "isPartyRelease";
    /**
     * 允许发布支部状态值
     */
    private static final String isBranchRelease = "isBranchRelease";

    /**
     * 用户头像
     */
    private static final String heardImage = "heardImage";
    /**
     * 别名设置
     */
    private static final String JPUSH_ID = "jpush_id";
    /**
     * Lazily created shared instance; volatile so the instance written under the lock is visible
     * to other threads.
     */
    private static volatile UserPreference userPreference;

    /**
     * Passes USER to the BaseSharePreference constructor; reachable only from this package and
     * subclasses, so other code uses getUserPreference.
     */
    protected UserPreference(Context context) {
        super(context, USER);
    }

    public static UserPreference getUserPreference(Context context) {
        // Every call takes the class lock; only the first call builds the instance, so only the
        // first call's Context reaches the constructor and later Context arguments are ignored.
        synchronized (UserPreference.class) {
            if (userPreference == null) {
                userPreference = new UserPreference(context);
            }
        }
        return userPreference;
    }

    /**
     * 设置登录的用户类别  工号或者电话号
     */
    public void setUserGonghao(String userType) {
        // Like every setter here, passes the value straight to the base put method without
        // validation or trimming.
        putString(USER_GONGHAO, userType);
    }

    /**
     * 获得登录的用户类别  工号或者电话号
     */
    public String getUserGonghao() {
        // Uses "" as the default, as do getUserZhiweu, getUserMima, getUserId, getGongsiId,
        // getPhoneId, getSerchLs, getEmail, getPaetyAddres and getPaetyPhone.
        return getString(USER_GONGHAO, "");
    }

    /**
     * 设置登录的用户所在得支部
     */
    public void setUserZhiweu(String userZhiweu) {
        putString(HZIWU, userZhiweu);
    }

    /**
     * 获得登录的用户所在得支部
     */
    public String getUserZhiweu() {
        return getString(HZIWU, "");
    }

    /**
     * 获得登录密码
     */
    public String getUserMima() {
        return getString(USER_MIMA, "");
    }

    /**
     * 设置登录密码
     */
    public void setUserMima(String userMima) {
        putString(USER_MIMA, userMima);
    }

    /**
     * 获得是否记住密码
     */
    public String getJiMima() {
        // Default is "1", while getLodingType defaults to "0"; both flags are stored as strings,
        // not booleans.
        return getString(JIZHU_MIMA, "1");
    }

    public void setJiMima(String jiMima) {
        putString(JIZHU_MIMA, jiMima);
    }

    /**
     * 后台登录过期
     */
    public void setLodingType(String lodingType) {
        putString(LODING_TYPE, lodingType);
    }

    public String getLodingType() {
        return getString(LODING_TYPE, "0");
    }

    /**
     * 用户ID
     */
    public void setUserId(String content) {
        putString(USER_ID, content);
    }

    public String getUserId() {
        return getString(USER_ID, "");
    }

    /**
     * 极光ID
     */
    public void setJpushId(String jpushId) {
        putString(JPUSH_ID, jpushId);
    }

    public String getJpushId() {
        // Default is the literal "JPUSH_REGISTRATION_ID", so an unset id yields that text rather
        // than null or empty.
        return getString(JPUSH_ID, "JPUSH_REGISTRATION_ID");
    }

    /**
     * 获得公司ID
     */
    public void setGongsiId(String companyId) {
        putString(GONGSI_ID, companyId);

    }

    public String getGongsiId() {
        return getString(GONGSI_ID, "");
    }

    /**
     * 用户名称
     */
    public void setUserName(String content) {
        putString(USER_NAME, content);

    }

    public String getUserName() {
        // Default "name" is placeholder text, not an empty value.
        return getString(USER_NAME, "name");
    }

    public void setPhoneId(String phoneId) {
        putString(PHONE_ID, phoneId);
    }

    public String getPhoneId() {
        return getString(PHONE_ID, "");
    }

    // 凭证获取成功后的时间
    public String getTime() {
        // Default is null; getTitle, getLoginPhone, getIsPartyRelease, getIsBranchRelease and
        // getHeardImage also default to null, so callers must null-check.
        return getString(TIME, null);
    }

    public void setTime(String content) {
        putString(TIME, content);
    }

    // 凭证获取成功后的标识
    public String getTitle() {
        return getString(TITLE, null);
    }

    public void setTitle(String content) {
        putString(TITLE, content);
    }

    // 凭证获取成功后的标识
    public String getToken() {
        // Default "token" is non-empty, so a length check alone cannot tell whether a real token
        // was stored.
        return getString(TOKEN, "token");
    }

    public void setToken(String content) {
        putString(TOKEN, content);
    }


    public String getJson() {
        // Same pattern as getToken: the default is the word "json", not valid JSON.
        return getString(JSON, "json");
    }

    public void setJson(String content) {
        putString(JSON, content);
    }

    /**
     * 获得搜索信息
     */
    public String getSerchLs() {
        return getString(SERCH_LS, "");
    }

    public void setSerchLs(String content) {
        putString(SERCH_LS, content);
    }


    /**
     * 获得登录前手机号码信息
     */
    public String getLoginPhone() {
        return getString(LoginPhone, null);
    }

    public void setLoginPhone(String content) {
        putString(LoginPhone, content);
    }

    public void setFirstLogin(boolean firstLogin) {
        // This boolean overload and the String overload below use different keys, so one never
        // changes what the other returns.
        putBoolean(FIRST_LOGIN, firstLogin);
    }

    public boolean getFirstLogin() {
        return getBoolean(FIRST_LOGIN, false);
    }

    public void setFirstLogin(String firstLogin) {
        // Read back by getFirstLogin(String), which defaults to "1".
        putString(FIRST_LOGIN_TWO, firstLogin);
    }

    public String getFirstLogin(String value) {
        return getString(FIRST_LOGIN_TWO, "1");
    }

    public void setEmail(String email) {
        putString(EMAIL, email);
    }

    public String getEmail() {
        return getString(EMAIL, "");
    }

    public String getIsPartyRelease() {
        return getString(isPartyRelease, null);
    }

    public void setIsPartyRelease(String value) {
        putString(isPartyRelease, value);
    }

    public String getIsBranchRelease() {
        return getString(isBranchRelease, null);
    }

    public void setIsBranchRelease(String value) {
        putString(isBranchRelease, value);
    }

    public String getHeardImage() {
        return getString(heardImage, null);
    }

    public void setHeardImage(String value) {
        putString(heardImage, value);
    }


    public String getPaetyAddres() {
        return getString(PARTY_ADDRES, "");
    }

    public void setPaetyAddres(String value) {
        putString(PARTY_ADDRES, value);
    }


    public String getPaetyPhone() {
        return getString(PARTY_PHONE, "");
    }

    public void setPaetyPhone(String value) {
        putString(PARTY_PHONE, value);
    }


}
