/*
 * Shows the conversations handed over in the starting Intent's "conversation" extra as a plain
 * text list and opens a chat for the tapped one. onCreate reads the list, and initView builds one
 * display title per conversation in the same order. The item listener uses one index into both
 * lists, so titles and conversationList must stay aligned. The header's right-hand text opens the
 * contacts screen.
 */
package com.quarebex.shanghaihospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.message.ContactsActivity;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.SlideListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListActivity extends BaseActivity implements View.OnClickListener{
    private SlideListView slideListView;
    private List<Conversation> conversationList;
    private TextView tv_title,ivRightText;
    private ImageView iv_back;
    private LinearLayout back_layout;
    private LinearLayout llRightImage,llRightText,activity_message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        MyApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // A missing "conversation" extra becomes an empty list, so the loops below run zero times
        // and the screen shows no rows.
        conversationList = bundle.getParcelableArrayList("conversation");
        if(conversationList == null){
            conversationList = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("党员心声");
        ivRightText = (TextView) findViewById(R.id.ivRightText);
        ivRightText.setText("联系人");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        // The back button (arrow and word) is hidden but keeps its room, and the right-hand text
        // "联系人" takes the place of the right image.
        back_layout.setVisibility(View.INVISIBLE);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        llRightText.setVisibility(View.VISIBLE);
        llRightText.setOnClickListener(this);
        activity_message = (LinearLayout) findViewById(R.id.activity_message);
        // setPadding takes pixels, so this reserves MyApplication.virtKeyHeight pixels at the
        // bottom of the whole layout.
        activity_message.setPadding(0,0, 0, MyApplication.virtKeyHeight);
        slideListView = (SlideListView) findViewById(R.id.slideListView);
        List<String> titles = new ArrayList<>();
        // Each row shows the conversation title, or the target id when the title is null or empty;
        // for example, a conversation with no title and target id "1001" shows as "1001".
        for (Conversation conversation : conversationList) {
            titles.add(TextUtils.isEmpty(conversation.getConversationTitle()) ? conversation.getTargetId() : conversation.getConversationTitle());
        }
        slideListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        slideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts any header views, so subtracting them gives the index
                // into titles and conversationList; with one header, position 3 maps to index 2,
                // and a tap on the header gives -1 and is ignored.
                int index = position - slideListView.getHeaderViewsCount();
                if (index >= 0 && index < conversationList.size()) {
                    Conversation conversation = conversationList.get(index);
                    // The chat opens under the same title that the row displayed.
                    RongIM.getInstance().startConversation(ConversationListActivity.this, conversation.getConversationType(),
                            conversation.getTargetId(), titles.get(index));
                }
            }
        });
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }


    @Override
    public void onClick(View v) {
        // Only llRightText has this activity as its listener, so this switch only ever sees that
        // id.
        switch (v.getId()) {
            case R.id.llRightText:
                Intent intent = new Intent(this, ContactsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
