/*
 * Drives the chat features through the app's own activities. Most tests log in, open
 * MainActivity's 党员心声 tab, and walk to the conversation list, the contacts or the search, checking
 * shown rows, toasts and the conversation intent each tap sends. The helpers chain in order:
 * voiceTab opens the tab, conversations follows its list entry, contacts follows the 联系人 link and
 * expands both branches, and chat reads the intent a tap started. The remaining tests cover the
 * server closing the tab, an expired chat token, a pushed message with back-to-exit, and the
 * chosen tab surviving recreation.
 */
package com.quarebex.shanghaihospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;


import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 党员心声, contacts and private chats, MainActivity's pushed messages and back-to-exit. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppRun {

    /** Opens the 党员心声 tab once partyvoice has answered; returns its fragment. */
    private static Fragment voiceTab(Activity main) {
        // The click is repeated on every poll, since a click before the server's reply adds no
        // fragment. Idling afterwards lets the fragment transaction run.
        waitFor(() -> {
            click(main, R.id.thinking_layout);
            shadowOf(Looper.getMainLooper()).idle();
            return thinking(main) != null;
        });
        return thinking(main);
    }

    private static Fragment thinking(Activity main) {
        // Null when no fragment with this tag has been added.
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("thinkingLayout");
    }

    /** 党员心声 → the conversation list. */
    private static Activity conversations(Activity main) {
        voiceTab(main).getView().findViewById(R.id.llConversationList).performClick();
        // next waits for the activity the click started and starts it as the host would.
        return next(main);
    }

    /** The conversation list's 联系人 → the contacts screen, its branches loaded and opened. */
    private static Activity contacts(Activity list) {
        click(list, R.id.llRightText);
        Activity contacts = next(list);
        AbsListView branches = contacts.findViewById(R.id.expandableListView);
        // Two branch rows mean the branch data has arrived.
        waitFor(() -> branches.getAdapter() != null && branches.getAdapter().getCount() == 2);
        assertEquals("第一党支部\n第二党支部\n", MeTest.rows(branches));
        // After both taps both groups are expanded, which is why the tests see every member row.
        tap(branches, "第二党支部");
        tap(branches, "第一党支部");
        return contacts;
    }

    /** Taps the row of the list that shows {@code text}. */
    private static void tap(AbsListView list, String text) {
        MeTest.rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shownTexts(row).contains(text)) {
                // The child index counts from the first visible row, so the adapter position adds
                // getFirstVisiblePosition.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError(text + " not in " + MeTest.rows(list));
    }

    /** The private chat that {@code from} opened: its target's id and title. */
    private static String chat(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call reads
        // the next pending one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("io.rong.intent.action.CONVERSATION", intent.getAction());
        assertEquals("PRIVATE", intent.getStringExtra("conversationType"));
        return intent.getStringExtra("targetId") + " " + intent.getStringExtra("title");
    }

    @Test
    public void contactsByBranchSearchAndChat() {
        Activity main = logIn("zhangwei", "123456");
        Activity contacts = contacts(conversations(main));
        AbsListView list = contacts.findViewById(R.id.expandableListView);
        // Each member row appears under its own branch, in branch order.
        assertEquals("第一党支部\n张伟\n李娜\n第二党支部\n王强\n刘洋\n陈静\n", MeTest.rows(list));
        tap(list, "王强");
        assertEquals("u3 王强", chat(contacts));

        click(contacts, R.id.llSearch);
        Activity search = next(contacts);
        type(search, R.id.search_edit, "李");
        click(search, R.id.queding_layout);
        AbsListView found = search.findViewById(R.id.slideListView);
        // The search replies asynchronously; a count of one means the result for 李 is in.
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertTrue(MeTest.rows(found).contains("李娜"));
        tap(found, "李娜");
        assertEquals("u2 李娜", chat(search));

        // a search with no hit after one with hits: said so, and the earlier hits go
        type(search, R.id.search_edit, "赵");
        click(search, R.id.queding_layout);
        waitFor(() -> "未查到".equals(toast()));
        assertEquals(0, found.getAdapter().getCount());
    }

    @Test
    public void contactsRules() {
        Activity main = logIn("zhangwei", "123456");
        Activity contacts = contacts(conversations(main));
        tap(contacts.findViewById(R.id.expandableListView), "张伟");
        // Tapping one's own name gives only a toast and starts no conversation.
        assertEquals("和自己有啥好聊的...", toast());
        assertNull(shadowOf(contacts).getNextStartedActivity());

        click(contacts, R.id.llSearch);
        Activity search = next(contacts);
        // Whitespace-only input is refused at once, with no server reply to wait for.
        type(search, R.id.search_edit, "  ");
        click(search, R.id.queding_layout);
        assertEquals("请输入搜索关键字", toast());
        type(search, R.id.search_edit, "赵");
        click(search, R.id.queding_layout);
        // The progress dialog closing marks the reply's arrival; only then is the not-found toast
        // checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未查到", toast());
        assertEquals(0, ((AbsListView) search.findViewById(R.id.slideListView)).getAdapter().getCount());
    }

    /** Each user's own conversations only. */
    @Test
    public void voiceTabListsConversations() {
        Activity main = logIn("zhangwei", "123456");
        Activity list = conversations(main);
        assertEquals("党员心声", text(list, R.id.tv_title));
        Activity contacts = contacts(list);
        AbsListView people = contacts.findViewById(R.id.expandableListView);
        tap(people, "李娜");
        tap(people, "陈静");
        assertEquals("u5 陈静", chat(contacts));   // started activities come off a stack
        assertEquals("u2 李娜", chat(contacts));

        Activity again = conversations(main);
        AbsListView started = again.findViewById(R.id.slideListView);
        // The reopened list begins with the two chats just started, the most recent first.
        assertTrue(MeTest.rows(started), MeTest.rows(started).startsWith("陈静\n李娜\n"));
        tap(started, "李娜");
        assertEquals("u2 李娜", chat(again));

        // After logging out, a different user logs in. settle waits for all pending requests
        // before that user's list is read.
        MeetingTest.logOut(main);
        Activity wang = logIn("wangqiang", "123456");
        settle();
        String shown = MeTest.rows(conversations(wang).findViewById(R.id.slideListView));
        // Neither of zhangwei's chats may show in wangqiang's list.
        assertFalse(shown, shown.contains("李娜") || shown.contains("陈静"));
    }

    /** A stored chat token that the IM service has expired: MainActivity asks the server for a new one and connects. */
    @Test
    public void expiredChatTokenIsReplaced() throws Exception {
        // The server's data is edited so that login hands back a stored token, and the IM client
        // is told to treat that token as expired.
        MeTest.serverData("\"ryToken\": \"\"", "\"ryToken\": \"rt-expired\"");
        RongIMClient.getInstance().expireToken("rt-expired");
        logIn("zhangwei", "123456");   // login and loginByFreeBoard hand back the stored token
        settle();
        // Advances the looper by a second so scheduled IM callbacks run before the wait for the
        // new connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the IM service refuses it
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
    }

    @Test
    public void voiceTabClosedByServer() throws Exception {
        // With partyVoice set to 0 on the server, the tab must stay closed.
        MeTest.serverData("\"partyVoice\": \"1\"", "\"partyVoice\": \"0\"");
        Activity main = logIn("zhangwei", "123456");
        // The click is retried until the server's answer has arrived and the click shows the
        // refusal toast.
        waitFor(() -> {
            click(main, R.id.thinking_layout);
            return "后台暂未开启权限。。。".equals(toast());
        });
        shadowOf(Looper.getMainLooper()).idle();
        // No tab fragment was added for the refused click.
        assertNull(thinking(main));
    }

    @Test
    public void pushedMessageAndBackTwice() {
        Activity main = logIn("zhangwei", "123456");
        Intent push = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        push.putExtra(MainActivity.KEY_MESSAGE, "明天9点党委会");
        push.putExtra(MainActivity.KEY_EXTRAS, "{\"meetingId\":\"m3\"}");
        // LocalBroadcastManager.sendBroadcast returns true only when some receiver matched, so
        // this also checks that MainActivity listens for the action.
        assertTrue(LocalBroadcastManager.getInstance(main).sendBroadcast(push));
        // The toast joins the message and the extras, each on its own line.
        waitFor(() -> "message : 明天9点党委会\nextras : {\"meetingId\":\"m3\"}\n".equals(toast()));

        // The same key-down event is dispatched twice: the first only warns, and the second
        // finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        assertTrue(main.dispatchKeyEvent(back));
        assertTrue(main.isFinishing());
    }

    /** Recreated (the screen turned), MainActivity shows the tab chosen, alone. */
    @Test
    public void tabKeptWhenRecreated() {
        logIn("zhangwei", "123456").finish();   // 免登录 on
        // Built directly rather than through launch, so that the controller is kept for recreate.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.me_layout);
        waitFor(() -> true);
        // recreate destroys and rebuilds the activity with its saved state, as a configuration
        // change would.
        main.recreate();
        List<String> shown = new ArrayList<>();
        // Every fragment restored into the manager is listed, and the chosen tab must be the only
        // one not hidden.
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                shown.add(tab.getTag());
            }
        }
        assertEquals(Arrays.asList("meLayout"), shown);
    }
}
