/*
 * Starts the app with host.launch and checks where the start leads: Activity_Login with the share
 * IDs and secret set in SystemInfo and WXEntryActivity, or a box with title, message and button
 * when host.serverUrl points at a refusing form or at no server.
 */
package com.dallara.makemoney1;

import static org.junit.Assert.assertEquals;

import com.CaltaLix.SystemInfo;
import com.dallara.makemoney1.wxapi.WXEntryActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public AppHost host = new AppHost();

	@Test
	public void startKeepsConfigAndOpensLogin() {
		host.launch();
		host.until(() -> host.top() instanceof Activity_Login);
		assertEquals("wxstub0000000001", SystemInfo.shareAppID);
		assertEquals("wxstub0000000001", WXEntryActivity.APP_ID);
		assertEquals("wxstub0000000002", SystemInfo.APP_ID_Share);
		assertEquals("stubsecret0000000000000000000002", SystemInfo.App_Secret_Share);
	}

	@Test
	public void serverRefusalShowsItsMsg() {
		// AppHost.server() is called first so the server exists before serverUrl is built from
		// AppHost.port.
		AppHost.server();
		// getConfig lands on myInfo, which the server refuses before a login
		host.serverUrl = "http://127.0.0.1:" + AppHost.port + "/fx/myInfo?form=";
		host.launch();
		host.until(() -> host.top() instanceof Activity_MsgBox);
		assertEquals(Arrays.asList("软件提示", "登录已失效，请重新登录", "确认"), AppHost.texts(host.top()));
	}

	@Test
	public void noServerShowsConnectionFailedBox() {
		// AppHost.noServer() gives a URL that nothing answers, so the start ends in the
		// connection-failed box.
		host.serverUrl = AppHost.noServer();
		host.launch();
		host.until(() -> host.top() instanceof Activity_MsgBox);
		assertEquals(Arrays.asList("软件提示", "连接失败，请检查您的网络，稍后再试", "确认"), AppHost.texts(host.top()));
	}
}
