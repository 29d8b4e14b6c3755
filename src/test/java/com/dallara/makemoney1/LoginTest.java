/*
 * Tests the login screen against the test server through AppHost: requesting an SMS code, logging
 * in with it, logging in again from the saved user, and the form's checks. Other tests reuse
 * login, openLogin, requestCode and type to reach the main view. login needs the server's code for
 * the phone, so requestCode must run first. A new launch resets the app's statics, while the local
 * save file keeps the user between launches.
 */
package com.dallara.makemoney1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Http;
import com.Library.G_LocalSave;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS code, the phone login and the auto-login, and the login screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public AppHost host = new AppHost();

	/** Logs in from the start as the user of this phone, up to the main view. */
	static void login(AppHost host, String phone) {
		Activity_Login login = openLogin(host);
		requestCode(host, login, phone);
		type(login, R.id.edit_yzm, AppHost.server.codeFor(phone));
		// Logging in succeeds once the main view is on top.
		host.click(R.id.button_login, () -> host.top() instanceof Activity_MainView);
	}

	static Activity_Login openLogin(AppHost host) {
		host.launch();
		host.until(() -> host.top() instanceof Activity_Login);
		return (Activity_Login) host.top();
	}

	/** Types the phone and taps 获取, up to the server's reply. */
	static void requestCode(AppHost host, Activity_Login login, String phone) {
		type(login, R.id.edit_tel, phone);
		// The loading state clears only after the server's reply to the code request has been
		// handled.
		host.click(R.id.button_getYzm, () -> G_Const.loading == null);
	}

	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns 139 followed by eight zero-padded random digits, so 42 gives 13900000042; the number
	 * is almost never one a test has used before.
	 */
	static String newPhone() {
		return "139" + String.format("%08d", (int) (Math.random() * 1e8));
	}

	@Test
	public void smsCodeIsSentAndButtonCountsDown() {
		Activity_Login login = openLogin(host);
		String phone = newPhone();
		type(login, R.id.edit_tel, phone);
		Button button = (Button) login.findViewById(R.id.button_getYzm);
		// read before the looper runs again, as the timer ticks each second while the reply comes
		button.performClick();
		assertEquals("60秒", button.getText().toString());
		host.until(() -> G_Const.loading == null);
		assertNotNull(AppHost.server.codeFor(phone));
		// Sets the step of the login's timer to 1, then waits, at most 10 seconds, for the button
		// to read 获取 again.
		login.lpThreadTimer.setTimeStep(1);
		host.until(() -> button.getText().toString().equals("获取"));
	}

	@Test
	public void phoneLoginKeepsUserAndSettingsAndOpensMainView() {
		String phone = newPhone();
		login(host, phone);
		String userId = UserData.nowUser.userId;
		// The new user's id must be kept in the common local save.
		assertEquals(userId, G_LocalSave.commonLocalSave.loadData("userId"));
		// "u" from assets/share_id.txt makes the new user that user's disciple
		assertEquals("1001", AppHost.server.users.get(userId).master);
		assertEquals(AppHost.server.users.get(userId).token, UserData.nowUser.token);
		// These values come from the server's config reply at start.
		assertEquals(8, SystemInfo.categoryCount);
		assertEquals("推荐", SystemInfo.categoryList[0][1]);
		assertEquals("http://127.0.0.1:" + AppHost.port + "/invite/", SystemInfo.shareUrl);
		assertEquals("1.2.1", SystemInfo.vid);
		assertEquals("com.tencent.mtt", SystemInfo.qqName);
		// No intent for another app may have been started.
		assertTrue(host.external.isEmpty());
	}

	@Test
	public void wrongCodeShowsServerMsgAndHidesMask() {
		Activity_Login login = openLogin(host);
		String phone = newPhone();
		requestCode(host, login, phone);
		// Chooses a code that differs from the one the server issued.
		type(login, R.id.edit_yzm, AppHost.server.codeFor(phone).equals("1111") ? "2222" : "1111");
		host.click(R.id.button_login, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("验证码错误", AppHost.texts(host.top()).get(1));
		assertNull(G_Const.loading);
		// After a failed login the mask must be hidden again, so the form can be used.
		assertEquals(View.GONE, login.findViewById(R.id.mask).getVisibility());
	}

	@Test
	public void savedUserLogsInBehindTheMask() {
		login(host, "13800000001");
		// Ends the screens and forgets them, then launches again, so the saved user should log in
		// by itself.
		host.after();
		host.created.clear();
		host.launch();
		host.until(() -> host.top() instanceof Activity_MainView);
		assertEquals("1001", UserData.nowUser.userId);
		// the form stayed behind the mask, and nothing was typed
		Activity_Login login = (Activity_Login) host.created.get(1);
		assertEquals(View.VISIBLE, login.findViewById(R.id.mask).getVisibility());
		assertEquals("", ((EditText) login.findViewById(R.id.edit_tel)).getText().toString());
	}

	@Test
	public void serverGoneAtAutoLoginShowsBoxAndHidesMask() {
		login(host, "13800000001");
		host.after();
		host.launch();
		// Waits until the cover has asked for the next screen, then points the app at a closed
		// port before the auto-login request goes out.
		host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		G_Http.mainUrl = AppHost.noServer();
		host.until(() -> host.top() instanceof Activity_MsgBox);
		assertEquals("连接失败，请检查您的网络，稍后再试", AppHost.texts(host.top()).get(1));
		// The login screen is the one created just before the message box.
		Activity_Login login = (Activity_Login) host.created.get(host.created.size() - 2);
		assertEquals(View.GONE, login.findViewById(R.id.mask).getVisibility());
		assertNull(G_Const.loading);
	}

	@Test
	public void phoneAndCodeAreCheckedAndCountdownIgnoresTaps() {
		Activity_Login login = openLogin(host);
		// A 10-digit phone must be rejected by both the code button and the login button.
		type(login, R.id.edit_tel, "1380000000");
		host.click(R.id.button_getYzm, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("请输入手机号", AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.top() == login);
		host.click(R.id.button_login, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("请输入手机号", AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.top() == login);

		String phone = newPhone();
		type(login, R.id.edit_tel, phone);
		type(login, R.id.edit_yzm, "123");
		host.click(R.id.button_login, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("请输入4位验证码", AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.top() == login);

		host.click(R.id.button_getYzm, () -> G_Const.loading == null);
		String code = AppHost.server.codeFor(phone);
		// A tap during the countdown must send no request: nothing loads, and the server keeps the
		// same code.
		login.findViewById(R.id.button_getYzm).performClick();
		assertNull(G_Const.loading);
		// Runs the looper once, so any request the tap did queue would reach the server before the
		// check.
		host.until(() -> true);
		assertEquals(code, AppHost.server.codeFor(phone));
		assertEquals(Arrays.asList(), host.external);
	}
}
