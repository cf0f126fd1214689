/*
 * Routes each list item to a registered ItemViewDelegate. getItemViewType picks the first delegate
 * whose isForViewType accepts the item and returns its index. onCreateViewHolder inflates that
 * delegate's layout and wires the click handlers, and onBindViewHolder hands the item to the same
 * delegate's convert. Delegates must be added before the RecyclerView asks for view types, and
 * their order decides which one wins when several match. A single optional listener receives both
 * clicks and long clicks.
 */
package com.quarebex.shanghaihospital.utils.beseAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quarebex.shanghaihospital.utils.beseAdapter.base.ItemViewDelegate;
import com.quarebex.shanghaihospital.utils.beseAdapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型条目的RecyclerView适配器：每条数据交给第一个 isForViewType 为真的 ItemViewDelegate。
 * 列表按引用保存，调用方改动后 notifyDataSetChanged 即可。
 * convert 和点击回调里的 position 是 holder.getAdapterPosition()，即 RecyclerView 里的位置
 * （XRecyclerView 的刷新头占第0位）。
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * A delegate's index in this list is its view type, so removing or reordering delegates after
     * holders exist would map those holders to the wrong delegate.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        // Example: with a text delegate at index 0 and an image delegate at index 1, an item that
        // both accept gets type 0.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // An item that no delegate accepts stops binding with an exception.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        // The listener field is read at click time, so a listener set after the holders were
        // created still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    return mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
                }
                // Without a listener, the long press is not consumed.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = mDatas.get(position);
        ItemViewDelegate<T> delegate = mDelegates.get(holder.getItemViewType());
        delegate.convert(holder, item, holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
