/*
 * Converts dp to pixels by screen density, rounding to nearest: 3 dp at density 1.5 gives 5.
 */
package com.Library;

import android.content.Context;

public class G_Math {

	/*
	 * dp 转像素
	 */
	public static int dpToPx(Context context_, int dp_) {
		float density = context_.getResources().getDisplayMetrics().density;
		return (int) (dp_ * density + 0.5f);
	}
}
