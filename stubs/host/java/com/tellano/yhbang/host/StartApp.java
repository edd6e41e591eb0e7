// Stands in for the phone's launcher and host: starts the backend stand-in, starts the manifest's launcher activity
// under Robolectric as a launcher does, goes through the guide to the main screen, lets the location fix and the
// city data arrive, then prints the screen's visible texts and saves a screenshot (target/start-app.png).
// Not one of the tests: run it with `mvn -q test -Dtest=StartApp`.
package com.tellano.yhbang.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static final PrintStream OUT = System.out;

	@Test
	public void start() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// the launcher: the activity of the manifest's MAIN / LAUNCHER filter
		Activity guide = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ViewGroup dots = guide.findViewById(R.id.ll_activity_start_linearlayout);
		for (int i = 1; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).performClick();
			waitFor(() -> true, 0);
		}
		guide.findViewById(R.id.btn_activity_start_into_main).performClick();
		Activity main = launch(shadowOf(app).getNextStartedActivity());
		AdapterView<?> stores = main.findViewById(R.id.homepage_center_gridview), goods = main.findViewById(R.id.gridview);
		waitFor(() -> main.findViewById(R.id.main_activity).isShown() && stores != null && stores.getCount() > 0
				&& goods.getCount() > 0, 15000);
		waitFor(() -> false, 1500); // the pictures

		View decor = main.getWindow().getDecorView();
		OUT.println("== " + main.getClass().getSimpleName() + ": visible texts");
		print(decor);
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File png = new File("target/start-app.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		OUT.println("== screenshot: " + png.getAbsolutePath());
	}

	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		waitFor(() -> true, 0);
		return activity;
	}

	/** Runs the main looper (server replies come from other threads) until the condition holds or the time is up. */
	private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	private static void print(View v) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().length() == 0 && v instanceof EditText ? "[" + t.getHint() + "]" : t.getText().toString();
			if (!text.trim().isEmpty()) {
				OUT.println("  " + text.trim().replace('\n', ' '));
			}
		} else if (v.getContentDescription() != null) {
			OUT.println("  (" + v.getContentDescription() + ")");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
