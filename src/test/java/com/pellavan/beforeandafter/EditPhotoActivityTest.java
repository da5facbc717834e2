/*
 * Robolectric tests of EditPhotoActivity: each opens the editor on a 40×30 generated photo placed
 * in Global.tmpbitmap, then clicks the overlay and effect strips. What the main ImageView shows is
 * compared against the source, CommanUtil.bitSave and ImageFilters results.
 */
package com.pellavan.beforeandafter;

import static com.pellavan.beforeandafter.PhotoFixtures.colourful;
import static com.pellavan.beforeandafter.PhotoFixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The photo editor: overlay and effect strips, and done. */
@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {
	private final Bitmap photo = colourful(40, 30);
	private EditPhotoActivity editor;
	private Gallery overlays, effects;

	@Before
	public void open() {
		// The photo is set before the activity is built, because the editor starts out showing
		// exactly this bitmap.
		Global.tmpbitmap = photo;
		editor = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
		overlays = editor.findViewById(R.id.gallryOvetly);
		effects = editor.findViewById(R.id.gallryEffect);
	}

	private Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgShowGet)).getDrawable())
				.getBitmap();
	}

	@Test
	public void overlayStripTogglesAndBlendsAtAlpha50() {
		assertSame(photo, shown());
		editor.findViewById(R.id.imgSetOverlays).performClick();
		assertEquals(View.VISIBLE, overlays.getVisibility());
		editor.findViewById(R.id.imgSetOverlays).performClick();
		assertEquals(View.GONE, overlays.getVisibility());
		editor.findViewById(R.id.imgSetOverlays).performClick();
		editor.findViewById(R.id.imgSetEffect).performClick();
		// Opening the effect strip closes the overlay strip, so only one strip is visible at a
		// time.
		assertEquals(View.GONE, overlays.getVisibility());
		assertEquals(View.VISIBLE, effects.getVisibility());
		editor.findViewById(R.id.imgSetOverlays).performClick();

		assertEquals(20, overlays.getAdapter().getCount());
		// Position 4 picks drawable overlay5.
		overlays.performItemClick(null, 4, 4);
		int tint = BitmapFactory.decodeResource(editor.getResources(), R.drawable.overlay5)
				.getPixel(0, 0);
		int base = photo.getPixel(7, 9), blended = CommanUtil.bitSave.getPixel(7, 9);
		// A linear blend at alpha 50 of 255, within 2 for rounding: a base red of 200 under a
		// red-0 tint gives 200 - 200 * 50 / 255 ≈ 160.8.
		assertEquals(Color.red(base) + (Color.red(tint) - Color.red(base)) * 50 / 255f,
				Color.red(blended), 2);
		assertEquals(Color.blue(base) + (Color.blue(tint) - Color.blue(base)) * 50 / 255f,
				Color.blue(blended), 2);
		assertSame(CommanUtil.bitSave, shown());
		// The editor's bitOri still points at the untouched original.
		assertSame(photo, editor.bitOri);
	}

	@Test
	public void everyEffectRunsBehindTheLoadingDialog() {
		// The AsyncTask's background work runs inline on the calling thread, so each pick
		// completes before the checks run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		editor.findViewById(R.id.imgSetEffect).performClick();
		assertEquals(32, effects.getAdapter().getCount());
		for (int p = 0; p < 32; p++) {
			effects.performItemClick(null, p, p);
			idle();
			ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
			// The message starts with a tab character.
			assertEquals("\tLoading Effect...", shadowOf(loading).getMessage().toString());
			assertFalse(loading.isShowing());
			assertSame(CommanUtil.bitSave, shown());
			// Pick 0 is the original; the watermark is drawn with no text.
			assertEquals("pick " + p, p == 0 || p == 31, photo.sameAs(shown()));
		}
		effects.performItemClick(null, 19, 19);
		idle();
		// Pick 19 matches applyInvertEffect on the photo, pixel for pixel.
		assertTrue(new ImageFilters().applyInvertEffect(photo).sameAs(shown()));
	}

	@Test
	public void doneReturnsToTheCollage() {
		editor.findViewById(R.id.imgEditDone).performClick();
		assertTrue(editor.isFinishing());
		// Done hands its result back through static state: CommanUtil.photoPending is left at 1.
		assertEquals(1, CommanUtil.photoPending);
	}
}
