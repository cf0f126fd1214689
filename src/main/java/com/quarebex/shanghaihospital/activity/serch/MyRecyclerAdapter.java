/*
 * Binds search-history rows to one item layout, showing a different set of views for each row
 * type, and forwards taps to a MyItemClickListener. The adapter keeps the caller's list itself, so
 * the activity and the adapter see the same entries. A delete tap removes the row here before the
 * listener hears of it.
 */
package com.quarebex.shanghaihospital.activity.serch;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.MessageDataBean;

import java.util.List;

/**
 * 搜索历史列表适配器
 */
public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

    private int itemLayout;
    /**
     * Shared with the caller: add and remove change the same list the activity holds.
     */
    private List<MessageDataBean> items;
    /**
     * Must be set through setOnItemClickListener before any row is tapped, since every click
     * handler calls it directly.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * Looks up every view a row might show once, when the row view is created; onBindViewHolder
     * then only switches their visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text;
        public TextView title;
        public TextView lishitext;
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.del);
            text = (TextView) itemView.findViewById(R.id.textView2);
            title = (TextView) itemView.findViewById(R.id.serch_title_text);
            lishitext = (TextView) itemView.findViewById(R.id.serch_lishi_text);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.eldte_layout);
        }

    }

    public MyRecyclerAdapter(List<MessageDataBean> items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MessageDataBean item = items.get(position);
        holder.itemView.setTag(item);
        holder.text.setText(item.getJsonString());
        // Type "1" is the title row and shows only the title; getType must not return null here.
        if (item.getType().equals("1")) {
            holder.title.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.GONE);
            holder.lishitext.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
        } else if (item.getType().equals("3")) {
            holder.linearLayout.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.lishitext.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
        } else {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.lishitext.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
        }

        // Removes the row first, then reports the position it had, so the listener must adjust its
        // own lists using the old index.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(position);
                mItemClickListener.onDeleteItemClick(v, position);
            }
        });

        // The whole row reports a tap for every type; the listener decides which types matter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v, position);
            }
        });

        holder.lishitext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onDeleteAllItemClick();
            }
        });
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(MessageDataBean item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * notifyDataSetChanged rebinds every row, so each row's click listeners capture its new
     * position after the shift.
     */
    public void remove(int position) {
        Log.e("aaaa", position + "====");
        items.remove(position);
        notifyDataSetChanged();
    }


}
