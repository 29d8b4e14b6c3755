/*
 * Stand-in for the WeChat SDK, which is not served here: only what the app calls.
 * There is no WeChat on this host, so nothing is handed on; see IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

	public static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			/** Writes what it was given to the Android log; no WeChat answers. */
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXWebpageObject page = (WXWebpageObject) req.message.mediaObject;
				Log.i(TAG, "sendReq appId=" + appId + " scene=" + req.scene
						+ " transaction=" + req.transaction
						+ " title=" + req.message.title
						+ " description=" + req.message.description
						+ " webpageUrl=" + page.webpageUrl
						+ " thumbData=" + req.message.thumbData.length + " bytes");
				return false;
			}
		};
	}
}
