package com.quarebex.shanghaihospital;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarebex.shanghaihospital.greendao.gen.DBManager;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.utils.UserPreference;

import com.lzy.okgo.OkGo;

import cn.finalteam.rxgalleryfinal.rxbus.RxBus;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as its host does: the replacement server on loopback as the HTTP proxy,
 * activities started from the intents that the app itself starts.
 */
public abstract class AppRun {

    @BeforeClass
    public static void useServer() {
        // Every HTTP request the app makes goes through the loopback proxy, that is, to the stub
        // server.
        int port = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** A fresh server state, and no app singleton left holding the previous test's application. */
    @Before
    public void freshStart() throws Exception {
        StubServer.reset();
        started.clear();
        // Static request data would otherwise carry from one test into the next.
        BaseRequesUrL.cnahuirenGson = "";
        BaseRequesUrL.cnahuireniIds = "";
        for (Class<?> type : new Class<?>[]{UserPreference.class, DBManager.class, LocalBroadcastManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Clears each static field of the class's own type, so the next getInstance builds
                // against this test's application.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        RxBus.getDefault().clear();
        // Requests left from the previous test are cancelled so their replies cannot land in this
        // one.
        synchronized (pendingCalls()) {
            for (Object call : pendingCalls()) {
                ((Call) call).cancel();
            }
            pendingCalls().clear();
        }
    }

    /** Tests that edit the server's data point it back at the usual file. */
    @After
    public void usualData() {
        System.clearProperty("stubserver.data");
    }

    /** The requests that OkGo has not answered yet. */
    public static List<?> pendingCalls() {
        try {
            // OkGo keeps this list private, so it is read by reflection.
            Field field = OkGo.class.getDeclaredField("pendingCalls");
            field.setAccessible(true);
            return (List<?>) field.get(OkGo.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles until every request made has been answered. */
    public static void settle() {
        waitFor(() -> {
            synchronized (pendingCalls()) {
                return pendingCalls().isEmpty();
            }
        });
    }

    /** Idles the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Fails after 15 seconds. The main looper is idled before each check so that posted
        // replies have run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activities started in this test, so that those that finish are destroyed as the host would. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static <T extends Activity> T launch(Class<T> type) {
        return start(Robolectric.buildActivity(type));
    }

    private static <T extends Activity> T start(ActivityController<T> controller) {
        // Iterates over a copy because entries are removed inside the loop. Finished activities
        // are destroyed only when the next one starts.
        for (ActivityController<?> done : new ArrayList<>(started)) {
            if (done.get().isFinishing()) {
                done.pause().stop().destroy();
                started.remove(done);
            }
        }
        started.add(controller);
        return controller.setup().get();
    }

    /** Starts the activity that {@code from} asked for, as the host would. */
    public static Activity next(Activity from) {
        // The start can follow an asynchronous reply, so wait for it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Only explicit intents work here; one without a component fails.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in as a user would from the app's start: MainActivity, LoginActivity, back to MainActivity. */
    public static Activity logIn(String account, String password) {
        Activity login = next(launch(MainActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        type(login, R.id.editText, account);
        type(login, R.id.editText_password, password);
        click(login, R.id.loding_but);
        return next(login);
    }

    private static NetworkInfo network;

    /** Turns the network that {@code activity} sees off, or back on as it was. */
    public static void network(Activity activity, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            // "on" restores what the last "off" saved. Before any "off" it sets no network.
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view below {@code view} whose text is {@code text}, or null. */
    public static View find(View view, String text) {
        // contentEquals compares by characters, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the views that are shown, in screen order. */
    public static String shownTexts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown also requires every ancestor to be visible. Empty texts are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(shownTexts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
