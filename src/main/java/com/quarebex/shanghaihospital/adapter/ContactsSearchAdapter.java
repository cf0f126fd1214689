/*
 * Fills a plain list with users from the contacts search. setList stores the results, and getView
 * binds each row's name, branch and head through a recycled ViewHolder. Heads load through
 * ContactsAdapter.loadHead, so an empty image address gives the default head, as in the grouped
 * contacts list.
 */
package com.quarebex.shanghaihospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.UsersBean;

import java.util.List;

/**
 * Users found by the contacts search: head image, name and branch per row.
 */
public class ContactsSearchAdapter extends BaseAdapter {

    private Context context;
    private List<UsersBean> list;

    public ContactsSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Kept by reference; call notifyDataSetChanged afterwards.
     */
    public void setList(List<UsersBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A list never set gives zero rows, so the adapter can be attached before any search
        // result arrives.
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
        // Only a new row is inflated and has its three views looked up; a recycled row reuses them
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_search, parent, false);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivContactsSearchHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvContactsSearchName);
            holder.tvBranch = (TextView) convertView.findViewById(R.id.tvContactsSearchBranch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UsersBean user = list.get(position);
        holder.tvName.setText(user.getUserName());
        // Rows here belong to no group, so unlike the grouped list each row shows the user's
        // branch name.
        holder.tvBranch.setText(user.getBranchName());
        ContactsAdapter.loadHead(context, user.getHeaderImg(), holder.ivHead);
        return convertView;
    }

    private class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvBranch;
    }
}
