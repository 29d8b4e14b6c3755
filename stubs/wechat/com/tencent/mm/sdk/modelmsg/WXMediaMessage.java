/*
 * Stand-in for the WeChat SDK, which is not served here: only what the app calls.
 * There is no WeChat on this host, so nothing is handed on; see IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;
}
