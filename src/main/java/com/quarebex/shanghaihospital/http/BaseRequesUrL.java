/*
 * Holds the app's shared session state and the server endpoint addresses. The mutable public
 * static fields (account, token, user id, push id, party permissions, selected attendees) are
 * process-wide globals that any class can read or overwrite, and they keep their values only while
 * the process lives. The final String constants join IP with a fixed path when the class loads, so
 * changing IP moves every endpoint at once. Callers pass these constants as request URLs, as
 * HimInfoHttpReques does with UserInfo.
 */
package com.quarebex.shanghaihospital.http;

import com.quarebex.shanghaihospital.utils.UserPreference;

public class BaseRequesUrL {

    /**
     * Constant key string; the code that stores the bundle and the code that reads it must use
     * this same value.
     */
    public static final String EXTRA_BUNDLE = "launchBundle";
    public static String account;
    /**
     * Host and port only; none of the endpoint constants below are built from this value, they all
     * use IP.
     */
    public static final String IPs = "http://203.0.113.10:8080";
    /**
     * IP and every endpoint built from it are compile-time constants, so other classes get the
     * text inlined when they compile; after changing IP, every class that uses these URLs must be
     * recompiled, not just this one.
     */
    public static final String IP = "http://203.0.113.10:8080/shiyuan";
    /**
     * Static String fields default to null, so readers see null here until login or other code
     * assigns a token.
     */
    public static String toKen;
    /**
     * Null until assigned; code sending it to the server must handle the unset case.
     */
    public static String jpushId;
    public static String partyWork;//党员工作职位
    /**
     * The permission flags are strings starting at "0", not booleans; compare them with equals,
     * because == on Strings tests identity.
     */
    public static String isPartyRelease = "0";//是否有党组织发布权限
    public static String isBranchRelease = "0";//是否有支部组织发布权限


    /**
     * Null until some other code assigns it; dereferencing it before then throws
     * NullPointerException.
     */
    public static UserPreference userPreference = null;

    public static String phone;

    /**
     * These user fields are plain static fields with no synchronization; a write on one thread has
     * no guaranteed visibility on another, unlike the two volatile attendee fields further down,
     * which start as empty strings rather than null.
     */
    public static String uesrId;
    public static String uesrname;
    public static String heardImage;
    public static String shebeiId;


    /**************************************接口*******************************************/

    public static final String welcome =
            BaseRequesUrL.IP + "/shiyuan/service/api/startPage";


    /**
     * Login endpoint; loding_shitianmian is a second login endpoint with its own path, and callers
     * choose between the two.
     */
    public static final String loding =
            BaseRequesUrL.IP + "/shiyuan/service/api/login";

    public static final String loding_shitianmian =
            BaseRequesUrL.IP + "/shiyuan/service/api/loginByFreeBoard";

    public static final String getmsgcode =
            BaseRequesUrL.IP + "/shiyuan/service/api/sendmessage";

    public static final String forgetpassword =
            BaseRequesUrL.IP + "/shiyuan/service/api/updateuserpassword";

    public static final String home_pager =
            BaseRequesUrL.IP + "/shiyuan/service/api/indexpage";

    public static final String home_wenzhang_type =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchnewstype";


    public static final String home_zixun =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchnews";


    public static final String home_query =
            BaseRequesUrL.IP + "/shiyuan/service/api/indexsearch";


    public static final String wenzhang_info =
            BaseRequesUrL.IP + "/shiyuan/service/api/newsinfo";


    public static final String wenzhang_collect =
            BaseRequesUrL.IP + "/shiyuan/service/api/newscollect";

    //全部会议
    public static final String home_meetinglist =
            BaseRequesUrL.IP + "/shiyuan/service/api/meetinglist";


    //消息通知红点
    public static final String home_meeting_message =
            BaseRequesUrL.IP + "/shiyuan/service/api/meetingredpoint";


    //消息通知详情
    public static final String meeting_info =
            BaseRequesUrL.IP + "/shiyuan/service/api/meetinginfo";

    //我的会议
    public static final String meeting_meissue =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchreleasemeeting";


    //支部交纳
    public static final String dangfei_jiaona =
            BaseRequesUrL.IP + "/shiyuan/service/api/partypay";

    //党费交纳红点
    public static final String dangfei_hongdian =
            BaseRequesUrL.IP + "/shiyuan/service/api/partyredpoint";


