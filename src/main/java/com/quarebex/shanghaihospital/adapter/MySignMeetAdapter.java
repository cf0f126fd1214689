/*
 * Shows signed-meeting groups (MySignMeetTwoBean from setList) as expandable rows with their
 * BranchMeetingsBean meetings as children, and fills the pinned header of CustomExpandListview.
 * The type string passed to the constructor picks which time each meeting row shows and whether a
 * load-more row can appear. Tapping a meeting row opens SeeMeetingActivity with the meeting id
 * under "meetId". Tapping load-more calls JiazaiInterface.loaddata with the group's position.
 */
package com.quarebex.shanghaihospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.me.SeeMeetingActivity;
import com.quarebex.shanghaihospital.bean.BranchMeetingsBean;
import com.quarebex.shanghaihospital.bean.MySignMeetTwoBean;
import com.quarebex.shanghaihospital.view.CustomExpandListview;

import java.util.List;

public class MySignMeetAdapter extends BaseExpandableListAdapter implements CustomExpandListview.HeaderAdapter {

    private Context context;
    private List<MySignMeetTwoBean> datas;
    private CustomExpandListview listview;
    /**
     * Set once any group is drawn expanded and never cleared here. It gates both the load-more row
     * and the header's down arrow.
     */
    private boolean isClickZheDie = false;
    private JiazaiInterface jiazaiInterface;
    /**
     * "2" shows the meeting time and never the load-more row; otherwise the sign time is shown
     */
    private String type = "1";


    /**
     * type replaces the "1" default. It is compared with equals on every child bind, so a null
     * type throws once a child row is drawn.
     */
    public MySignMeetAdapter( Context context,String type,CustomExpandListview listview,JiazaiInterface jiazaiInterface) {
        this.context = context;
        this.jiazaiInterface = jiazaiInterface;
        this.listview = listview;
        this.type = type;
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setList(List<MySignMeetTwoBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getGroupCount() {
        int temp = 0;
        if (datas != null) {
            temp = datas.size();
        }
        // Logs the count on every call, and the list view calls this often.
        Log.e("cccc", "GroupCount==" + temp);
        return temp;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;

        // Returns 0 for a null or empty list; otherwise the group must be in range with a non-null
        // meeting list.
        if (datas != null && datas.size() > 0) {
            size = datas.get(groupPosition).getMeetings().size();
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return datas.get(groupPosition).getMeetings().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // Group rows use no holder, so their views are found again on every bind.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expandablelistview_group, null);

        }
        View space = view.findViewById(R.id.v_space);
        if (isExpanded) {

            space.setVisibility(View.GONE);
        } else {

            space.setVisibility(View.VISIBLE);
        }


        TextView tv = view.findViewById(R.id.group_text);
        tv.setText(datas.get(groupPosition).getMeetUingName());
        ImageView ivZheDie = view.findViewById(R.id.ivZheDie);
        // Drawing an expanded group turns on isClickZheDie, which the child and header code read.
        if (!isExpanded) {
            ivZheDie.setBackgroundResource(R.mipmap.ch_shang);
        } else {
            ivZheDie.setBackgroundResource(R.mipmap.ch_xia);
            isClickZheDie = true;
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded, View view, ViewGroup parent) {
        PlaceHolder holder;
        if (view == null) {
            holder = new PlaceHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.expandablelistview_signmeet_child, null);
            holder.tv_title = view.findViewById(R.id.tvTitle);

            holder.tvTime = view.findViewById(R.id.tvTime);
            holder.llChild = view.findViewById(R.id.llChild);

            holder.llJiaZai = view.findViewById(R.id.llJiaZai);
            //子条目点击，数据的跳转
            holder.llMeeting = view.findViewById(R.id.llMeeting);
            view.setTag(holder);

        } else {
            holder = (PlaceHolder) view.getTag();
        }
        // With datas null the row is left unbound, but the load-more listener is still attached.
        if (datas != null) {
            final BranchMeetingsBean branchMeeting = datas.get(groupPosition).getMeetings().get(childPosition);
            String title = branchMeeting.getMeetingName();
            holder.tv_title.setText(title);
            if (type.equals("2")) {
                holder.tvTime.setText(branchMeeting.getMeetingTime());

            } else {
                holder.tvTime.setText(branchMeeting.getSignTime());
            }

            // Example: with type "1" and 6 meetings, size is 5, so only child 5 shows the row. A
            // group of 4 never shows it, because its last index 3 is below 4.
            if (isClickZheDie && !type.equals("2")) {
                int size = this.datas.get(groupPosition).getMeetings().size() - 1;
                if (childPosition == size && childPosition >= 4) {
                    holder.llJiaZai.setVisibility(View.VISIBLE);
                } else {
                    holder.llJiaZai.setVisibility(View.GONE);
                }
            } else {
                holder.llJiaZai.setVisibility(View.GONE);
            }

            // The tap target is the whole llChild row. The listener captures this bind's meeting,
            // so recycled rows open the right one.
            holder.llChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeeMeetingActivity.class);
                    String meetId = branchMeeting.getMeetingId();
                    Log.e("meetId", meetId);
                    intent.putExtra("meetId", meetId);
                    context.startActivity(intent);


                }
            });
        }
        // Passes true and the group position; the row can only be seen when the rule above made it
        // visible.
        holder.llJiaZai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jiazaiInterface.loaddata(true, groupPosition);

            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Same header states as the other adapters: pushed up on a group's last child, gone on a
        // collapsed group's row, otherwise visible.
        final int childCount = getChildrenCount(groupPosition);
        // Example: a group with 0 meetings gives childCount - 1 = -1, so its own row returns
        // PUSHED_UP before the GONE test.
        if (childPosition == childCount - 1) {
            // header pushed up
            return CustomExpandListview.PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1
                && !listview.isGroupExpanded(groupPosition)) {
            // header gone
            return CustomExpandListview.PINNED_HEADER_GONE;
        } else {
            // header visible
            return CustomExpandListview.PINNED_HEADER_VISIBLE;
        }

    }

    /**
     * Only the title and the down arrow are set; childPosition and alpha are not used.
     */
    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        ImageView ivZd = header.findViewById(R.id.ivZheDie);
        if (groupPosition > -1) {

            TextView title = header.findViewById(R.id.tv_indictor);
            title.setText(datas.get(groupPosition).getMeetUingName());
            if (isClickZheDie) {
                ivZd.setBackgroundResource(R.mipmap.ch_xia);
            }

        }
    }

    /**
     * Called with true and the group position whose load-more row was tapped.
     */
    public interface JiazaiInterface {

        void loaddata(boolean islocding, int groupPositon);
    }

    /**
     * Caches child row views in the view's tag so recycled rows skip findViewById.
     */
    private class PlaceHolder {
        private LinearLayout llJiaZai;
        private TextView tvTime;
        private TextView tv_title;
        private LinearLayout llChild;
        private LinearLayout llMeeting;
    }
}
