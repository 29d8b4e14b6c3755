/*
 * Tests the invite tab and the share screen as user 1001. The QR image is read back from the
 * view's bitmap and decoded with ZXing, and the result must equal the share URL followed by the
 * user id. The disciple count is checked against the server's users whose master is 1001, and the
 * copy button must put the link on the clipboard. The share test reads the newest log line under
 * the WXAPI tag, which records each share request's fields.
 */
package com.dallara.makemoney1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The invite page and the WeChat share. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	@Rule
	public AppHost host = new AppHost();

	MainSub_1 open() {
		LoginTest.login(host, "13800000001");
		Activity_MainView main = (Activity_MainView) host.top();
		// Waits until the total has text, so the page's reply has been applied.
		host.click(R.id.button_1, () -> main.subView_1 != null
				&& ((TextView) main.subView_1.layout.findViewById(R.id.shoutuTotal)).length() > 0);
		return main.subView_1;
	}

	@Test
	public void invitePageShowsQrCodeFiguresAndCopiesLink() throws Exception {
		MainSub_1 page = open();
		String link = SystemInfo.shareUrl + UserData.nowUser.userId;
		Bitmap qr = ((BitmapDrawable) ((ImageView) page.layout.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// The pixels are read out row by row and decoded, which checks what the screen actually
		// shows rather than the string used to build it.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals(link, new QRCodeReader().decode(image).getText());

		assertEquals("28.0", ((TextView) page.layout.findViewById(R.id.shoutuTotal)).getText().toString());
		int disciples = 0;
		// Counts every server user whose master is the logged-in user, 1001.
		for (stubserver.StubServer.User u : AppHost.server.users.values()) {
			disciples += u.master.equals("1001") ? 1 : 0;
		}
		assertEquals(disciples + "", ((TextView) page.layout.findViewById(R.id.shoutuNum)).getText().toString());

		host.click(R.id.button_invitation2, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("链接已复制", AppHost.texts(host.top()).get(1));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Returns the message of the newest log entry under the WXAPI tag; it throws if nothing has
	 * been logged.
	 */
	static String lastShare() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXAPI");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void wechatShareHandsOnTheInviteLink() {
		open();
		String link = SystemInfo.shareUrl + UserData.nowUser.userId;
		host.click(R.id.button_invitation, () -> host.top() instanceof Activity_Sharemw);
		// A condition that is already true makes host.until idle the looper once and return.
		host.click(R.id.button_1, () -> true);
		String chat = lastShare();
		// This button must send scene 0 with the title before the description; the other button
		// sends scene 1 with the two swapped.
		assertTrue(chat, chat.startsWith("sendReq appId=wxstub0000000001 scene=0 transaction=webpage"));
		assertTrue(chat, chat.contains(" title=一起来转发赚钱 description=" + SystemInfo.shareDesc
				+ " webpageUrl=" + link + " thumbData="));
		// The thumbnail bytes must not be empty.
		assertTrue(chat, !chat.endsWith("thumbData=0 bytes"));
		host.click(R.id.button_0, () -> true);
		assertTrue(lastShare().contains(" scene=1 "));
		assertTrue(lastShare().contains(" title=" + SystemInfo.shareDesc + " description=一起来转发赚钱 "));

		host.click(R.id.button_2, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("该功能尚未开放", AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.top() instanceof Activity_Sharemw);
		host.click(R.id.mLayout, () -> host.top() instanceof Activity_MainView);
		// The first WXAPI entry, logged before any share, is at INFO level.
		assertEquals(Log.INFO, ShadowLog.getLogsForTag("WXAPI").get(0).type);
	}
}