    /*
    * 关闭提醒
    * */
    public static final String dangfei_warn_off =
            BaseRequesUrL.IP + "/shiyuan/service/api/partycancelremind";


    public static final String meetin_Sign_in =
            BaseRequesUrL.IP + "/shiyuan/service/api/meetinSignIn";

    //党员论坛
    public static final String party_luntan =
            BaseRequesUrL.IP + "/shiyuan/service/api/partyinfolist";

    //发布动态
    public static final String party_luntan_fabu =
            BaseRequesUrL.IP + "/shiyuan/service/api/createpartyinfo";

    //点赞
    public static final String party_luntan_zan =
            BaseRequesUrL.IP + "/shiyuan/service/api/partypraise";


    //评论
    public static final String party_luntan_pl =
            BaseRequesUrL.IP + "/shiyuan/service/api/partyremark";

    //党员论坛红点
    public static final String party_luntan_message =
            BaseRequesUrL.IP + "/shiyuan/service/api/pioneerredpoint";


    //发布会议
    public static final String fabuhuiyi =
            BaseRequesUrL.IP + "/shiyuan/service/api/releasemeeting";


    //参会人
    public static final String canhuiren_serch =
            BaseRequesUrL.IP + "/shiyuan/service/api/assignmeetingUserChoose";

    //参会人
    public static final String canhuiren_xuigai =
            BaseRequesUrL.IP + "/shiyuan/service/api/assignmeetingUser";

    //参会人
    public static final String canhuiren_chakan =
            BaseRequesUrL.IP + "/shiyuan/service/api/releasedmeetingpersion";

    //选择参会人
    public static volatile String cnahuirenGson = "";
    //选择参会人
    public static volatile String cnahuireniIds = "";

    //选择参会人
    public static final String ChankanCanhuiren =
            BaseRequesUrL.IP + "/shiyuan/service/api/chooseMeetingUser";

    //退出登录
    public static final String SignOut =
            BaseRequesUrL.IP + "/shiyuan/service/api/loginout";


    public static final String MyIssuePartyInfo =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchreleasepartyinfo";

    public static final String GetMeetQRCode =
            BaseRequesUrL.IP + "/shiyuan/service/api/getMeetingQRCode";

    public static final String SeeMeetSign =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchreleasedmeetingsign";

    public static final String CancelMeet =
            BaseRequesUrL.IP + "/shiyuan/service/api/cancelreleasedmeeting";

    public static final String MySignMeeting =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchsignmeeting";


    public static final String MyCollect =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchcollect";

    public static final String UserInfo =
            BaseRequesUrL.IP + "/shiyuan/service/api/userinfo";

    public static final String ContactsDangBan =
            BaseRequesUrL.IP + "/shiyuan/service/api/partyabout";

    /**
     * Contacts and SearchContacts resolve to the identical address, so either constant yields the
     * same request URL.
     */
    public static final String Contacts =
            BaseRequesUrL.IP + "/shiyuan/service/api/contacts";

    public static final String SearchContacts =
            BaseRequesUrL.IP + "/shiyuan/service/api/contacts";


    public static final String CriticismAndSuggestion =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchaddsuggest";
    public static final String UpdateTouXiang =
            BaseRequesUrL.IP + "/shiyuan/service/api/modifyAvatar";

    /**
     * AboutWe, UseHelp and TermsOfService point to pages under /h5 instead of the service API path
     * used by the other endpoints.
     */
    public static final String AboutWe =
            BaseRequesUrL.IP + "/h5/about.jsp";


    public static final String UseHelp =
            BaseRequesUrL.IP + "/h5/t_help.jsp";

    public static final String TermsOfService =
            BaseRequesUrL.IP + "/h5/t_server.jsp";

    public static final String VersonUpadte =
            BaseRequesUrL.IP + "/shiyuan/service/api/trendversion";

    /**
     * Same address as meeting_meissue; both constants produce identical URLs.
     */
    public static final String SearchMeet =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchreleasemeeting";

    public static final String TouSuPhone =
            BaseRequesUrL.IP + "/shiyuan/service/api/searchcomplaintphone";


    public static final String GetToken =
            BaseRequesUrL.IP + "/shiyuan/service/api/getToken";


    public static final String ModifyMeet =
            BaseRequesUrL.IP + "/shiyuan/service/api/updatereleasedmeeting";


    public static final String PartyVoiceQX =
            BaseRequesUrL.IP + "/shiyuan/service/api/partyvoice";


}
