/*
 * Drives the app's real screens under Robolectric to check how requests behave when the server
 * refuses one, when the reply is unreadable or carries an error status, when the network is off,
 * when a saved login is refused, and when the login's permissions are denied and then granted.
 * Each test launches MainActivity and moves on with helpers inherited from AppRun. Two tests send
 * requests to a local HTTP server by swapping the http.proxyPort system property, which withServer
 * puts back afterwards.
 */
package com.quarebex.shanghaihospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.lzy.okgo.OkGo;
import com.quarebex.shanghaihospital.activity.login.LoginActivity;
import com.quarebex.shanghaihospital.utils.PermissionsConstans;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The request path's envelope, a refused login, no network, and the login's permissions, through real screens. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest extends AppRun {

    /**
     * Both permissions the login asks for. Tests grant or deny them together, and the
     * hand-delivered results give one entry per permission in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The login screen from the app's start, with zhangwei's right account and password typed in. */
    private static Activity loginScreen() {
        Activity login = next(launch(MainActivity.class));
        type(login, R.id.editText, "zhangwei");
        type(login, R.id.editText_password, "123456");
        return login;
    }

    /** Runs {@code run} with the app's proxy set to a server of our own that answers every request with code and body. */
    private static void withServer(int[] code, String[] body, AtomicInteger hits, Runnable run) throws Exception {
        // Port 0 on loopback lets the system pick a free port, read back through getAddress, so
        // tests never rely on a fixed one. Backlog 0 leaves the queue length to the system
        // default.
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler reads code and body from one-element arrays on each request, so a test can
        // change the reply between clicks. hits counts every request that reaches the server.
        own.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count of the UTF-8 body, so the reply goes out with a
            // fixed Content-Length. For HttpExchange a length of 0 would mean chunked encoding
            // instead.
            ex.sendResponseHeaders(code[0], bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        own.start();
        // The old value is saved so the finally block can restore it even when run throws.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(own.getAddress().getPort()));
        // Evicting pooled connections before and after the run makes the next request open a fresh
        // connection, so it uses the current proxy port instead of a socket opened to the old one.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            run.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
            own.stop(0);
        }
    }

    @Test
    public void statusNotZeroShowsTheServersMessageAndNoSuccess() {
        Activity login = next(launch(MainActivity.class));
        click(login, R.id.wangji_pass);
        Activity screen = next(login);
        type(screen, R.id.etPhone, "13800000001");   // zhangwei's phone, lina's job number
        type(screen, R.id.etJobNum, "1002");
        // The phone and job number do not match, so the server refuses the code request, and the
        // screen shows the server's own message.
        click(screen, R.id.tvGetCode);
        waitFor(() -> "手机号与工号不匹配".equals(toast()));
        waitFor(() -> true);
        assertTrue(screen.findViewById(R.id.tvGetCode).isEnabled());   // no countdown
        assertEquals("获取验证码", text(screen, R.id.tvGetCode));
        type(screen, R.id.etCode, "123456");
        type(screen, R.id.etNewPassword, "abc123");
        type(screen, R.id.etConfirmPassword, "abc123");
        click(screen, R.id.tvConfirm);
        // The reset is still sent. Waiting until no calls are pending means the refusal has been
        // handled before checking the message and that the screen stayed open.
        waitFor(() -> pendingCalls().isEmpty());
        assertEquals("手机号与工号不匹配", toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unreadableReplyFailsTheLogin() throws Exception {
        Activity login = loginScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Arrays let the lambda and the server handler share one value, so the second click gets
        // the new reply.
        int[] code = {200};
        String[] body = {"not json"};
        withServer(code, body, new AtomicInteger(), () -> {
            click(login, R.id.loding_but);
            waitFor(() -> "数据解析失败".equals(toast()));
            // A well-formed success body sent with status 500 shows that the HTTP code alone fails
            // the login.
            code[0] = 500;
            body[0] = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"userId\":\"u1\"}}";
            click(login, R.id.loding_but);
            waitFor(() -> toast().startsWith("HTTP 500"));
        });
        waitFor(() -> true);
        // Neither failure may start another screen or finish the login screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        Activity login = loginScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With the network reported off, the click must not send anything, and the hit count of 0
        // proves the server was never reached.
        network(login, false);
        AtomicInteger hits = new AtomicInteger();
        withServer(new int[] {200}, new String[] {"{\"status\":0,\"msg\":\"ok\",\"data\":\"\"}"}, hits, () -> {
            click(login, R.id.loding_but);
            waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
            waitFor(() -> true);
        });
        assertEquals(0, hits.get());
        assertNull(shadowOf(login).peekNextStartedActivity());

        // With the network back on and the proxy port restored, the same click completes the login
        // and reaches MainActivity.
        network(login, true);
        click(login, R.id.loding_but);
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void refusedAutoLoginGoesBackToLogin() throws Exception {
        logIn("zhangwei", "123456").finish();   // 免登录 on
        settle();
        // the password is changed elsewhere (another device)
        MeTest.serverData("\"zhangwei\",\n   \"password\": \"123456\"", "\"zhangwei\",\n   \"password\": \"other1\"");

        // Once the stored password has changed, the saved credentials fail. Opening the app must
        // finish MainActivity, open LoginActivity and show a toast.
        Activity main = launch(MainActivity.class);
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("登录失效", toast());
    }

    @Test
    public void loginPermissionDeniedThenGranted() {
        Activity login = loginScreen();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        click(login, R.id.loding_but);
        // Robolectric records the request but does not answer it, so the result is delivered by
        // hand through onRequestPermissionsResult.
        assertEquals(2, shadowOf(login).getLastRequestedPermission().requestCode);
        shadowOf(login).getNextStartedActivity();   // the system's permission screen
        login.onRequestPermissionsResult(PermissionsConstans.SECH_PHONE_CODE, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝", toast());
        waitFor(() -> true);
        assertNull(shadowOf(login).peekNextStartedActivity());   // no login

        click(login, R.id.loding_but);
        shadowOf(login).getNextStartedActivity();
        // Permissions are granted on the shadow before the granted result is delivered, so any
        // checks the activity makes afterwards agree with that result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        login.onRequestPermissionsResult(PermissionsConstans.SECH_PHONE_CODE, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(next(login) instanceof MainActivity);
    }
}
