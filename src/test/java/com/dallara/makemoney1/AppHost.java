package com.dallara.makemoney1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Http;
import com.Library.G_LocalSave;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The host's part, which Android plays on a phone: it starts the app from its launcher, runs the
 * main looper until replies arrive, creates each activity that the app starts, in turn, and
 * destroys each one that finishes. Intents for other apps are kept in {@link #external}.
 * The server is the stand-in in stubs/, started in-process, unless -Dmakemoney1.server names
 * another URL for G_Http.mainUrl.
 *
 * The start: mvn -q test -Dtest=AppHost prints each screen up to where the app waits for the user.
 * Tests use it as a rule: @Rule public AppHost host = new AppHost();
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost extends ExternalResource {

	public static StubServer server;
	static int port;
	/** G_Http.mainUrl for the next launch; null: the stand-in server. */
	public String serverUrl = System.getProperty("makemoney1.server");
	public final List<Intent> external = new ArrayList<Intent>();
	/** Every activity created, in order. */
	public final List<Activity> created = new ArrayList<Activity>();
	final List<ActivityController<? extends Activity>> live = new ArrayList<ActivityController<? extends Activity>>();
	boolean print;

	@Test
	public void start() {
		print = true;
		launch();
		until(() -> top() instanceof Activity_Login || top() instanceof Activity_MsgBox);
		after();
	}

	public static StubServer server() {
		if (server == null) {
			try {
				server = new StubServer("stubs/server");
				port = server.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return server;
	}

	/** A server URL where nothing listens. */
	public static String noServer() {
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			return "http://127.0.0.1:" + closed.getLocalPort() + "/fx/";
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the app as a new process would: from the launcher, with the app's statics new. */
	public Activity launch() {
		if (serverUrl != null) {
			G_Http.mainUrl = serverUrl;
		} else {
			server();
			G_Http.mainUrl = "http://127.0.0.1:" + port + "/fx/";
		}
		UserData.nowUser = new UserData();
		G_LocalSave.commonLocalSave = new G_LocalSave();
		G_Const.loading = null;
		// a phone's user touches the screen: the windows are in touch mode
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		create(new Intent(RuntimeEnvironment.getApplication(), Activity_Cover.class));
		return top();
	}

	/** Ends every activity, as when the process is killed. */
	@Override
	public void after() {
		for (ActivityController<? extends Activity> c : live) {
			c.pause().stop().destroy();
		}
		live.clear();
	}

	void create(Intent intent) {
		ActivityController<? extends Activity> c;
		try {
			c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		live.add(c);
		c.setup();
		created.add(c.get());
		if (print) {
			System.out.println("== " + c.get().getClass().getSimpleName() + " ==");
			List<String> texts = texts(c.get());
			System.out.println("   " + (texts.isEmpty() ? "(no text)" : String.join(" | ", texts)));
		}
	}

	/** The newest activity that has not finished. */
	public Activity top() {
		for (int i = live.size() - 1; i >= 0; i--) {
			if (!live.get(i).get().isFinishing()) {
				return live.get(i).get();
			}
		}
		return null;
	}

	/** Runs the app until the condition holds, for 10 s at most, looking again after each new screen. */
	public void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = live.size() - 1; i >= 0; i--) {
				if (live.get(i).get().isFinishing()) {
					live.remove(i).pause().stop().destroy();
				}
			}
			if (condition.getAsBoolean()) {
				return;
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals("com.dallara.makemoney1")) {
				create(next);
			} else if (next != null) {
				external.add(next);
			} else if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out on " + (top() == null ? "no screen" : top().getClass().getSimpleName() + ": " + texts(top())));
			} else {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/** Clicks a view of the top screen and runs the app until the condition holds. */
	public void click(int id, BooleanSupplier condition) {
		top().findViewById(id).performClick();
		until(condition);
	}

	/** The texts a screen shows: each shown TextView's text, or an empty field's hint. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = "[" + ((EditText) view).getHint() + "]";
			}
			if (text.length() > 0) {
				texts.add(text.toString());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
