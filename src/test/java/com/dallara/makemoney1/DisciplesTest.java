/*
 * Tests the main view's earnings tab against the test server through AppHost. The tests log in by
 * phone and open the second tab. They then check the balances, the disciples list, paged money
 * records, pull-to-refresh and an expired token, and finally the withdrawal form with its checks.
 * Each step clicks a view and lets host.until run the looper until a condition on the page holds.
 * Most conditions also wait for G_Const.loading to be null, so assertions run only after the
 * loading state has cleared.
 */
package com.dallara.makemoney1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_LocalSave;
import com.Library.G_Math;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Disciples and income, and the withdrawal with its checks. */
@RunWith(RobolectricTestRunner.class)
public class DisciplesTest {
	/**
	 * Each test gets a fresh host; after() destroys every activity the test left open.
	 */
	@Rule
	public AppHost host = new AppHost();

	/**
	 * Opens the earnings tab and waits until the total has text, which shows the first reply has
	 * been applied to the page.
	 */
	MainSub_2 open(String phone) {
		LoginTest.login(host, phone);
		Activity_MainView main = (Activity_MainView) host.top();
		host.click(R.id.button_2, () -> main.subView_2 != null && G_Const.loading == null
				&& text(main.subView_2.layout, R.id.total).length() > 0);
		return main.subView_2;
	}

	static String text(View layout, int id) {
		return ((TextView) layout.findViewById(id)).getText().toString();
	}

	@Test
	public void disciplesAndMoneyRecordsPageAndRefresh() {
		MainSub_2 page = open("13800000001");
		host.until(() -> page.adapter.getCount() > 0 && G_Const.loading == null);
		assertEquals("86.0元", text(page.layout, R.id.money));
		assertEquals("3.5元", text(page.layout, R.id.tadaytotal));
		assertEquals("86.0元", text(page.layout, R.id.total));
		View disciple = page.adapter.getView(0, null, page.listview);
		assertEquals("李四", text(disciple, R.id.name));
		assertEquals("2026-11-20", text(disciple, R.id.date));

		// Switching to the second menu loads the first page of money records, 10 rows, and
		// recolours the two menu labels.
		host.click(R.id.menu_1_button, () -> page.adapter.getCount() == 10 && G_Const.loading == null);
		assertEquals(Color.parseColor("#eb4f38"), page.menuText[1].getCurrentTextColor());
		assertEquals(Color.parseColor("#999999"), page.menuText[0].getCurrentTextColor());
		View record = page.adapter.getView(0, null, page.listview);
		assertEquals("2.50", text(record, R.id.money));
		assertEquals("2026-11-10", text(record, R.id.date));

		// Fakes a scroll that shows the list's last row (first 1, 10 visible of 11) and then an
		// idle state; this asks for the next page, which holds 2 records, so the count becomes 12
		// and the page is marked over.
		page.listview.onScroll(page.listview, 1, 10, 11);
		page.listview.onScrollStateChanged(page.listview, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.until(() -> page.adapter.getCount() == 12 && G_Const.loading == null);
		assertTrue(page.isPageOver);
		page.listview.onScroll(page.listview, 0, 10, 13);
		// Dragging down three times 60 dp triggers a refresh: the adapter is emptied at once, then
		// reloaded from page 1.
		MainViewTest.drag(page.listview, 10, 10 + 3 * G_Math.dpToPx(host.top(), 60));
		assertEquals(0, page.adapter.getCount());
		host.until(() -> page.adapter.getCount() == 10 && G_Const.loading == null);
		assertEquals(1, page.nowPage);

		// The server rejects this token, so the app must show the expired-login box and clear the
		// loading state.
		UserData.nowUser.token = "expired";
		host.click(R.id.menu_0_button, () -> host.top() instanceof Activity_MsgBox);
		// The box's second shown text is its message.
		assertEquals("登录已失效，请重新登录", AppHost.texts(host.top()).get(1));
		assertNull(G_Const.loading);
		host.click(R.id.msg_box_button_1, () -> host.top() instanceof Activity_MainView);

		host.click(R.id.button_getMoney, () -> host.top() instanceof Activity_TakeAccount);
		assertEquals("86.0", text(host.top().getWindow().getDecorView(), R.id.money));
	}

	/**
	 * Taps withdraw with the current form, checks the message box's text, then dismisses it and
	 * waits for the form to return.
	 */
	void expect(String message) {
		host.click(R.id.button_getMoney, () -> host.top() instanceof Activity_MsgBox);
		assertEquals(message, AppHost.texts(host.top()).get(1));
		host.click(R.id.msg_box_button_1, () -> host.top() instanceof Activity_TakeAccount);
	}

	/**
	 * The checks must fire in this order: name, account, an 11-digit phone, an amount, no signs,
	 * at least 20, and no more than the balance of 40. A valid 20 then closes the form, lowers the
	 * balance to 20 and saves the account locally.
	 */
	@Test
	public void withdrawalChecksInOrderThenLowersBalance() {
		MainSub_2 page = open("13800000003");
		host.click(R.id.button_getMoney, () -> host.top() instanceof Activity_TakeAccount);
		Activity_TakeAccount take = (Activity_TakeAccount) host.top();
		assertEquals("40.0", text(take.getWindow().getDecorView(), R.id.money));
		expect("请输入您的真实姓名");
		LoginTest.type(take, R.id.name, "王五");
		expect("请输入您的支付宝账号");
		LoginTest.type(take, R.id.zfb, "wangwu@example.com");
		LoginTest.type(take, R.id.tel, "1380000000");
		expect("请输入11位手机号");
		LoginTest.type(take, R.id.tel, "13800000003");
		expect("请输入提现金额");
		LoginTest.type(take, R.id.amoney, "2-0");
		// A minus sign inside the amount, or alone, fails the same sign check.
		expect("请不要在提现金额中输入符号");
		LoginTest.type(take, R.id.amoney, "-");
		expect("请不要在提现金额中输入符号");
		LoginTest.type(take, R.id.amoney, "19.9");
		expect("提现金额必须大于等于20");
		LoginTest.type(take, R.id.amoney, "500");
		expect("余额不足");

		LoginTest.type(take, R.id.amoney, "20");
		host.click(R.id.button_getMoney, () -> host.top() instanceof Activity_MsgBox);
		assertEquals("提现请求成功，1到3个工作日到账，请耐心等待打款", AppHost.texts(host.top()).get(1));
		assertTrue(take.isDestroyed());
		assertEquals("20.0元", text(page.layout, R.id.money));
		assertEquals("wangwu@example.com", G_LocalSave.commonLocalSave.loadData("zfb"));

		// Reopening the form must prefill the name and phone from the last withdrawal and show the
		// new balance.
		host.click(R.id.msg_box_button_1, () -> host.top() instanceof Activity_MainView);
		host.click(R.id.button_getMoney, () -> host.top() instanceof Activity_TakeAccount);
		take = (Activity_TakeAccount) host.top();
		assertEquals("王五", ((TextView) take.findViewById(R.id.name)).getText().toString());
		assertEquals("13800000003", ((TextView) take.findViewById(R.id.tel)).getText().toString());
		assertEquals("20.0", text(take.getWindow().getDecorView(), R.id.money));
	}
}
