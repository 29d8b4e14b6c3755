/*
 * Stand-in for the WeChat SDK, which is not served here: only what the app calls.
 * There is no WeChat on this host, so nothing is handed on; see IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
