package com.selrovik.coverhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import business.BusinessServer;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.selrovik.coverhome.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the Business stand-in started once on 127.0.0.1 with the app pointed at
 * it, waiting on its replies, and driving screens the way the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenTestBase.RecordingSms.class)
public abstract class ScreenTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();

	private static BusinessServer server;

	@BeforeClass
	public static void pointAtStandIn() throws IOException {
		if (server == null) {
			server = new BusinessServer(0);
			System.setProperty("coverhome.server", server.url());
		}
	}

	/** Runs the action while the stand-in is out of reach, then starts it again on its port. */
	protected static void whileServerDown(Runnable action) throws IOException {
		server.stop();
		try {
			action.run();
		} finally {
			server = new BusinessServer(URI.create(System.getProperty("coverhome.server")).getPort());
		}
	}

	@Before
	public void clearTexts() {
		RecordingSms.sent.clear();
		// what signing in leaves: with it, a report's text takes more than one part
		app.getSharedPreferences("config", 0).edit().putString("company", "深圳市安居乐业房地产经纪有限公司")
				.putString("username", "陈小明").putString("phone", "13912345678").commit();
	}

	/**
	 * Lets the requests and image loads that a test started, and the replies that they post, end with it: one
	 * landing while the next test sets up fails that test.
	 */
	@After
	public void settle() throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		boolean more = true;
		while (more) {
			for (Class<?> utils : new Class<?>[] { HttpUtils.class, BitmapUtils.class }) {
				Field executor = utils.getDeclaredField("EXECUTOR");
				executor.setAccessible(true);
				((ExecutorService) executor.get(null)).submit(() -> { }).get();
			}
			more = !main.isIdle();
			main.idle();
		}
	}

	/**
	 * The device's text messages: every one that arrives, as "number:text". One part carries 70 characters of
	 * Chinese text, so a longer text sent as one part does not arrive; divided, each part carries 67.
	 */
	@Implements(SmsManager.class)
	public static class RecordingSms extends ShadowSmsManager {
		static final List<String> sent = new ArrayList<>();

		@Implementation
		@Override
		protected void sendTextMessage(String to, String center, String text, PendingIntent sentIntent,
				PendingIntent deliveryIntent) {
			if (text.length() <= 70) {
				sent.add(to + ":" + text);
			}
		}

		@Implementation
		@Override
		protected void sendMultipartTextMessage(String to, String center, ArrayList<String> parts,
				ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
			sent.add(to + ":" + String.join("", parts));
		}

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<>();
			for (int i = 0; i < text.length(); i += 67) {
				parts.add(text.substring(i, Math.min(text.length(), i + 67)));
			}
			return parts;
		}
	}

	protected static List<String> texts() {
		return RecordingSms.sent;
	}

	/** Runs the main looper until the condition holds: the stand-in answers on another thread. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected void userId(int id) {
		PrefUtils.setInt(app, "user_id", id);
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the last action started, after checking which it is. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** Hands the result of a finished screen back to the one that opened it. */
	protected static void handBack(Activity from, Activity opened) {
		assertTrue(opened.isFinishing());
		shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
				shadowOf(opened).getResultIntent());
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Presses the confirm button of the dialog on screen. */
	protected static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
	}

	/** Sends a form (names and values in turn) to the stand-in as the app does, and answers its reply. */
	protected static String post(String servlet, String... fields) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					System.getProperty("coverhome.server") + "/servlet/" + servlet).openConnection();
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
