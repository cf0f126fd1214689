/*
 * Covers the 我 tab's collection, settings, version update and feedback screens, plus the 党办 tab's
 * contact card, after logging in. On its first call in a test, openFromMe logs in and switches to
 * the 我 tab, and it keeps MainActivity in the main field so later calls open further entries from
 * it. rows lays a list out at 1080 by 1920 so that its visible rows exist, then turns each row's
 * texts into one line. serverData points the stub server at an edited copy of its data file, and
 * the update test follows an update from the dialog through the download service to the install
 * request.
 */
package com.quarebex.shanghaihospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.quarebex.shanghaihospital.activity.me.DownloadService;
import com.quarebex.shanghaihospital.activity.me.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;


import stubserver.StubServer;

/** The 我 tab's screens (my collection, settings, feedback) and the 党办 tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppRun {

    /**
     * This is null at the start of each test, because JUnit makes a new instance for each one, so
     * each test logs in once.
     */
    private Activity main;

    /** Opens the menu entry {@code id} of the 我 tab (logged in as 张伟 first); returns the screen it opens. */
    private Activity openFromMe(int id) {
        // Only the first call logs in and waits for the entry to appear on the 我 tab; later calls
        // click straight on the same MainActivity.
        if (main == null) {
            main = logIn("zhangwei", "123456");
            click(main, R.id.me_layout);
            waitFor(() -> main.findViewById(id) != null);
        }
        click(main, id);
        return next(main);
    }

    /** Lays the list out and returns the texts of its rows, one row a line. */
    static String rows(AbsListView list) {
        // Rows exist only after measure and layout, and with a height of 1920 px only the rows
        // that fit are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's texts become one space-joined line, for example a collected item's title,
            // time and 删除.
            out.append(shownTexts(list.getChildAt(i)).replace('\n', ' ').trim()).append('\n');
        }
        return out.toString();
    }

    /** Clicks the button of the dialog shown last that reads {@code text}. */
    static void clickDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog.getLatestDialog can return a dialog that was already dismissed, so the
        // dialog must still be showing.
        assertTrue(dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    /** Makes the server answer from a copy of its data with {@code from} replaced by {@code to}. */
    static void serverData(String from, String to) throws Exception {
        String data = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        // The text to replace must be present; otherwise the copy would quietly equal the usual
        // data.
        assertTrue(data.contains(from));
        File copy = File.createTempFile("data", ".json");
        // The copy is removed when the JVM exits.
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The server is pointed at the copy through a system property, then reset so that it reads
        // the copy.
        System.setProperty("stubserver.data", copy.getPath());
        StubServer.reset();
    }

    @Test
    public void myCollectionListsAndDeletes() {
        Activity collect = openFromMe(R.id.llMyCollect);
        AbsListView list = collect.findViewById(R.id.slideListView);
        // Both collected items must have come from the server before the rows are read.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("医院党委召开党建工作推进会 2024-06-28 12:00 删除\n关于开展2024年党费收缴工作的通知 2024-06-20 08:30 删除\n",
                rows(list));

        // The second row's 删除 asks for a confirmation before the item is deleted.
        list.getChildAt(1).findViewById(R.id.tvDel).performClick();
        clickDialog("确定");
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals("医院党委召开党建工作推进会 2024-06-28 12:00 删除\n", rows(list));

        // the server no longer holds it: the screen opened again lists only n1
        Activity again = openFromMe(R.id.llMyCollect);
        AbsListView list2 = again.findViewById(R.id.slideListView);
        // openFromMe reuses main, so this is a new collection screen that loads from the server
        // again.
        waitFor(() -> list2.getAdapter().getCount() == 1);
        assertEquals("医院党委召开党建工作推进会 2024-06-28 12:00 删除\n", rows(list2));
    }

    @Test
    public void myCollectionClearAll() {
        Activity collect = openFromMe(R.id.llMyCollect);
        AbsListView list = collect.findViewById(R.id.slideListView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // llRightText clears the whole collection after a confirmation.
        click(collect, R.id.llRightText);
        clickDialog("确定");
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals("", rows(list));

        Activity again = openFromMe(R.id.llMyCollect);
        // An adapter count of 0 can't tell a finished load from one not yet answered, so the wait
        // is on the latest dialog closing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((AbsListView) again.findViewById(R.id.slideListView)).getAdapter().getCount());
    }

    @Test
    public void partyOfficeCard() {
        Activity main = logIn("zhangwei", "123456");
        click(main, R.id.party_layout);
        waitFor(() -> {   // the tab asks for the card a second after it is shown
            // Each poll moves the paused clock on by 100 ms, so the request delayed by a second is
            // sent after about ten polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "021-55550100".equals(text(main, R.id.tvPhone));
        });
        // Each expected text is matched together with its trailing newline, so it has to be a
        // view's whole text.
        String shown = shownTexts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("联系党办\n"));
        assertTrue(shown, shown.contains("021-55550100\n"));
        assertTrue(shown, shown.contains("上海市徐汇区示例路600号行政楼三楼 党委办公室\n"));
        assertTrue(shown, shown.contains("dangwei@example.org\n"));
    }

    @Test
    public void settingsPagesAndUpdate() throws Exception {
        Activity seting = openFromMe(R.id.llSet);
        // The contact phone comes from the server, and the dial entry is tapped only once the
        // phone shows.
        waitFor(() -> "021-55550199".equals(text(seting, R.id.tvPhone)));
        click(seting, R.id.llTouSu);   // the dial screen needs no CALL_PHONE, and none is granted
        Intent dial = shadowOf(seting).getNextStartedActivity();
        // The dial is an ACTION_DIAL intent with a tel: URI of the loaded number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55550199", dial.getDataString());

        // entries[i] and pages[i] pair each menu entry with the title its page shows.
        int[] entries = {R.id.llAboutWe, R.id.llUseHelp, R.id.llTermsOfService};
        String[] pages = {"关于我们", "使用帮助", "服务条款"};
        for (int i = 0; i < entries.length; i++) {
            click(seting, entries[i]);
            Activity page = next(seting);
            assertEquals(pages[i], text(page, R.id.tv_title));
            // The WebView's last URL is fetched directly over HTTP, so the page title is checked
            // in what the server returns.
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url, fetch(url).contains("<title>" + pages[i] + "</title>"));
        }

        click(seting, R.id.llVersionMsg);
        Activity version = next(seting);
        waitFor(() -> version.findViewById(R.id.tvNew).isShown());
        // The installed V1.0 is older than the 1.1 the server offers, so an update is offered.
        assertEquals("V1.0", text(version, R.id.tvVName));
        assertEquals("NEW当前有新版本可以更新1.1", text(version, R.id.tvNew));

        // Set before the tap, so the app finds external storage mounted when the update starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(version, R.id.llUpdate);
        clickDialog("更新版本");
        // While updating, the button text changes and the entry stops being clickable, so a second
        // tap can't start another download.
        assertEquals("版本更新中...", text(version, R.id.tvUpdate));
        assertFalse(version.findViewById(R.id.llUpdate).isClickable());

        Intent start = shadowOf(version).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds
        // DownloadService from the recorded intent and calls onStartCommand with flags 0 and start
        // id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The install request is looked for in the application's record of started activities, not
        // the version screen's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at shiYuan_2.apk in FileUtil.APK_DOWNLOAD, and that file holds
        // the bytes served for version 1.1.
        File apk = new File(FileUtil.APK_DOWNLOAD, "shiYuan_2.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("stand-in apk 1.1"));
    }

    @Test
    public void versionUpToDateOffersNoUpdate() throws Exception {
        // The served version becomes 1.0, equal to the installed V1.0, so no update should be
        // offered.
        serverData("\"vCode\": \"1.1\"", "\"vCode\": \"1.0\"");
        Activity seting = openFromMe(R.id.llSet);
        click(seting, R.id.llVersionMsg);
        Activity version = next(seting);
        // tvOld shows once the version answer has come, while tvNew stays hidden and the update
        // entry stays unclickable.
        waitFor(() -> version.findViewById(R.id.tvOld).isShown());
        assertFalse(version.findViewById(R.id.tvNew).isShown());
        assertFalse(version.findViewById(R.id.llUpdate).isClickable());
    }

    @Test
    public void sendFeedback() {
        Activity feedback = openFromMe(R.id.llComment);
        // An empty text is refused and the screen stays open.
        click(feedback, R.id.tvSend);
        assertEquals("请输入反馈内容", toast());
        assertFalse(feedback.isFinishing());

        // The text has spaces around it, yet the send goes through, so it isn't judged empty.
        type(feedback, R.id.etContent, "  希望增加党费缴纳记录查询  ");
        click(feedback, R.id.tvSend);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
    }

    /** The page at url, fetched through the server as the WebView would. */
    private static String fetch(String url) throws Exception {
        // getInputStream throws for an error response, so a missing page fails the test instead of
        // returning an error body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // try-with-resources closes the stream after the whole body has been read as UTF-8.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
