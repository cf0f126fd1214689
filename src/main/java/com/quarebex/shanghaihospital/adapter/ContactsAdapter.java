/*
 * Feeds a CustomExpandListview with branches as groups and their users as children, and answers
 * the list's pinned-header questions. setList swaps in the data and refreshes, and getGroupView
 * and getChildView draw the rows. getHeaderState and configureHeader decide how the top header
 * behaves and fill it with the branch name and an arrow matching the group's expanded state.
 * loadHead is shared with ContactsSearchAdapter, so both lists show heads the same way.
 */
package com.quarebex.shanghaihospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.ContactsBean;
import com.quarebex.shanghaihospital.bean.UsersBean;
import com.quarebex.shanghaihospital.view.CustomExpandListview;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts grouped by branch: each group is a ContactsBean, its children the branch's users with
 * head image and name. Also fills the pinned header (indictor_contacts_layout) of the list.
 */
public class ContactsAdapter extends BaseExpandableListAdapter implements CustomExpandListview.HeaderAdapter {

    private Context context;
    private ArrayList<String> groupNames;
    /**
     * Needed to ask which groups are expanded, both for the header state and for the header's
     * arrow.
     */
    private CustomExpandListview listview;
    private List<ContactsBean> list;

    public ContactsAdapter(Context context, ArrayList<String> groupNames, CustomExpandListview listview) {
        this.context = context;
        this.groupNames = groupNames;
        this.listview = listview;
    }

    /**
     * Kept by reference; the list is shown at once.
     */
    public void setList(List<ContactsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A branch with a null users list counts as having no children.
        List<UsersBean> users = list.get(groupPosition).getUsers();
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getUsers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not treat an id
        // as following the same item across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contacts_group, parent, false);
        }
        TextView name = view.findViewById(R.id.tvContactsGroupName);
        name.setText(list.get(groupPosition).getBranchName());
        ImageView arrow = view.findViewById(R.id.ivContactsGroupArrow);
        // ch_xia is shown for an expanded group and ch_shang for a collapsed one; the pinned
        // header uses the same pair.
        arrow.setBackgroundResource(isExpanded ? R.mipmap.ch_xia : R.mipmap.ch_shang);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // The holder saves the two findViewById lookups on recycled rows. Every bind still resets
        // name and head, so no earlier user's data remains.
        ChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contacts_child, parent, false);
            holder = new ChildHolder();
            holder.ivHead = view.findViewById(R.id.ivContactsHead);
            holder.tvName = view.findViewById(R.id.tvContactsName);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        UsersBean user = list.get(groupPosition).getUsers().get(childPosition);
        holder.tvName.setText(user.getUserName());
        loadHead(context, user.getHeaderImg(), holder.ivHead);
        return view;
    }

    /** Loads a head image url, or shows the default head when there is none. */
    static void loadHead(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // Cancelling first stops an earlier load started for this recycled view from replacing
            // the default head when it finishes.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(R.mipmap.head_bg);
        } else {
            // RGB_565 uses 2 bytes per pixel instead of 4, and fit with centerCrop scales to the
            // view's size. head_bg is shown while loading and on failure.
            Picasso.with(context).load(url)
                    .config(Bitmap.Config.RGB_565)
                    .centerCrop().fit()
                    .placeholder(R.mipmap.head_bg)
                    .error(R.mipmap.head_bg)
                    .into(imageView);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // gone on a collapsed group's own row, pushed up on a group's last child, otherwise visible
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return CustomExpandListview.PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1 && !listview.isGroupExpanded(groupPosition)) {
            return CustomExpandListview.PINNED_HEADER_GONE;
        } else {
            return CustomExpandListview.PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // A groupPosition of -1 leaves the header unchanged; otherwise its title and arrow follow
        // the group now at the top.
        if (groupPosition > -1) {
            TextView title = header.findViewById(R.id.tv_indictor);
            title.setText(list.get(groupPosition).getBranchName());
            ImageView arrow = header.findViewById(R.id.ivZheDie);
            arrow.setBackgroundResource(listview.isGroupExpanded(groupPosition) ? R.mipmap.ch_xia : R.mipmap.ch_shang);
        }
    }

    private class ChildHolder {
        ImageView ivHead;
        TextView tvName;
    }
}
