/*
 * Robolectric tests that drive the first two screens through clicks and back presses and inspect
 * the intents they start. They also check the picker's thumbnail sizes and font, the extras and
 * shared state that each template pick sets up, and that the banner follows the shadow's network
 * state.
 */
package com.pellavan.beforeandafter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start screen, template picker and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

	@Test
	public void startOpensTemplatePicker() {
		Activity start = Robolectric.buildActivity(Firstscreen.class).setup().get();
		start.findViewById(R.id.btn_start).performClick();
		assertEquals(BeforMainAct.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachThumbnailOpensItsTemplate() {
		BeforMainAct picker = Robolectric.buildActivity(BeforMainAct.class).setup().get();
		// Each thumbnail is expected to be a square one quarter of the screen height.
		int side = picker.getResources().getDisplayMetrics().heightPixels / 4;
		TextView title = picker.findViewById(R.id.first_text);
		// The title is expected to use a font other than the default.
		assertNotSame(Typeface.DEFAULT, title.getTypeface());
		for (int i = 0; i < 18; i++) {
			View thumb = picker.findViewById(picker.ids[i]);
			assertEquals(side, thumb.getLayoutParams().width);
			assertEquals(side, thumb.getLayoutParams().height);
			// Seeding dyncount with 3 before each click shows that the pick resets it to 0 rather
			// than just leaving it there.
			Global.dyncount = 3;
			thumb.performClick();
			Intent opened = shadowOf(picker).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
			// Thumbnail i opens layout zz(i + 1), looked up by name, and every template reports
			// two cells.
			assertEquals(picker.getResources().getIdentifier("zz" + (i + 1), "layout",
					picker.getPackageName()), opened.getIntExtra("layout_id", 0));
			assertEquals(2, opened.getIntExtra("frame_box_cnt", 0));
			assertEquals(0, Global.dyncount);
		}
		// The picker ends up finishing once it has opened an editor.
		assertTrue(picker.isFinishing());
	}

	@Test
	public void backFromPickerReturnsToStart() {
		BeforMainAct picker = Robolectric.buildActivity(BeforMainAct.class).setup().get();
		picker.onBackPressed();
		assertEquals(Firstscreen.class.getName(),
				shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void bannerShowsOnlyWhenOnline() {
		Activity online = Robolectric.buildActivity(BeforMainAct.class).setup().get();
		assertEquals(View.VISIBLE, online.findViewById(R.id.admob_banner).getVisibility());
		Context app = online.getApplicationContext();
		// The first picker sees the shadow's default connected network; a fresh picker is built
		// after clearing it, so the check covers the state seen at creation.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(BeforMainAct.class).setup().get();
		assertEquals(View.GONE, offline.findViewById(R.id.admob_banner).getVisibility());
	}
}
