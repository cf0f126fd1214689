/*
 * Shows one clickable row that opens the conversation list screen. On click it reads
 * RongIMClient's current conversations, copies them into an ArrayList and passes them to
 * ConversationListActivity in a Bundle under the key "conversation". The receiving screen
 * therefore gets the list as it stood at the moment of the click.
 */
package com.quarebex.shanghaihospital.fragmentmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.ConversationListActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:党员心声
 */

public class ThinkingFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llConversationList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thinking_fragment, container, false);
        llConversationList = (LinearLayout) view.findViewById(R.id.llConversationList);
        llConversationList.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llConversationList:
                // A Bundle takes only an ArrayList of parcelables, so the client's list is copied
                // into one; because the copy starts empty, a null result still sends an empty list
                // rather than no extra.
                ArrayList<Conversation> conversations = new ArrayList<>();
                List<Conversation> list = RongIMClient.getInstance().getConversationList();
                if (list != null) {
                    conversations.addAll(list);
                }
                Intent intent = new Intent(getActivity(), ConversationListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("conversation", conversations);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
