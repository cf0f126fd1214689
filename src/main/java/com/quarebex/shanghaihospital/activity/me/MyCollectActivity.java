/*
 * Lists the current user's collected articles in a swipeable list and lets the user remove one
 * item or clear them all. initView builds the header and requests the first page of ten through
 * okHttp. The reply comes back in httpRequestData under the MyCollect tag, is parsed with Gson and
 * replaces the contents of dataList, which MyCollectAdapter then displays. The adapter holds that
 * same dataList object, so its removals are also seen by onItemClick, which opens
 * DangjianArticleActivity for the tapped row. Both kinds of deletion post to the same collect
 * endpoint with isCollect "0" and change the list on screen before the reply arrives.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.dangjian.DangjianArticleActivity;
import com.quarebex.shanghaihospital.bean.MyCollectBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.CustomDialogView;
import com.quarebex.shanghaihospital.view.SlideListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout activity_my_collect;

    private LinearLayout back_layout;

    private LinearLayout llRightImage;

    private LinearLayout llRightText;

    private TextView tv_title;

    private TextView ivRightText;

    private SlideListView slideListView;

    private MyCollectAdapter adapter;

    /**
     * Parameters for the list request; requestData clears and refills this map on every call.
     */
    private Map<String, Object> homeMap;

    /**
     * Sent as pageNum; nothing in this class changes it, so the list request always asks for page
     * 1.
     */
    private int index = 1;
    /**
     * Latest parsed reply; clear-all empties it together with dataList.
     */
    private List<MyCollectBean> list;

    /**
     * Backing list for the adapter; setList stores this same object, so the activity and the
     * adapter read and change one list.
     */
    private ArrayList<MyCollectBean> dataList = new ArrayList<MyCollectBean>();

    /**
     * 删除单个
     */
    private Map<String, Object> delMap;
    /**
     * 删除全部
     */
    private Map<String, Object> delallMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        MyApplication.getInstance().addActivity(this);
        initView();

    }

    private void initView() {
        activity_my_collect = (LinearLayout) findViewById(R.id.activity_my_collect);

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        llRightText.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的收藏");

        ivRightText = (TextView) findViewById(R.id.ivRightText);
        ivRightText.setText("清空");

        // Bottom padding equal to MyApplication.virtKeyHeight keeps the content above that height.
        activity_my_collect.setPadding(0, 0, 0, MyApplication.virtKeyHeight);

        if (homeMap == null) {
            homeMap = new HashMap<String, Object>();
        }

        requestData();

        slideListView = (SlideListView) findViewById(R.id.slideListView);
        adapter = new MyCollectAdapter(this);
        slideListView.initSlideMode(SlideListView.MOD_RIGHT);
        slideListView.setAdapter(adapter);
        slideListView.setOnItemClickListener(this);
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }


    private void requestData() {

        showLoading();

        // The map is reused, so old keys are cleared before the three parameters are set; a call
        // sends userId, pageNum "1" and pageCount "10".
        if (homeMap != null) {
            homeMap.clear();
        }


        homeMap.put("userId", BaseRequesUrL.uesrId);

        homeMap.put("pageNum", index + "");

        homeMap.put("pageCount", "10");

        okHttp(this, BaseRequesUrL.MyCollect, HttpTagUtil.MyCollect, homeMap);

    }

    /**
     * Both request tags share this callback; the mTag value picks the branch.
     */
    @Override
    protected void httpRequestData(Integer mTag, String data, String mag,
                                   boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);

        if (!isHttp) {
            Toast.makeText(this, mag, Toast.LENGTH_SHORT).cancel();
        } else {

            switch (mTag) {
                case HttpTagUtil.MyCollect:
                    if (data != null) {

                        dismissLoading();
                        Gson gson = new Gson();
                        // The reply body is a JSON array that Gson turns into a list of
                        // MyCollectBean.
                        list = gson.fromJson(data, new TypeToken<List<MyCollectBean>>() {
                        }.getType());

                        if (dataList != null) {

                            // Clearing before addAll makes each reply replace the list instead of
                            // adding to it, so reloading page 1 never shows rows twice.
                            dataList.clear();
                        }

                        dataList.addAll(list);
                        adapter.setList(dataList);
                        adapter.notifyDataSetChanged();
                    }

                    // Runs for every MyCollect reply, including one with null data, so the list's
                    // loading state ends either way.
                    slideListView.loadFinish();

                    break;

                /**
                 * 删除结果
                 */
                case HttpTagUtil.ZIXUN_COLLECT:
                    // The row or rows were already removed locally when the user confirmed; this
                    // reply only shows the success toast.
                    if (data != null) {

                        showToast("删除成功");
                    }

                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:

                finish();
                break;

            case R.id.llRightText:
                showAlertAllDialog();
                break;

            default:
                break;
        }
    }


    /**
     * Asks for confirmation before clearing; on yes it sends the clear request and empties list
     * and dataList at once without waiting for the server, and on no it only closes the dialog.
     */
    public void showAlertAllDialog() {

        final CustomDialogView dialog = new CustomDialogView(this);
        dialog.setMessage("是否清空收藏？");
        dialog.setYesOnclickListener("确定", new CustomDialogView.onYesOnclickListener() {
            @Override
            public void onYesClick() {

                delAll();
                if (list != null) {
                    list.clear();
                }

                if (dataList != null) {

                    dataList.clear();
                }

                adapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });
        dialog.setNoOnclickListener("取消", new CustomDialogView.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Reads infoId from dataList at this position, so the row must still be in the list;
     * showAlertDialog calls this before it removes the row. delMap is reused, and all three keys
     * are overwritten on each call.
     */
    private void del(int position) {

        if (delMap == null) {
            delMap = new HashMap<String, Object>();
        }

        delMap.put("infoId", dataList.get(position).getInfoId());

        delMap.put("userId", BaseRequesUrL.uesrId);

        delMap.put("isCollect", "0");

        okHttp(this, BaseRequesUrL.wenzhang_collect, HttpTagUtil.ZIXUN_COLLECT, delMap);
    }

    /**
     * Sends the same three keys as del, with infoId set to an empty string.
     */
    private void delAll() {

        if (delallMap == null) {
            delallMap = new HashMap<String, Object>();
        }

        delallMap.put("infoId", "");

        delallMap.put("userId", BaseRequesUrL.uesrId);

        delallMap.put("isCollect", "0");

        okHttp(this, BaseRequesUrL.wenzhang_collect, HttpTagUtil.ZIXUN_COLLECT, delallMap);
    }

    /**
     * Binds MyCollectBean rows to mycollect_item_layout and owns the confirm dialog for deleting
     * one row.
     */
    public class MyCollectAdapter extends BaseAdapter {

        private List<MyCollectBean> list;
        private Context context;

        public void setList(List<MyCollectBean> list) {
            this.list = list;
            Log.e("collectE===", list.size() + "");
        }

        public MyCollectAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            // Reports zero rows until setList has been called.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; clicks are resolved by position through dataList.
            return 0;
        }

        @Override
        public View getView(final int poision, View convertView, ViewGroup viewGroup) {

            final ViewHolder viewHolder;
            //判断是否缓存
            if (convertView == null) {

                viewHolder = new ViewHolder();
                //加载布局为一个视图
                convertView = LayoutInflater.from(context).inflate(R.layout.mycollect_item_layout, null);

                viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                viewHolder.tvDel = (TextView) convertView.findViewById(R.id.tvDel);
                viewHolder.llshangpin = (LinearLayout) convertView.findViewById(R.id.llshangpin);
                //缓存
                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.tvTitle.setText(list.get(poision).getTitle());

            viewHolder.tvTime.setText(list.get(poision).getCollectTime());


            if (!TextUtils.isEmpty(list.get(poision).getImgUrl())) {

                // Drops the URL from Picasso's memory cache, and NO_STORE below keeps the download
                // out of the disk cache, so each bind loads the image again.
                Picasso.with(context).invalidate(list.get(poision).getImgUrl());

                Picasso.with(context).
                        load(list.get(poision).getImgUrl())
                        .config(Bitmap.Config.RGB_565)//图片默认ARGB_8888，用RGB_565降低图片质量
                        .centerCrop()
                        .fit()
                        .error(R.mipmap.sy_img_null)
                        .networkPolicy(NetworkPolicy.NO_STORE)
                        .into(viewHolder.ivPicture);
            } else {
                // A recycled row may still have a load running from its earlier item; cancelling
                // it and clearing the drawable stops that image from appearing on a row without
                // one.
                Picasso.with(context).cancelRequest(viewHolder.ivPicture);
                viewHolder.ivPicture.setImageDrawable(null);
            }

            // The listener is set again on each bind so that it captures this row's current
            // position.
            viewHolder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showAlertDialog(context, poision, list.get(poision).getInfoId());

                }
            });


            return convertView;
        }

        class ViewHolder {
            ImageView ivPicture;
            TextView tvTitle;
            TextView tvTime;
            TextView tvDel;
            LinearLayout llshangpin;
        }

        /**
         * On yes the order matters: del reads the infoId at position, and only then is the row
         * removed from the shared list and the list refreshed.
         */
        public void showAlertDialog(Context context, final int position, String infoId) {
            final CustomDialogView dialog = new CustomDialogView(context);
            dialog.setMessage("是否删除该收藏？");
            dialog.setYesOnclickListener("确定", new CustomDialogView.onYesOnclickListener() {
                @Override
                public void onYesClick() {

                    del(position);
                    list.remove(position);
                    notifyDataSetChanged();
                    dialog.dismiss();
                    slideListView.slideBack();

                }
            });
            dialog.setNoOnclickListener("取消", new CustomDialogView.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(this, DangjianArticleActivity.class);

        // dataList is the same list the adapter draws, so the clicked position still matches after
        // local removals.
        intent.putExtra("infoId", dataList.get(i).getInfoId());

        startActivity(intent);
    }
}
