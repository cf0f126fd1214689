/*
 * Callbacks MyRecyclerAdapter fires for a row tap, one row's delete and the clear-all row.
 */
package com.quarebex.shanghaihospital.activity.serch;

import android.view.View;

public interface MyItemClickListener {
    public void onItemClick(View view, int postion);

    public void onDeleteItemClick(View view, int postion);

    public void onDeleteAllItemClick();
}
