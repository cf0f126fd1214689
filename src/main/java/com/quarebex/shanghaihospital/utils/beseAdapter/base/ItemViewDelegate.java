/*
 * Describes one row kind for MultiItemTypeAdapter: its layout, which items it accepts, and how it
 * binds them.
 */
package com.quarebex.shanghaihospital.utils.beseAdapter.base;

/**
 * 一种条目类型：布局、是否适用于某条数据、如何绑定。
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
