/*
 * Robolectric tests cover the home page, the article list screens, an article with its attached
 * file, search and the party fee page, run against the local server. lay lays a view out on a
 * 30000-pixel canvas after running pending main-looper work; texts and find then use collect to
 * read the shown TextViews with a given id in screen order, and row climbs from a found view to
 * its list row so the row can be tapped. home waits through the home page's loads before a test
 * goes on, tab waits for a ViewPager page to hold a set number of rows, and scrollToEnd drives
 * paging.
 */
package com.quarebex.shanghaihospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarebex.shanghaihospital.activity.dangjian.DangjianArticleActivity;
import com.quarebex.shanghaihospital.activity.dangjian.FilechooserActivity;
import com.quarebex.shanghaihospital.activity.dangjian.InformationActivity;
import com.quarebex.shanghaihospital.activity.dangjian.PaymentOfFeeActivity;
import com.quarebex.shanghaihospital.activity.serch.SearchCentenActivity;
import com.quarebex.shanghaihospital.activity.serch.SearchResultActivity;
import com.quarebex.shanghaihospital.adapter.HomeFragmentAdapter;
import com.quarebex.shanghaihospital.utils.PermissionsConstans;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home page, article lists, an article with its file, search, the party fee page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppRun {

    /** Lays a view out on a tall screen, so that every row of its lists exists. */
    static <T extends View> T lay(T view) {
        // Pending main-looper work runs first, so data posted to the views is bound before the
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 30000);
        return view;
    }

    /** The shown texts of the views with this id inside root, in screen order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // views is null here, so only the texts are gathered.
        collect(lay(root), id, out, null);
        return out;
    }

    /** The first shown view with this id whose text contains part. */
    static View find(View root, int id, String part) {
        List<View> found = new ArrayList<>();
        collect(lay(root), id, new ArrayList<>(), found);
        for (View v : found) {
            // collect adds only TextViews to found, so the cast holds.
            if (((TextView) v).getText().toString().contains(part)) {
                return v;
            }
        }
        // A miss fails with the texts that were found, to show what the screen held.
        throw new AssertionError("no " + part + " in " + texts(root, id));
    }

    private static void collect(View v, int id, List<String> out, List<View> views) {
        // isShown requires the view and all its ancestors to be visible and attached to a window.
        if (v.getId() == id && v.isShown() && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
            if (views != null) {
                views.add(v);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out, views);
            }
        }
    }

    /** The row (the list's child) holding this view. */
    static View row(View inside) {
        View v = inside;
        // Climbs parents until the next parent is a RecyclerView, so inside must lie within a list
        // row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Logs in and waits for the home page to be filled: indexpage, then a second later the red-dot chain
     * (meetingredpoint, partyredpoint, pioneerredpoint), which ends with the forum's dot shown (the account
     * must have unseen forum posts).
     */
    static Activity home(String account, String password) {
        return home(logIn(account, password));
    }

    static Activity home(Activity main) {
        View list = main.findViewById(R.id.home_recyclerview);
        // Three news titles mark the index-page reply as bound.
        waitFor(() -> texts(list, R.id.huiyi_cenent_text).size() == 3);
        // Advancing the main looper's clock by one second lets the delayed red-dot chain start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The forum's dot is the last step of the chain, so its showing ends the wait.
        waitFor(() -> lay(list).findViewById(R.id.hongdian_img_three).isShown());
        return main;
    }

    static View root(Activity activity) {
        // The decor view holds the activity's whole window, for searches over every view.
        return activity.getWindow().getDecorView();
    }

    /** The list of a tab of InformationActivity once it holds n rows. */
    static View tab(Activity info, int index, int n) {
        // A tab's list lives in the view of the adapter's fragment at that index, which exists
        // only once the pager has created it.
        HomeFragmentAdapter pages = (HomeFragmentAdapter) ((ViewPager) info.findViewById(R.id.zixun_viewpager)).getAdapter();
        waitFor(() -> {
            lay(root(info));
            View page = pages.getCount() > index ? pages.getItem(index).getView() : null;
            // n counts rows of either kind: news rows with huiyi_cenent_text or result rows with
            // result_title_layout.
            return page != null && texts(page, R.id.huiyi_cenent_text).size() + texts(page, R.id.result_title_layout).size() == n;
        });
        return pages.getItem(index).getView();
    }

    /** Like next(), keeping the controller, so that the host can destroy the activity once it has finished. */
    static ActivityController<? extends Activity> open(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // setup takes the new activity through create, start and resume; returning the
            // controller lets the caller pause, stop and destroy it later.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Scrolls the list to its end, as a user does to load the next page. */
    static void scrollToEnd(View page) {
        RecyclerView list = page instanceof RecyclerView ? (RecyclerView) page : findList(page);
        // The IDLE callback after a full layout reaches the list's load-more, as reaching its end
        // would.
        lay(list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static int icon(Activity article) {
        // The title bar icon's resource id is read back from the shadow of its background
        // drawable.
        return shadowOf(article.findViewById(R.id.ivRightImage).getBackground()).getCreatedFromResId();
    }

    // ---------------------------------------------------------------- home page

    @Test
    public void homeShowsBannerNewsAndRedDotsAndLeadsToArticleAndList() {
        Activity main = logIn("zhangwei", "123456");
        View list = main.findViewById(R.id.home_recyclerview);
        waitFor(() -> texts(list, R.id.huiyi_cenent_text).size() == 3);
        // the first index page is u1's own, before the red-dot chain
        assertTrue(list.findViewById(R.id.hongdian_img).isShown() && list.findViewById(R.id.hongdian_img_two).isShown());
        home(main);
        Banner banner = list.findViewById(R.id.banner_two);
        // The banner's pager holds three pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(Arrays.asList("党建动态", "通知公告", "党务公开"), texts(list, R.id.huiyi_text));
        assertEquals(Arrays.asList("医院党委召开党建工作推进会", "关于开展2024年党费收缴工作的通知", "2024年第二季度党务公开"),
                texts(list, R.id.huiyi_cenent_text));
        // u1 owes a fee, has meetings not signed and new forum posts (the forum's dot: see home())
        assertTrue(list.findViewById(R.id.hongdian_img).isShown());
        assertTrue(list.findViewById(R.id.hongdian_img_two).isShown());

        // Tapping a news row opens that article.
        row(find(list, R.id.huiyi_cenent_text, "党费收缴")).performClick();
        Activity article = next(main);
        assertTrue(article instanceof DangjianArticleActivity);
        waitFor(() -> text(article, R.id.article_title).equals("关于开展2024年党费收缴工作的通知"));

        // 更多 on the 党务公开 row opens the lists on that tab
        row(find(list, R.id.huiyi_text, "党务公开")).findViewById(R.id.huiyi_more_layout).performClick();
        Activity info = next(main);
        assertTrue(info instanceof InformationActivity);
        // The 党务公开 tab is index 2, holds two items, and the pager opens on it.
        assertEquals(Arrays.asList("2024年第二季度党务公开", "党员发展工作情况公示"), texts(tab(info, 2, 2), R.id.huiyi_cenent_text));
        assertEquals(2, ((ViewPager) info.findViewById(R.id.zixun_viewpager)).getCurrentItem());
    }

    // ---------------------------------------------------------------- article lists

    @Test
    public void articleListsByCategoryInTabsWithPaging() {
        Activity main = home("wangqiang", "123456");
        View list = main.findViewById(R.id.home_recyclerview);
        row(find(list, R.id.huiyi_text, "党建动态")).findViewById(R.id.huiyi_more_layout).performClick();
        Activity info = next(main);
        View first = tab(info, 0, 10);
        assertEquals("医院党委召开党建工作推进会", texts(first, R.id.huiyi_cenent_text).get(0));
        network(info, false);
        scrollToEnd(first);   // fails: its spinner ends, so the next load-more can start
        // Idling lets the failed load finish before the network comes back.
        shadowOf(Looper.getMainLooper()).idle();
        network(info, true);
        scrollToEnd(first);
        // The second page brings the tab to twenty rows; one more load brings it to twenty-two.
        tab(info, 0, 20);
        scrollToEnd(first);
        List<String> all = texts(tab(info, 0, 22), R.id.huiyi_cenent_text);
        assertEquals("纪念建党103周年座谈会", all.get(21));
        // A set as large as the list shows that no row repeats across pages.
        assertEquals(22, new java.util.HashSet<>(all).size());

        // the 通知公告 tab, chosen from the tab strip
        find(info.findViewById(R.id.magic_indicator3), View.NO_ID, "通知公告").performClick();
        assertEquals(Arrays.asList("关于开展2024年党费收缴工作的通知", "关于端午节期间值班安排的通知"),
                texts(tab(info, 1, 2), R.id.huiyi_cenent_text));

        // 党建工作 from the home page: its tabs come from searchnewstype, one list each
        lay(list).findViewById(R.id.dangjian_gongzuolayout).performClick();
        Activity work = next(main);
        assertEquals(Arrays.asList("第二党支部规范化建设经验"), texts(tab(work, 0, 1), R.id.result_title_layout));
        assertEquals(Arrays.asList("主题教育专题学习安排"), texts(tab(work, 1, 1), R.id.result_title_layout));
        row(find(tab(work, 0, 1), R.id.result_title_layout, "规范化")).performClick();
        Activity article = next(work);
        waitFor(() -> text(article, R.id.article_title).equals("第二党支部规范化建设经验"));
    }

    // ---------------------------------------------------------------- an article and its file

    @Test
    public void readArticleCollectAndUncollectInOneVisitAndOpenItsFile() {
        Activity main = home("zhangwei", "123456");
        View list = main.findViewById(R.id.home_recyclerview);
        row(find(list, R.id.huiyi_cenent_text, "推进会")).performClick();
        Activity article = next(main);
        waitFor(() -> text(article, R.id.article_title).equals("医院党委召开党建工作推进会"));
        assertEquals("发表日期: 2024-06-28 09:00", text(article, R.id.article_time_text));
        // The article body reaches the WebView through loadData.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.article_webview)).getLastLoadData().data.contains("请各党支部认真学习"));
        assertEquals(R.mipmap.zx_shoucang, icon(article)); // u1 collected n1

        // Each tap changes the icon at once; settle runs between taps so the requests do not
        // overlap.
        click(article, R.id.llRightImage);
        assertEquals(R.mipmap.zx_weishou, icon(article));
        settle();
        click(article, R.id.llRightImage);
        assertEquals(R.mipmap.zx_shoucang, icon(article));
        settle();
        click(article, R.id.llRightImage);
        assertEquals(R.mipmap.zx_weishou, icon(article));
        settle();

        // the attached file: downloaded and shown
        assertEquals("党建学习资料.txt", text(article, R.id.file_text));
        // Tapping the file name opens FilechooserActivity, which downloads the file and shows its
        // content.
        click(article, R.id.file_text);
        Activity file = next(article);
        assertTrue(file instanceof FilechooserActivity);
        waitFor(() -> shownTexts(root(file)).contains("一、学习内容：党章党规。"));
        assertTrue(shownTexts(root(file)).contains("党建学习资料.txt"));

        // opened again, the article shows the server's state: no longer collected
        row(find(list, R.id.huiyi_cenent_text, "推进会")).performClick();
        Activity again = next(main);
        waitFor(() -> text(again, R.id.article_title).equals("医院党委召开党建工作推进会"));
        settle();
        // After three taps the article reopens uncollected, so the last tap's state was stored on
        // the server.
        assertEquals(R.mipmap.zx_weishou, icon(again));
    }

    @Test
    public void fileWaitsForTheStoragePermission() {
        Activity main = home("zhangwei", "123456");
        // Denying storage before the article opens makes the file screen ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(find(main.findViewById(R.id.home_recyclerview), R.id.huiyi_cenent_text, "党费收缴")).performClick();
        Activity article = next(main);
        waitFor(() -> text(article, R.id.file_text).equals("党费收缴说明.txt"));
        click(article, R.id.file_text);
        Activity file = next(article);
        String[] asked = shadowOf(file).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));

        // The test delivers the permission answer itself with the app's request code; a denial
        // gives a toast and shows no file.
        file.onRequestPermissionsResult(PermissionsConstans.WRITE_STORAGE_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝", toast());
        assertFalse(shownTexts(root(file)).contains("党费收缴说明.txt"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After granting, the same callback starts the download and the file shows.
        file.onRequestPermissionsResult(PermissionsConstans.WRITE_STORAGE_CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> shownTexts(root(file)).contains("党费收缴说明.txt"));
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchWithHistoryAndPagedResults() {
        Activity main = home("zhangwei", "123456");
        View list = main.findViewById(R.id.home_recyclerview);
        lay(list).findViewById(R.id.serch_layout).performClick();
        // open keeps the controller, so once the search screen has finished itself it can be taken
        // through pause, stop and destroy.
        ActivityController<? extends Activity> entry = open(main);
        Activity search = entry.get();
        assertTrue(search instanceof SearchCentenActivity);
        type(search, R.id.search_edit, "党建");
        click(search, R.id.queding_layout);
        Activity result = next(search);
        assertTrue(result instanceof SearchResultActivity);
        // The search entry screen finishes when the results open.
        assertTrue(search.isFinishing());
        entry.pause().stop().destroy();

        View results = result.findViewById(R.id.result_rv);
        // The first page of results holds ten rows; scrolling to the end brings the two remaining
        // ones.
        waitFor(() -> texts(results, R.id.result_title_layout).size() == 10);
        scrollToEnd(results);
        waitFor(() -> texts(results, R.id.result_title_layout).size() == 12);
        assertTrue(texts(results, R.id.result_title_layout).stream().allMatch(t -> t.contains("党建")));
        row(find(results, R.id.result_title_layout, "党建+健康义诊走进社区")).performClick();
        Activity article = next(result);
        waitFor(() -> text(article, R.id.article_title).equals("党建+健康义诊走进社区"));

        // the next search screen offers the word searched before; tapping it searches again
        lay(list).findViewById(R.id.serch_layout).performClick();
        Activity second = next(main);
        View history = second.findViewById(R.id.serch_recycler);
        assertEquals(Arrays.asList("党建"), texts(history, R.id.textView2));
        row(find(history, R.id.textView2, "党建")).performClick();
        Activity again = next(second);
        assertTrue(again instanceof SearchResultActivity);
        waitFor(() -> texts(again.findViewById(R.id.result_rv), R.id.result_title_layout).size() == 10);
    }

    @Test
    public void searchRefusesAnEmptyWordAndSaysWhenNothingMatches() {
        Activity main = home("zhangwei", "123456");
        lay(main.findViewById(R.id.home_recyclerview)).findViewById(R.id.serch_layout).performClick();
        Activity search = next(main);
        // A word of spaces only counts as empty.
        type(search, R.id.search_edit, "  ");
        click(search, R.id.queding_layout);
        assertEquals("请输入搜索关键字", toast());
        type(search, R.id.search_edit, "没有这样的文章");
        click(search, R.id.queding_layout);
        // A search with no match gives a toast, keeps the screen open and starts no activity.
        settle();
        assertEquals("未查到", toast());
        assertFalse(search.isFinishing());
        assertEquals(null, shadowOf(search).peekNextStartedActivity());
    }

    // ---------------------------------------------------------------- party fee

    @Test
    public void partyFeePageShowsTheNoticeAndClearsTheRedDot() {
        Activity main = home("zhangwei", "123456");
        View list = main.findViewById(R.id.home_recyclerview);
        assertTrue(list.findViewById(R.id.hongdian_img).isShown());
        // Tapping the fee entry hides the red dot at once, before the page opens.
        list.findViewById(R.id.dangfei_jiaona_layout).performClick();
        assertFalse(list.findViewById(R.id.hongdian_img).isShown());
        Activity fee = next(main);
        assertTrue(fee instanceof PaymentOfFeeActivity);
        assertEquals("党费缴纳", text(fee, R.id.tv_title));
        WebView page = fee.findViewById(R.id.webView);
        // The fee page loads its HTML through loadDataWithBaseURL; poll until that happens.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("应缴党费 150.00 元"));
        settle(); // partycancelremind

        // next time (the app started again, the session kept), the home page shows no fee dot
        Activity later = home(launch(MainActivity.class));
        assertFalse(lay(later.findViewById(R.id.home_recyclerview)).findViewById(R.id.hongdian_img).isShown());
    }
}
