/*
 * Tests the shared building blocks the screens use: G_Http requests and their callbacks,
 * G_LocalSave persistence, cache file names from G_Fso, time strings, LPScrollView
 * pull-to-refresh, and BaseActivity's activity stack. Every test first launches the app up to the
 * login screen, so the test server runs and G_Http.mainUrl points at it. Requests go out on their
 * own and report back through a Reply; host.until runs the looper until a callback has fired.
 */
package com.dallara.makemoney1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.Library.G_Const;
import com.Library.G_Fso;
import com.Library.G_Http;
import com.Library.G_LocalSave;
import com.Library.G_Math;
import com.ValteLor.LPScrollView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parts the screens rest on, in com.Library, com.ValteLor and BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	@Rule
	public AppHost host = new AppHost();
	String server;

	/**
	 * Records which callback fired and whether it ran on the main looper.
	 */
	static class Reply implements G_Http.OnRequestListener {
		G_Http finished, failed;
		boolean onMainThread;

		public void requestFinished(G_Http request) {
			finished = request;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		public void requestFailed(G_Http request) {
			failed = request;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}
	}

	@Before
	public void start() {
		host.launch();
		host.until(() -> host.top() instanceof Activity_Login);
		// The base address has no path, so tests can reach /fx/ and /img/ routes alike.
		server = "http://127.0.0.1:" + AppHost.port;
	}

	/**
	 * Sends one request with a user_id parameter, waits for either callback, and requires that the
	 * callback ran on the main thread.
	 */
	Reply request(int type, String url) {
		Reply reply = new Reply();
		G_Http http = new G_Http(reply);
		http.requestType = type;
		http.url = url;
		http.addPostParam("user_id", "1001");
		http.start();
		host.until(() -> reply.finished != null || reply.failed != null);
		assertTrue(reply.onMainThread);
		return reply;
	}

	@Test
	public void httpGetPostUploadAndDownloadGoOut() throws Exception {
		Reply get = request(G_Http.REQUEST_TYPE_GET, server + "/fx/getConfig");
		assertEquals("wxstub0000000001", get.finished.jsonObject.getJSONObject("data").getString("shareAppID"));
		Reply post = request(G_Http.REQUEST_TYPE_POST, server + "/fx/login");
		assertEquals("张三", post.finished.jsonObject.getJSONObject("data").getString("user_name"));

		File file = new File(G_Fso.uploadImage);
		// The upload sends a 3-byte file from the upload image path to a JSON route, and a code of
		// 1 in the reply counts as success.
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		Reply upload = new Reply();
		G_Http http = new G_Http(upload);
		http.requestType = G_Http.REQUEST_TYPE_UPLOAD;
		http.url = server + "/fx/getConfig";
		http.uploadKey = "file";
		http.uploadFilePath = file.getPath();
		http.start();
		host.until(() -> upload.finished != null);
		assertEquals(1, upload.finished.jsonObject.getJSONObject("info").getInt("code"));

		String image = server + "/img/share.png";
		Reply download = request(G_Http.REQUEST_TYPE_DOWNLOAD, image);
		assertEquals("下载完毕", download.finished.resultText);
		// The download lands at the temp cache name derived from the URL, 265 bytes long; a second
		// request for the same URL is served from that file.
		assertEquals(265, new File(G_Fso.urlToFileTemp(image)).length());
		assertEquals("缓存命中，跳过下载", request(G_Http.REQUEST_TYPE_DOWNLOAD, image).finished.resultText);
	}

	@Test
	public void httpFailsOnNoServerOtherStatusAndNoJson() throws Exception {
		// A closed port must end in requestFailed, so finished stays null.
		assertNull(request(G_Http.REQUEST_TYPE_POST, AppHost.noServer() + "getConfig").finished);
		// more non-200 replies than the client keeps connections for one route, then a request on it
		for (int i = 0; i < 3; i++) {
			// Alternates GET, POST and GET on a route the server does not know.
			assertNull(request(i == 1 ? G_Http.REQUEST_TYPE_POST : G_Http.REQUEST_TYPE_GET, server + "/fx/nosuch").finished);
		}
		// An image reply is not JSON, so even a successful response must fail.
		assertNull(request(G_Http.REQUEST_TYPE_POST, server + "/img/head.png").finished);
		// After all these failures, a plain request to the same server must still succeed.
		assertEquals(1, request(G_Http.REQUEST_TYPE_GET, server + "/fx/getConfig").finished.jsonObject.getJSONObject("info").getInt("code"));
	}

	@Test
	public void localSaveSurvivesNewLoadAndCacheNamesFollowUrl() throws Exception {
		G_LocalSave save = new G_LocalSave();
		save.initLoad("library");
		save.saveData("name", "张三");
		// A second save of the same key replaces the first, and a deleted key must read null after
		// a fresh load from the file.
		save.saveData("name", "李四");
		save.saveData("tel", "13800000002");
		save.delData("tel");
		G_LocalSave again = new G_LocalSave();
		again.initLoad("library");
		assertEquals("李四", again.loadData("name"));
		assertNull(again.loadData("tel"));

		// a save file cut off inside its last entry (the value 13800000002 takes its last 14 bytes):
		// the entries read whole stay, and saving goes on
		again.saveData("tel", "13800000002");
		File file = new File(G_Fso.appData + "library.data");
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Cuts 14 bytes from the end of the save file.
		Files.write(file.toPath(), java.util.Arrays.copyOf(bytes, bytes.length - 14));
		G_LocalSave cut = new G_LocalSave();
		cut.initLoad("library");
		assertEquals("李四", cut.loadData("name"));
		assertNull(cut.loadData("tel"));
		cut.saveData("tel", "13800000003");
		assertEquals("13800000003", cut.loadData("tel"));

		// The cache name drops the scheme's colon and turns each slash and the question mark into
		// an underscore, under the temp or the lasting cache folder.
		assertEquals(G_Fso.appTempCache + "__m.example_a_b.png_x=1", G_Fso.urlToFileTemp("http://m.example/a/b.png?x=1"));
		assertEquals(G_Fso.appCache + "__m.example_a_b.png_x=1", G_Fso.urlToFileCache("http://m.example/a/b.png?x=1"));
	}

	@Test
	public void timeStringsShowTheCalendarMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, hence the plus one; the numbers carry no zero padding.
		String day = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " ";
		assertTrue(G_Const.getNowTimeToMINUTE(), G_Const.getNowTimeToMINUTE().startsWith(day));
		assertTrue(G_Const.getNowTimeToSECOND(), G_Const.getNowTimeToSECOND().startsWith(day));
	}

	@Test
	public void scrollViewPullsToRefreshAndReportsBottom() {
		Activity activity = host.top();
		List<String> calls = new ArrayList<String>();
		LPScrollView scroll = new LPScrollView(activity);
		LinearLayout content = new LinearLayout(activity);
		View head = View.inflate(activity, R.layout.listview_headview, null);
		content.addView(head);
		// 300 pixels of content in a 100-pixel viewport leaves room to scroll 200 pixels.
		content.addView(new View(activity), new LinearLayout.LayoutParams(100, 300));
		scroll.addView(content);
		scroll.setHeadView(activity, head);
		scroll.setCallBackObject(new LPScrollView.OnListResetListener() {
			public void listReset(LPScrollView v) {
				calls.add("reset");
			}

			public void listBottom(LPScrollView v) {
				calls.add("bottom");
			}

			public void clickUp(boolean isClick) {
				calls.add("click " + isClick);
			}

			public void onScrollChanged(int top) {
				calls.add("top " + top);
			}
		});
		scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 100, 100);

		long t = SystemClock.uptimeMillis();
		// The pull is twice 60 dp, which is enough to trigger a refresh.
		int pull = 2 * G_Math.dpToPx(activity, 60);
		// A press, a 20-pixel move, then a full pull and release: clickUp reports false because
		// the finger moved, then listReset fires and the head view is hidden.
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 20, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 20 + pull, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 20 + pull, 0));
		assertEquals("[click false, reset]", calls.toString());
		assertEquals(View.GONE, head.getVisibility());

		// Scrolling past the end reports bottom, as the third call after the two from the pull.
		scroll.scrollTo(0, 10000);
		assertEquals("bottom", calls.get(2));
	}

	@Test
	public void baseActivityKeepsTheStack() {
		// Ends the screens opened by the Before step, so the login below starts from a new launch.
		host.after();
		LoginTest.login(host, "13800000001");
		Activity main = host.top();
		G_Const.msgBox(main, "请输入手机号");
		host.until(() -> host.top() instanceof Activity_MsgBox);
		// While the message box is on top, the front activity is still the main view.
		assertSame(main, BaseActivity.getFrontActivity());
		// finishAllNewActivity must close the box but leave the main view running.
		BaseActivity.finishAllNewActivity();
		host.until(() -> host.top() == main);
		assertFalse(main.isFinishing());
	}
}
