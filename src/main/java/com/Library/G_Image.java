/*
 * Builds new Bitmaps from QR bit matrices and from decoded image files. A matrix becomes black
 * pixels on white. A file can be cropped to a centred square and rounded into a circle, or given
 * rounded corners. fastblur averages each pixel with its neighbours. The getCircleFile overloads
 * decode the file and pass the bitmap to getCircleBitmap, which draws a rounded rectangle as a
 * mask and keeps only the source pixels inside it. downloadToImageView gives G_Http a download
 * request for the URL, and G_Http sets the image on the view.
 */
package com.Library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import com.google.zxing.common.BitMatrix;

public class G_Image {

	/*
	 * 二维码矩阵转图片 : 黑色为码点
	 */
	public static Bitmap bitMatrix2Bitmap(BitMatrix matrix_) {
		int width = matrix_.getWidth();
		int height = matrix_.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so pixel (x, y) sits at y * width + x; for width
				// 3, the point (1, 2) is index 7.
				pixels[y * width + x] = matrix_.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals the width because the array holds whole rows with no padding.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/*
	 * 下载图片并自动设置给控件 ( 类型见 G_Http.AutoSetType_ )
	 */
	public static void downloadToImageView(ImageView imageView_, String url_, int type_) {
		G_Http gHttp = new G_Http(null);
		gHttp.requestType = G_Http.REQUEST_TYPE_DOWNLOAD;
		gHttp.url = url_;
		gHttp.autoSet(imageView_, type_);
		gHttp.start();
	}

	/*
	 * 读取图片文件并裁剪为圆形，文件无法解码时返回 null
	 */
	public static Bitmap getCircleFile(String path_) {
		Bitmap bitmap = BitmapFactory.decodeFile(path_);
		if (bitmap == null) {
			return null;
		}
		// The crop is the largest centred square: a 300x200 image gives size 200 and offsets 50
		// and 0, and the radius 100 then turns it into a full circle.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
		return getCircleBitmap(square, size / 2f);
	}

	/*
	 * 读取图片文件并按半径圆角，文件无法解码时返回 null
	 */
	public static Bitmap getCircleFile(String path_, int radius_) {
		Bitmap bitmap = BitmapFactory.decodeFile(path_);
		if (bitmap == null) {
			return null;
		}
		return getCircleBitmap(bitmap, radius_);
	}

	/*
	 * 圆角图片 ( 新的副本 )
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap_, float roundPx_) {
		Bitmap output = Bitmap.createBitmap(bitmap_.getWidth(), bitmap_.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, bitmap_.getWidth(), bitmap_.getHeight());
		// The rounded rectangle is drawn first as the destination; SRC_IN then keeps the bitmap
		// only where that shape is opaque, so the corners stay transparent.
		canvas.drawRoundRect(rect, roundPx_, roundPx_, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap_, 0, 0, paint);
		return output;
	}

	/*
	 * 模糊图片 ( 新的副本 ) : 每个像素取半径内的平均色
	 */
	public static Bitmap fastblur(Bitmap bitmap_, int radius_) {
		int width = bitmap_.getWidth();
		int height = bitmap_.getHeight();
		int[] pixels = new int[width * height];
		int[] blurred = new int[width * height];
		bitmap_.getPixels(pixels, 0, width, 0, 0, width, height);
		// Two one-dimensional passes, rows first and then columns, give the same result as a
		// square box average but cost far less.
		for (int pass = 0; pass < 2; pass++) {
			// 第一次横向，第二次纵向
			int lines = pass == 0 ? height : width;
			int length = pass == 0 ? width : height;
			for (int line = 0; line < lines; line++) {
				for (int i = 0; i < length; i++) {
					int a = 0, r = 0, g = 0, b = 0, count = 0;
					// The window is clamped at the edges, so fewer pixels are averaged there: with
					// radius 2, index 0 averages indices 0 to 2, which is 3 pixels.
					for (int k = Math.max(0, i - radius_); k <= Math.min(length - 1, i + radius_); k++) {
						int c = pass == 0 ? pixels[line * width + k] : pixels[k * width + line];
						// An unsigned shift is used so that an alpha of 128 or more does not turn
						// negative.
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						count++;
					}
					int index = pass == 0 ? line * width + i : i * width + line;
					// Integer division truncates each channel, so the averages round down.
					blurred[index] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
				}
			}
			// The buffers are swapped so the column pass reads the row pass's output; after both
			// passes the result is in pixels.
			int[] swap = pixels;
			pixels = blurred;
			blurred = swap;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
