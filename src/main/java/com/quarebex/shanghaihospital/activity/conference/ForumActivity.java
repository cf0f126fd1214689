/*
 * Shows a pull-to-refresh, paged list of posts and lets the user like them and add comments to
 * them. Each page of LuntanBean posts from the server is flattened into forumBeanList as one
 * type-0 row per post, followed by one type-1 row per comment. MultiItemTypeAdapter then picks one
 * of five inner delegates by row type and image count. The "type" intent extra selects either the
 * full feed ("1") or the user's own posts with their approval status ("2"). Opening a post's
 * comment panel stores that post's list index, id and end flag in fields; the comment response
 * handler reads them to insert the new row locally, then clears them.
 */
package com.quarebex.shanghaihospital.activity.conference;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.ForumBean;
import com.quarebex.shanghaihospital.bean.LuntanBean;
import com.quarebex.shanghaihospital.bean.TalksBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.BitmapUtil;
import com.quarebex.shanghaihospital.utils.PixelFormat;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.utils.TimeUtils;
import com.quarebex.shanghaihospital.utils.beseAdapter.MultiItemTypeAdapter;
import com.quarebex.shanghaihospital.utils.beseAdapter.base.ItemViewDelegate;
import com.quarebex.shanghaihospital.utils.beseAdapter.base.ViewHolder;
import com.quarebex.shanghaihospital.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles the back, publish and send clicks itself through onClick; initView registers this
 * activity as the listener on back_layout, llRightText and send_layout.
 */
