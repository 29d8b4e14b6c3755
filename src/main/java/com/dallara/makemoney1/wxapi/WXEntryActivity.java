package com.dallara.makemoney1.wxapi;

import android.app.Activity;

/*
 * 微信回调界面
 */
public class WXEntryActivity extends Activity {

	/**
	 * 微信分享 AppID : 启动时由服务端 getConfig 的 shareAppID 给出
	 */
	public static String APP_ID;
}
