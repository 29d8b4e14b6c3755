/*
 * Checks the fourth tab (subView_3) and the screens it opens against the figures the server
 * returns for user 1001. open() logs in, clicks button_3 and waits until zhuanTotal has text,
 * which shows that the myInfo reply has filled the page. serverAvatar decides whether a head
 * ImageView holds the picture downloaded for UserData.nowUser.headUrl, so tests wait on it rather
 * than assert it at once.
 */
package com.dallara.makemoney1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Fso;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My page, user info, the ranking and the web page. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
	@Rule
	public AppHost host = new AppHost();

	Activity_MainView open() {
		LoginTest.login(host, "13800000001");
		Activity_MainView main = (Activity_MainView) host.top();
		host.click(R.id.button_3, () -> main.subView_3 != null
				&& DisciplesTest.text(main.subView_3.layout, R.id.zhuanTotal).length() > 0);
		return main;
	}

	/** The head picture that the server's userimg names, downloaded and set by G_Http (round on a phone). */
	static boolean serverAvatar(View head) {
		// Any drawable other than a BitmapDrawable counts as not yet set.
		if (!(((ImageView) head).getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) head).getDrawable()).getBitmap();
		// The check needs a bitmap 64 pixels wide whose Robolectric description ends with the temp
		// file name G_Fso.urlToFileTemp gives for headUrl, tying the bitmap to that download.
		return bitmap.getWidth() == 64
				&& shadowOf(bitmap).getDescription().endsWith(G_Fso.urlToFileTemp(UserData.nowUser.headUrl));
	}

	@Test
	public void myPageShowsFiguresAvatarAndOpensItsRows() {
		Activity_MainView main = open();
		View page = main.subView_3.layout;
		assertEquals("用户编号：1001", DisciplesTest.text(page, R.id.userBh));
		assertEquals("86.0", DisciplesTest.text(page, R.id.money));
		assertEquals("3.5", DisciplesTest.text(page, R.id.tadaytotal));
		assertEquals("28.0", DisciplesTest.text(page, R.id.shoutuTotal));
		assertEquals("58.0", DisciplesTest.text(page, R.id.zhuanTotal));
		host.until(() -> serverAvatar(page.findViewById(R.id.head)));

		// item_0 must open Activity_WebShow with SystemInfo.hzUrl as its url extra; each web page
		// is finished so that host.top() is the main view again before the next click.
		host.click(R.id.main3_item_0, () -> host.top() instanceof Activity_WebShow);
		assertEquals(SystemInfo.hzUrl, host.top().getIntent().getStringExtra("url"));
		host.top().finish();
		host.click(R.id.main3_item_2, () -> host.top() instanceof Activity_WebShow);
		assertEquals("新手资料", AppHost.texts(host.top()).get(1));
		host.top().finish();
		host.click(R.id.main3_item_4, () -> host.external.size() == 1);
		assertEquals(SystemInfo.qqUrl, host.external.get(0).getDataString());
		// item_5 switches to tab 2, so button_3 has to bring tab 3 back before item_8, which
		// switches to tab 1.
		host.click(R.id.main3_item_5, () -> true);
		assertSame(main.subView_2.layout, main.subviewContainer.getChildAt(0));
		host.click(R.id.button_3, () -> true);
		host.click(R.id.main3_item_8, () -> true);
		assertSame(main.subView_1.layout, main.subviewContainer.getChildAt(0));
	}

	@Test
	public void userInfoShowsAvatarNameAndNumbers() {
		open();
		host.click(R.id.main3_item_1, () -> host.top() instanceof Activity_UserInfo
				&& serverAvatar(host.top().findViewById(R.id.head)));
		// In order: the back button, the nickname, then 1001 twice.
		assertEquals(Arrays.asList("返回", "张三", "1001", "1001"), AppHost.texts(host.top()));
		host.click(R.id.topLeft_button, () -> host.top() instanceof Activity_MainView);
	}

	@Test
	public void rankingShowsTrophiesThenNumbers() {
		open();
		host.click(R.id.main3_item_3, () -> host.top() instanceof Activity_Rank
				&& ((LinearLayout) host.top().findViewById(R.id.listView)).getChildCount() > 0);
		LinearLayout rows = (LinearLayout) host.top().findViewById(R.id.listView);
		// One row per server user; the first three show a trophy in place of a rank number, so
		// their texts are only name and total, while the fourth row starts with 4.
		assertEquals(AppHost.server.users.size(), rows.getChildCount());
		assertEquals(Arrays.asList("张三", "86.0"), AppHost.texts(rows.getChildAt(0)));
		assertEquals(Arrays.asList("王五", "40.0"), AppHost.texts(rows.getChildAt(1)));
		assertEquals(Arrays.asList("4", "钱七", "1.2"), AppHost.texts(rows.getChildAt(3)));
		int[] trophies = { Color.parseColor("#f2c200"), Color.parseColor("#b8b8b8"), Color.parseColor("#c07a3a") };
		for (int i = 0; i < 3; i++) {
			ImageView trophy = (ImageView) rows.getChildAt(i).findViewById(R.id.trophy);
			// The pixel at (16, 16) of the trophy is gold, silver and bronze for ranks 1 to 3;
			// from rank 4 on the trophy view is GONE.
			assertEquals(trophies[i], ((BitmapDrawable) trophy.getDrawable()).getBitmap().getPixel(16, 16));
		}
		assertEquals(View.GONE, rows.getChildAt(3).findViewById(R.id.trophy).getVisibility());
		host.until(() -> serverAvatar(rows.getChildAt(4).findViewById(R.id.head)));

		host.click(R.id.topLeft_button, () -> host.top() instanceof Activity_MainView);
		// With a token the server does not hold, getRanking is refused with 登录已失效，请重新登录, and the
		// loading dialog must already be gone when the box shows.
		UserData.nowUser.token = "expired";
		host.click(R.id.main3_item_3, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("登录已失效，请重新登录", AppHost.texts(host.top()).get(1));
		assertNull(G_Const.loading);
	}

	@Test
	public void webPageLoadsUrlGoesBackAndDropsOtherLinks() {
		open();
		host.click(R.id.main3_item_0, () -> host.top() instanceof Activity_WebShow);
		Activity_WebShow web = (Activity_WebShow) host.top();
		assertEquals("精诚合作", AppHost.texts(web).get(1));
		WebView view = (WebView) web.findViewById(R.id.web_webView);
		assertEquals(SystemInfo.hzUrl, shadowOf(view).getLastLoadedUrl());
		// True for a tel: link means the WebView does not load it; false for an https link leaves
		// the load to the WebView.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/a"));

		// Two history entries give the WebView a page to go back to, so the first back tap calls
		// goBack once and keeps the activity, and the next tap leaves for the main view.
		shadowOf(view).pushEntryToHistory(SystemInfo.hzUrl);
		shadowOf(view).pushEntryToHistory(SystemInfo.hellpUrl);
		host.click(R.id.topLeft_button, () -> true);
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		host.click(R.id.topLeft_button, () -> host.top() instanceof Activity_MainView);
	}
}
