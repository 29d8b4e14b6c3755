/*
 * Holds app-wide static state and helpers. systemInit fills the screen size, its half and the
 * status bar height from the given Activity, and calls G_Fso.init, so it must run before code
 * reads those fields or the G_Fso paths. The loading methods share one ProgressDialog: each show
 * dismisses the previous dialog first, and hideLoading clears it. Both log methods filter by
 * showLogLevel, and the remaining helpers wrap system services, string slicing, time formatting, a
 * message screen, the soft keyboard and thread sleep.
 */
package com.Library;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Debug;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dallara.makemoney1.Activity_MsgBox;
import com.dallara.makemoney1.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

public class G_Const {
	public static ProgressDialog loading;

	/**
	 * Threshold for log: a message prints only when its level is at least this value, so at 0 the
	 * one-argument log and every level of 0 or above print.
	 */
	public static int showLogLevel = 0;

	public static PointF screen = new PointF();// 屏幕尺寸
	public static PointF screenHalf = new PointF();// 屏幕尺寸的一半
	public static int statusBar = 0;// 狀態欄高度

	public static int notice = 1;

	public static Calendar cal = Calendar.getInstance();// 日期类

	public static void systemInit(Activity context_) {
		/*
		 * 取屏幕尺寸
		 */
		Display mDisplay = context_.getWindowManager().getDefaultDisplay();
		// Sizes are in pixels, and the halves keep fractions; for example 1080x1920 gives
		// screenHalf 540x960.
		screen.x = mDisplay.getWidth();
		screen.y = mDisplay.getHeight();
		screenHalf.x = screen.x / 2f;
		screenHalf.y = screen.y / 2f;
		/*
		 * 文件操作
		 */
		G_Fso.init(context_);

		/*
		 * 通过反射取状态栏高度
		 */
		try {
			// Looks up the status bar height resource id by reflection on the platform's internal
			// dimension class; any failure is caught and leaves statusBar at its previous value, 0
			// at first.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds an int resource id, parsed from its string form and then resolved to
			// pixels.
			int x = Integer.parseInt(field.get(obj).toString());
			statusBar = context_.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("SysInfo", "系统路径：" + Environment.getExternalStorageDirectory());
		// Reported in megabytes; integer division drops any fraction.
		Log.e("SysInfo", "内存限制：" + Debug.getNativeHeapSize() / 1024 / 1024);
		Log.e("SysInfo", "屏幕像素：" + screen.x + "*" + screen.y);
		Log.e("SysInfo", "状态栏高：" + statusBar);
	}

	/**
	 * 获取IMEI
	 */
	public static String getIMEI(Activity context_) {
		TelephonyManager telephonyMgr = (TelephonyManager) context_
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyMgr.getDeviceId();
	}

	/*
	 * 取可用内存
	 */
	public static long getFreeMemory(Context context_) {
		// 得到ActivityManager
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context_
				.getSystemService(Context.ACTIVITY_SERVICE);

		activityManager.getMemoryInfo(mi);

		// availMem is in bytes, so the result is in kilobytes.
		return mi.availMem / 1024;
	}

	public static boolean isBackground(Context context) {
		// 获取Android设备中所有正在运行的App
		boolean isBackground = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();

		// Only the entry whose process name equals the package name is checked; if none matches,
		// false is returned.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// 遍历所有App
			if (appProcess.processName.equals(context.getPackageName())) {
				// 得到当前App
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					// 处于后台应用
					Log.i("后台", appProcess.processName);
					// Only IMPORTANCE_BACKGROUND counts as background; any other importance level
					// reports foreground.
					isBackground = true;
				} else {
					Log.i("前台", appProcess.processName);
				}
				break;
			}
		}
		return isBackground;
	}

	public static void log(String text_) {
		if (showLogLevel <= 0) {
			// Written at ASSERT priority with an empty tag.
			Log.println(Log.ASSERT, "", text_);
		}
	}

	public static void log(int level_, String text_) {
		if (showLogLevel <= level_) {
			Log.println(Log.ASSERT, "", text_);
		}
	}

	/**
	 * Splits str_ at the first occurrence of key_: rl_ 0 returns the part before it, any other
	 * value the part after it, e.g. "a=b", "=", 1 gives "b". If key_ is absent, index is -1: rl_ 0
	 * then throws, and a one-character key with another rl_ returns the whole string.
	 */
	public static String getStringForKeyLR(String str_, String key_, int rl_) {
		int index = str_.indexOf(key_);
		String str;
		if (rl_ == 0) {
			str = str_.substring(0, index);
		} else {
			str = str_.substring(index + key_.length(), str_.length());
		}
		return str;
	}

	public static boolean isHasSdcard() {
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Calendar months are zero-based, hence the +1; fields are not zero-padded, so month 3, day 5,
	 * 9:07 gives "-3-5 9:7".
	 */
	public static String getNowTimeToMINUTE() {
		Calendar c = Calendar.getInstance();

		return new StringBuilder().append(c.get(Calendar.YEAR)).append("-")
				.append(c.get(Calendar.MONTH) + 1).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH)).append(" ")
				.append(c.get(Calendar.HOUR_OF_DAY)).append(":")
				.append(c.get(Calendar.MINUTE)).toString();
	}

	/**
	 * Same format as the minute version, with seconds appended after a space rather than a colon.
	 */
	public static String getNowTimeToSECOND() {
		Calendar c = Calendar.getInstance();

		return new StringBuilder().append(c.get(Calendar.YEAR)).append("-")
				.append(c.get(Calendar.MONTH) + 1).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH)).append(" ")
				.append(c.get(Calendar.HOUR_OF_DAY)).append(":")
				.append(c.get(Calendar.MINUTE)).append(" ")
				.append(c.get(Calendar.SECOND)).toString();
	}

	/**
	 * Fields are joined with no separators or padding, so the length of the result varies with the
	 * time.
	 */
	public static String getNowTimeStringToMILLISECOND() {
		Calendar c = Calendar.getInstance();

		return new StringBuilder().append(c.get(Calendar.YEAR))
				.append(c.get(Calendar.MONTH) + 1).append(c.get(Calendar.DAY_OF_MONTH))
				.append(c.get(Calendar.HOUR_OF_DAY)).append(c.get(Calendar.MINUTE))
				.append(c.get(Calendar.SECOND)).append(c.get(Calendar.MILLISECOND))
				.toString();
	}

	/**
	 * Opens Activity_MsgBox with a fixed title and confirm button text and msg_ as content, using
	 * a fade transition.
	 */
	public static void msgBox(Activity context_, String msg_) {
		Intent intent = new Intent(context_, Activity_MsgBox.class);
		intent.putExtra("topic", "软件提示");
		intent.putExtra("content", msg_);
		intent.putExtra("button_1_text", "确认");
		context_.startActivity(intent);
		context_.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/*
	 * LOADING控制
	 */
	public static void showLoading(Context context_) {
		// A null context does nothing; any held dialog is dismissed first so only one stays
		// referenced.
		if (context_ != null) {
			if (loading != null) {
				loading.dismiss();
				loading = null;
				log("LOADING关闭");
			}

			try {
				loading = new ProgressDialog(context_);
				loading.setCancelable(false);
				// show() comes before setContentView on its window, replacing the default progress
				// layout with loading_bg.
				loading.show();

				View view = View.inflate(context_, R.layout.loading_bg, null);
				loading.getWindow().setContentView(view);
				log("显示LOADING");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as showLoading(Context) but also sets loading_text to msg_; here the earlier dismiss
	 * sits inside the try, so a failure there is caught too.
	 */
	public static void showLoading(Context context_, String msg_) {
		if (context_ != null) {
			try {
				if (loading != null) {
					loading.dismiss();
					loading = null;
					log("LOADING关闭");
				}

				loading = new ProgressDialog(context_);
				loading.setCancelable(false);
				loading.show();

				View view = View.inflate(context_, R.layout.loading_bg, null);
				((TextView) view.findViewById(R.id.loading_text)).setText(msg_);
				loading.getWindow().setContentView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			log("显示LOADING");

		}
	}

	public static void hideLoading() {
		// Does nothing when no dialog is held.
		if (loading != null) {
			try {
				loading.dismiss();
				loading = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			log("关闭LOADING");
		}
	}

	public static void showSoftKeyboard(Activity context_, View view_) {
		if (view_ != null) {
			InputMethodManager m = (InputMethodManager) context_
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// A null view skips the request entirely.
			m.showSoftInput(view_, InputMethodManager.SHOW_FORCED);
		}
	}

	public static void hideSoftKeyboard(Activity context_) {
		// peekDecorView returns null when the window has no decor view yet, in which case nothing
		// is hidden.
		View view = context_.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) context_
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Blocks the calling thread for t_ milliseconds; an interrupt is printed and swallowed, so it
	 * may return early.
	 */
	public static void Sleep(int t_) {
		try {
			Thread.sleep(t_);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
