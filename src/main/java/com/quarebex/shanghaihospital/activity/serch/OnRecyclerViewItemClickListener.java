/*
 * Generic tap callback that hands back the view, the row's model object and its position.
 */
package com.quarebex.shanghaihospital.activity.serch;

import android.view.View;

public interface OnRecyclerViewItemClickListener<Model> {
    /**
     * recyclerView item点击事件
     */
    void onItemClick(View view, Model model, int position);

}
