package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellano.yhbang.activity.LoginActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.server.StubServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the jobs' tests: the stand-in server runs in-process, screens are started as the system starts them, and
 * the main looper runs until the server's replies have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/** Lets the requests that a test leaves running end, so that no late reply reaches the next test's screens. */
	@After
	public void finishRequests() {
		waitFor("the requests", () -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates, starts and resumes the screen, as the system does for the intent. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		intent.setClass(app(), cls);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	/** Starts the main screen and waits until it shows: after the location fix and the city data, as a user sees it. */
	protected static YHBActivity mainScreen() {
		YHBActivity main = start(YHBActivity.class);
		waitFor("the main screen", () -> main.findViewById(R.id.main_activity).getVisibility() == View.VISIBLE);
		return main;
	}

	/** Starts the screen that the app asked for last, checking that it is of the given class. */
	protected static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	protected static void returnResult(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given time pass on the main looper (delays, timers). */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds: the server's replies arrive from other threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		assertNotNull("no such view", view);
		view.performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen, as a user does where a screen asks for it. */
	protected static void login(String account, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_account_login, account);
		type(login, R.id.et_password_login, password);
		click(login, R.id.btn_login);
		waitFor("the login", login::isFinishing);
	}

	/** The seeded member. */
	protected static void login() {
		login("13800000001", "123456");
	}
}
