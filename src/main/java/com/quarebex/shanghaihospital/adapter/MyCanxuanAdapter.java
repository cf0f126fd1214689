/*
 * Drives a two-level selectable list whose groups are GroupBean entries given through setParent,
 * each with CanhuirenBean children, and draws each check icon from flags stored in the beans
 * themselves. Tapping a group's box flips that group's flag and copies the new value to all of its
 * children through setIdChecked. Tapping a child flips only that child, and clearing a child also
 * clears its group's flag. Each tap is reported to the ChanRencanSum callback, which must be set
 * before the first tap. The same group toggle is offered on the pinned header that
 * CustomExpandListview draws through the HeaderAdapter methods.
 */
package com.quarebex.shanghaihospital.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.CanhuirenBean;
import com.quarebex.shanghaihospital.bean.GroupBean;
import com.quarebex.shanghaihospital.view.CustomExpandListview;

import java.util.List;

/**
 * The selection state lives only in the beans, so any code holding the same GroupBean list sees
 * every change made here.
 */
public class MyCanxuanAdapter extends BaseExpandableListAdapter implements CustomExpandListview.HeaderAdapter {

    private Context context;
    private CustomExpandListview listview;
    /**展开*/
    private  boolean isClickZheDie=false;
    /**
     * Receives one call per box tap and is null until setChanRencanSum runs, so a tap before then
     * throws NullPointerException.
     */
    private ChanRencanSum chanRencanSum;

    public void setChanRencanSum(ChanRencanSum chanRencanSum) {
        this.chanRencanSum = chanRencanSum;
    }

    /**
     * When null, getGroupCount gives 0. getGroupView and getChildView use this.parent because
     * their ViewGroup parameter has the same name.
     */
    private List<GroupBean> parent;


    public void setParent(List<GroupBean> parent) {
        this.parent = parent;
    }

    public MyCanxuanAdapter(Context context, CustomExpandListview listview) {
        this.context = context;
        this.listview = listview;

    }

