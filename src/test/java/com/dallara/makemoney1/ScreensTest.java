/*
 * Opens single screens and checks what they show and return: the article page started with the
 * extras Activity_Atricle reads, Activity_MsgBox shown through G_Const.msgBox or an explicit
 * intent, and the G_Const.loading dialog around a code request. Message boxes report the pressed
 * button as the int extra "button" in their result intent.
 */
package com.dallara.makemoney1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.CaltaLix.SystemInfo;
import com.Library.G_Const;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article page, the message box and the loading indicator. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Rule
	public AppHost host = new AppHost();

	@Test
	public void articlePageLoadsSharesAndReports() {
		LoginTest.login(host, "13800000001");
		String link = "http://127.0.0.1:" + AppHost.port + "/article/3";
		Intent intent = new Intent(host.top(), Activity_Atricle.class).putExtra("aid", "3").putExtra("url", link)
				.putExtra("title", "周末带娃去哪儿").putExtra("desc", "周末带娃去哪儿").putExtra("image", "");
		host.top().startActivity(intent);
		host.until(() -> host.top() instanceof Activity_Atricle);
		WebView web = (WebView) host.top().findViewById(R.id.web_webView);
		// The page loads the link with .html added, so the URL follows from AppHost.port and the
		// aid.
		assertEquals(link + ".html", shadowOf(web).getLastLoadedUrl());

		// Sharing is checked on both sides: a box with downloadTip appears and the server has
		// added aid 3 to the shares of user 1001.
		host.click(R.id.button_1, () -> host.top() instanceof Activity_MsgBox && AppHost.server.users.get("1001").shares.contains("3"));
		assertEquals(SystemInfo.downloadTip, AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.top() instanceof Activity_Atricle);
		// button_3 only shows 该功能尚未开放, and dismissing that box returns to the article.
		host.click(R.id.button_3, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("该功能尚未开放", AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.top() instanceof Activity_Atricle);
		host.click(R.id.topLeft_button, () -> host.top() instanceof Activity_MainView);
	}

	@Test
	public void messageBoxShowsOneOrTwoButtonsReturnsTheButtonAndKeepsBack() {
		host.launch();
		host.until(() -> host.top() instanceof Activity_Login);
		G_Const.msgBox(host.top(), "请输入手机号");
		host.until(() -> host.top() instanceof Activity_MsgBox);
		Activity box = host.top();
		assertEquals(View.GONE, box.findViewById(R.id.msg_box_button_2).getVisibility());
		// Back, sent as down then up, leaves the box open; only a button closes it.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(box.isFinishing());
		host.click(R.id.msg_box_button_1, () -> host.top() instanceof Activity_Login);
		// A one-button box returns 1; a two-button box returns RESULT_OK with 2 when the second
		// button is pressed.
		assertEquals(1, shadowOf(box).getResultIntent().getIntExtra("button", 0));

		host.top().startActivity(new Intent(host.top(), Activity_MsgBox.class).putExtra("content", "删除吗")
				.putExtra("button_1_text", "是").putExtra("button_2_text", "否"));
		host.until(() -> host.top() instanceof Activity_MsgBox);
		box = host.top();
		assertEquals(Arrays.asList("删除吗", "是", "否"), AppHost.texts(box));
		host.click(R.id.msg_box_button_2, () -> host.top() instanceof Activity_Login);
		assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
		assertEquals(2, shadowOf(box).getResultIntent().getIntExtra("button", 0));
		// Neither box sent anything outside the app.
		assertTrue(host.external.isEmpty());
	}

	@Test
	public void loadingShowsWhileRequestRunsOneAtATime() {
		Activity_Login login = LoginTest.openLogin(host);
		LoginTest.type(login, R.id.edit_tel, LoginTest.newPhone());
		login.findViewById(R.id.button_getYzm).performClick();
		// Asking for a code shows the loading dialog with its default text 数据加载中 while the request
		// runs.
		ProgressDialog first = G_Const.loading;
		assertTrue(first.isShowing());
		assertEquals("数据加载中", ((TextView) first.findViewById(R.id.loading_text)).getText().toString());
		// A second showLoading hides the first dialog and puts a new one with the new text in
		// G_Const.loading, so only one is showing.
		G_Const.showLoading(login, "请稍候");
		assertFalse(first.isShowing());
		assertNotSame(first, G_Const.loading);
		assertEquals("请稍候", ((TextView) G_Const.loading.findViewById(R.id.loading_text)).getText().toString());
		host.until(() -> G_Const.loading == null);
	}
}
