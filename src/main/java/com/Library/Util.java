/*
 * Encodes a bitmap as lossless PNG bytes, where the quality value has no effect, and recycles the
 * bitmap afterwards when asked.
 */
package com.Library;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/*
	 * 图片转字节数组 (PNG)
	 */
	public static byte[] bmpToByteArray(Bitmap bmp_, boolean needRecycle_) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp_.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle_) {
			bmp_.recycle();
		}
		return output.toByteArray();
	}
}
