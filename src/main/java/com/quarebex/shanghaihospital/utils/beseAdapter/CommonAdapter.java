/*
 * Specialises MultiItemTypeAdapter for lists with a single row layout. The constructor registers
 * one delegate that accepts every item, uses mLayoutId and forwards binding to the subclass's
 * convert.
 */
package com.quarebex.shanghaihospital.utils.beseAdapter;

import android.content.Context;

import com.quarebex.shanghaihospital.utils.beseAdapter.base.ItemViewDelegate;
import com.quarebex.shanghaihospital.utils.beseAdapter.base.ViewHolder;

import java.util.List;

/**
 * 单一条目布局的适配器：子类只需实现 convert。
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // This delegate matches all items and is the first one added, so every row gets view type
        // 0.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // The value is read each time view holders are created, not captured at
                // construction.
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
