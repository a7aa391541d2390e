/*
 * Decodes an image file near a requested size by reading its bounds first and then decoding with a
 * sample size.
 */
package com.quanoto.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片的工具类
 */
public class BitmapUtil {

	/**
	 * 从本地读取图片，并根据给定的宽高进行抽样
	 * 
	 * @param path
	 *            资源路径
	 * @param reqWidth
	 *            请求的图片宽度
	 * @param reqHeight
	 *            请求的图片高度
	 * @return 图片对象
	 */
	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		if (path == null) {
			return null;
		}

		// A non-positive requested size means no sampling, so the full image is decoded.
		if (reqHeight <= 0 || reqWidth <= 0) {
			return BitmapFactory.decodeFile(path);
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(path, opts);

		opts.inJustDecodeBounds = false;
		int height = opts.outHeight;
		int width = opts.outWidth;
		// Integer ratios are used and the larger one wins: a 4000x3000 image with 1000x1000
		// requested gives max(4, 3) = 4. A smaller image gives 0, which is clamped to 1 below.
		int sampleSize = Math.max(width / reqWidth , height / reqHeight);
		opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;

		return BitmapFactory.decodeFile(path, opts);

	}

}
