/*
 * Drives the logged-in main screen under Robolectric through the shared AppHost rule. Each test
 * logs in with LoginTest.login, takes host.top() as the Activity_MainView and acts on its views,
 * either directly or through host.click, whose second argument is the condition it then waits on.
 * open() returns only after the first article page holds 10 rows and G_Const.loading is null, so
 * tests start from a settled list. Intents that leave the app are read from host.external.
 */
package com.dallara.makemoney1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Math;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main view's tabs, the article list and sharing an article. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
	@Rule
	public AppHost host = new AppHost();

	Activity_MainView open() {
		LoginTest.login(host, "13800000001");
		Activity_MainView main = (Activity_MainView) host.top();
		// Ten rows is the full first page of the default category; requiring G_Const.loading to be
		// null as well keeps later checks from meeting the dialog of this first request.
		host.until(() -> main.subView_0.adapter.getCount() == 10 && G_Const.loading == null);
		return main;
	}

	/**
	 * Samples the pixel at (24, 24) of a bottom-bar icon, so that icon's drawable must be a
	 * BitmapDrawable; any other drawable throws ClassCastException.
	 */
	static int iconColor(Activity_MainView main, int index) {
		return ((BitmapDrawable) main.bb_image[index].getDrawable()).getBitmap().getPixel(24, 24);
	}

	@Test
	public void tabsSwapPagesAndStatesAndBackTwiceLeaves() {
		Activity_MainView main = open();
		assertSame(main.subView_0.layout, main.subviewContainer.getChildAt(0));
		// Switching tabs needs nothing to settle, so the wait condition is simply true.
		host.click(R.id.button_3, () -> true);
		assertSame(main.subView_3.layout, main.subviewContainer.getChildAt(0));
		// The chosen tab's text and icon take #eb4f38 and the others #a9b7b7, so tab 3 and tab 0
		// are checked in both states.
		assertEquals(Color.parseColor("#eb4f38"), main.bb_text[3].getCurrentTextColor());
		assertEquals(Color.parseColor("#a9b7b7"), main.bb_text[0].getCurrentTextColor());
		assertEquals(Color.parseColor("#eb4f38"), iconColor(main, 3));
		assertEquals(Color.parseColor("#a9b7b7"), iconColor(main, 0));
		host.click(R.id.button_1, () -> true);
		assertSame(main.subView_1.layout, main.subviewContainer.getChildAt(0));
		host.click(R.id.button_2, () -> true);
		assertSame(main.subView_2.layout, main.subviewContainer.getChildAt(0));

		// Back goes straight to onKeyDown: the first press only shows the toast and keeps the
		// activity, and the second press finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击回退键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void newServerVersionShowsBoxThatOpensVUrl() {
		// AppHost.server() runs before the static field is read, so the server object exists; the
		// finally block resets vid to 1.2.1 because the same server object is used by later tests.
		AppHost.server().settings.setProperty("vid", "1.3.0");
		try {
			LoginTest.login(host, "13800000001");
			host.until(() -> host.top() instanceof Activity_MsgBox);
		} finally {
			AppHost.server.settings.setProperty("vid", "1.2.1");
		}
		assertEquals(SystemInfo.newVersionTip, AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.external.size() == 1);
		assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
		assertEquals(SystemInfo.vUrl, host.external.get(0).getDataString());
	}

	/**
	 * Fakes a vertical swipe at x = 0: a move at fromY, a move at toY and an up at toY, all with
	 * one timestamp, fed to onTouchEvent without dispatching.
	 */
	static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, fromY, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, toY, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, toY, 0));
	}

	@Test
	public void articleListPagesRefreshesAndSwitchesCategory() {
		Activity_MainView main = open();
		MainSub_0 list = main.subView_0;
		LinearLayout strip = (LinearLayout) list.layout.findViewById(R.id.topMenu);
		// lines[i] is the marker under strip entry i, visible only for the chosen category.
		assertEquals(8, strip.getChildCount());
		assertEquals("推荐", ((TextView) strip.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, list.lines[0].getVisibility());
		assertEquals(View.INVISIBLE, list.lines[1].getVisibility());

		// rows: type 0 with one image, type 1 with three; reads and price
		View row0 = list.adapter.getView(0, null, list.listview);
		View row1 = list.adapter.getView(1, null, list.listview);
		assertEquals(null, row0.findViewById(R.id.image_1));
		assertTrue(row1.findViewById(R.id.image_2) instanceof ImageView);
		assertEquals("早餐怎么吃才健康", ((TextView) row0.findViewById(R.id.topic)).getText().toString());
		assertEquals("100/阅读", ((TextView) row0.findViewById(R.id.look)).getText().toString());
		assertEquals("0.05/阅读", ((TextView) row0.findViewById(R.id.money)).getText().toString());

		// pull to refresh starts again from page 0
		drag(list.listview, 10, 10 + 3 * G_Math.dpToPx(main, 60));
		assertTrue(G_Const.loading.isShowing());
		assertEquals(0, list.adapter.getCount());
		host.until(() -> list.adapter.getCount() == 10 && G_Const.loading == null);

		// the bottom asks for the next page; a short page ends paging
		list.listview.onScroll(list.listview, 1, 10, 11);
		list.listview.onScrollStateChanged(list.listview, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.until(() -> list.adapter.getCount() == 14 && G_Const.loading == null);
		assertTrue(list.isPageOver);
		// At the bottom again (5 + 10 = 15) with isPageOver set, going idle starts no request.
		list.listview.onScroll(list.listview, 5, 10, 15);
		list.listview.onScrollStateChanged(list.listview, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(null, G_Const.loading);

		// another category reloads from page 0
		strip.getChildAt(1).findViewById(R.id.layout).performClick();
		host.until(() -> list.adapter.getCount() == 3 && G_Const.loading == null);
		assertEquals(View.INVISIBLE, list.lines[0].getVisibility());
		assertEquals(View.VISIBLE, list.lines[1].getVisibility());
		assertEquals(0, list.nowPage);
	}

	@Test
	public void arrowsFollowTheStripScroll() {
		Activity_MainView main = open();
		MainSub_0 list = main.subView_0;
		// HorizontalScrollView.scrollTo clamps to the largest scroll, so 100000 reaches the right
		// end.
		list.hsv.scrollTo(100000, 0);
		assertEquals(View.INVISIBLE, list.arrow_right.getVisibility());
		list.hsv.scrollTo(10, 0);
		assertEquals(View.VISIBLE, list.arrow_left.getVisibility());
		assertEquals(View.VISIBLE, list.arrow_right.getVisibility());
		list.hsv.scrollTo(0, 0);
		assertEquals(View.INVISIBLE, list.arrow_left.getVisibility());
	}

	@Test
	public void rowTapSharesWithQqBrowserOrAsksToInstallIt() {
		Activity_MainView main = open();
		MainSub_0 list = main.subView_0;
		// With no package named SystemInfo.qqName installed, a tap on position 1 gives the
		// downloadTip box, whose first button opens qqUrl.
		list.listview.performItemClick(null, 1, 1);
		host.until(() -> host.top() instanceof Activity_MsgBox);
		assertEquals(SystemInfo.downloadTip, AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.external.size() == 1);
		assertEquals(SystemInfo.qqUrl, host.external.get(0).getDataString());

		// Once Robolectric's package manager has the QQ package, the same tap opens an intent for
		// qqClass whose data is the article link with the user id and .html added.
		PackageInfo qq = new PackageInfo();
		qq.packageName = SystemInfo.qqName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		list.listview.performItemClick(null, 1, 1);
		host.until(() -> host.external.size() == 2);
		Intent open = host.external.get(1);
		assertEquals(SystemInfo.qqClass, open.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + AppHost.port + "/article/1-" + UserData.nowUser.userId + ".html", open.getDataString());
	}
}
