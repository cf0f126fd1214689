/*
 * Banner image loader that hands a URL string to Picasso for loading into the given ImageView.
 */
package com.quarebex.shanghaihospital.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String URL = (String) path;
        // A null context or view skips loading; any exception from Picasso is printed and
        // swallowed.
        if (context != null && imageView != null) {
            try {
                Picasso.with(context)
                        .load(URL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
