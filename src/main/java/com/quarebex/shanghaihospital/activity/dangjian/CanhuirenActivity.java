/*
 * Searches users by name and hands the chosen one back to the attendee picker. A search starts
 * from the Enter key or the confirm button through serchCanhuiren. The response is parsed into
 * userList and shown through MyAdapter. Tapping a row, or ticking its checkbox, posts that
 * UsersBean on the default RxBus and closes the screen, and CandidateActivity's subscriber then
 * adds the user to its groups.
 */
package com.quarebex.shanghaihospital.activity.dangjian;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.finalteam.rxgalleryfinal.rxbus.RxBus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.UsersBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.utils.beseAdapter.CommonAdapter;
import com.quarebex.shanghaihospital.utils.beseAdapter.base.ViewHolder;
import com.quarebex.shanghaihospital.xrecyclerview.XRecyclerView;

import java.util.List;
import java.util.Map;

/**
 * 参会人选择 搜索
 */
public class CanhuirenActivity extends BaseActivity implements View.OnClickListener
{

    private XRecyclerView recyclerview;
    private MyAdapter myadapter;
    private EditText editText;
    private List<UsersBean> userList;
    /**
     * meetingInfoId falls back to "" when absent. Both values come from the intent built by
     * CandidateActivity.
     */
    private String serchStr,meetingInfoId,type;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canhuiren);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView()
    {
        meetingInfoId = getIntent().getStringExtra("meetingInfoId");
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(meetingInfoId))
        {
            meetingInfoId = "";
        }
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.queding_layout).setOnClickListener(this);
        findViewById(R.id.activity_canhuiren).setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        editText = (EditText) findViewById(R.id.search_edit);
        editText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)

            {
                // Returns true only when Enter starts a search, so other keys reach the EditText
                // as usual. Enter on a blank field shows a hint and is not consumed.
                boolean has = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    serchStr = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(serchStr))
                    {
                        has = true;
                        serchCanhuiren(serchStr);
                    } else
                    {
                        showToastTwo("请输入搜索关键字");
                    }


                }
                return has;
            }
        });

        recyclerview = (XRecyclerView) findViewById(R.id.serch_can_hui_ren_recycler);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(new DefaultItemAnimator());

    }


    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp)
    {
        super.httpRequestData(mTag, data, mag, isHttp);
        // Loading is dismissed for every response, whether it succeeded or not.
        dismissLoading();
        if (isHttp)
        {
            switch (mTag)
            {
                // Both tags share one handler.
                case HttpTagUtil.CG_CANHUIREN:
                case HttpTagUtil.SERCH_CANHUIREN://搜索参会人员

                    // A body of four characters or fewer is treated as no result, so an existing
                    // list is emptied and redrawn.
                    if (data.length() > 4)
                    {
                        userList = new Gson().fromJson(data, new TypeToken<List<UsersBean>>()
                        {
                        }.getType());
                        if (userList != null)
                        {
                            // Each parsed result gets a new adapter. Pull-to-refresh and load-more
                            // are turned off because results come only from a search.
                            myadapter = new MyAdapter(this, R.layout.canxuan_child_item, userList);
                            recyclerview.setRefreshProgressStyle(22);
                            recyclerview.setAdapter(myadapter);
                            recyclerview.setPullRefreshEnabled(false);
                            recyclerview.setLoadingMoreEnabled(false);
                        }
                        myadapter.notifyDataSetChanged();
                    } else if (userList != null)
                    {
                        userList.clear();
                        myadapter.notifyDataSetChanged();
                    }

                    break;

            }
        }
    }

    public class MyAdapter extends CommonAdapter<UsersBean>
    {

        public MyAdapter(Context context, int layoutId, List<UsersBean> datas)
        {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final UsersBean usersBean, int position)
        {
            if (usersBean != null)
            {
                holder.setText(R.id.tvTitle, usersBean.getUserName());
            }
           final ImageView imageview = holder.getView(R.id.child_checkbox);
            // isone is stored on the bean, so the checkbox image stays the same when the same
            // object is bound again.
            if (usersBean.isone())
            {
                imageview.setBackgroundResource(R.mipmap.hy_xuan);
            } else
            {
                imageview.setBackgroundResource(R.mipmap.hy_wei);
            }


            LinearLayout lin = holder.getView(R.id.child_checkbox_layout);

            lin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Unticking only changes the image and the flag. Ticking also posts the user
                    // and closes the screen.
                    if (usersBean.isone())
                    {
                        imageview.setBackgroundResource(R.mipmap.hy_wei);
                        usersBean.setIsone(false);
                    } else
                    {
                        imageview.setBackgroundResource(R.mipmap.hy_xuan);
                        usersBean.setIsone(true);
                        RxBus.getDefault().post(usersBean);
                        finish();
                    }

                }
            });

            // A tap elsewhere on the row posts the user whatever its isone state and closes the
            // screen.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    RxBus.getDefault().post(usersBean);
                    finish();
                }
            });
        }
    }

    private void serchCanhuiren(String serchStr)
    {
        // Sends the keyword as userName along with the current user's id. The reply arrives in
        // httpRequestData under SERCH_CANHUIREN.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userName", serchStr);
        map.put("userId", BaseRequesUrL.uesrId);
        showLoading();
        okHttp(this, "http://203.0.113.10:8080/app/app/service/api/assignmeetingUserChoose", HttpTagUtil.SERCH_CANHUIREN, map);
    }

    @Override
    protected void initSystemBarTint()
    {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.queding_layout:
                // Runs the same search as the Enter key, for users who tap the button instead.
                serchStr = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(serchStr))
                {
                    serchCanhuiren(serchStr);
                } else
                {
                    showToastTwo("请输入搜索关键字");
                }
                break;
        }
    }
}
