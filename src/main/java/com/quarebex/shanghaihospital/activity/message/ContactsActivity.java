/*
 * Shows a contact directory grouped by department. On creation it posts a contacts request with an
 * empty userName, and the base class calls httpRequestData with the reply. That method parses the
 * JSON into ContactsBean groups, keeps only departments that have users, and hands them to an
 * expandable list adapter. Tapping a contact opens a private RongIM conversation and stores that
 * contact's name, id and header image through DBManager; the search row opens
 * ContactsSearchActivity. contactsBeanListTwo is shared by the response handler and the
 * child-click listener, so click positions index the filtered groups, not the raw reply.
 */
package com.quarebex.shanghaihospital.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.adapter.ContactsAdapter;
import com.quarebex.shanghaihospital.bean.ContactsBean;
import com.quarebex.shanghaihospital.bean.UsersBean;
import com.quarebex.shanghaihospital.bean.UsreBean;
import com.quarebex.shanghaihospital.greendao.gen.DBManager;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.CustomExpandListview;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout activity_contacts;
    private LinearLayout back_layout,llRightImage,llRightText,llSearch;
    private TextView tv_title;
    private ImageView ivSearch;
    private LinearLayout llCenterSearch;
    private CustomExpandListview expandableListView;
    /**
     * Request parameters, created lazily in initView before the first request.
     */
    private Map<String,Object> contactMap;
    /**
     * Raw parsed reply, which still includes departments with no users.
     */
    private List<ContactsBean> contactsBeanList;
    /**
     * Branch names of the kept groups, in the same order as contactsBeanListTwo; passed to the
     * adapter's constructor.
     */
    private ArrayList<String> shujuList=new ArrayList<>();
    private ContactsAdapter contactAdapter;
    /**
     * Filtered groups given to the adapter; groupPosition and childPosition from the click
     * listener index into this list.
     */
    private List<ContactsBean> contactsBeanListTwo=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        activity_contacts= (LinearLayout) findViewById(R.id.activity_contacts);
        activity_contacts.setPadding(0,0,0, MyApplication.virtKeyHeight);
        back_layout= (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);

        llRightImage= (LinearLayout) findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        llRightText= (LinearLayout) findViewById(R.id.llRightText);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系人");

        expandableListView= (CustomExpandListview) findViewById(R.id.expandableListView);
        llSearch= (LinearLayout) findViewById(R.id.llSearch);
        llSearch.setOnClickListener(this);
        if (contactMap==null){
            contactMap=new HashMap<>();
        }
        // The indicator is dismissed in httpRequestData, but only on a successful Contacts reply.
        showLoading();
        // ContactsSearchActivity sends the same endpoint and key with a typed keyword; here the
        // key is sent empty.
        contactMap.put("userName","");
        // The reply comes back through httpRequestData tagged HttpTagUtil.Contacts.
        okHttp(this, "http://203.0.113.10:8080/app/app/service/api/contacts",HttpTagUtil.Contacts,contactMap);
        // Inflated against the list for its layout params but not attached, so the header is added
        // only through setHeaderView.
        expandableListView.setHeaderView(getLayoutInflater().inflate(
                R.layout.indictor_contacts_layout, expandableListView, false));
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The field is initialised at declaration, so this null check never fails;
                // positions come from the same list the adapter was given.
                if (RongIM.getInstance() != null && contactsBeanListTwo != null) {
                    // An id equal to BaseRequesUrL.uesrId means the tapped entry is the current
                    // user, who gets a toast instead of a chat.
                    if (!contactsBeanListTwo.get(groupPosition).getUsers().get(childPosition).getUserId().equals(BaseRequesUrL.uesrId)){
                        RongIM.getInstance().startConversation(ContactsActivity.this, Conversation.ConversationType.PRIVATE, contactsBeanListTwo.get(groupPosition).getUsers().get(childPosition).getUserId(), contactsBeanListTwo.get(groupPosition).getUsers().get(childPosition).getUserName());
                        // Runs only after the conversation is started, and saves the contact's
                        // name, id and header image locally.
                        DBManager.getInstance(ContactsActivity.this).insertUser(new UsreBean(contactsBeanListTwo.get(groupPosition).getUsers().get(childPosition).getUserName(),contactsBeanListTwo.get(groupPosition).getUsers().get(childPosition).getUserId(),contactsBeanListTwo.get(groupPosition).getUsers().get(childPosition).getHeaderImg()));
                    }else {
                        showToast("和自己有啥好聊的...");
                    }

                }
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.llSearch:
                Intent intent=new Intent(ContactsActivity.this,ContactsSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void httpRequestData(Integer mTag, String json, String mag, boolean isOk) {
        super.httpRequestData(mTag, json, mag, isOk);
        if (!isOk) {
            Toast.makeText(this, mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.Contacts:
                    // Loading is dismissed here, inside the success branch for this tag only.
                    dismissLoading();
                    if (json!=null){
                        // The TypeToken keeps the generic element type, so Gson builds
                        // ContactsBean objects rather than maps.
                        contactsBeanList=new Gson().fromJson(json, new TypeToken<List<ContactsBean>>(){}.getType());
                        if (contactsBeanList!=null){
                            if (contactsBeanListTwo!=null){
                                // Emptied before refilling, so the groups reflect only this reply.
                                contactsBeanListTwo.clear();
                            }
                            // only departments that have users become groups
                            for (int i=0;i<contactsBeanList.size();i++){
                                List<UsersBean> usersBeanList=contactsBeanList.get(i).getUsers();
                                // For example, a reply of A with two users, B with an empty list
                                // and C with null users yields one group, A; B and C are dropped,
                                // and only "A" is added to shujuList.
                                if (usersBeanList!=null&&usersBeanList.size()>0){
                                    String branchName=contactsBeanList.get(i).getBranchName();
                                    shujuList.add(branchName);
                                    // The new group reuses the parsed user list under the same
                                    // branch name.
                                    contactsBeanListTwo.add(new ContactsBean(branchName,usersBeanList));
                                }
                            }
                            // A fresh adapter is built for every successful reply.
                            contactAdapter=new ContactsAdapter(this,shujuList,expandableListView);
                            expandableListView.setAdapter(contactAdapter);
                            // Passing null removes the default expand/collapse indicator.
                            expandableListView.setGroupIndicator(null);

                            // The filtered groups are supplied after the adapter is set on the
                            // list.
                            contactAdapter.setList(contactsBeanListTwo);
                        }
                    }
                    break;

            }
        }
    }
}
