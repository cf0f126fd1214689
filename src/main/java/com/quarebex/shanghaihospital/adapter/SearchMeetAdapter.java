/*
 * Lists meetings found by the meeting search. setList stores the results, and getView binds name
 * and time through a recycled ViewHolder and sets each row's click handler, which opens
 * SeeIssuedServiceActivity for that row's meeting.
 */
package com.quarebex.shanghaihospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.me.SeeIssuedServiceActivity;
import com.quarebex.shanghaihospital.bean.BranchMeetingsBean;

import java.util.List;

/**
 * Meetings found by the meeting search (the user's released meetings): name and time per row;
 * a tap opens SeeIssuedServiceActivity with the meeting id under "meetId", as the released
 * meetings list does.
 */
public class SearchMeetAdapter extends BaseAdapter {

    private Context context;
    private List<BranchMeetingsBean> list;

    public SearchMeetAdapter(Context context) {
        this.context = context;
    }

    /**
     * Kept by reference; call notifyDataSetChanged afterwards.
     */
    public void setList(List<BranchMeetingsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // An unset list gives zero rows, so the adapter can be attached before a search returns.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_meet, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvSearchMeetName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvSearchMeetTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click handler below can capture it.
        final BranchMeetingsBean meeting = list.get(position);
        holder.tvName.setText(meeting.getMeetingName());
        holder.tvTime.setText(meeting.getMeetingTime());
        // A new listener is set on every bind and replaces the recycled row's old one. A tap
        // therefore opens the meeting now shown in that row, not the one the view was first built
        // for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SeeIssuedServiceActivity.class);
                // The meeting id is passed as given; a null id goes into the intent unchanged.
                intent.putExtra("meetId", meeting.getMeetingId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvTime;
    }
}
