/*
 * Robolectric tests drive the forum, post-publishing and profile screens against a local server
 * started through StubServer: they log in, tap views and read back the texts shown. Most tests lay
 * the whole forum list out on a tall canvas through layOut, find a post's row by a text it shows
 * with row, then tap views inside that row. Changes made through the UI (likes, comments, uploaded
 * pictures, head images) are checked again by reopening the forum, or by calling the server's API
 * directly through post, headerImg and fetch. The system screens the app starts (gallery, camera,
 * media store) are answered by hostMediaStore and answerPicker.
 */
package com.quarebex.shanghaihospital;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The members' forum, publishing a post, my profile. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppRun {

    /**
     * Texts of posts in the server's data, used to find rows; the forum lists them with P3 first
     * and P1 last, which the first test checks.
     */
    static final String P1 = "参加党史学习教育读书班";
    static final String P2 = "社区义诊活动圆满结束";
    static final String P3 = "请各支部按时完成本季度党费收缴工作";

    @Test
    public void forumListsAllPostsAndMine() {
        Activity main = logIn("zhangwei", "123456");
        Activity forum = openForum(main);
        // P1 is the lowest of the three posts, so once its row exists the later checks see all
        // three.
        waitFor(() -> row(forum, P1) != null);
        String shown = allTexts(forum.findViewById(R.id.forum_recyclerview));
        assertEquals("先锋论坛", text(forum, R.id.tv_title));
        // allTexts walks rows in child order, so comparing indexOf positions in the joined text
        // compares the posts' order on screen.
        assertTrue(shown.indexOf(P3) < shown.indexOf(P2) && shown.indexOf(P2) < shown.indexOf(P1));
        // Comment lines are shown as the commenter's name, a colon and three spaces, then the
        // text; later tests match this same form.
        assertTrue(shown.contains("刘洋:   收到。"));
        assertTrue(shown.contains("张伟:   写得很好，继续加油！"));

        click(main, R.id.me_layout);
        // The my-posts entry exists only after the 我 tab has been shown, hence the wait before
        // tapping it.
        waitFor(() -> main.findViewById(R.id.llMyDangJianQuan) != null);
        click(main, R.id.llMyDangJianQuan);
        Activity mine = next(main);
        waitFor(() -> row(mine, P3) != null);
        assertEquals("我发布的党建圈", text(mine, R.id.tv_title));
        String my = allTexts(mine.findViewById(R.id.forum_recyclerview));
        // The own list shows each post's review status and holds only this account's posts, so P1
        // is absent.
        assertTrue(my.contains("审核成功"));
        assertFalse(my.contains(P1));
    }

    @Test
    public void likeAndUnlikeStayAfterReloading() {
        Activity main = logIn("zhangwei", "123456");
        Activity forum = openForum(main);
        waitFor(() -> row(forum, P1) != null);
        // One tap on each post's like area; the counts asserted next require P2 to go from unliked
        // to liked and P1 from liked to unliked for this account.
        row(forum, P2).findViewById(R.id.zan_layout).performClick();
        row(forum, P1).findViewById(R.id.zan_layout).performClick();
        assertEquals("1", zan(forum, P2));
        assertEquals("0", zan(forum, P1));

        // A freshly opened forum shows the counts as the server now holds them, so this proves the
        // likes were stored and not only redrawn.
        Activity again = openForum(main);
        waitFor(() -> row(again, P1) != null);
        assertEquals("1", zan(again, P2));
        assertEquals("0", zan(again, P1));
    }

    @Test
    public void commentShowsAndIsKept() {
        Activity main = logIn("wangqiang", "123456");
        Activity forum = openForum(main);
        waitFor(() -> row(forum, P1) != null);
        // The comment button opens the shared input bar (edit_layout) for the tapped post.
        row(forum, P2).findViewById(R.id.pinglun_layout).performClick();
        assertEquals(View.VISIBLE, forum.findViewById(R.id.edit_layout).getVisibility());
        type(forum, R.id.message_edit, "明天我也去");
        click(forum, R.id.send_layout);
        waitFor(() -> row(forum, "王强:   明天我也去") != null);
        String shown = allTexts(forum.findViewById(R.id.forum_recyclerview));
        // The new comment must sit after P2's existing comment and before the next post, P1, so it
        // is appended to P2's comments.
        assertTrue(shown.indexOf("王强:   明天我也去") > shown.indexOf("李娜:   辛苦了！"));
        assertTrue(shown.indexOf("王强:   明天我也去") < shown.indexOf(P1));
        // After sending, the input box is emptied.
        assertEquals("", text(forum, R.id.message_edit));

        Activity again = openForum(main);
        waitFor(() -> row(again, P1) != null);
        shown = allTexts(again.findViewById(R.id.forum_recyclerview));
        assertTrue(shown.indexOf("王强:   明天我也去") > shown.indexOf(P2));
        assertTrue(shown.indexOf("王强:   明天我也去") < shown.indexOf(P1));
    }

    @Test
    public void tappedPictureOpensInPhotoScreen() {
        // Picasso keeps decoded images in memory; invalidating this address forces the row to load
        // the picture again rather than take it from that cache.
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate("http://203.0.113.10:8080/files/img/forum_p2_1.png");
        Activity forum = openForum(logIn("lina", "123456"));
        waitFor(() -> row(forum, P1) != null);
        // a post's single picture lands in its row though a collection runs while it loads
        System.gc();
        ImageView single = row(forum, P2).findViewById(R.id.pinglun_one_img);
        // The wait ends only when the ImageView holds a bitmap 300 pixels wide.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the loader hands loads over in timed batches
            return single.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) single.getDrawable()).getBitmap().getWidth() == 300;
        });
        // The second cell of P1's picture grid opens PhotoActivity, which gets that picture's
        // address under the "imgurl" extra.
        row(forum, P1).findViewById(R.id.sudoku_two_img).performClick();
        Activity photo = next(forum);
        assertEquals("PhotoActivity", photo.getClass().getSimpleName());
        assertEquals("http://203.0.113.10:8080/files/img/forum_p1_2.png", photo.getIntent().getStringExtra("imgurl"));
        // A post with a single picture shows it in pinglun_one_img instead of the grid; tapping it
        // carries that picture's own address.
        row(forum, P2).findViewById(R.id.pinglun_one_img).performClick();
        assertEquals("http://203.0.113.10:8080/files/img/forum_p2_1.png",
                shadowOf(forum).getNextStartedActivity().getStringExtra("imgurl"));
    }

    @Test
    public void publishPostWithPictures() throws Exception {
        Activity forum = openForum(logIn("chenjing", "123456"));
        waitFor(() -> row(forum, P1) != null);
        // The title bar's right text on the forum opens the publishing screen; the same id on that
        // screen sends the post.
        click(forum, R.id.llRightText);
        Activity release = next(forum);
        type(release, R.id.edit_layout, "支部义诊照片两张");
        // Two single-colour PNGs with different colours, so the bytes served back later tell the
        // two files apart.
        byte[] one = picture(release, "one.png", 0x336699);
        byte[] two = picture(release, "two.png", 0x993366);
        // pick taps the grid's add cell and answers the picker with both files in one result.
        pick(release, (GridView) release.findViewById(R.id.noScrollgridview), "one.png", "two.png");
        assertEquals("已选择2张图片", toast());
        click(release, R.id.llRightText);
        // The publishing screen finishing is taken as the post having been sent.
        waitFor(release::isFinishing);

        // A pull-to-refresh reloads the list so the new post can show.
        pullToRefresh(forum);
        waitFor(() -> row(forum, "支部义诊照片两张") != null);
        View post = row(forum, "支部义诊照片两张");
        assertTrue(allTexts(post).contains("陈静"));
        // With two pictures the third grid cell is GONE.
        assertEquals(View.GONE, post.findViewById(R.id.sudoku_three_img).getVisibility());
        post.findViewById(R.id.sudoku_one_img).performClick();
        // The served bytes must equal the PNG that was written, so each picture goes up and comes
        // back unchanged and in the order picked.
        assertArrayEquals(one, fetch(shadowOf(forum).getNextStartedActivity().getStringExtra("imgurl")));
        post.findViewById(R.id.sudoku_two_img).performClick();
        assertArrayEquals(two, fetch(shadowOf(forum).getNextStartedActivity().getStringExtra("imgurl")));
    }

    @Test
    public void profileShowsAndHeadImageChangesFromAlbum() throws Exception {
        Activity info = openProfile(logIn("zhangwei", "123456"));
        // The profile fields fill once the user-info reply is bound; waiting on the name covers
        // all of them.
        waitFor(() -> text(info, R.id.tvName).equals("张伟"));
        assertEquals("1001", text(info, R.id.tvNum));
        assertEquals("党委书记", text(info, R.id.tvZhiWu));
        assertEquals("院办公室", text(info, R.id.tvKeShi));
        assertEquals("男", text(info, R.id.tvSex));
        assertEquals("2001-07-01", text(info, R.id.tvTime));

        byte[] head = picture(info, "head.png", 0x00ff00);
        // Tapping the head image opens a choice dialog; btn_error is the choice that leads to the
        // gallery picker answered next.
        click(info, R.id.ivTouXiang);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_error).performClick();
        Activity media = next(info);
        // answerPicker checks that the app asked for ACTION_GET_CONTENT and hands back head.png.
        answerPicker(media, "head.png");
        waitFor(() -> "头像修改成功".equals(toast()));
        // headerImg asks the server for the stored address of the account's head image; fetching
        // that address must give the same PNG bytes.
        assertArrayEquals(head, fetch(headerImg("u1")));
    }

    @Test
    public void headImageFromCameraOrCancelled() throws Exception {
        MeTest.serverData("\"deptName\": \"内科\",", "");   // a profile with no department
        Activity info = openProfile(logIn("lina", "123456"));
        waitFor(() -> text(info, R.id.tvName).equals("李娜"));
        // A profile without a department shows empty text in that field.
        assertEquals("", text(info, R.id.tvKeShi));

        // Registered before the camera result is delivered below.
        hostMediaStore();
        click(info, R.id.tvAddTX);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).performClick();
        // btn_report is the camera choice: the app starts ACTION_IMAGE_CAPTURE for a result,
        // naming an output file URI in EXTRA_OUTPUT.
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera's part by writing a PNG at that output path before reporting
        // RESULT_OK.
        byte[] photo = picture(new File(output.getPath()), 0x123456);
        // The result intent carries no image, so the app has to read the photo from the output
        // file it chose.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> "头像修改成功".equals(toast()));
        assertArrayEquals(photo, fetch(headerImg("u2")));

        click(info, R.id.ivTouXiang);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).performClick();
        camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // A cancelled capture arrives with a null intent.
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("裁剪被取消", toast());
    }

    @Test
    public void emptyCommentOrPostIsRefused() {
        Activity forum = openForum(logIn("zhangwei", "123456"));
        waitFor(() -> row(forum, P1) != null);
        row(forum, P1).findViewById(R.id.pinglun_layout).performClick();
        // Sending with an empty input box gives a toast.
        click(forum, R.id.send_layout);
        assertEquals("请输入内容", toast());

        click(forum, R.id.llRightText);
        Activity release = next(forum);
        // Sending an empty post gives a toast and leaves the screen open.
        click(release, R.id.llRightText);
        assertEquals("请输入发布的内容", toast());
        assertFalse(release.isFinishing());
    }

    /**
     * The last post of page 2 is the page's end, so a comment on it shows; a comment on page 1 before the
     * next page came leaves the end of page 1 known, so a comment on its last post shows under that post.
     */
    @Test
    public void commentOnLastPostOfSecondPage() throws Exception {
        // Eight more posts by u3, with numbered contents, go in through the API before login; this
        // pushes P1 off the forum's first page while P2 stays on it, as the next lines check.
        for (int i = 1; i <= 8; i++) {
            post("createpartyinfo", "userId=u3&content=%E5%B8%96%E5%AD%90" + i);
        }
        Activity forum = openForum(logIn("chenjing", "123456"));
        waitFor(() -> row(forum, P2) != null);
        assertNull(row(forum, P1));
        // A comment on a first-page post is made before the second page is loaded.
        comment(forum, "帖子8", "第一页的评论");
        XRecyclerView list = forum.findViewById(R.id.forum_recyclerview);
        // After a full layout, an IDLE scroll state makes the list load its next page, as reaching
        // the end of the list would.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> row(forum, P1) != null);

        // P2 is the last post of page one; its new comment must show under P2's own comments and
        // before P1, which came with page two.
        comment(forum, P2, "末帖的评论");
        String shown = allTexts(list);
        assertTrue(shown.indexOf("陈静:   末帖的评论") > shown.indexOf("李娜:   辛苦了！"));
        assertTrue(shown.indexOf("陈静:   末帖的评论") < shown.indexOf(P1));
        // P1 is the last post of page two; its comment must land after P1's existing comment.
        comment(forum, P1, "第二页的评论");
        shown = allTexts(list);
        assertTrue(shown.indexOf("陈静:   第二页的评论") > shown.indexOf("张伟:   写得很好，继续加油！"));
    }

    /** 我发布的党建圈: rows bound after a 审核中 one, as the list scrolls, show like and comment. */
    @Test
    public void approvedPostsKeepLikeAndCommentWhenScrolled() throws Exception {
        // MeTest.serverData changes the status value of a post in the server data, so the own list
        // holds a post that is not yet approved.
        MeTest.serverData("09:00\",\n   \"status\": \"2\"", "09:00\",\n   \"status\": \"1\"");
        // Eight more posts for u1 make the list longer than the 600-pixel window used below, so
        // rows are recycled and rebound while it scrolls.
        for (int i = 1; i <= 8; i++) {
            post("createpartyinfo", "userId=u1&content=%E5%B8%96%E5%AD%90" + i);
        }
        Activity main = logIn("zhangwei", "123456");
        click(main, R.id.me_layout);
        waitFor(() -> main.findViewById(R.id.llMyDangJianQuan) != null);
        click(main, R.id.llMyDangJianQuan);
        Activity mine = next(main);
        RecyclerView list = mine.findViewById(R.id.forum_recyclerview);
        // More than ten items must be in the adapter before scrolling starts.
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        int bound = 0;
        // Sixty steps: thirty scrolls down by 250 pixels, then thirty back up, each after a fresh
        // measure and layout at 1080 by 600, so recycled row views get rebound with posts of
        // either status.
        for (int step = 0; step < 60; step++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            for (int i = 0; i < list.getChildCount(); i++) {
                String texts = allTexts(list.getChildAt(i));
                // Only rows that show a review status are checked; their like and comment areas
                // must be visible exactly when the row says 审核成功.
                if (texts.contains("审核")) {
                    boolean approved = texts.contains("审核成功");
                    assertEquals(texts, approved, list.getChildAt(i).findViewById(R.id.zan_layout).getVisibility() == View.VISIBLE);
                    assertEquals(texts, approved, list.getChildAt(i).findViewById(R.id.pinglun_layout).getVisibility() == View.VISIBLE);
                    // bound counts the non-approved rows met; the final assertion makes sure at
                    // least one was actually checked.
                    bound += approved ? 0 : 1;
                }
            }
            list.scrollBy(0, step < 30 ? 250 : -250);
        }
        assertTrue(bound > 0);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The host's media store: with targetSdk 28 the framework hands a camera's file: output to
     * MediaStore.scanFile, which Robolectric has no provider for; this one keeps the file's URI.
     */
    static void hostMediaStore() {
        // Only call does any work: it returns a Bundle whose EXTRA_STREAM is a file URI made from
        // the path passed as arg; query, getType and insert return null, delete and update return
        // zero.
        ContentProvider media = new ContentProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues v, String s, String[] a) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        // Attaching under MediaStore.AUTHORITY and registering under that same authority routes
        // the content resolver's media-store calls to this provider.
        info.authority = MediaStore.AUTHORITY;
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    /** A form POST straight to the replacement server (to set up or read its data); returns its reply. */
    static String post(String api, String form) throws Exception {
        // The port comes from StubServer.start(); the path is the app's API root followed by the
        // api name.
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + StubServer.start() + "/portal/portal/service/api/" + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form is written as UTF-8; callers percent-encode any non-ASCII content themselves.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A reply without "status":0 fails the test at once, so a failed setup call shows up here
        // and not in a later step.
        assertTrue(reply.contains("\"status\":0"));
        return reply;
    }

    /** The head image's address that the server holds for the user. */
    static String headerImg(String userId) throws Exception {
        // Reads data.headerImg from the userinfo reply as a string.
        return JsonParser.parseString(post("userinfo", "userId=" + userId)).getAsJsonObject()
                .getAsJsonObject("data").get("headerImg").getAsString();
    }

    /** An image file in the app's files folder, as a picker would offer it; returns its bytes. */
    static byte[] picture(Activity activity, String name, int rgb) throws Exception {
        return picture(new File(activity.getFilesDir(), name), rgb);
    }

    static byte[] picture(File file, int rgb) throws Exception {
        // A 40 by 30 image filled with one colour; the same PNG bytes are written to the file and
        // returned, so callers can compare served bytes exactly.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Files.write(file.toPath(), out.toByteArray());
        return out.toByteArray();
    }

    /** Taps the grid's add cell and picks the files in the system picker. */
    static void pick(Activity activity, GridView grid, String... names) {
        layOut(grid);
        // The add cell is the adapter's last item; the grid must be laid out first, or getChildAt
        // finds no child views.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        answerPicker(next(activity), names);
    }

    /** The host's picker answers the stand-in's gallery screen with these files. */
    static void answerPicker(Activity media, String... names) {
        Intent asked = shadowOf(media).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        Intent answer = new Intent();
        // The first file goes in the intent's data; with more than one file, a ClipData lists all
        // of them, the first included, as a multi-select picker answers.
        Uri first = Uri.fromFile(new File(media.getFilesDir(), names[0]));
        answer.setData(first);
        if (names.length > 1) {
            ClipData clip = ClipData.newRawUri("", first);
            for (int i = 1; i < names.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(new File(media.getFilesDir(), names[i]))));
            }
            answer.setClipData(clip);
        }
        shadowOf(media).receiveResult(asked, Activity.RESULT_OK, answer);
        // The gallery screen finishes once it has passed the result on.
        waitFor(media::isFinishing);
    }

    /** Comments on the post that shows {@code post}; waits until the comment shows. */
    static void comment(Activity forum, String post, String text) {
        row(forum, post).findViewById(R.id.pinglun_layout).performClick();
        type(forum, R.id.message_edit, text);
        click(forum, R.id.send_layout);
        // Matching with the colon and spaces ends the wait only on the comment line itself.
        waitFor(() -> row(forum, ":   " + text) != null);
    }

    /** Drags the list down from its top and lets go. */
    static void pullToRefresh(Activity forum) {
        View list = forum.findViewById(R.id.forum_recyclerview);
        layOut(list);
        // All events share the down time t; each move's event time grows with its y.
        long t = SystemClock.uptimeMillis();
        // Down at y 10 near the top of the list, moves every 50 pixels down to 1000, then up at
        // 1000: one long downward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1000; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /** What a browser gets for the URL (through the replacement server, the proxy in force). */
    static byte[] fetch(String url) throws Exception {
        // Reads the whole body; a failed request throws.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The like count text shown in the post's row.
     */
    static String zan(Activity forum, String post) {
        return ((TextView) row(forum, post).findViewById(R.id.pinglun_zan_mub)).getText().toString();
    }

    /** Home page → 先锋论坛. */
    static Activity openForum(Activity main) {
        click(main, R.id.home_layout);
        // The home list is laid out on each poll, since the forum entry is a view inside its rows
        // and exists only after layout.
        waitFor(() -> {
            layOut(main.findViewById(R.id.home_recyclerview));
            return main.findViewById(R.id.xianfeng_luntan_layout) != null;
        });
        click(main, R.id.xianfeng_luntan_layout);
        return next(main);
    }

    /** 我 → 个人信息. */
    static Activity openProfile(Activity main) {
        click(main, R.id.me_layout);
        waitFor(() -> main.findViewById(R.id.llUserInfo) != null);
        click(main, R.id.llUserInfo);
        return next(main);
    }

    static void layOut(View v) {
        // A 30000-pixel height lets every row of a list be laid out at once, which row and
        // allTexts rely on.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 30000);
    }

    /** The forum row (after laying the whole list out) that shows the text, or null. */
    static View row(Activity forum, String text) {
        ViewGroup list = forum.findViewById(R.id.forum_recyclerview);
        layOut(list);
        // The first row in child order that contains the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (allTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the visible views, in order (not requiring the window to be shown). */
    static String allTexts(View view) {
        // A hidden view contributes no text, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Each non-empty TextView adds its text and a newline, parent before children, depth
        // first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
