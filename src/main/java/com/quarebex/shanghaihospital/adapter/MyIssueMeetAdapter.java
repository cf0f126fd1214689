/*
 * Shows meeting groups (MyIssueMeetTwoBean from setList) as expandable rows with their
 * BranchMeetingsBean meetings as children, and fills the pinned header of CustomExpandListview.
 * Tapping a meeting opens SeeIssuedServiceActivity with the meeting id under the "meetId" extra. A
 * load-more row at the end of a long group asks JiaZaiInterface to load more for that group.
 * Whether that row can appear depends on isClickZheDie, which getGroupView sets once any group is
 * drawn expanded.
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
import com.quarebex.shanghaihospital.activity.me.SeeIssuedServiceActivity;
import com.quarebex.shanghaihospital.bean.BranchMeetingsBean;
import com.quarebex.shanghaihospital.bean.MyIssueMeetTwoBean;
import com.quarebex.shanghaihospital.view.CustomExpandListview;

import java.util.List;

public class MyIssueMeetAdapter extends BaseExpandableListAdapter implements CustomExpandListview.HeaderAdapter {

    private Context context;
    private List<MyIssueMeetTwoBean> datas;
    private CustomExpandListview listview;

    /**
     * False until the first expanded group is drawn, and never set back to false in this class.
     */
    private  boolean isClickZheDie=false;

    /**
     * Given in the constructor and called only from the load-more row's listener.
     */
    private JiaZaiInterface jiaZaiInterface;


    public MyIssueMeetAdapter(Context context, CustomExpandListview listview,JiaZaiInterface jiaZaiInterface) {
        this.context = context;
        this.listview = listview;
        this.jiaZaiInterface = jiaZaiInterface;
    }

    /**
     * Stores the reference without calling notifyDataSetChanged, so the caller triggers the
     * redraw.
     */
    public void setList(List<MyIssueMeetTwoBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getGroupCount() {
        int temp = 0;
        if (datas != null) {
            temp = datas.size();
        }
        return temp;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;

        // Returns 0 for a null or empty list; otherwise getMeetings for the group must not be
        // null.
        if (datas != null && datas.size() > 0) {
            size = datas.get(groupPosition).getMeetings().size();
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole bean, unlike the name-only getGroup in the selectable adapter.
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
        tv.setText(datas.get(groupPosition).getMeetingName());
        ImageView ivZheDie = view.findViewById(R.id.ivZheDie);
        // Drawing an expanded group also turns on isClickZheDie, which enables the load-more rule
        // in getChildView and the down arrow in the header.
        if(!isExpanded){
            ivZheDie.setBackgroundResource(R.mipmap.ch_shang);
        }else {
            ivZheDie.setBackgroundResource(R.mipmap.ch_xia);
            isClickZheDie=true;
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded, View view, ViewGroup parent) {
        PlaceHolder holder;
        if (view == null) {
            holder = new PlaceHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.expandablelistview_child, null);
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
        // With datas null the row is left unbound, but the load-more listener below is still
        // attached.
        if (datas != null) {
            final BranchMeetingsBean branchMeeting = datas.get(groupPosition).getMeetings().get(childPosition);
            String title = branchMeeting.getMeetingName();
            holder.tv_title.setText(title);
            holder.tvTime.setText(branchMeeting.getMeetingTime());
            // Example: a group with 5 meetings has size 4, so child 4 is the last row and at least
            // 4, and the row shows. With 4 meetings the last index is 3, so it stays hidden. Only
            // groups with five or more meetings get the row.
            if(isClickZheDie){
                int size = this.datas.get(groupPosition).getMeetings().size() - 1;
                if (childPosition == size &&childPosition >=4) {
                    holder.llJiaZai.setVisibility(View.VISIBLE);
                } else {
                    holder.llJiaZai.setVisibility(View.GONE);
                }
            }else {
                holder.llJiaZai.setVisibility(View.GONE);
            }
            // Captures this bind's meeting, so a recycled row opens the meeting it currently
            // shows.
            holder.llMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SeeIssuedServiceActivity.class);
                    String meetId = branchMeeting.getMeetingId();
                    Log.e("meetId",meetId);
                    intent.putExtra("meetId",meetId);
                    context.startActivity(intent);
                }
            });
        }
        // Passes true and the group position so the listener knows which group to extend.
        holder.llJiaZai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jiaZaiInterface.jiazaiLoadData(true,groupPosition);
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
        // Header states: pushed up on the last child of a group, gone on a collapsed group's own
        // row, otherwise visible.
        final int childCount = getChildrenCount(groupPosition);
        // Example: with 0 meetings, childCount - 1 is -1, so the group's own row returns PUSHED_UP
        // instead of GONE.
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
     * Only the title and the down arrow are updated; childPosition and alpha are not used.
     */
    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {

        ImageView ivZd = header.findViewById(R.id.ivZheDie);
        if (groupPosition > -1) {

            TextView title = header.findViewById(R.id.tv_indictor);
            title.setText(datas.get(groupPosition).getMeetingName());
            if(isClickZheDie){
                ivZd.setBackgroundResource(R.mipmap.ch_xia);
            }
        }
    }




    /**
     * Called with true and the group whose load-more row was tapped.
     */
    public  interface JiaZaiInterface{
        void jiazaiLoadData(boolean islocding,int groupPositon);
    }

    /**
     * Caches child row views in the view's tag for reuse when rows are recycled.
     */
    private class PlaceHolder {
        private LinearLayout llJiaZai;
        private TextView tvTime;
        private TextView tv_title;
        private LinearLayout llChild;
        private LinearLayout llMeeting;
        private View space;

    }


}