public class ForumActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private LinearLayout llRightText;
    private TextView ivRightText;

    private XRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page number sent as pageNum. The value 1 means a refresh, and the response handler uses it
     * to decide whether to replace the rows or append to them.
     */
    private int index;//默认加载第一页
    private Handler mHandler;
    /**
     * Flattened rows that back the adapter. The adapter is built on this same list object, so it
     * is only ever cleared and modified in place and never reassigned.
     */
    private List<ForumBean> forumBeanList;
    /**
     * Every post received since the last refresh, without comment rows; onLoadMore derives the
     * next page number from its size.
     */
    private List<LuntanBean> luntanBeanList;
    /**
     * Request parameters for the list call, reused by every http() call and cleared before each
     * one is filled.
     */
    private Map<String, Object> luntanMap;
    private MultiItemTypeAdapter adapter;


    private Runnable LOAD_DATA = new Runnable() {
        @Override
        public void run() {

        }
    };
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private boolean isScrolling = false;
    /**
     * Side length in pixels of each square grid thumbnail, computed once in initView from the
     * screen width.
     */
    private int imgHigh;
    /**
     * True while the comment panel is open after a tap on a post's comment button. A second tap,
     * any scroll, or sending closes the panel and sets this back to false.
     */
    private boolean iskai = false;
    /**
     * Index in forumBeanList of the post being commented on; the comment response handler starts
     * its search for the insertion point just after this index.
     */
    private int onClickPosition = 0;
    private LinearLayout llEditLayout;
    private EditText editPinglunText;
    /**
     * Index in forumBeanList of the last post row from the most recent page, the only row flagged
     * isend "1". Comment insertions that land at or before it move it down by one.
     */
    private int endPosition = 0;
    /**
     * Intent extra that selects the feed: "1" is the full forum list with a publish button, and
     * "2" is the user's own posts with approval status.
     */
    private String type;
    private boolean istachu = false;
    /**
     * End flag copied from the tapped post: "1" when that post was the last one of its page,
     * otherwise "0".
     */
    private String isend;
    /**
     * Id of the post the open comment panel belongs to. While it is empty, the send button only
     * closes the panel.
     */
    private String partyInfoId;
    /**
     * Text of the comment in flight, kept until the response arrives so that the row inserted
     * locally shows exactly what was sent.
     */
    private String pingLinConcent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        // Registers this screen with the application object's activity list.
        MyApplication.getInstance().addActivity(this);
        initView();
    }


    /**
     * Reads the mode, wires the views, builds the list and adapter, then starts the first page
     * request. The lists and the adapter must exist before http() runs, because the response
     * handler writes into them.
     */
    private void initView() {
        mHandler = new Handler();
        type = getIntent().getStringExtra("type");
        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        llEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
        findViewById(R.id.send_layout).setOnClickListener(this);
        llRightText.setOnClickListener(this);
        llRightText.setVisibility(View.VISIBLE);
        ivRightText = (TextView) findViewById(R.id.ivRightText);
        editPinglunText = (EditText) findViewById(R.id.message_edit);
        findViewById(R.id.back_layout).setOnClickListener(this);
        // Pads the root layout at the bottom by the height stored in MyApplication.virtKeyHeight.
        findViewById(R.id.activity_forum).setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        title = (TextView) findViewById(R.id.tv_title);
        // The launching intent must carry a "type" extra, because it is dereferenced here and
        // again in http() and in every post delegate without a null check.
        if (type.equals("1")) {
            ivRightText.setText("发布");
            title.setText("先锋论坛");
        } else {
            title.setText("我发布的党建圈");
            // This must come after setOnClickListener on llRightText, since setting a click
            // listener makes a view clickable again. In own-posts mode the publish action is
            // therefore switched off.
            llRightText.setClickable(false);
        }
        // Three thumbnails fit across the width left after 108dp of margins. For example, on a
        // 1080px-wide screen at density 3, 108dp is 324px, so each square is (1080 - 324) / 3 =
        // 252px.
        imgHigh = (mScreenWidth - PixelFormat.dip2px(ForumActivity.this, 108.0F)) / 3;
        recyclerView = (XRecyclerView) findViewById(R.id.forum_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置成纵向排列
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setLoadingMoreProgressStyle(22);
        // On a fresh creation the lists are null and are created here with page 1; the else branch
        // only empties the existing lists so the adapter keeps the same object.
        if (forumBeanList == null) {
            forumBeanList = new ArrayList<>();
            luntanBeanList = new ArrayList<>();
            luntanMap = new ArrayMap<>();
            index = 1;
        } else {
            forumBeanList.clear();
            luntanBeanList.clear();

        }
        // The adapter wraps forumBeanList directly. Any later change to the list is shown only
        // after notifyDataSetChanged is called.
        adapter = new MultiItemTypeAdapter<>(this, forumBeanList);
        // Every row matches exactly one delegate because the ranges do not overlap: type 0 with
        // 0–1, 2–3, 4–6 or more than 6 images, plus type 1 for comments.
        adapter.addItemViewDelegate(new MsgFourumItemDelagate());//多张图片
        adapter.addItemViewDelegate(new MsgFourumItemDelagateOne());//少于四张图
        adapter.addItemViewDelegate(new MsgFourumItemDelagateTwo());//四到六张图
        adapter.addItemViewDelegate(new MsgFourumSingleDelagate());//单张或者无图
        adapter.addItemViewDelegate(new MsgFourumPinglunItemDelagate());//评论
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, so the response handler clears the existing
                // rows before adding the new page.
                index = 1;
                http();
            }

            @Override
            public void onLoadMore() {
                // This is the ceiling of size/10 plus one, with 10 matching the pageCount sent in
                // http(). For example, 10 posts give 19/10 + 1 = 2, 15 posts give 24/10 + 1 = 3,
                // and 0 posts give 9/10 + 1 = 1.
                index = (luntanBeanList.size() + 9) / 10 + 1;
                // Only an empty post list gives index 1 here. In that case no request is made and
                // the load-more indicator is simply stopped.
                if (index > 1) {
                    http();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // Tracks the scroll state in isScrolling, which MsgFourumSingleDelagate checks before
        // loading its image, and closes the comment panel whenever the list moves.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        Log.e("isScrolling", "recyclerview已经停止滚动");
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = false;
                        Log.e("isScrolling", "recyclerview正在被拖拽");
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = false;
                        Log.e("isScrolling", "recyclerview正在依靠惯性滚动");
                        break;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll while the panel is open closes it, so the keyboard never stays open
                // for a post that has scrolled away.
                if (iskai) {
                    hiedEdit();
                    iskai = false;
                }
            }

        });
        // Shows the loading overlay for the first request; the DANG_LUNTAN branch of
        // httpRequestData dismisses it.
        showLoading();
        http();
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);

        if (isHttp) {
            switch (mTag) {
                case HttpTagUtil.DANG_LUNTAN:
                    dismissLoading();
                    // The refresh or load-more indicator is stopped before parsing, so it stops
                    // even when data is null or the page is empty.
                    if (index == 1) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    if (data != null) {
                        // This local list hides the field of the same name; the field is reached
                        // through this.luntanBeanList.
                        List<LuntanBean> luntanBeanList = new Gson().fromJson(data,
                                new TypeToken<List<LuntanBean>>() {
                                }.getType());

                        // An empty page changes nothing. A refresh that returns no posts therefore
                        // leaves the previous rows on screen, and a load-more with no posts adds
                        // no rows.
                        if (luntanBeanList != null && luntanBeanList.size() > 0) {

                            // For page 1, both lists are emptied so the new page replaces
                            // everything rather than being appended to stale rows.
                            if (index == 1) {
                                if (forumBeanList != null) {
                                    forumBeanList.clear();
                                    this.luntanBeanList.clear();
                                }

                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                            }
                            this.luntanBeanList.addAll(luntanBeanList);

                            // On a later page, the post that ended the previous page is no longer
                            // last, so its flag goes back to "0" before the new last post takes
                            // the "1".
                            if (index > 1 && forumBeanList.size() > endPosition) {
                                forumBeanList.get(endPosition).setIsend("0");
                            }
                            for (int x = 0; x < luntanBeanList.size(); x++) {
                                LuntanBean luntanBean = luntanBeanList.get(x);
                                List<TalksBean> talksBeanList = luntanBean.getTalks();
                                int j = 0;
                                // j is the image count that picks the delegate. A null or empty
                                // image list gives 0, which MsgFourumSingleDelagate handles with
                                // no picture.
                                if (luntanBean.getImgs() != null && luntanBean.getImgs().size() > 0) {
                                    j = luntanBean.getImgs().size();

                                }
                                // Only the final post of this batch is flagged "1", and
                                // endPosition records its row index for the next page and for
                                // comment insertion.
                                if (x == luntanBeanList.size() - 1) {
                                    forumBeanList.add(new ForumBean(0, luntanBean.getUserId(), luntanBean.getUserName(), j, luntanBean, null, "1"));
                                    endPosition = forumBeanList.size() - 1;
                                } else {
                                    forumBeanList.add(new ForumBean(0, luntanBean.getUserId(), luntanBean.getUserName(), j, luntanBean, null, "0"));
                                }

                                // Each non-null comment becomes a type-1 row directly after its
                                // post. It carries the post's user and image count, but no
                                // LuntanBean.
                                if (talksBeanList != null && talksBeanList.size() > 0) {

                                    for (int z = 0; z < talksBeanList.size(); z++) {

                                        TalksBean talksBean = talksBeanList.get(z);
                                        if (talksBean != null) {

                                            forumBeanList.add(new ForumBean(1, luntanBean.getUserId(), luntanBean.getUserName(), j, null, talksBean, "0"));

                                        }
                                    }
                                }
                            }
                            // A full data-set change is signalled, because both refresh and append
                            // can shift every row position.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Runs after a comment is accepted by the server and inserts it locally instead of
                // reloading the page.
                case HttpTagUtil.DANG_LUNTAN_PL:
                    dismissLoading();
                    // The input box is cleared here, on success, so that the text survives until
                    // the server answers.
                    editPinglunText.setText("");
                    //显示评论列表
                    if (!TextUtils.isEmpty(pingLinConcent)) {
                        String time = TimeUtils.getTime();
                        // The new row is appended to the end when the tapped post was the last of
                        // its page, or when nothing follows it in the list. In both cases, no
                        // later post row exists to insert before.
                        if (!isend.equals("0") || forumBeanList.size() <= onClickPosition + 1) {

                            forumBeanList.add(new ForumBean(1, BaseRequesUrL.uesrId, BaseRequesUrL.uesrname, 0, null, new TalksBean(pingLinConcent, BaseRequesUrL.uesrname, time), "0"));
                            Log.e("Aaaa", "pinglun222222222222222222");
                        } else {

                            // Scans past the post's existing comments to the next post row and
                            // inserts the new comment just before it. For example, with rows [P0,
                            // C, C, P1] and onClickPosition 0, the scan stops at index 3, and the
                            // list becomes [P0, C, C, new, P1].
                            for (int c = onClickPosition + 1; c < forumBeanList.size(); c++) {
                                ForumBean forumBean = forumBeanList.get(c);
                                if (forumBean.getType() != 1) {
                                    forumBeanList.add(c, new ForumBean(1, BaseRequesUrL.uesrId, BaseRequesUrL.uesrname, 0, null, new TalksBean(pingLinConcent, BaseRequesUrL.uesrname, time), "0"));
                                    // Inserting at or before endPosition pushes the last-post row
                                    // down one place. In the example, endPosition 3 becomes 4, so
                                    // the next page resets the flag on the right row.
                                    if (c <= endPosition) {
                                        endPosition++;
                                    }
                                    Log.e("Aaaa", "pinglun====" + c + "11111111111111111111");
                                    break;
                                }
                            }
                        }
                    }
                    // The notify runs even when no row was added, and the per-comment state below
                    // is cleared either way so the next send needs a fresh tap on a post.
                    adapter.notifyDataSetChanged();
                    Log.e("Aaaa", "pinglun");
                    pingLinConcent = "";
                    onClickPosition = 0;
                    partyInfoId = "";
                    break;
            }
        }
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(ForumActivity.this);
    }

    /**
     * Dispatches the three clickable views that initView registers with this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:/*返回按钮*/
                finish();
                break;
            case R.id.llRightText://发布论坛
                startActivity(new Intent(this, ReleaseLuntanActivity.class));
                break;
            case R.id.send_layout://评论
                // A send needs both a target post and some text. Without a post it only closes the
                // panel; without text it only shows a prompt.
                String concent = editPinglunText.getText().toString();
                if (!TextUtils.isEmpty(partyInfoId)) {
                    if (!TextUtils.isEmpty(concent)) {
                        Log.e("onclick", "position" + onClickPosition);
                        showLoading();
                        // Stored before the request so the DANG_LUNTAN_PL branch of
                        // httpRequestData can build the local comment row from the same text.
                        pingLinConcent = concent;
                        pinglunHttp(partyInfoId, concent);
                        // The panel closes right after the request is started; the input text is
                        // cleared later, when the response arrives.
                        hiedEdit();
                    } else {

                        showToastTwo("请输入内容");
                    }
                } else {
                    hiedEdit();
                }

                break;
        }
    }


    /**
     * Makes a thumbnail open PhotoActivity full-screen, passing the image URL as the "imgurl"
     * extra. It is called on each bind, so the listener always matches the row's current image.
     */
    private void goninActivity(String img, ImageView imagview) {

        imagview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ForumActivity.this, PhotoActivity.class);
                intent.putExtra("imgurl", img);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the current page for the active mode, with 10 posts per page and the page number in
     * index. Only modes "1" and "2" send a request, and both responses arrive under the
     * DANG_LUNTAN tag.
     */
    private void http() {
        if (type.equals("1")) {

            if (luntanMap != null) {
                luntanMap.clear();
            }
            luntanMap.put("userId", BaseRequesUrL.uesrId);
            // The page size of 10 must match the divisor in onLoadMore, or the computed next page
            // would skip or repeat posts.
            luntanMap.put("pageCount", "10");
            luntanMap.put("pageNum", "" + index);
            okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/partyinfolist", HttpTagUtil.DANG_LUNTAN, luntanMap);

        } else if (type.equals("2")) {
            if (luntanMap != null) {
                luntanMap.clear();
            }
            luntanMap.put("userId", BaseRequesUrL.uesrId);
            luntanMap.put("pageCount", "10");
            luntanMap.put("pageNum", "" + index);
            okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/searchreleasepartyinfo", HttpTagUtil.DANG_LUNTAN, luntanMap);
        }

    }


    /*点赞http*/
    private void zanhttp(String partyInfoId, String status) {
        Map<String, Object> zanmap = new ArrayMap<>();
        zanmap.put("userId", BaseRequesUrL.uesrId);
        zanmap.put("partyInfoId", partyInfoId);
        zanmap.put("status", status);
        okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/partypraise", HttpTagUtil.DANG_LUNTAN_ZAN, zanmap);
    }

    /*评论http*/
    private void pinglunHttp(String partyInfoId, String content) {
        Map<String, Object> plmap = new ArrayMap<>();
        plmap.put("userId", BaseRequesUrL.uesrId);
        plmap.put("partyInfoId", partyInfoId);
        plmap.put("content", content);
        okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/partyremark", HttpTagUtil.DANG_LUNTAN_PL, plmap);
    }

    /**
     * Binds posts with more than six images into a nine-slot grid layout. It shares the header,
     * like and comment-panel logic with the other post delegates.
     */
    public class MsgFourumItemDelagate implements ItemViewDelegate<ForumBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.foru_sudoku_item;
        }

        @Override
        public boolean isForViewType(ForumBean item, int position) {
            // Takes every post row with more than six images, although convert only fills slots
            // for counts 7, 8 and 9.
            return item.getType() == 0 && item.imgmub > 6;
        }

        @Override
        public void convert(final ViewHolder holder, final ForumBean forumBean, final int position) {
            Log.e("Aaa", "position===" + position + "datas=hengxing===");
            int x = forumBean.getImgmub();
            final LuntanBean luntanBean = forumBean.getLuntanBean();
            ImageView headImg = holder.getView(R.id.headimg);
            final ImageView zaning = holder.getView(R.id.zan_img);
            TextView contentText = holder.getView(R.id.pinglun_content);
            ImageView fengexian = holder.getView(R.id.fengexian_id);
            LinearLayout zanlayout = holder.getView(R.id.zan_layout);
            LinearLayout pingLunlayout = holder.getView(R.id.pinglun_layout);
            TextView pinglun_type = holder.getView(R.id.pinglun_type);

            TextView tvStatus = holder.getView(R.id.tvStatus);
            String status = luntanBean.getStatus();
            // The like and comment buttons are shown again first, because a recycled row may have
            // hidden them for a post awaiting approval.
            zanlayout.setVisibility(View.VISIBLE);
            pingLunlayout.setVisibility(View.VISIBLE);
            // In own-posts mode, the publish date goes into pinglun_type and the approval status
            // is shown, while the name and time fields are hidden. The other mode reverses this.
            if (ForumActivity.this.type.equals("2")) {
                tvStatus.setVisibility(View.VISIBLE);
                pinglun_type.setText("发布时间:" + luntanBean.getPublishDate());
                holder.setVisible(R.id.pinglun_name, false);
                holder.setVisible(R.id.pinglun_time, false);
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("0")) {
                        tvStatus.setText("审核失败");

                    } else if (status.equals("1")) {
                        tvStatus.setText("审核中");
                        zanlayout.setVisibility(View.GONE);
                        // A post still awaiting approval ("1") cannot be liked or commented on, so
                        // both buttons are hidden for it.
                        pingLunlayout.setVisibility(View.GONE);
                    } else if (status.equals("2")) {
                        tvStatus.setText("审核成功");

                    }
                }
            } else {
                tvStatus.setVisibility(View.GONE);
                holder.setVisible(R.id.pinglun_name, true);
                holder.setVisible(R.id.pinglun_time, true);
            }
            // The like toggle changes luntanBean in place, so the new state and count remain when
            // the row is bound again later.
            zanlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (luntanBean.getZanStatus().equals("0")) {
                        zaning.setBackgroundResource(R.mipmap.zan_a);
                        luntanBean.setZanStatus("1");
                        // The count is kept as a decimal string. A like turns "5" into "6", and an
                        // unlike turns it back to "5".
                        luntanBean.setZan("" + (Integer.valueOf(luntanBean.getZan()) + 1));

                        zanhttp(luntanBean.getPartyInfoId(), "1");

                    } else {

                        luntanBean.setZanStatus("0");
                        int x = Integer.valueOf(luntanBean.getZan());
                        // The count never drops below zero. Unliking with a count of "0" leaves it
                        // at "0".
                        if (x > 0) {
                            luntanBean.setZan("" + (x - 1));
                        } else {
                            luntanBean.setZan("0");
                        }
                        zaning.setBackgroundResource(R.mipmap.zan_an);
                        zanhttp(luntanBean.getPartyInfoId(), "0");
                    }

                    // Only the count text is refreshed here, not the whole row; the star image was
                    // already switched above.
                    holder.setText(R.id.pinglun_zan_mub, luntanBean.getZan());
                }
            });
            if (luntanBean != null) {
                if (luntanBean.getTalks() != null && luntanBean.getTalks().size() != 0) {
                    // The divider is shown only when the post has comments, which the flattening
                    // step placed as rows directly below it.
                    fengexian.setVisibility(View.VISIBLE);
                } else {
                    fengexian.setVisibility(View.GONE);
                }

                if (luntanBean.getZanStatus().equals("1")) {
                    zaning.setBackgroundResource(R.mipmap.zan_a);
                } else {
                    zaning.setBackgroundResource(R.mipmap.zan_an);
                }

                Picasso.with(ForumActivity.this)
                        .load(luntanBean.getHeaderImg())
                        .placeholder(R.mipmap.head_bg)
                        .error(R.mipmap.head_bg)
                        .resize(90, 90)
                        .into(headImg);
                holder.setText(R.id.pinglun_name, luntanBean.getUserName());
                holder.setText(R.id.pinglun_time, luntanBean.getPublishDate());
                contentText.setText(
                        luntanBean.getContent());
                holder.setText(R.id.pinglun_zan_mub, luntanBean.getZan());
                List<LuntanBean.ImgsBean> luntanBeanImgs = luntanBean.getImgs();
                // Images fill the grid in order; slots beyond the image count are hidden, because
                // a recycled row may still show images from a larger post.
                switch (x) {
                    case 7:
                        imgHigh(holder, R.id.sudoku_one_img, luntanBeanImgs.get(0).getImgUrl());
                        imgHigh(holder, R.id.sudoku_two_img, luntanBeanImgs.get(1).getImgUrl());
                        imgHigh(holder, R.id.sudoku_three_img, luntanBeanImgs.get(2).getImgUrl());
                        imgHigh(holder, R.id.sudoku_four_img, luntanBeanImgs.get(3).getImgUrl());
                        imgHigh(holder, R.id.sudoku_five_img, luntanBeanImgs.get(4).getImgUrl());
                        imgHigh(holder, R.id.sudoku_six_img, luntanBeanImgs.get(5).getImgUrl());
                        imgHigh(holder, R.id.sudoku_seven_img, luntanBeanImgs.get(6).getImgUrl());
                        goneImg(holder, R.id.sudoku_eight_img, "");
                        goneImg(holder, R.id.sudoku_nine_img, "");
                        break;
                    case 8:
                        imgHigh(holder, R.id.sudoku_one_img, luntanBeanImgs.get(0).getImgUrl());
                        imgHigh(holder, R.id.sudoku_two_img, luntanBeanImgs.get(1).getImgUrl());
                        imgHigh(holder, R.id.sudoku_three_img, luntanBeanImgs.get(2).getImgUrl());
                        imgHigh(holder, R.id.sudoku_four_img, luntanBeanImgs.get(3).getImgUrl());
                        imgHigh(holder, R.id.sudoku_five_img, luntanBeanImgs.get(4).getImgUrl());
                        imgHigh(holder, R.id.sudoku_six_img, luntanBeanImgs.get(5).getImgUrl());
                        imgHigh(holder, R.id.sudoku_seven_img, luntanBeanImgs.get(6).getImgUrl());
                        imgHigh(holder, R.id.sudoku_eight_img, luntanBeanImgs.get(7).getImgUrl());
                        goneImg(holder, R.id.sudoku_nine_img, "");
                        break;
                    case 9:
                        imgHigh(holder, R.id.sudoku_one_img, luntanBeanImgs.get(0).getImgUrl());
                        imgHigh(holder, R.id.sudoku_two_img, luntanBeanImgs.get(1).getImgUrl());
                        imgHigh(holder, R.id.sudoku_three_img, luntanBeanImgs.get(2).getImgUrl());
                        imgHigh(holder, R.id.sudoku_four_img, luntanBeanImgs.get(3).getImgUrl());
                        imgHigh(holder, R.id.sudoku_five_img, luntanBeanImgs.get(4).getImgUrl());
                        imgHigh(holder, R.id.sudoku_six_img, luntanBeanImgs.get(5).getImgUrl());
                        imgHigh(holder, R.id.sudoku_seven_img, luntanBeanImgs.get(6).getImgUrl());
                        imgHigh(holder, R.id.sudoku_eight_img, luntanBeanImgs.get(7).getImgUrl());
                        imgHigh(holder, R.id.sudoku_nine_img, luntanBeanImgs.get(8).getImgUrl());
                        break;

                }
            }
            // Opens the shared comment panel for this post, or closes it if it is already open,
            // and records which post a send will target.
            pingLunlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iskai) {

                        isend = forumBean.getIsend();
                        popupEdit();
                        iskai = true;
                        // The comment response handler treats onClickPosition as this post's index
                        // in forumBeanList, so the position passed to convert must be one more
                        // than that index.
                        ForumActivity.this.onClickPosition = position - 1;
                        partyInfoId = luntanBean.getPartyInfoId();
                    } else {
                        hiedEdit();
                    }


                }
            });
        }


        /**
         * Sizes a slot to an imgHigh square, makes it visible, loads the image scaled to 160×160
         * with an error fallback, and makes it open the full-screen viewer. An empty URL leaves
         * the slot untouched.
         */
        private void imgHigh(ViewHolder holder, int imgid, String img) {
            ImageView imagview = holder.getView(imgid);

            if (imagview != null && !TextUtils.isEmpty(img)) {
                ViewGroup.LayoutParams layoutParams = imagview.getLayoutParams();
                layoutParams.width = imgHigh;
                layoutParams.height = imgHigh;
                imagview.setLayoutParams(layoutParams);
                imagview.setVisibility(View.VISIBLE);
                Picasso.with(ForumActivity.this)
                        .load(img)
                        .error(R.mipmap.xx_2img)
                        .resize(160, 160)
                        .into(imagview);
                goninActivity(img, imagview);
            }
        }

        /**
         * Hides a grid slot that this post does not fill.
         */
        private void goneImg(ViewHolder holder, int imgid, String img) {
            ImageView imagview = holder.getView(imgid);
            if (imagview != null) {
                imagview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds posts with two or three images into a single row of up to three slots.
     */
    public class MsgFourumItemDelagateOne implements ItemViewDelegate<ForumBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.foru_sudoku_item_one;
        }

        @Override
        public boolean isForViewType(ForumBean item, int position) {

            // Matches only type-0 rows with exactly 2 or 3 images.
            return item.getType() == 0 && item.imgmub > 1 && item.imgmub < 4;

        }

        @Override
        public void convert(final ViewHolder holder, final ForumBean forumBean, final int position) {
            Log.e("Aaa", "position===" + position + "datas=hengxing===");
            int x = forumBean.getImgmub();
            final LuntanBean luntanBean = forumBean.getLuntanBean();
            ImageView headImg = holder.getView(R.id.headimg);
            final ImageView zaning = holder.getView(R.id.zan_img);
            TextView contentText = holder.getView(R.id.pinglun_content);
            ImageView fengexian = holder.getView(R.id.fengexian_id);
            LinearLayout zanlayout = holder.getView(R.id.zan_layout);
            LinearLayout pingLunlayout = holder.getView(R.id.pinglun_layout);
            TextView pinglun_type = holder.getView(R.id.pinglun_type);
            String status = luntanBean.getStatus();
            zanlayout.setVisibility(View.VISIBLE);
            pingLunlayout.setVisibility(View.VISIBLE);

            TextView tvStatus = holder.getView(R.id.tvStatus);
            if (ForumActivity.this.type.equals("2")) {
                tvStatus.setVisibility(View.VISIBLE);
                pinglun_type.setText("发布时间:" + luntanBean.getPublishDate());
                holder.setVisible(R.id.pinglun_name, false);
                holder.setVisible(R.id.pinglun_time, false);
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("0")) {
                        tvStatus.setText("审核失败");

                    } else if (status.equals("1")) {
                        tvStatus.setText("审核中");
                        zanlayout.setVisibility(View.GONE);
                        pingLunlayout.setVisibility(View.GONE);
                    } else if (status.equals("2")) {
                        tvStatus.setText("审核成功");

                    }
                }
            } else {
                tvStatus.setVisibility(View.GONE);
                holder.setVisible(R.id.pinglun_name, true);
                holder.setVisible(R.id.pinglun_time, true);
            }
            zanlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (luntanBean.getZanStatus().equals("0")) {
                        zaning.setBackgroundResource(R.mipmap.zan_a);
                        luntanBean.setZanStatus("1");
                        luntanBean.setZan("" + (Integer.valueOf(luntanBean.getZan()) + 1));

                        zanhttp(luntanBean.getPartyInfoId(), "1");

                    } else {

                        luntanBean.setZanStatus("0");
                        int x = Integer.valueOf(luntanBean.getZan());
                        if (x > 0) {
                            luntanBean.setZan("" + (x - 1));
                        } else {
                            luntanBean.setZan("0");
                        }
                        zaning.setBackgroundResource(R.mipmap.zan_an);

                        zanhttp(luntanBean.getPartyInfoId(), "0");
                    }

                    holder.setText(R.id.pinglun_zan_mub, luntanBean.getZan());
                }
            });

            if (luntanBean != null) {
                if (luntanBean.getTalks() != null && luntanBean.getTalks().size() != 0) {
                    fengexian.setVisibility(View.VISIBLE);
                } else {
                    fengexian.setVisibility(View.GONE);
                }

                if (luntanBean.getZanStatus().equals("1")) {
                    zaning.setBackgroundResource(R.mipmap.zan_a);
                } else {
                    zaning.setBackgroundResource(R.mipmap.zan_an);
                }
                Picasso.with(ForumActivity.this)
                        .load(luntanBean.getHeaderImg())
                        .placeholder(R.mipmap.head_bg)
                        .error(R.mipmap.head_bg)
                        .resize(90, 90)
                        .into(headImg);
                holder.setText(R.id.pinglun_name, luntanBean.getUserName());
                holder.setText(R.id.pinglun_time, luntanBean.getPublishDate());
                contentText.setText(
                        luntanBean.getContent());
                holder.setText(R.id.pinglun_zan_mub, luntanBean.getZan());
                List<LuntanBean.ImgsBean> luntanBeanImgs = luntanBean.getImgs();
                // With two images, the third slot is hidden so a recycled row does not show a
                // third picture from another post.
                switch (x) {
                    case 2:
                        imgHigh(holder, R.id.sudoku_one_img, luntanBeanImgs.get(0).getImgUrl());
                        imgHigh(holder, R.id.sudoku_two_img, luntanBeanImgs.get(1).getImgUrl());
                        goneImg(holder, R.id.sudoku_three_img, "");
                        break;
                    case 3:
                        imgHigh(holder, R.id.sudoku_one_img, luntanBeanImgs.get(0).getImgUrl());
                        imgHigh(holder, R.id.sudoku_two_img, luntanBeanImgs.get(1).getImgUrl());
                        imgHigh(holder, R.id.sudoku_three_img, luntanBeanImgs.get(2).getImgUrl());
                        break;

                }
            }
            pingLunlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iskai) {

                        isend = forumBean.getIsend();
                        popupEdit();
                        iskai = true;
                        ForumActivity.this.onClickPosition = position - 1;
                        partyInfoId = luntanBean.getPartyInfoId();
                    } else {
                        hiedEdit();
                    }


                }
            });
        }


        private void imgHigh(ViewHolder holder, int imgid, String img) {
            ImageView imagview = holder.getView(imgid);

            if (imagview != null && !TextUtils.isEmpty(img)) {
                ViewGroup.LayoutParams layoutParams = imagview.getLayoutParams();
                layoutParams.width = imgHigh;
                layoutParams.height = imgHigh;
                imagview.setLayoutParams(layoutParams);
                imagview.setVisibility(View.VISIBLE);
                Picasso.with(ForumActivity.this)
                        .load(img)
                        .error(R.mipmap.xx_2img)
                        .resize(160, 160)
                        .into(imagview);
                goninActivity(img, imagview);
            }
        }

        private void goneImg(ViewHolder holder, int imgid, String img) {
            ImageView imagview = holder.getView(imgid);
            if (imagview != null) {
                imagview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds posts with four to six images into a six-slot layout.
     */
    public class MsgFourumItemDelagateTwo implements ItemViewDelegate<ForumBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.foru_sudoku_item_two;
        }

        @Override
        public boolean isForViewType(ForumBean item, int position) {

            // Matches only type-0 rows with 4, 5 or 6 images.
            return item.getType() == 0 && (item.imgmub > 3 && item.imgmub < 7);

        }

        @Override
        public void convert(final ViewHolder holder, final ForumBean forumBean, final int position) {
            Log.e("Aaa", "position===" + position + "datas=hengxing===");
            int x = forumBean.getImgmub();
            final LuntanBean luntanBean = forumBean.getLuntanBean();
            ImageView headImg = holder.getView(R.id.headimg);
            final ImageView zaning = holder.getView(R.id.zan_img);
            TextView contentText = holder.getView(R.id.pinglun_content);
            ImageView fengexian = holder.getView(R.id.fengexian_id);
            LinearLayout zanlayout = holder.getView(R.id.zan_layout);
            LinearLayout pingLunlayout = holder.getView(R.id.pinglun_layout);
            TextView pinglun_type = holder.getView(R.id.pinglun_type);
            TextView tvStatus = holder.getView(R.id.tvStatus);
            String status = luntanBean.getStatus();
            zanlayout.setVisibility(View.VISIBLE);
            pingLunlayout.setVisibility(View.VISIBLE);
            if (ForumActivity.this.type.equals("2")) {
                tvStatus.setVisibility(View.VISIBLE);
                pinglun_type.setText("发布时间:" + luntanBean.getPublishDate());
                holder.setVisible(R.id.pinglun_name, false);
                holder.setVisible(R.id.pinglun_time, false);
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("0")) {
                        tvStatus.setText("审核失败");

                    } else if (status.equals("1")) {
                        tvStatus.setText("审核中");
                        zanlayout.setVisibility(View.GONE);
                        pingLunlayout.setVisibility(View.GONE);
                    } else if (status.equals("2")) {
                        tvStatus.setText("审核成功");

                    }
                }
            } else {
                tvStatus.setVisibility(View.GONE);
                holder.setVisible(R.id.pinglun_name, true);
                holder.setVisible(R.id.pinglun_time, true);
            }
            zanlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (luntanBean.getZanStatus().equals("0")) {
                        zaning.setBackgroundResource(R.mipmap.zan_a);
                        luntanBean.setZanStatus("1");
                        luntanBean.setZan("" + (Integer.valueOf(luntanBean.getZan()) + 1));

                        zanhttp(luntanBean.getPartyInfoId(), "1");

                    } else {

                        luntanBean.setZanStatus("0");
                        int x = Integer.valueOf(luntanBean.getZan());
                        if (x > 0) {
                            luntanBean.setZan("" + (x - 1));
                        } else {
                            luntanBean.setZan("0");
                        }
                        zaning.setBackgroundResource(R.mipmap.zan_an);

                        zanhttp(luntanBean.getPartyInfoId(), "0");
                    }

                    holder.setText(R.id.pinglun_zan_mub, luntanBean.getZan());
                }
            });

            if (luntanBean != null) {
                if (luntanBean.getTalks() != null && luntanBean.getTalks().size() != 0) {
                    fengexian.setVisibility(View.VISIBLE);
                } else {
                    fengexian.setVisibility(View.GONE);
                }

                if (luntanBean.getZanStatus().equals("1")) {
                    zaning.setBackgroundResource(R.mipmap.zan_a);
                } else {
                    zaning.setBackgroundResource(R.mipmap.zan_an);
                }
                Picasso.with(ForumActivity.this)
                        .load(luntanBean.getHeaderImg())
                        .error(R.mipmap.head_bg)
                        .resize(90, 90)
                        .into(headImg);
                holder.setText(R.id.pinglun_name, luntanBean.getUserName());
                holder.setText(R.id.pinglun_time, luntanBean.getPublishDate());
                contentText.setText(
                        luntanBean.getContent());
                holder.setText(R.id.pinglun_zan_mub, luntanBean.getZan());
                List<LuntanBean.ImgsBean> luntanBeanImgs = luntanBean.getImgs();
                switch (x) {
                    // Four images go into slots one, two, four and five, while slots three and six
                    // are hidden. Image index 2 therefore lands in slot four, not slot three.
                    case 4:
                        imgHigh(holder, R.id.sudoku_one_img, luntanBeanImgs.get(0).getImgUrl());
                        imgHigh(holder, R.id.sudoku_two_img, luntanBeanImgs.get(1).getImgUrl());
                        goneImg(holder, R.id.sudoku_three_img, "");
                        imgHigh(holder, R.id.sudoku_four_img, luntanBeanImgs.get(2).getImgUrl());
                        imgHigh(holder, R.id.sudoku_five_img, luntanBeanImgs.get(3).getImgUrl());
                        goneImg(holder, R.id.sudoku_six_img, "");
                        break;
                    case 5:
                        imgHigh(holder, R.id.sudoku_one_img, luntanBeanImgs.get(0).getImgUrl());
                        imgHigh(holder, R.id.sudoku_two_img, luntanBeanImgs.get(1).getImgUrl());
                        imgHigh(holder, R.id.sudoku_three_img, luntanBeanImgs.get(2).getImgUrl());
                        imgHigh(holder, R.id.sudoku_four_img, luntanBeanImgs.get(3).getImgUrl());
                        imgHigh(holder, R.id.sudoku_five_img, luntanBeanImgs.get(4).getImgUrl());
                        goneImg(holder, R.id.sudoku_six_img, "");
                        break;
                    case 6:
                        imgHigh(holder, R.id.sudoku_one_img, luntanBeanImgs.get(0).getImgUrl());
                        imgHigh(holder, R.id.sudoku_two_img, luntanBeanImgs.get(1).getImgUrl());
                        imgHigh(holder, R.id.sudoku_three_img, luntanBeanImgs.get(2).getImgUrl());
                        imgHigh(holder, R.id.sudoku_four_img, luntanBeanImgs.get(3).getImgUrl());
                        imgHigh(holder, R.id.sudoku_five_img, luntanBeanImgs.get(4).getImgUrl());
                        imgHigh(holder, R.id.sudoku_six_img, luntanBeanImgs.get(5).getImgUrl());
                        break;

                }
            }
            pingLunlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iskai) {

                        isend = forumBean.getIsend();
                        popupEdit();
                        iskai = true;
                        ForumActivity.this.onClickPosition = position - 1;
                        partyInfoId = luntanBean.getPartyInfoId();


                    } else {
                        hiedEdit();
                    }

                }
            });
        }


        private void imgHigh(ViewHolder holder, int imgid, String img) {
            ImageView imagview = holder.getView(imgid);

            if (imagview != null && !TextUtils.isEmpty(img)) {
                ViewGroup.LayoutParams layoutParams = imagview.getLayoutParams();
                layoutParams.width = imgHigh;
                layoutParams.height = imgHigh;
                imagview.setLayoutParams(layoutParams);
                imagview.setVisibility(View.VISIBLE);
                Picasso.with(ForumActivity.this)
                        .load(img)
                        .error(R.mipmap.xx_2img)
                        .resize(160, 160)
                        .into(imagview);
                goninActivity(img, imagview);
            }
        }

        private void goneImg(ViewHolder holder, int imgid, String img) {
            ImageView imagview = holder.getView(imgid);
            if (imagview != null) {
                imagview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds posts with one image or none, loading the single image through a custom Target so it
     * can be rescaled before display.
     */
    public class MsgFourumSingleDelagate implements ItemViewDelegate<ForumBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.foru_single_img_item;
        }

        @Override
        public boolean isForViewType(ForumBean item, int position) {

            // Matches type-0 rows with 0 or 1 image, which includes posts whose image list was
            // null.
            return item.getType() == 0 && (item.getImgmub() == 1 || item.getImgmub() == 0);

        }


        @Override
        public void convert(final ViewHolder holder, final ForumBean forumBean, final int position) {
            Log.e("Aaa", "position===" + position + "datas=hengxing===");
            final LuntanBean luntanBean = forumBean.getLuntanBean();
            ImageView headImg = holder.getView(R.id.headimg);
            final ImageView pinglunImg = holder.getView(R.id.pinglun_one_img);
            final ImageView zaning = holder.getView(R.id.zan_img);
            ImageView fengexian = holder.getView(R.id.fengexian_id);
            LinearLayout zanlayout = holder.getView(R.id.zan_layout);
            LinearLayout pingLunlayout = holder.getView(R.id.pinglun_layout);
            TextView pinglun_type = holder.getView(R.id.pinglun_type);
            TextView tvStatus = holder.getView(R.id.tvStatus);
            String status = luntanBean.getStatus();
            zanlayout.setVisibility(View.VISIBLE);
            pingLunlayout.setVisibility(View.VISIBLE);
            if (ForumActivity.this.type.equals("2")) {
                tvStatus.setVisibility(View.VISIBLE);
                pinglun_type.setText("发布时间:" + luntanBean.getPublishDate());
                holder.setVisible(R.id.pinglun_name, false);
                holder.setVisible(R.id.pinglun_time, false);
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("0")) {
                        tvStatus.setText("审核失败");

                    } else if (status.equals("1")) {
                        tvStatus.setText("审核中");
                        zanlayout.setVisibility(View.GONE);
                        pingLunlayout.setVisibility(View.GONE);
                    } else if (status.equals("2")) {
                        tvStatus.setText("审核成功");

                    }
                }
            } else {
                tvStatus.setVisibility(View.GONE);
                holder.setVisible(R.id.pinglun_name, true);
                holder.setVisible(R.id.pinglun_time, true);
            }
            zanlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (luntanBean.getZanStatus().equals("0")) {
                        zaning.setBackgroundResource(R.mipmap.zan_a);
                        luntanBean.setZanStatus("1");
                        luntanBean.setZan("" + (Integer.valueOf(luntanBean.getZan()) + 1));

                        zanhttp(luntanBean.getPartyInfoId(), "1");

                    } else {

                        luntanBean.setZanStatus("0");
                        int x = Integer.valueOf(luntanBean.getZan());
                        if (x > 0) {
                            luntanBean.setZan("" + (x - 1));
                        } else {
                            luntanBean.setZan("0");
                        }
                        zaning.setBackgroundResource(R.mipmap.zan_an);
                        zanhttp(luntanBean.getPartyInfoId(), "0");
                    }

                    holder.setText(R.id.pinglun_zan_mub, luntanBean.getZan());
                }
            });
            pingLunlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iskai) {

                        isend = forumBean.getIsend();
                        popupEdit();
                        iskai = true;
                        ForumActivity.this.onClickPosition = position - 1;
                        partyInfoId = luntanBean.getPartyInfoId();
                    } else {
                        hiedEdit();
                    }


                }
            });
            if (luntanBean != null) {
                if (luntanBean.getTalks() != null && luntanBean.getTalks().size() != 0) {
                    fengexian.setVisibility(View.VISIBLE);
                } else {
                    fengexian.setVisibility(View.GONE);
                }
                if (luntanBean.getZanStatus().equals("1")) {
                    zaning.setBackgroundResource(R.mipmap.zan_a);
                } else {
                    zaning.setBackgroundResource(R.mipmap.zan_an);
                }
                Picasso.with(ForumActivity.this)
                        .load(luntanBean.getHeaderImg())
                        .error(R.mipmap.head_bg)
                        .resize(90, 90)
                        .into(headImg);
                // Only a post with exactly one image gets a picture; with none, the view is hidden
                // so a recycled row shows nothing.
                if (forumBean.getImgmub() == 1) {
                    if (!isScrolling) {
                        pinglunImg.setVisibility(View.VISIBLE);
                        Picasso.with(ForumActivity.this).cancelRequest((Target) pinglunImg.getTag());   // the row's earlier post
                        // The Target receives the decoded bitmap and scales it with
                        // BitmapUtil.createScaleBitmap at 300 before setting it. Nothing is shown
                        // while the image loads or when it fails.
                        Target target = new Target() {

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        //加载完成后请执行
                                        Bitmap bitmap1 = BitmapUtil.createScaleBitmap(bitmap, 300);
                                        // If scaling yields no bitmap, the view keeps whatever
                                        // image it had before.
                                        if (bitmap1 != null) {
                                            pinglunImg.setImageBitmap(bitmap1);
                                        } else {

                                            Log.e("bitmap", "xxxxx");
                                        }


                                    }

                                };
                        pinglunImg.setTag(target);   // the loader holds a Target weakly: the row keeps it
                        Picasso.with(ForumActivity.this)

                                .load(luntanBean.getImgs().get(0).getImgUrl())
                                .error(R.mipmap.xx_2img)
                                .into(target);


                        // Attaches the full-screen viewer to the same URL that was just requested.
                        goninActivity(luntanBean.getImgs().get(0).getImgUrl(), pinglunImg);

                    }
                } else {
                    pinglunImg.setVisibility(View.GONE);
                }
                holder.setText(R.id.pinglun_name, luntanBean.getUserName());
                holder.setText(R.id.pinglun_time, luntanBean.getPublishDate());
                holder.setText(R.id.pinglun_content, luntanBean.getContent());
                holder.setText(R.id.pinglun_zan_mub, luntanBean.getZan());
            }

        }


    }

    /**
     * Binds comment rows (type 1) as one line of text: the commenter's name in colour, then the
     * comment.
     */
    public class MsgFourumPinglunItemDelagate implements ItemViewDelegate<ForumBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.forum_pinlun_item;
        }

        @Override
        public boolean isForViewType(ForumBean item, int position) {

            // Every type-1 row goes here, whatever its image count.
            return item.getType() == 1;

        }


        @Override
        public void convert(final ViewHolder holder, final ForumBean forumBean, final int position) {
            TextView tv = holder.getView(R.id.pinglun_text);
            TalksBean talksBean = forumBean.getTalksBean();
            if (talksBean != null) {
                String name = talksBean.getTalkName();
                String centen = talksBean.getContent();
                // An empty name or empty content falls back to fixed text, so the line and the
                // colour span are always built.
                if (TextUtils.isEmpty(name)) {
                    name = "未知用户";
                }
                if (TextUtils.isEmpty(centen)) {
                    centen = "xxxx";
                }
                // For a name "Li" and content "ok", the text is "Li:   ok". The colour span covers
                // indices 0 to 2, so only the name is coloured.
                SpannableString spannableString = new SpannableString(name + ":   " + centen);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F76E4C")), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
            } else {
                Log.e("aaaaa", "空====two=" + position);
            }
        }


    }

    /**
     * Shows the bottom input bar, focuses the text box and forces the soft keyboard open. Callers
     * set iskai to true right after calling this.
     */
    private void popupEdit() {

        llEditLayout.setVisibility(View.VISIBLE);
        editPinglunText.setFocusable(true);
        editPinglunText.setFocusableInTouchMode(true);
        editPinglunText.requestFocus();
        editPinglunText.findFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even when the focus change alone would not, so it appears
        // on the first tap.
        imm.showSoftInput(editPinglunText, InputMethodManager.SHOW_FORCED);
        istachu = true;

    }

    /**
     * Closes the input bar and the keyboard and clears iskai. It is reached from a second tap, any
     * scroll, a send, or a send with no target post.
     */
    private void hiedEdit() {
        iskai = false;
        editPinglunText.setFocusable(false);
        llEditLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds the
        // focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

    }

}
