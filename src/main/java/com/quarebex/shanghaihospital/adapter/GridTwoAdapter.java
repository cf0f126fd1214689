/*
 * Backs the picture grid of a new post. pictureCount caps the picked list at maxCount, getCount
 * adds one extra cell while there is room, and getView draws picked pictures from their local
 * files and makes the last cell the add cell. The list is held by reference, so the caller changes
 * it and then refreshes.
 */
package com.quarebex.shanghaihospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/**
 * Grid of the pictures picked for a new forum post, followed by an "add" cell while fewer than
 * maxCount pictures are picked. A tap on any cell is handled by the grid's item click listener.
 */
public class GridTwoAdapter extends BaseAdapter {

    private Context context;
    private int maxCount;
    private List<MediaBean> mList;

    public GridTwoAdapter(Context context, int maxCount, List<MediaBean> mList) {
        this.context = context;
        this.maxCount = maxCount;
        this.mList = mList;
    }

    /**
     * Kept by reference; call notifyDataSetChanged afterwards.
     */
    public void setmList(List<MediaBean> mList) {
        this.mList = mList;
    }

    private int pictureCount() {
        // Pictures beyond maxCount are never shown: 12 picked with maxCount 9 gives 9.
        return mList == null ? 0 : Math.min(mList.size(), maxCount);
    }

    @Override
    public int getCount() {
        int count = pictureCount();
        // With maxCount 9, 4 pictures give 5 cells, the fifth being the add cell. 9 pictures give
        // 9 cells and no add cell, and an unset list gives a single add cell.
        return count < maxCount ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so getItem returns null for it; this tells the two kinds of
        // cell apart.
        return position < pictureCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_picture, parent, false);
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.ivGridPicture);
            holder.tvAdd = (TextView) convertView.findViewById(R.id.tvGridAdd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < pictureCount()) {
            holder.tvAdd.setVisibility(View.GONE);
            holder.ivPicture.setVisibility(View.VISIBLE);
            String path = mList.get(position).getOriginalPath();
            // Pictures load from the local file at the original path. An empty path shows
            // sy_img_null at once, and a failed load shows it too.
            if (!TextUtils.isEmpty(path)) {
                Picasso.with(context).load(new File(path))
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop().fit()
                        .error(R.mipmap.sy_img_null)
                        .into(holder.ivPicture);
            } else {
                holder.ivPicture.setImageResource(R.mipmap.sy_img_null);
            }
        } else {
            // the last cell adds pictures
            Picasso.with(context).cancelRequest(holder.ivPicture);
            holder.ivPicture.setImageDrawable(null);
            holder.ivPicture.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivPicture;
        TextView tvAdd;
    }
}
