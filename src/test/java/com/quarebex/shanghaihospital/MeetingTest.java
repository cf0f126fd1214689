/*
 * Tests meeting sign-in by QR code, the notice lists, publishing and editing meetings, the
 * attendee picker, and paged lists and searches, all against the stub server. The helpers find
 * views by their shown text and climb to the row or the clickable ancestor to tap it, laying the
 * whole window out first because list rows exist only after layout. moreMeetings adds generated
 * past meetings to the server's data through data and serve, so that the lists have more than one
 * page of each kind. Tests log out and log in as another account to see one account's changes from
 * another's screens.
 */
package com.quarebex.shanghaihospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarebex.shanghaihospital.activity.login.LoginActivity;
import com.quarebex.shanghaihospital.utils.PermissionsConstans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/** Meeting sign-in, notices, publishing, my published meetings, search. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest extends AppRun {

    // ------------------------------------------------------------------ helpers

    /** Lays the screen out (list rows exist only after layout) and returns its root. */
    static View screen(Activity activity) {
        // Lets queued work run, lays the window out 4000 px tall so that long lists create all
        // their rows, then fires the pre-draw listeners as a real frame would.
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        root.getViewTreeObserver().dispatchOnPreDraw();
        return root;
    }

    static boolean idled(long millis) {
        // Always returns true, so the clock step can sit inside a waitFor condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    /**
     * Searches depth first, parents before children, and returns the first exact match; because
     * isShown covers every ancestor, nothing in a hidden subtree matches.
     */
    static TextView findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows text: the nearest view holding a click listener. */
    static void tap(Activity activity, String text) {
        View v = findText(screen(activity), text);
        assertNotNull(text + " not shown", v);
        // The text view itself usually has no listener, so climbing up the parents reaches the row
        // or button that has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static String shown(Activity activity) {
        return shownTexts(screen(activity));
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns empty while there is no dialog or the latest one is dismissed or a
        // ProgressDialog, so waiting for text waits past the loading dialog to the answer.
        return d == null || !d.isShowing() || d instanceof ProgressDialog ? "" : shownTexts(d.getWindow().getDecorView());
    }

    /** Scans a meeting's QR code from the home page's 会议签到; returns the dialog's text. */
    static String scan(Activity main, String meetingId) {
        click(main, R.id.huiyi_jiandao_layout);
        // Tapping 会议签到 with the camera granted starts the zxing scan action for a result.
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.getAction());
        // The same start also sits in the plain started-activity queue, and emptying that queue
        // stops later next calls from returning the scanner.
        while (shadowOf(main).getNextStartedActivity() != null) {   // the scanner is outside the app
        }
        // The scanner's answer is delivered by hand, as RESULT_OK with the meeting id in the
        // SCAN_RESULT extra.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", meetingId));
        waitFor(() -> !dialogText().isEmpty());
        String text = dialogText();
        // The dialog is dismissed so that the next scan's wait sees only that scan's own dialog.
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    /** Taps 确定 in the dialog shown last. */
    static void confirm() {
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** 我 → 退出登录 → 确定: the login screen is asked for (the next logIn starts the app again). */
    static void logOut(Activity main) {
        click(main, R.id.me_layout);
        // Waits for the sign-out entry on the 我 tab before clicking it.
        waitFor(() -> main.findViewById(R.id.llSignOut) != null);
        click(main, R.id.llSignOut);
        confirm();
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我 → 我发布的会议, once its list has come. */
    static Activity published(Activity main) {
        click(main, R.id.me_layout);
        waitFor(() -> main.findViewById(R.id.llMyIssueHY) != null);
        click(main, R.id.llMyIssueHY);
        Activity list = next(main);
        // The wait ends when either group header shows, since an account may have published only
        // one kind of meeting.
        waitFor(() -> shown(list).contains("党委会议\n") || shown(list).contains("支部会议\n"));
        return list;
    }

    /** Opens the published meeting named from a list of them. */
    static Activity open(Activity list, String name) {
        tap(list, name);
        Activity meeting = next(list);
        // The editable name field is filled once the meeting's details have come.
        waitFor(() -> text(meeting, R.id.etMeetName).equals(name));
        return meeting;
    }

    static Activity openPublished(Activity main, String name) {
        return open(published(main), name);
    }

    /** The row (list item) that shows text. */
    static View row(Activity activity, String text) {
        View v = findText(screen(activity), text);
        assertNotNull(text + " not shown", v);
        // Climbs until the parent is the list itself, so the view returned is the whole row, whose
        // children include the check boxes.
        while (!(v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a group's title row in an expandable list: it opens. */
    static void openGroup(Activity activity, String title) {
        View r = row(activity, title);
        ListView list = (ListView) r.getParent();
        // ExpandableListView opens a group through performItemClick, which needs the row's flat
        // position and id.
        int position = list.getPositionForView(r);
        list.performItemClick(r, position, list.getItemIdAtPosition(position));
    }

    /** The texts of a tab of SigninActivity (0 全部, 1 已签到, 2 未签到). */
    static String tab(Activity signin, int i) {
        ViewPager pager = signin.findViewById(R.id.qiandao_viewpager);
        // Switching the page and then laying out makes the chosen tab's view current before its
        // texts are read.
        pager.setCurrentItem(i);
        screen(signin);
        return shownTexts(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
    }

    /** Picks a date and time in the time picker shown last and taps 完成. */
    static void pickTime(int year, int month, int day, int hour, int minute) {
        // DatePicker months start at 0, so month 5 is passed as 4; 完成 then writes the chosen time
        // into the field.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) find(picker, DatePicker.class)).updateDate(year, month - 1, day);
        ((TimePicker) find(picker, TimePicker.class)).setHour(hour);
        ((TimePicker) find(picker, TimePicker.class)).setMinute(minute);
        picker.findViewById(R.id.tv_finish).performClick();
    }

    static View find(View view, Class<?> type) {
        // NO_ID matches any id.
        return find(view, type, View.NO_ID);
    }

    /** The first shown view of that type (and id, unless NO_ID). */
    static View find(View view, Class<?> type, int id) {
        // Uses the same depth-first order as findText, matching on type and visibility, and on id
        // when one is given.
        if (type.isInstance(view) && view.isShown() && (id == View.NO_ID || view.getId() == id)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the check box of the group header pinned over the list's top left corner. */
    static void headerBox(Activity candidate) {
        View list = candidate.findViewById(R.id.canxun_expandableListView);
        // A down and an up at (10, 10) land where the pinned group header is drawn over the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static int count(String texts, String word) {
        // Counts matches by splitting the text, where the limit of -1 keeps trailing empty pieces
        // so a match at the very end still counts. For example, a学习会b学习会 splits into three pieces,
        // giving 2. The word is read as a regular expression.
        return texts.split(word, -1).length - 1;
    }

    /**
     * The server's data plus past meetings, each signed by its one attendee (01 the latest of each name):
     * 党委学习会01..12 and 支部学习会01..03 published and signed by 张伟 (u1), 支部例会01..12 published by
     * 李娜 (u2) and signed by 陈静 (u5): more than a page of a kind in each list.
     */
    static void moreMeetings() throws Exception {
        JsonObject db = data();
        // Each kind lists its name, meetingType, publisher, the one attendee who also signs, how
        // many meetings to make, and their month.
        String[][] kinds = {{"党委学习会", "1", "u1", "u1", "12", "05"}, {"支部学习会", "2", "u1", "u1", "3", "04"},
                {"支部例会", "2", "u2", "u5", "12", "02"}};
        for (String[] kind : kinds) {
            for (int i = 1; i <= Integer.parseInt(kind[4]); i++) {
                // The day is 20 - i, so 01 falls on day 19 and 12 on day 08, which makes lower
                // numbers later and puts 01 first in each list.
                String time = String.format("2024-%s-%02d 09:00", kind[5], 20 - i);
                JsonObject m = new JsonObject();
                // The id has no padding, as in 党委学习会1, while the name has it, as in 党委学习会01.
                m.addProperty("meetingId", kind[0] + i);
                m.addProperty("meetingName", String.format("%s%02d", kind[0], i));
                m.addProperty("address", "门诊楼五楼示教室");
                m.addProperty("meetingTime", time);
                m.addProperty("content", "学习");
                m.addProperty("meetingType", kind[1]);
                m.addProperty("publisherId", kind[2]);
                JsonArray attendees = new JsonArray();
                attendees.add(kind[3]);
                m.add("attendees", attendees);
                JsonObject signs = new JsonObject();
                // The attendee signed at the meeting's own time.
                signs.addProperty(kind[3], time);
                m.add("signs", signs);
                db.getAsJsonArray("meetings").add(m);
            }
        }
        serve(db);
    }

    /** The server's usual data. */
    static JsonObject data() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Makes the server answer from {@code db}. */
    static void serve(JsonObject db) throws Exception {
        // A fixed file under target, overwritten on each call.
        File file = new File("target/meetingtest-data.json");
        Files.write(file.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        // Later requests read this file until the property is cleared and the server is reset
        // again, as publishRefusals does.
        System.setProperty("stubserver.data", file.getPath());
        StubServer.reset();
    }

    /** Taps the first 加载更多 shown and waits until {@code last} shows; returns what the screen shows. */
    static String loadMore(Activity list, String last) {
        // Finds the first shown llJiaZai in depth-first order, which belongs to the topmost group
        // that still offers more.
        View more = find(screen(list), LinearLayout.class, R.id.llJiaZai);
        assertNotNull("加载更多 not shown", more);
        more.performClick();
        // Finishes once last shows and returns the whole screen, so callers can check both order
        // and counts.
        waitFor(() -> shown(list).contains(last));
        return shown(list);
    }

    /** Each of name01..name{n} shows exactly once. */
    static void eachOnce(String texts, String name, int n) {
        for (int i = 1; i <= n; i++) {
            // Checks padded names, so i = 7 looks for 党委学习会07, while the failure message uses the
            // unpadded name + i.
            assertEquals(name + i, 1, count(texts, String.format("%s%02d", name, i)));
        }
    }

    /** 我 → 我签到的会议, once name shows. */
    static Activity signed(Activity main, String name) {
        click(main, R.id.me_layout);
        waitFor(() -> main.findViewById(R.id.llMySignHY) != null);
        click(main, R.id.llMySignHY);
        Activity signed = next(main);
        // Waits for a name expected in the list rather than for any content.
        waitFor(() -> shown(signed).contains(name));
        return signed;
    }

    // ------------------------------------------------------------------ flows

    /** 会议签到 → camera permission → scanner → meetinSignIn; the sign-in then shows in the meeting's list. */
    @Test
    public void signInByScanningQrCode() {
        Activity main = logIn("wangqiang", "123456");
        // Granted before the tap, so the scan starts without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        waitFor(() -> main.findViewById(R.id.huiyi_jiandao_layout) != null);
        // The first scan of m3 signs in, and the second scan of the same meeting is told it is
        // already signed.
        assertTrue(scan(main, "m3").contains("签到成功"));
        assertTrue(scan(main, "m3").contains("已签到"));

        logOut(main);
        // The publisher of m3 logs in to see the sign-in from that meeting's 签到 tabs.
        Activity meeting = openPublished(logIn("zhangwei", "123456"), "党费收缴工作部署会");
        click(meeting, R.id.llQianDao);
        Activity signin = next(meeting);
        // Tab 1 lists who signed and tab 2 who didn't; the publisher is an attendee who hasn't
        // signed, so it shows in tab 2.
        waitFor(() -> tab(signin, 1).contains("王强"));
        assertFalse(tab(signin, 1).contains("张伟"));
        waitFor(() -> tab(signin, 2).contains("张伟"));
        assertFalse(tab(signin, 2).contains("王强"));
    }

    /** Home 会议通知 (meetinglist) → a meeting (meetinginfo); 我 → 我签到的会议 (searchsignmeeting). */
    @Test
    public void meetingNoticesAndMySignedMeetings() {
        Activity main = logIn("zhangwei", "123456");
        waitFor(() -> main.findViewById(R.id.huiy_tongzhi_ayout) != null);
        click(main, R.id.huiy_tongzhi_ayout);
        Activity notices = next(main);
        waitFor(() -> shown(notices).contains("第一党支部组织生活会"));
        // The notices group meetings under type headers, each with its name and time, past
        // meetings included.
        assertTrue(shown(notices).contains("党委会议\n党费收缴工作部署会\n2030-07-01 09:30\n党委理论学习中心组会议\n2024-03-15 14:00\n"
                + "支部会议\n第一党支部组织生活会\n2030-06-10 15:00\n"));
        tap(notices, "党费收缴工作部署会");
        Activity meeting = next(notices);
        // The address shows once the details have come, and then the time, the content and the
        // attendees joined by 、 are checked.
        waitFor(() -> text(meeting, R.id.tvMeetAddress).equals("行政楼一楼报告厅"));
        assertEquals("2030-07-01 09:30", text(meeting, R.id.tvMeetTime));
        assertEquals("部署2030年党费收缴工作。", text(meeting, R.id.tvMeetContent));
        assertEquals("张伟、王强、刘洋、陈静", text(meeting, R.id.tvMeetMember));

        Activity signed = signed(main, "党委理论学习中心组会议");
        assertEquals("我签到的会议", text(signed, R.id.tv_title));
        // This list shows the sign-in time of 13:50, not the meeting's 14:00, and only meetings
        // the account signed.
        assertTrue(shown(signed).contains("党委理论学习中心组会议\n2024-03-15 13:50\n"));
        assertFalse(shown(signed).contains("党费收缴工作部署会"));
        tap(signed, "党委理论学习中心组会议");
        Activity past = next(signed);
        waitFor(() -> text(past, R.id.tvMeetName).equals("党委理论学习中心组会议"));
    }

    /** 会议通知 → 发布: fill in, pick the time, choose attendees (list, its pinned header, search), publish. */
    @Test
    public void publishMeetingWithAttendees() {
        Activity main = logIn("zhangwei", "123456");
        waitFor(() -> main.findViewById(R.id.huiy_tongzhi_ayout) != null);
        click(main, R.id.huiy_tongzhi_ayout);
        Activity notices = next(main);
        assertEquals("发布", text(notices, R.id.ivRightText));
        click(notices, R.id.llRightText);
        Activity release = next(notices);
        type(release, R.id.etMeetName, "支部党员大会");
        type(release, R.id.etMeetAddress, "门诊楼五楼示教室");
        click(release, R.id.edMeetingTime);
        pickTime(2031, 5, 20, 10, 0);
        // Month 5 was passed to the picker as 4, and the field reads back the chosen time with
        // month 05.
        assertEquals("2031-05-20 10:00", text(release, R.id.edMeetingTime));
        type(release, R.id.tvMeetContent, "选举支部委员。");
        // Chooses a meeting type, as llParty does in publishRefusals.
        click(release, R.id.llBranch);
        click(release, R.id.tvSeeAttendee);
        Activity closed = next(release);   // opened and closed: it takes no later choice
        waitFor(() -> shown(closed).contains("第二党支部"));
        click(closed, R.id.back_layout);
        click(release, R.id.tvSeeAttendee);
        Activity candidate = next(release);
        waitFor(() -> shown(candidate).contains("第二党支部"));
        // The group must be open for its rows, and the pinned header, to exist.
        openGroup(candidate, "第一党支部");
        screen(candidate);
        headerBox(candidate);   // twice before the header is drawn again: on, then off
        headerBox(candidate);
        assertEquals("保存参会人（0）", text(candidate, R.id.baocun_text));
        headerBox(candidate);   // on: the group's rows show it
        View box = row(candidate, "张伟").findViewById(R.id.child_checkbox);
        // The row's box shows the checked image, which proves the header's choice reached the
        // rows.
        assertEquals(R.mipmap.hy_xuan, shadowOf(box.getBackground()).getCreatedFromResId());
        headerBox(candidate);
        // The fourth header tap turned the group off again, so choosing this row by its own box
        // makes 1 chosen.
        row(candidate, "李娜").findViewById(R.id.child_checkbox_layout).performClick();
        click(candidate, R.id.llSearch);
        Activity search = next(candidate);
        type(search, R.id.search_edit, "王");
        click(search, R.id.queding_layout);
        waitFor(() -> shown(search).contains("王强"));
        type(search, R.id.search_edit, "赵");   // no one: the results go
        click(search, R.id.queding_layout);
        // A search with no match clears the earlier results rather than keeping them.
        settle();
        assertFalse(shown(search).contains("王强"));
        type(search, R.id.search_edit, "王");
        click(search, R.id.queding_layout);
        waitFor(() -> shown(search).contains("王强"));
        tap(search, "王强");
        // Tapping a result chooses it and closes the search, which makes 2 chosen.
        assertTrue(search.isFinishing());
        click(candidate, R.id.llSearch);   // a result's check box chooses too
        Activity again = next(candidate);
        type(again, R.id.search_edit, "刘");
        click(again, R.id.queding_layout);
        waitFor(() -> shown(again).contains("刘洋"));
        row(again, "刘洋").findViewById(R.id.child_checkbox_layout).performClick();
        assertTrue(again.isFinishing());
        // The row box, the tapped result and the result's box make 3, while the earlier picker
        // that was opened and closed still shows 0.
        assertEquals("保存参会人（3）", text(candidate, R.id.baocun_text));
        assertEquals("保存参会人（0）", text(closed, R.id.baocun_text));
        // Publishing from the picker closes both the picker and the release screen.
        click(candidate, R.id.tongzhi_text);
        waitFor(candidate::isFinishing);
        assertEquals("会议发布成功", toast());
        assertTrue(release.isFinishing());

        Activity mine = openPublished(main, "支部党员大会");
        assertEquals("2031-05-20 10:00", text(mine, R.id.tvMeetTime));
        click(mine, R.id.llQianDao);
        Activity signin = next(mine);
        waitFor(() -> tab(signin, 0).contains("刘洋"));
        // Attendees show in the order they were chosen, none of them signed; the list's
        // pull-to-refresh texts are removed before comparing.
        assertEquals("李娜\n未签到\n王强\n未签到\n刘洋\n未签到\n", tab(signin, 0).replaceAll("下拉刷新\n|正在加载...\n", ""));

        logOut(main);
        Activity lina = logIn("lina", "123456");
        waitFor(() -> lina.findViewById(R.id.huiy_tongzhi_ayout) != null);
        click(lina, R.id.huiy_tongzhi_ayout);
        Activity linaNotices = next(lina);
        // An attendee sees the new meeting among its notices.
        waitFor(() -> shown(linaNotices).contains("支部党员大会\n2031-05-20 10:00"));
    }


    /** 我发布的会议 → a meeting: its QR code, who signed, change attendees, edit, cancel. */
    @Test
    public void myPublishedMeetings() {
        Activity main = logIn("zhangwei", "123456");
        Activity list = published(main);
        // Only meetings this account published appear, so the branch meeting published by someone
        // else is left out.
        assertTrue(shown(list).contains("党委会议\n党费收缴工作部署会\n2030-07-01 09:30\n党委理论学习中心组会议\n2024-03-15 14:00\n"));
        assertFalse(shown(list).contains("第一党支部组织生活会"));
        Activity meeting = open(list, "党费收缴工作部署会");
        assertEquals("行政楼一楼报告厅", text(meeting, R.id.etMeetAddress));
        assertEquals("2030-07-01 09:30", text(meeting, R.id.tvMeetTime));
        assertEquals("部署2030年党费收缴工作。", text(meeting, R.id.etMeetContent));

        click(meeting, R.id.llQRCode);
        Activity qr = next(meeting);
        assertEquals("党费收缴工作部署会二维码", text(qr, R.id.tvMeetName));
        // Picasso hands its results over in batches after 200 ms of the (paused) clock
        waitFor(() -> screen(qr) != null && idled(250) && ((ImageView) qr.findViewById(R.id.ivCode)).getDrawable() != null);

        click(meeting, R.id.tvSeeAttendee);
        Activity candidate = next(meeting);
        // All four attendees start out chosen, so unticking one leaves 3.
        waitFor(() -> text(candidate, R.id.baocun_text).equals("保存参会人（4）"));
        openGroup(candidate, "第二党支部");
        row(candidate, "陈静").findViewById(R.id.child_checkbox_layout).performClick();
        click(candidate, R.id.baocun_text);
        waitFor(candidate::isFinishing);
        // Saving closes the picker with its own toast and doesn't publish anything.
        assertEquals("参会人员已保存", toast());
        click(meeting, R.id.llQianDao);
        Activity signin = next(meeting);
        waitFor(() -> tab(signin, 0).contains("刘洋"));
        assertEquals("张伟\n未签到\n王强\n未签到\n刘洋\n未签到\n", tab(signin, 0).replaceAll("下拉刷新\n|正在加载...\n", ""));
        signin.recreate();   // turned: the host builds it again, its tabs through their empty constructor
        // The ActivityController behind the shadow holds the recreated activity, and reflection
        // reads it from the private controller field.
        ActivityController<?> host = ReflectionHelpers.getField(shadowOf(signin), "controller");
        waitFor(() -> host.get() != signin && tab(host.get(), 0).contains("刘洋"));

        type(meeting, R.id.etMeetName, "党费收缴工作推进会");
        type(meeting, R.id.etMeetAddress, "行政楼三楼会议室");
        // Edits are saved through llRightText after a confirmation.
        click(meeting, R.id.llRightText);
        confirm();
        waitFor(meeting::isFinishing);
        assertEquals("会议修改成功", toast());
        Activity edited = openPublished(main, "党费收缴工作推进会");
        assertEquals("行政楼三楼会议室", text(edited, R.id.etMeetAddress));

        // tvMeetCancel cancels the meeting after a confirmation, and the published list then no
        // longer shows it.
        click(edited, R.id.tvMeetCancel);
        confirm();
        waitFor(edited::isFinishing);
        assertEquals("会议已取消", toast());
        Activity after = published(main);
        assertFalse(shown(after).contains("党费收缴工作推进会"));
        assertTrue(shown(after).contains("党委理论学习中心组会议"));
    }

    /**
     * 我发布的会议 → 搜索: searchreleasemeeting, ten of each kind a page, the next page when scrolled to
     * the end (12 党委 and 3 支部 matches show 13 rows, then the last two).
     */
    @Test
    public void searchMyMeetings() throws Exception {
        moreMeetings();
        Activity main = logIn("zhangwei", "123456");
        Activity list = published(main);
        click(list, R.id.llSearch);
        Activity search = next(list);
        type(search, R.id.search_edit, "学习会");
        click(search, R.id.queding_layout);
        ListView results = search.findViewById(R.id.slideListView);
        waitFor(() -> shown(search).contains("支部学习会01"));
        assertEquals(13, count(shownTexts(results), "学习会"));
        // Page 1 holds 党委学习会01 to 10, and 10 falls on day 10 (20 - 10).
        assertTrue(shownTexts(results).contains("党委学习会10\n2024-05-10 09:00\n"));

        ((AbsListView.OnScrollListener) results).onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Handing the idle scroll state to the list's own listener asks for page 2, which brings
        // 11 and 12.
        waitFor(() -> shown(search).contains("党委学习会12"));
        eachOnce(shownTexts(results), "党委学习会", 12);
        eachOnce(shownTexts(results), "支部学习会", 3);
        tap(search, "党委学习会12");
        Activity meeting = next(search);
        waitFor(() -> text(meeting, R.id.etMeetName).equals("党委学习会12"));

        type(search, R.id.search_edit, "党费");
        click(search, R.id.queding_layout);
        // A new search replaces the results instead of adding to them, so the wait is for the old
        // rows to go.
        waitFor(() -> !shownTexts(results).contains("学习会"));
        assertEquals("党费收缴工作部署会\n2030-07-01 09:30\n", shownTexts(results));

        // Laid out again so the list's rows are current before the idle state is handed over.
        screen(search);
        ((AbsListView.OnScrollListener) results).onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // With a single match there is no page 2, and the list says so.
        waitFor(() -> "没有更多内容".equals(toast()));
        type(search, R.id.search_edit, "学习会");   // Enter, too, searches from page 1
        search.findViewById(R.id.search_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> !shown(search).contains("党费"));
        // Back to 13 rows, which is page 1 only, not the pages loaded earlier.
        assertEquals(13, count(shownTexts(results), "学习会"));
    }

    // ------------------------------------------------------------------ rules

    /** Scanning: camera permission refused, then granted when asked; codes of other meetings. */
    @Test
    public void signInRefusals() {
        Activity main = logIn("wangqiang", "123456");
        waitFor(() -> main.findViewById(R.id.huiyi_jiandao_layout) != null);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(main, R.id.huiyi_jiandao_layout);
        // Robolectric doesn't answer permission requests by itself, so the test delivers the
        // refusal through onRequestPermissionsResult with the app's request code.
        main.onRequestPermissionsResult(PermissionsConstans.INSEPCT_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝", toast());
        click(main, R.id.huiyi_jiandao_layout);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(PermissionsConstans.INSEPCT_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the same callback goes on to start the scanner.
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // m2 is a meeting this account doesn't attend, and xyz matches no meeting.
        assertTrue(scan(main, "m2").contains("您不是该会议的参会人员"));
        assertTrue(scan(main, "xyz").contains("无效的会议二维码"));
    }

    /**
     * Publishing: each empty field's toast; the attendee list failed (保存 fails) or empty; no attendees
     * chosen, then chosen.
     */
    @Test
    public void publishRefusals() throws Exception {
        Activity main = logIn("zhangwei", "123456");
        waitFor(() -> main.findViewById(R.id.huiy_tongzhi_ayout) != null);
        click(main, R.id.huiy_tongzhi_ayout);
        Activity notices = next(main);
        click(notices, R.id.llRightText);
        Activity release = next(notices);
        String[] toasts = {"请填写会议名字", "请填写会议地址", "请填写会议时间", "请填写发布内容", "请选择会议类型", "请选择参会人"};
        // Each pass taps the screen's submit, checks the toast for the first missing field and
        // fills in just that field; the sixth pass fills nothing, which leaves the attendees as
        // the last refusal.
        for (int i = 0; i < toasts.length; i++) {
            click(release, R.id.tvMeetCancel);
            assertEquals(toasts[i], toast());
            if (i == 0) {
                type(release, R.id.etMeetName, "党委扩大会议");
            } else if (i == 1) {
                type(release, R.id.etMeetAddress, "行政楼三楼会议室");
            } else if (i == 2) {
                click(release, R.id.edMeetingTime);
                pickTime(2031, 6, 1, 14, 30);
            } else if (i == 3) {
                type(release, R.id.tvMeetContent, "研究年度工作。");
            } else if (i == 4) {
                click(release, R.id.llParty);
            }
        }

        // With the network off the picker gets no list, and saving it then fails with its own
        // toast.
        network(release, false);
        click(release, R.id.tvSeeAttendee);
        Activity offline = next(release);   // no list came: nothing is saved
        waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
        click(offline, R.id.baocun_text);
        assertEquals("已保存失败", toast());
        click(offline, R.id.back_layout);
        network(release, true);
        JsonObject db = data();
        // With no branches at all the picker loads an empty list and counts 0.
        db.add("branches", new JsonArray());
        serve(db);
        click(release, R.id.tvSeeAttendee);
        Activity empty = next(release);   // an empty list
        settle();
        assertEquals("保存参会人（0）", text(empty, R.id.baocun_text));
        click(empty, R.id.back_layout);
        // Clearing the property and resetting sends the server back to its usual data for the rest
        // of the test.
        System.clearProperty("stubserver.data");
        StubServer.reset();

        click(release, R.id.tvSeeAttendee);
        Activity candidate = next(release);
        waitFor(() -> shown(candidate).contains("第二党支部"));
        click(candidate, R.id.tongzhi_text);
        // Publishing with no one chosen is refused inside the picker.
        assertEquals("请选择参会人", toast());
        openGroup(candidate, "第二党支部");
        row(candidate, "刘洋").findViewById(R.id.child_checkbox_layout).performClick();
        click(candidate, R.id.tongzhi_text);
        waitFor(candidate::isFinishing);
        assertEquals("会议发布成功", toast());
        Activity meeting = openPublished(main, "党委扩大会议");
        // The picked time shows on the published meeting.
        assertEquals("2031-06-01 14:30", text(meeting, R.id.tvMeetTime));
    }

    /** A past meeting can't be changed; its QR code and sign-ins still show. */
    @Test
    public void pastMeetingIsReadOnly() {
        Activity meeting = openPublished(logIn("zhangwei", "123456"), "党委理论学习中心组会议");
        for (int id : new int[]{R.id.tvMeetCancel, R.id.llRightText, R.id.tvSeeAttendee, R.id.tvMeetTime}) {
            // Every click gives the same text, so the toasts are cleared first; otherwise the
            // previous toast would pass for this click's.
            ShadowToast.reset();
            click(meeting, id);
            assertEquals("您没有权限修改或者该会议已过期", toast());
        }
        assertFalse(meeting.isFinishing());
        click(meeting, R.id.llQianDao);
        Activity signin = next(meeting);
        waitFor(() -> tab(signin, 2).contains("刘洋"));
        // Tab 2 of the past meeting lists the one attendee who didn't sign.
        assertEquals("刘洋\n未签到\n", tab(signin, 2).replaceAll("下拉刷新\n|正在加载...\n", ""));
    }

    /**
     * 加载更多 in 我签到的会议 and 我发布的会议 adds the next page to the group tapped, whatever its position,
     * and 我签到的会议 opened again starts from page 1.
     */
    @Test
    public void meetingListsLoadMore() throws Exception {
        moreMeetings();
        Activity main = logIn("zhangwei", "123456");
        Activity signed = signed(main, "党委学习会01");
        // The first 加载更多 belongs to the 党委 group, and its page 2 brings 11 and 12, followed by the
        // older meeting from the usual data.
        String all = loadMore(signed, "党委理论学习中心组会议");
        eachOnce(all, "党委学习会", 12);
        // The new page goes inside the 党委 group, before the 支部会议 header, and the group keeps its
        // own 加载更多.
        assertTrue(all, all.contains("党委学习会12\n2024-05-08 09:00\n党委理论学习中心组会议\n2024-03-15 13:50\n加载更多\n支部会议\n"));
        click(signed, R.id.back_layout);
        // Opened again, the list starts from page 1 with 01 at the top.
        assertTrue(shown(signed(main, "党委学习会")).contains("党委会议\n党委学习会01\n"));

        logOut(main);
        Activity chenjing = logIn("chenjing", "123456");
        // This account signed only branch meetings, so its 支部 group comes first and loads its page
        // 2.
        eachOnce(loadMore(signed(chenjing, "支部例会01"), "支部例会12"), "支部例会", 12);

        logOut(chenjing);
        all = loadMore(published(logIn("lina", "123456")), "支部例会12");
        eachOnce(all, "支部例会", 12);
        // This publisher has only branch meetings, so no 党委 group shows.
        assertFalse(all.contains("党委会议"));
    }
}
