/*
 * Stand-in for the WeChat SDK, which is not served here: only what the app calls.
 * There is no WeChat on this host, so nothing is handed on; see IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean sendReq(SendMessageToWX.Req req);
}
