/*
 * Scales a bitmap proportionally so its longer side matches a given length.
 */
package com.quarebex.shanghaihospital.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public class BitmapUtil {
	/** 
     * 获取等比例缩放图片
     * @param src 源图片 
     * @param scales 缩放后图片的最长边
     * @return  等比例缩放后的图片 
     */ 
	public static Bitmap createScaleBitmap(Bitmap src, int scales) {
		Matrix m = new Matrix(); 
		Bitmap b = null;
		// Null input skips scaling and returns null.
		if (src != null) {
			int srcWidth = src.getWidth();  
			int srcHeight = src.getHeight();  
			int max = scales;  //设置新图片的长宽
			// The factor comes from the longer side: 2000x1000 with scales 500 gives 0.25, so
			// 500x250; smaller sources are enlarged.
			float scaletwo = (float) max / (float) Math.max(srcWidth, srcHeight);
			Log.e("scaletwo", "scaletwo===" + scaletwo + "");
			m.postScale(scaletwo, scaletwo);
			b = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true); 
		}

		return b; 
	} 
}
