/*
 * Lets the user pick meeting attendees from groups of users, keeps a running count of who is
 * selected, and then either saves the choice or sends it with the meeting details. The group list
 * is loaded once in initView, from the server or from JSON cached in BaseRequesUrL. Three places
 * update the same GroupBean objects and the rencount total: the adapter callback, the RxBus
 * subscriber fed by CanhuirenActivity, and getHuiyiUserIds. Saving and publishing go through
 * getHuiyiUserIds and then http(). The HUIYI_FABU response clears the cache, posts IssueHuIyiEvent
 * and closes the screen.
 */
package com.quarebex.shanghaihospital.activity.dangjian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusDisposable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.adapter.MyCanxuanAdapter;
import com.quarebex.shanghaihospital.bean.CanhuirenBean;
import com.quarebex.shanghaihospital.bean.GroupBean;
import com.quarebex.shanghaihospital.bean.UsersBean;
import com.quarebex.shanghaihospital.event.IssueHuIyiEvent;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.utils.SystemUtil;
import com.quarebex.shanghaihospital.view.CustomExpandListview;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 党群消息通知 参会人选择
 */
public class CandidateActivity extends BaseActivity implements View.OnClickListener
{

    private CustomExpandListview expandableListView;
    private MyCanxuanAdapter mycanxuanAdapter;
    private List<GroupBean> groupBeanList;
    /**
     * Mode taken from the intent, with an empty value becoming "1". Loading treats "2" specially,
     * while saving and publishing treat "1" specially and send every other value down the
     * meetingInfoId path.
     */
    private String type = "1";
    /**
     * Meeting details from the intent. Only the first four are checked by noNull before a type "1"
     * publish.
     */
    private String nameStr, addressStr, timeStr, strCentent, mentingType;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate);
        MyApplication.getInstance().addActivity(this);
        initView();
        // Subscribes after initView so the adapter and the label that the subscriber touches
        // already exist.
        BusEvent();
    }

    private TextView canhuiRentext,fabutext;
    /**
     * rencount is the total shown on the save button, kept in step by the adapter callback and the
     * bus subscriber. canhuiren is recounted from scratch by getHuiyiUserIds and copied into
     * rencount after each load.
     */
    private int rencount = 0, canhuiren = 0;
    /**
     * isIshcekan must be false for a type "1" save to write the cache. ishcekan is the in-flight
     * flag for save and publish requests. It is set before a request so repeated taps do not send
     * it twice, and cleared on a failed response, a failed field check, or when no attendee is
     * selected.
     */
    private boolean isIshcekan = false;
    private boolean ishcekan = false;
    /**
     * Read from the intent only when type is non-empty. It is sent with the type "2" load and with
     * the assignment request.
     */
    private String meetingInfoId;
    /**
     * Bus subscription created in BusEvent and disposed in onDestroy.
     */
    private Disposable sUsersBean;

    private void initView()
    {
        nameStr = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        // A missing type falls back to "1" and leaves meetingInfoId null.
        if (TextUtils.isEmpty(type))
        {
            type = "1";
        } else
        {
            meetingInfoId = getIntent().getStringExtra("meetingInfoId");
        }

        addressStr = getIntent().getStringExtra("address");
        timeStr = getIntent().getStringExtra("time");
        strCentent = getIntent().getStringExtra("centent");
        mentingType = getIntent().getStringExtra("meentype");
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.llSearch).setOnClickListener(this);
        findViewById(R.id.activity_candidate).setPadding(0, 0, 0, MyApplication.virtKeyHeight);

        TextView title = (TextView) findViewById(R.id.tv_title);
        canhuiRentext = (TextView) findViewById(R.id.baocun_text);
        fabutext = (TextView) findViewById(R.id.tongzhi_text);
        fabutext.setOnClickListener(this);
        canhuiRentext.setOnClickListener(this);
        expandableListView = (CustomExpandListview) findViewById(R.id.canxun_expandableListView);
        expandableListView.setGroupIndicator(null);
        title.setText("参会人选择");
        mycanxuanAdapter = new MyCanxuanAdapter(this, expandableListView);
        expandableListView.setAdapter(mycanxuanAdapter);
        expandableListView.setHeaderView(getLayoutInflater().inflate(R.layout.indictor_canxuan_group, expandableListView, false));
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l)
            {

                // Returning true marks child clicks as handled here. Counts are kept by the
                // ChanRencanSum callback below instead.
                return true;
            }
        });

        // childPosition -1 is taken as a group checkbox change, and any other value as a single
        // child. The callback updates the group's Xuanzhong count and the overall rencount without
        // rescanning the list.
        mycanxuanAdapter.setChanRencanSum(new MyCanxuanAdapter.ChanRencanSum()
        {
            @Override
            public void getChuicount(int gouupPosition, boolean gouupisbox, int childPosition, boolean childisbox)
            {
                GroupBean groupBean = groupBeanList.get(gouupPosition);
                int x = groupBean.getXuanzhong();
                int j = groupBean.getBranchUsers().size();
                Log.e("aaaaa", "xxxxx==" + x);
                if (childPosition != -1)//点击子项
                {
                    if (childisbox)//选中
                    {
                        x++;
                        rencount++;
                        // When ticking a child makes every child of the group selected, the group
                        // gets setUqnaxuan(true) and the list is redrawn.
                        if (x == j)
                        {
                            groupBean.setUqnaxuan(true);
                            mycanxuanAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Both counts are floored at zero so an untick cannot drive them negative.
                        if (x > 0)
                        {
                            x -= 1;
                        } else
                        {
                            x = 0;
                        }
                        if (rencount > 0)
                        {
                            rencount -= 1;
                        }else
                        {
                            rencount = 0;
                        }
                    }
                    groupBean.setXuanzhong(x);

                } else
                {
                    if (gouupisbox)//选中
                    {
                        // Ticking a whole group adds only the children not already counted. For a
                        // group of 5 with 2 selected and rencount 7, rencount becomes 7 - 2 + 5 =
                        // 10 and Xuanzhong becomes 5.
                        rencount = rencount - x + j;
                        x = j;
                        groupBean.setXuanzhong(x);
                    } else
                    {
                        // Unticking a group removes its counted children, for example 10 - 5 = 5.
                        // The total never goes below zero.
                        if (rencount > x)
                        {
                            rencount = rencount - x;
                        }else
                        {
                            rencount = 0;
                        }
                        groupBean.setXuanzhong(0);
                    }


                }
                canhuiRentext.setText("保存参会人（" + rencount + "）");


            }
        });


        Map<String, Object> map = new ArrayMap<>();
        showLoading();

        // Type "2" loads the people for an existing meeting. Other types reuse JSON cached by an
        // earlier save when present, and otherwise ask the server for the users that can be
        // chosen.
        if (type.equals("2"))
        {
            map.put("meetingInfoId", meetingInfoId);
            map.put("userId", BaseRequesUrL.uesrId);
            okHttp(this, "http://203.0.113.10:8080/app/app/service/api/releasedmeetingpersion", HttpTagUtil.CHAN_HUI_REN, map);
        } else
        {
            if (TextUtils.isEmpty(BaseRequesUrL.cnahuirenGson))
            {
                map.put("userId", BaseRequesUrL.uesrId);
                okHttp(this, "http://203.0.113.10:8080/app/app/service/api/chooseMeetingUser", HttpTagUtil.CHAN_HUI_REN, map);
            } else
            {
                // Passes the cached JSON straight to httpRequestData as a successful result under
                // tag 32, so no request is made.
                httpRequestData(32, BaseRequesUrL.cnahuirenGson, "获取成功", true);
            }
        }


    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.llSearch:
                // Opens the search screen. A person picked there comes back as a UsersBean on
                // RxBus and is handled in BusEvent.
                Intent intent = new Intent(CandidateActivity.this, CanhuirenActivity.class);
                intent.putExtra("type", type);
                Log.e("aaa", type + "==type");
                intent.putExtra("meetingInfoId", meetingInfoId);
                startActivity(intent);

                break;
            case R.id.baocun_text://保存

                // Type "1" only stores the selection locally, as the group list JSON and the id
                // string in BaseRequesUrL. initView reuses these the next time this screen opens.
                if (type.equals("1"))
                {
                    if (!isIshcekan && groupBeanList != null)
                    {
                        Gson gson = new Gson();
                        BaseRequesUrL.cnahuirenGson = "";
                        Log.e("aaaaa", groupBeanList.size() + "xxxx");
                        BaseRequesUrL.cnahuirenGson = gson.toJson(groupBeanList);
                        BaseRequesUrL.cnahuireniIds = getHuiyiUserIds();
                        showToastTwo("已保存");
                    } else
                    {
                        showToastTwo("已保存失败");
                    }
                } else
                {
                    // Other types send the selection to the server at once, guarded by the
                    // in-flight flag.
                    if (!ishcekan)
                    {
                        showLoading();
                        ishcekan = true;
                        BaseRequesUrL.cnahuireniIds = getHuiyiUserIds();
                        http();
                    }


                }
                SystemUtil.e("cjson", "====id" + BaseRequesUrL.cnahuireniIds);
                break;
            case R.id.tongzhi_text://发布
                // The flag is set before validation, so a second tap during a request only shows
                // the sending message.
                if (!ishcekan)
                {
                    showLoading();
                    ishcekan = true;

                    BaseRequesUrL.cnahuireniIds = getHuiyiUserIds();
                    if (type.equals("1"))
                    {
                        // New meetings also need name, address, time and content. If any is
                        // missing, the flag is released so the user can retry.
                        if (noNull())
                        {
                            http();
                        } else
                        {
                            dismissLoading();
                            ishcekan = false;
                        }
                    } else
                    {
                        http();

                    }


                } else
                {
                    showLoading();
                    showToastTwo("消息发送中。。。");
                }
                break;
        }
    }

    @Override
    protected void initSystemBarTint()
    {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp)
    {
        super.httpRequestData(mTag, data, mag, isHttp);
        // A failed request only releases the in-flight flag, so save or publish can be tapped
        // again.
        if (!isHttp)
        {
            ishcekan = false;
        } else
        {
            dismissLoading();
            switch (mTag)
            {
                case HttpTagUtil.CHAN_HUI_REN:
                    // A body of four characters or fewer leaves groupBeanList as it was.
                    if (data.length() > 4)
                    {
                        groupBeanList = new Gson().fromJson(data, new TypeToken<List<GroupBean>>()
                        {
                        }.getType());
                    }
                    Log.e("aaaaa", (groupBeanList == null ? 0 : groupBeanList.size()) + "xxxx");
                    mycanxuanAdapter.setParent(groupBeanList);
                    // This must run before rencount is set. It marks users flagged as attending
                    // and recomputes canhuiren and each group's count, which then seed the button
                    // total.
                    BaseRequesUrL.cnahuireniIds = getHuiyiUserIds();
                    rencount = canhuiren;
                    canhuiRentext.setText("保存参会人（" + rencount + "）");
                    mycanxuanAdapter.notifyDataSetChanged();

                    break;
                case HttpTagUtil.HUIYI_FABU://通知发布
                    // After a successful publish or assignment, the cached selection is dropped so
                    // the next meeting starts empty. Listeners are told through IssueHuIyiEvent,
                    // and the screen closes.
                    BaseRequesUrL.cnahuirenGson = "";
                    BaseRequesUrL.cnahuireniIds = "";
                    if (data != null)
                    {
                        showToastTwo(data);
                    }
                    isIshcekan = false;
                    RxBus.getDefault().post(new IssueHuIyiEvent(true));
                    finish();
                    break;
            }
        }

    }

    /**
     * 获取选中的用户的id
     */
    private String getHuiyiUserIds()
    {
        // Walks every group and user. A user whose isAttend is "1" is switched to isbox true and
        // isAttend "0", so that flag applies once and later calls rely on isbox alone. Selected
        // ids are joined with commas, and canhuiren and each group's Xuanzhong are recounted. For
        // example, u1 (isbox), u2 (isAttend "1") and u3 give "u1,u2" with a count of 2. The result
        // is null when the list is null or empty, and "" when nobody is selected.
        String ids = "";
        BaseRequesUrL.cnahuireniIds = "";
        canhuiren = 0;
        if (groupBeanList != null && groupBeanList.size() > 0)
        {
            for (int x = 0; x < groupBeanList.size(); x++)
            {
                int xuanzhong = 0;
                GroupBean groupBean = groupBeanList.get(x);
                List<CanhuirenBean> branchUsers = groupBean.getBranchUsers();
                if (branchUsers != null && branchUsers.size() > 0)
                {
                    int c = branchUsers.size();
                    for (int z = 0; z < c; z++)
                    {
                        CanhuirenBean canhuirenBean = branchUsers.get(z);
                        String issun = canhuirenBean.getIsAttend();
                        if (!TextUtils.isEmpty(issun))
                        {
                            if (issun.equals("1"))
                            {
                                canhuirenBean.setIsbox(true);
                                canhuirenBean.setIsAttend("0");
                                Log.e("ren", "xuanzheng======" + canhuirenBean.getUserName());
                            }
                        }

                        if (canhuirenBean.isbox())
                        {
                            canhuiren++;
                            xuanzhong++;

                            if (TextUtils.isEmpty(ids))
                            {
                                ids = canhuirenBean.getUserId();
                            } else
                            {
                                ids += ("," + canhuirenBean.getUserId());
                            }
                        }
                    }
                    groupBean.setXuanzhong(xuanzhong);
                    // Sets the flag only when every user is selected. A partly selected group
                    // keeps whatever value it had.
                    if (xuanzhong == c)
                    {
                        groupBean.setUqnaxuan(true);
                    }
                }
            }
        } else
        {
            ids = null;
        }
        return ids;
    }

    /**
     * 判断会议信息是否填写完整
     */
    private boolean noNull()
    {
        // Checks name, address, time and content in that order and shows a toast for the first
        // empty one. Meeting type is not checked.
        if (!TextUtils.isEmpty(nameStr))
        {
            if (!TextUtils.isEmpty(addressStr))
            {
                if (!TextUtils.isEmpty(timeStr))
                {
                    if (!TextUtils.isEmpty(strCentent))
                    {
                        return true;
                    } else
                    {
                        showToastTwo("请填写发布内容");
                    }
                } else
                {
                    showToastTwo("请填写会议时间");
                }
            } else
            {
                showToastTwo("请填写会议地址");
            }
        } else
        {
            showToastTwo("请填写会议名字");
        }
        return false;
    }

    /**
     * 通知发布和保存 接口
     */
    private void http()
    {
        // Null or empty ids mean no one is selected, so the request is skipped and the in-flight
        // flag released.
        if (!TextUtils.isEmpty(BaseRequesUrL.cnahuireniIds))
        {
            // Type "1" creates the meeting with its details and attendee ids, while other types
            // assign attendees to meetingInfoId. Both reply under HUIYI_FABU.
            if (type.equals("1"))
            {
                Map<String, Object> huiyimap = new ArrayMap<>();
                huiyimap.put("meetingName", nameStr);
                huiyimap.put("address", addressStr);
                huiyimap.put("meetingTime", timeStr);
                huiyimap.put("content", strCentent);
                huiyimap.put("meetingType", mentingType);
                huiyimap.put("userIdStr", BaseRequesUrL.cnahuireniIds);
                huiyimap.put("userId", BaseRequesUrL.uesrId);
                okHttp(this, "http://203.0.113.10:8080/app/app/service/api/releasemeeting", HttpTagUtil.HUIYI_FABU, huiyimap);
            } else
            {
                Map<String, Object> huiyimap = new ArrayMap<>();
                huiyimap.put("meetingInfoId", meetingInfoId);
                huiyimap.put("userIdStr", BaseRequesUrL.cnahuireniIds);
                okHttp(this, "http://203.0.113.10:8080/app/app/service/api/assignmeetingUser", HttpTagUtil.HUIYI_FABU, huiyimap);
            }

        } else
        {
            ishcekan = false;
            dismissLoading();
            showToast("请选择参会人");
        }
    }

    /**
     * 事件总线接受点击人物
     */
    private void BusEvent()
    {
        // Each UsersBean posted on the default bus, such as one picked in CanhuirenActivity, is
        // matched by userId. Matching happens only within groups whose branch name is empty or
        // equals the bean's branch name.
        sUsersBean = RxBus.getDefault().toObservable(UsersBean.class)
                .subscribeWith(new RxBusDisposable<UsersBean>()
                {
                    @Override
                    protected void onEvent(UsersBean usersBean)
                    {
                        String id = usersBean.getUserId();
                        String name = usersBean.getBranchName();
                        if (groupBeanList != null && groupBeanList.size() > 0)
                        {
                            for (int x = 0; x < groupBeanList.size(); x++)
                            {
                                GroupBean groupBean = groupBeanList.get(x);
                                int xuanzhong = groupBean.getXuanzhong();
                                List<CanhuirenBean> branchUsers = groupBean.getBranchUsers();
                                if (branchUsers != null && branchUsers.size() > 0)
                                {
                                    int c = branchUsers.size();
                                    String bumen = groupBean.getBranchName();
                                    if (TextUtils.isEmpty(bumen))
                                    {
                                        bumen = "";
                                    }
                                    if (bumen.equals("")||bumen.equals(name))
                                    {
                                        for (int z = 0; z < c; z++)
                                        {
                                            CanhuirenBean canhuirenBean = branchUsers.get(z);
                                            if (canhuirenBean.getUserId().equals(id))
                                            {
                                                // Already selected users are skipped, so a repeated
                                                // pick is not counted twice.
                                                if (!canhuirenBean.isbox())
                                                {
                                                    canhuirenBean.setIsbox(true);
                                                    rencount++;
                                                    xuanzhong++;
                                                    Log.e("aaa", rencount + "===rencount");
                                                }

                                            }
                                        }
                                    }

                                    // Written back for every group, so unmatched groups keep their
                                    // count unchanged.
                                    groupBean.setXuanzhong(xuanzhong);
                                    if (xuanzhong == c)
                                    {
                                        groupBean.setUqnaxuan(true);
                                    }

                                }
                            }
                            // The label and list refresh only when groups are loaded, and an event
                            // before the load changes nothing.
                            canhuiRentext.setText("保存参会人（" + rencount + "）");
                            mycanxuanAdapter.notifyDataSetChanged();
                        }

                    }
                });
        RxBus.getDefault().add(sUsersBean);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the subscriber so later bus events do not update this closed screen.
        sUsersBean.dispose();
    }


}
