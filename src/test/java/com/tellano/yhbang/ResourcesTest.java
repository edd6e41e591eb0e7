/*
 * Runs under Robolectric, inflates the start layout against the test application and checks that
 * ids from R resolve to the expected views: a row of three dots whose first child is an ImageView,
 * a pager and two buttons. It also checks that the app-name string resolves.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources carry R.java's ids: a layout inflates and its views are found by them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void startLayoutViewsAreFoundByRJavaIds() {
		Application app = RuntimeEnvironment.getApplication();
		// Inflating with a null parent returns the layout's own root without attaching it, so the
		// findViewById calls below search only that tree.
		View root = LayoutInflater.from(app).inflate(R.layout.activity_start_layout, null);
		LinearLayout dots = (LinearLayout) root.findViewById(R.id.ll_activity_start_linearlayout);
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0) instanceof ImageView);
		assertTrue(root.findViewById(R.id.vp_activity_start_viewpager) != null);
		assertTrue(root.findViewById(R.id.btn_activity_start_into_main) instanceof Button);
		assertTrue(root.findViewById(R.id.btn_activity_start_tiaoguo) instanceof Button);
		assertEquals("易呼帮", app.getString(R.string.app_name));
	}
}