    @Override
    public int getGroupCount() {
        int temp = 0;
        if (parent != null) {
            temp = parent.size();
        }
        return temp;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;

        // Gives 0 only for a null or empty list; otherwise it indexes straight in, so
        // groupPosition must be in range and getBranchUsers must not return null.
        if (parent != null && parent.size() > 0) {
            size = parent.get(groupPosition).getBranchUsers().size();
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the branch name string rather than the GroupBean, and getChild likewise returns
        // only the user name.
        return parent.get(groupPosition).getBranchName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return parent.get(groupPosition).getBranchUsers().get(childPosition).getUserName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups, running 0..n-1 inside each
        // one.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        final GroupHolder holder;
        if (view == null) {
            // Inflated with a null root, so the layout's root size attributes are not applied
            // against the list.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.canxuan_group_item, null);
            holder = new GroupHolder();

            holder.checkBox = view.findViewById(R.id.group_checkbox);
            holder.linearLayout = view.findViewById(R.id.box_layout);
            holder.title = view.findViewById(R.id.group_text);
            holder.imageView = view.findViewById(R.id.ivZheDie);
            holder.spien = view.findViewById(R.id.v_space);
            view.setTag(holder);
        } else {

            holder = (GroupHolder) view.getTag();
        }
        final GroupBean groupBean = this.parent.get(groupPosition);
        // The icon is set from the stored flag on every bind, so a recycled row never keeps the
        // previous group's icon.
        boolean isquanxuan = groupBean.isUqnaxuan();
        //如果为false或者true,这代表没选中,这代表选中
        if (!isquanxuan) {
            holder.checkBox.setBackgroundResource(R.mipmap.hy_wei);
        } else {

            holder.checkBox.setBackgroundResource(R.mipmap.hy_xuan);
        }
        Log.e("aaaaa", isquanxuan + "quanxuan====boolean");
        final List<CanhuirenBean> branchUsers = groupBean.getBranchUsers();

        // A new listener replaces the old one on every bind, so a recycled row always acts on the
        // group it now shows.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is read at tap time, not from isquanxuan, so repeated taps alternate.
                // Deselect reports (group, false, -1, false); select reports (group, true, -1,
                // true). A child index of -1 marks a whole-group change.
                if (groupBean.isUqnaxuan()) {//只有组选择该变量才会改变(如果选中就取消,反之选中)才可写在这里
                    chanRencanSum.getChuicount(groupPosition, false, -1,false);//添加或取消
                    holder.checkBox.setBackgroundResource(R.mipmap.hy_wei);//改变Imageview图标
                    groupBean.setUqnaxuan(false);//改变对象的对应属性
                    setIdChecked(false, branchUsers);//改变List集合中的所有搜员属性

                } else {
                    chanRencanSum.getChuicount(groupPosition, true, -1,true);
                    //如果为false或者true,如果选中该变量
                    holder.checkBox.setBackgroundResource(R.mipmap.hy_xuan);
                    groupBean.setUqnaxuan(true);
                    setIdChecked(true, branchUsers);

                }
                // Forces the children to rebind so their icons pick up the isbox values just
                // written.
                MyCanxuanAdapter.this.notifyDataSetChanged();
            }
        });

        // The spacer below the group row shows only while the group is collapsed.
        if (isExpanded) {
            holder.spien.setVisibility(View.GONE);
        } else {
            holder.spien.setVisibility(View.VISIBLE);
        }
        holder.title.setText(groupBean.getBranchName());
        // Drawing any expanded group sets isClickZheDie true, and nothing in this class sets it
        // back, so from then on configureHeader draws the down arrow.
        if (!isExpanded) {
            holder.imageView.setBackgroundResource(R.mipmap.ch_shang);
        } else {
            holder.imageView.setBackgroundResource(R.mipmap.ch_xia);
            isClickZheDie=true;
        }

        return view;
    }

    /**
     * A null or empty list is left alone. Children are set directly, without a per-child callback,
     * because the group tap has already reported once with child index -1.
     */
    private void setIdChecked(boolean idChecked, List<CanhuirenBean> branchUsers) {
        if (branchUsers != null && branchUsers.size() > 0) {
            for (int x = 0; x < branchUsers.size(); x++) {

                CanhuirenBean canhuirenBean = branchUsers.get(x);
                canhuirenBean.setIsbox(idChecked);
            }
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded, View view, ViewGroup parent) {
        final PlaceHolder holder;
        if (view == null) {
            holder = new PlaceHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.canxuan_child_item, null);
            holder.tv_title = view.findViewById(R.id.tvTitle);
            holder.checkBoxlayout = view.findViewById(R.id.child_checkbox_layout);
            holder.llChild = view.findViewById(R.id.llChild);
            //点击也要改变对应checkbox的图标
            holder.checkBox = view.findViewById(R.id.child_checkbox);
            view.setTag(holder);

        } else {
            holder = (PlaceHolder) view.getTag();
        }
        // Reads this group's child list again on each bind rather than caching it in the holder.
        final CanhuirenBean canhuirenBean = this.parent.get(groupPosition).getBranchUsers().get(childPosition);

        boolean iskel = canhuirenBean.isbox();
        //如果为false或者true
        if (!iskel) {
            holder.checkBox.setBackgroundResource(R.mipmap.hy_wei);
        } else {

            holder.checkBox.setBackgroundResource(R.mipmap.hy_xuan);
        }

        holder.checkBoxlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing reports (group, false, child, false), drops the group's flag because
                // the group is no longer fully selected, and rebinds the list. Selecting reports
                // (group, false, child, true) and changes only this child's flag and icon.
                if (canhuirenBean.isbox()) {

                    chanRencanSum.getChuicount(groupPosition, false, childPosition,false);
                    holder.checkBox.setBackgroundResource(R.mipmap.hy_wei);//全局就此改变
                    canhuirenBean.setIsbox(false);
                    //改变父的选择状态
                    MyCanxuanAdapter.this.parent.get(groupPosition).setUqnaxuan(false);
                    notifyDataSetChanged();
                } else {
                    canhuirenBean.setIsbox(true);//全局就此改变
                    holder.checkBox.setBackgroundResource(R.mipmap.hy_xuan);
                    chanRencanSum.getChuicount(groupPosition, false, childPosition,true);
                }
            }
        });


        holder.tv_title.setText(canhuirenBean.getUserName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Header states: pushed up on a group's last child so the next group can push it, gone
        // when on a collapsed group's own row (childPosition -1), otherwise visible.
        final int childCount = getChildrenCount(groupPosition);
        // Example: a group with 3 children gives PUSHED_UP at childPosition 2. A group with 0
        // children has childCount - 1 = -1, so its own row returns PUSHED_UP before the GONE test
        // is reached.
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

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {

        // The views are looked up before the position check, so a header without these ids fails
        // even when there is no group.
        ImageView ivZd = header.findViewById(R.id.ivZheDie);
        ImageView checkBox = header.findViewById(R.id.group_checkbox);

        LinearLayout checkBoxlayout = header.findViewById(R.id.checkbox_layout);


        // A negative groupPosition means no group is under the header, and returning here avoids
        // parent.get(-1).
        if (groupPosition < 0) {
            return;
        }
        final GroupBean groupBean = parent.get(groupPosition);
        // Read here for the icon; the listener reads the bean's state at click time, so each tap
        // toggles from the state the tap before left.
        final boolean ischeck = groupBean.isUqnaxuan();//取组所对应对象的全选值
        final List<CanhuirenBean> branchUsers = groupBean.getBranchUsers();


        if (ischeck) {
            checkBox.setBackgroundResource(R.mipmap.hy_xuan);

        } else {
            checkBox.setBackgroundResource(R.mipmap.hy_wei);
        }

        // Same toggle as the group row's box, except the callback runs after the beans are changed
        // instead of before.
        checkBoxlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupBean.isUqnaxuan()) {
                    checkBox.setBackgroundResource(R.mipmap.hy_wei);
                    groupBean.setUqnaxuan(false);
                    setIdChecked(false, branchUsers);
                    chanRencanSum.getChuicount(groupPosition, false, -1,false);
                } else {
                    checkBox.setBackgroundResource(R.mipmap.hy_xuan);
                    groupBean.setUqnaxuan(true);
                    setIdChecked(true, branchUsers);
                    chanRencanSum.getChuicount(groupPosition, true, -1,true);
                }
                MyCanxuanAdapter.this.notifyDataSetChanged();
            }
        });

        if (groupPosition > -1) {

            TextView title = header.findViewById(R.id.group_text);
            title.setText(parent.get(groupPosition).getBranchName());
            // The header arrow is only ever set to down here. It keeps whatever icon it had until
            // isClickZheDie becomes true.
            if(isClickZheDie){
                ivZd.setBackgroundResource(R.mipmap.ch_xia);
            }
        }
    }

    /**
     * Caches the group row's views in the view's tag so that recycled rows skip findViewById.
     */
    class GroupHolder {
        ImageView checkBox;
        LinearLayout linearLayout;
        TextView title;
        ImageView imageView;
        View spien;

    }

    /**
     * Caches the child row's views in the same way for getChildView.
     */
    private class PlaceHolder {
        private  TextView tv_title;
        private  TextView tvTime;
        private  LinearLayout llChild;
        private   ImageView checkBox;
        private  LinearLayout checkBoxlayout;
        private  View space;

    }

    /**
     * i is the group position and j is the child position, or -1 for a whole group. isChecked is
     * true only for a whole-group select, and checked is the new state of the tapped box.
     */
    public interface ChanRencanSum {
        void getChuicount(int i, boolean isChecked, int j, boolean checked);
    }
}
