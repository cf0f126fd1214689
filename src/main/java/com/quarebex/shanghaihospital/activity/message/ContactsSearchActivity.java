/*
 * Searches contacts by keyword. A trimmed keyword, submitted with the Enter key or the confirm
 * button, is posted as userName to the contacts endpoint with tag SearchContacts. httpRequestData
 * parses the reply as a list of SearchContactBean, takes the users of the first entry only, and
 * puts them into the adapter; if that user list is empty or null it clears the adapter and shows a
 * toast. The field list holds those users, and onItemClick reads it to open a private RongIM
 * conversation, so item positions index that list. When the screen opens, the soft keyboard is
 * toggled after a short delay.
 */
package com.quarebex.shanghaihospital.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.adapter.ContactsSearchAdapter;
import com.quarebex.shanghaihospital.bean.SearchContactBean;
import com.quarebex.shanghaihospital.bean.UsersBean;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.SlideListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private LinearLayout activity_contacts_search;
    private EditText editText;
    private SlideListView slideListView;
    private Map<String,Object> searchMap;
    private ContactsSearchAdapter adapter;
    /**
     * Users of the first reply entry, replaced on each parsed reply; onItemClick reads it by
     * position.
     */
    private List<UsersBean> list;
    /**
     * Trimmed keyword from the most recent submit.
     */
    private String serchStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        activity_contacts_search= (LinearLayout) findViewById(R.id.activity_contacts_search);
        activity_contacts_search.setPadding(0,0,0, MyApplication.virtKeyHeight);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.queding_layout).setOnClickListener(this);

        editText= (EditText) findViewById(R.id.search_edit);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only when Enter submitted a non-empty keyword; otherwise false, so
                // the key falls through to default handling.
                boolean result=false;
                // One Enter press delivers both a down and an up event, so checking ACTION_DOWN
                // sends a single request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    serchStr = editText.getText().toString().trim();
                    // Input of only spaces trims to empty, which shows a toast and sends no
                    // request.
                    if (!TextUtils.isEmpty(serchStr)){
                        http(serchStr);
                        result=true;
                    }else
                        showToastTwo("请输入搜索关键字");
                }
                return result;
            }
        });
        slideListView= (SlideListView) findViewById(R.id.slideListView);
        slideListView.initSlideMode(SlideListView.MOD_FORBID);
        adapter=new ContactsSearchAdapter(this);
        slideListView.setAdapter(adapter);
        slideListView.setOnItemClickListener(this);
        // Toggles the keyboard so it is open when the screen appears.
        onFocusChange(true);
    }

    private void http(String serchStr) {
        // Created once and reused; each search overwrites the same userName key.
        if (searchMap==null){
            searchMap=new HashMap<>();
        }
        searchMap.put("userName",serchStr);
        // Dismissed in httpRequestData on a successful SearchContacts reply.
        showLoading();
        okHttp(this, "http://203.0.113.10:8080/app/app/service/api/contacts",HttpTagUtil.SearchContacts,searchMap);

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
            case R.id.queding_layout:
                // Same validation as the Enter-key path: a blank keyword shows a toast instead of
                // a request.
                serchStr = editText.getText().toString().trim();
                Log.e("111","334343434");
                if (!TextUtils.isEmpty(serchStr)){
                    http(serchStr);
                }else
                    showToastTwo("请输入搜索关键字");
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
                case HttpTagUtil.SearchContacts:
                    dismissLoading();
                    if (json!=null){
                        List<SearchContactBean> beanLists=new Gson().fromJson(json,new TypeToken<List<SearchContactBean>>(){}.getType());
                        // A null or empty reply leaves the adapter's data unchanged, though it is
                        // still refreshed below.
                        if (beanLists!=null&&!beanLists.isEmpty()){
                            // Only the first entry is used; for a reply with two entries, the
                            // second entry's users never appear.
                            SearchContactBean searchContactBean=beanLists.get(0);
                            if (searchContactBean!=null){
                                list=searchContactBean.getUsers();
                                if (list!=null&&!list.isEmpty()){
                                    adapter.setList(list);
                                }else {
                                    // Cleared so earlier results are not left showing next to the
                                    // "not found" toast.
                                    adapter.setList(null);
                                    showToast("未查到");
                                }
                            }
                        }

                        // Runs for any non-null json, so the list redraws whether results were
                        // set, cleared or unchanged.
                        adapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list is null until the first reply parses; a click reads the user at the same position
        // the adapter displays.
        if (list!=null&& RongIM.getInstance() != null){
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,list.get(position).getUserId(),list.get(position).getUserName());

        }
    }

    /**
     * true toggles the keyboard and false hides it; the work runs on a Handler after a delay.
     */
    private void onFocusChange(final boolean hasFocus) {
        // wait briefly so the input window is ready before toggling the keyboard
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if(hasFocus) {
                    // toggleSoftInput flips the current state, so a hidden keyboard opens;
                    // HIDE_NOT_ALWAYS is passed as the hide flag.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // Hiding needs the edit box's window token, which is why this waits until the
                    // view is attached.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }

            }
        }, 100L);
    }
}
