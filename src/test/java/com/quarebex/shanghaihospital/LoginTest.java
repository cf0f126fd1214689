/*
 * Drives the login flows end to end under Robolectric against the stub server, typing into fields
 * by view id and checking toasts and the screens each tap starts. The static helpers build on one
 * another: logIn grants the phone and storage permissions and then does what logInAt does, and
 * logOut returns the login screen that the next logInAt types into. A password changed in one step
 * carries into later steps, which log in again and expect the old password to be refused and the
 * new one accepted.
 */
package com.quarebex.shanghaihospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.quarebex.shanghaihospital.activity.login.ForgetPassActivity;
import com.quarebex.shanghaihospital.activity.login.LoginActivity;
import com.quarebex.shanghaihospital.activity.me.MySignMeetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;


/** Log in, the saved session, the forgotten password, changing the password, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {

    /**
     * Grants both permissions to the whole application, so they stay granted for every later
     * screen in the same test; tests that type into the login screen themselves call it before
     * tapping the button.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Callers that have already granted the permissions in this test can use logInAt directly.
     */
    static Activity logIn(Activity login, String account, String password) {
        grant();
        return logInAt(login, account, password);
    }

    /**
     * Fills both fields and taps the login button, then returns the screen that tap started, which
     * is MainActivity for a good login.
     */
    static Activity logInAt(Activity login, String account, String password) {
        type(login, R.id.editText, account);
        type(login, R.id.editText_password, password);
        click(login, R.id.loding_but);
        return next(login);
    }

    /** 我 → 退出登录 → 确定; returns the LoginActivity shown. */
    static Activity logOut(Activity main) {
        click(main, R.id.me_layout);
        waitFor(() -> true);
        click(main, R.id.llSignOut);
        // The sign-out is confirmed in a dialog, and the dialog's 确定 button lies in the dialog's
        // own window, so it is searched there rather than in the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        // next(main) takes the login screen the sign-out started, and the screen that signed out
        // must be finishing as well.
        Activity login = next(main);
        assertTrue(main.isFinishing());
        return login;
    }

    /** On the password screen: asks for the SMS code, then sets the new password; the screen closes. */
    static void changePassword(Activity screen, String phone, String password) {
        type(screen, R.id.etPhone, phone);
        click(screen, R.id.tvGetCode);
        waitFor(() -> !screen.findViewById(R.id.tvGetCode).isEnabled());   // code sent, countdown running
        type(screen, R.id.etCode, StubServer.smsCode(phone));   // as the phone shows it
        type(screen, R.id.etNewPassword, password);
        type(screen, R.id.etConfirmPassword, password);
        click(screen, R.id.tvConfirm);
        waitFor(screen::isFinishing);
        assertEquals("密码修改成功", toast());
    }

    @Test
    public void logInWithAccountAndPassword() {
        // With no saved session, starting MainActivity leads straight to LoginActivity, which next
        // returns.
        Activity login = next(launch(MainActivity.class));
        assertTrue(login instanceof LoginActivity);
        grant();
        // Only the account is filled in, and the refusal toast is read right after the tap, with
        // no wait.
        type(login, R.id.editText, "zhangwei");
        click(login, R.id.loding_but);
        assertEquals("信息不能为空", toast());
        // The account is cleared and only the password is filled in, which gives the same toast,
        // so each field is checked on its own.
        type(login, R.id.editText, "");
        type(login, R.id.editText_password, "123456");
        click(login, R.id.loding_but);
        assertEquals("信息不能为空", toast());
        type(login, R.id.editText, "zhangwei");
        type(login, R.id.editText_password, "654321");
        click(login, R.id.loding_but);
        // A wrong password is refused only after a wait, and the login screen must not have
        // started any screen.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The same login screen is reused, and the permissions granted above still hold, so
        // logInAt is enough.
        Activity main = logInAt(login, "zhangwei", "123456");
        assertTrue(main instanceof MainActivity);
        click(main, R.id.me_layout);
        waitFor(() -> true);
        // The 我 tab shows the display name belonging to the logged-in account.
        assertTrue(shownTexts(main.findViewById(R.id.mian_fragment_layout)).contains("张伟"));
    }

    @Test
    public void savedSession() {
        Activity first = logIn("zhangwei", "123456");   // 免登录 is on by default
        first.finish();
        Activity main = launch(MainActivity.class);       // the next start
        settle();   // loginByFreeBoard (and getToken) answered
        // No LoginActivity was started and MainActivity stays open, so the saved session was
        // accepted.
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertFalse(main.isFinishing());

        logOut(main);
        // After logOut the saved session is gone, so a fresh start goes to the login screen again.
        assertTrue(next(launch(MainActivity.class)) instanceof LoginActivity);   // no session
    }

    @Test
    public void publishRightsSurviveRestart() {
        Activity login = next(launch(MainActivity.class));
        click(login, R.id.shitian_layout);   // 免登录 off: no auto-login on the next start
        logIn(login, "zhangwei", "123456").finish();
        // Even with 免登录 off, the restarted MainActivity opens without being sent to login.
        Activity main = launch(MainActivity.class);
        waitFor(() -> true);
        assertNull(shadowOf(main).peekNextStartedActivity());
        View home = main.findViewById(R.id.home_recyclerview);
        // The notices entry sits in a row of the home RecyclerView, and rows exist only after
        // layout, so each poll lays the list out at 1080 by 1920 before looking.
        waitFor(() -> {
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 1080, 1920);
            return main.findViewById(R.id.huiy_tongzhi_ayout) != null;
        });
        main.findViewById(R.id.huiy_tongzhi_ayout).performClick();
        Activity notices = next(main);
        assertTrue(notices instanceof MySignMeetActivity);
        assertEquals("发布", text(notices, R.id.ivRightText));   // zhangwei may publish meetings
    }

    @Test
    public void forgottenPassword() {
        Activity login = next(launch(MainActivity.class));
        click(login, R.id.wangji_pass);
        Activity screen = next(login);
        assertTrue(screen instanceof ForgetPassActivity);
        // The job number and the phone belong to the account that logs in below, and
        // changePassword fills in the rest.
        type(screen, R.id.etJobNum, "1002");
        changePassword(screen, "13800000002", "abc123");

        // Back on the login screen that stayed under the password screen, the old password is
        // tried first.
        type(login, R.id.editText, "lina");
        type(login, R.id.editText_password, "123456");
        grant();
        click(login, R.id.loding_but);
        waitFor(() -> "账号或密码错误".equals(toast()));   // the old password no longer works
        assertTrue(logInAt(login, "lina", "abc123") instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordEachEmptyFieldAndMismatch() {
        Activity login = next(launch(MainActivity.class));
        click(login, R.id.wangji_pass);
        Activity screen = next(login);
        // The checks run in a fixed order: phone, job number, code, password and match. Each step
        // fills in only the field just refused, so every toast shows the next check.
        click(screen, R.id.tvGetCode);
        assertEquals("手机号不能为空", toast());
        click(screen, R.id.tvConfirm);
        assertEquals("手机号不能为空", toast());
        type(screen, R.id.etPhone, "13800000002");
        click(screen, R.id.tvGetCode);
        assertEquals("工号不能为空", toast());
        click(screen, R.id.tvConfirm);
        assertEquals("工号不能为空", toast());
        type(screen, R.id.etJobNum, "1002");
        click(screen, R.id.tvConfirm);
        assertEquals("请输入验证码", toast());
        // The code only has to be non-empty here; it is tested against the sent code further down.
        type(screen, R.id.etCode, "123456");
        type(screen, R.id.etNewPassword, "abc123");
        click(screen, R.id.tvConfirm);
        assertEquals("请输入密码", toast());
        // abc124 against abc123 is caught as a mismatch before the code is asked for.
        type(screen, R.id.etConfirmPassword, "abc124");
        click(screen, R.id.tvConfirm);
        assertEquals("密码不一致", toast());
        type(screen, R.id.etConfirmPassword, "abc123");
        click(screen, R.id.tvGetCode);
        waitFor(() -> !screen.findViewById(R.id.tvGetCode).isEnabled());
        type(screen, R.id.etCode, "12345");   // not the code sent
        click(screen, R.id.tvConfirm);
        waitFor(() -> "验证码错误".equals(toast()));
        waitFor(() -> true);
        // After the refusal the screen must still be open, because a wrong code changes nothing.
        assertFalse(screen.isFinishing());
        // logIn grants first, since this test has not granted the permissions yet, and the old
        // password still works.
        assertTrue(logIn(login, "lina", "123456") instanceof MainActivity);   // unchanged
    }

    @Test
    public void changePasswordFromMe() {
        Activity main = logIn("zhangwei", "123456");
        click(main, R.id.me_layout);
        waitFor(() -> true);
        // The 我 tab opens the same ForgetPassActivity as the forgotten-password link, with the
        // logged-in account's job number already filled in.
        click(main, R.id.llModifyPassword);
        Activity screen = next(main);
        assertTrue(screen instanceof ForgetPassActivity);
        assertEquals("1001", text(screen, R.id.etJobNum));
        changePassword(screen, "13800000001", "zw2024");

        // MainActivity stayed open under the password screen, so logOut starts from it.
        Activity login = logOut(main);
        assertTrue(logInAt(login, "zhangwei", "zw2024") instanceof MainActivity);
    }

    @Test
    public void changePasswordForcedAfterFirstLogin() {
        Activity main = logIn("liuyang", "888888");
        // For this account a successful login is followed by the password screen, which
        // MainActivity itself starts.
        Activity screen = next(main);
        assertTrue(screen instanceof ForgetPassActivity);
        assertEquals("1004", text(screen, R.id.etJobNum));
        changePassword(screen, "13800000004", "ly2024");

        // Logging out of the first MainActivity returns the login screen, where the new password
        // works.
        Activity again = logInAt(logOut(main), "liuyang", "ly2024");
        assertTrue(again instanceof MainActivity);
        waitFor(() -> true);
        assertNull(shadowOf(again).peekNextStartedActivity());   // not forced a second time
    }

    @Test
    public void logOutLeadsToLogin() {
        Activity main = logIn("wangqiang", "123456");
        Activity login = logOut(main);
        assertTrue(login instanceof LoginActivity);
        // The login screen comes back with the account field empty.
        assertEquals("", text(login, R.id.editText));
        assertTrue(next(launch(MainActivity.class)) instanceof LoginActivity);   // the session is gone
    }
}
