/*
 * Each test opens MainActivity on a template through PhotoFixtures.editor, fills cells with
 * generated photos through addPhoto, then clicks the editor's tools and inspects views, dialogs,
 * toasts, started intents and the static CommanUtil.bitCollage. filled() supplies the common
 * starting state, template zz1 with both cells filled, because the tools refuse to act before
 * that. The done test follows the intent into AfterMain to check the hand-off through the static
 * field.
 */
package com.pellavan.beforeandafter;

import static com.pellavan.beforeandafter.PhotoFixtures.addPhoto;
import static com.pellavan.beforeandafter.PhotoFixtures.colourful;
import static com.pellavan.beforeandafter.PhotoFixtures.editor;
import static com.pellavan.beforeandafter.PhotoFixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The collage editor: templates, its tools, done and close, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class CollageEditorTest {

	private static MainActivity filled() throws Exception {
		ActivityController<MainActivity> c = editor(R.layout.zz1);
		addPhoto(c, R.id.rel1, colourful(120, 90));
		addPhoto(c, R.id.rel2, colourful(90, 120));
		return c.get();
	}

	/**
	 * Renders whatever drawable the background is, colour or pattern bitmap, into a 4×4 bitmap and
	 * samples one inner pixel, so both kinds compare as a single colour.
	 */
	private static int backgroundColour(View v) {
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Bounds must be set first, because a drawable with empty bounds draws nothing.
		v.getBackground().setBounds(0, 0, 4, 4);
		v.getBackground().draw(new Canvas(b));
		return b.getPixel(1, 1);
	}

	@Test
	public void collageIsASquareAndACellAsksForTheSource() {
		MainActivity a = editor(R.layout.zz1).get();
		View collage = a.findViewById(R.id.rel_for_main);
		int w = a.getResources().getDisplayMetrics().widthPixels;
		assertEquals(w, collage.getWidth());
		assertEquals(w, collage.getHeight());
		a.findViewById(R.id.rel2).performClick();
		AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Camera", source.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("Album", source.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void everyTemplateArrangesItsTwoCellsItsOwnWay() {
		Set<String> arrangements = new HashSet<>();
		for (int i = 1; i <= 18; i++) {
			Context app = RuntimeEnvironment.getApplication();
			// Each template is looked up by its name, zz1 to zz18.
			MainActivity a = editor(app.getResources().getIdentifier("zz" + i, "layout",
					app.getPackageName())).get();
			Rect cell = new Rect();
			a.findViewById(R.id.rel1).getHitRect(cell);
			assertTrue(cell.width() > 0 && cell.height() > 0);
			// The hit rect in the parent's coordinates, as a short string, records where the first
			// cell sits; 18 distinct strings mean no two templates place it alike.
			arrangements.add(cell.toShortString());
			// Cells rel3 to rel15 are hidden in every template, so these templates use only rel1
			// and rel2.
			for (int n = 3; n <= 15; n++) {
				assertEquals(View.GONE, a.findViewById(a.getResources().getIdentifier("rel" + n,
						"id", a.getPackageName())).getVisibility());
			}
		}
		assertEquals(18, arrangements.size());
	}

	@Test
	public void toolsWaitForEveryCell() throws Exception {
		ActivityController<MainActivity> c = editor(R.layout.zz2);
		addPhoto(c, R.id.rel1, colourful(60, 60));
		// A cell filled again still counts once.
		addPhoto(c, R.id.rel1, colourful(60, 60));
		MainActivity a = c.get();
		// Space, patterns, colour and done all refuse with the same toast while rel2 is empty.
		for (int tool : new int[] { R.id.img_space, R.id.img_patterns, R.id.img_color, R.id.img_dones }) {
			ShadowToast.reset();
			a.findViewById(tool).performClick();
			assertEquals("Please select image first", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(View.GONE, a.findViewById(R.id.rel_for_seek).getVisibility());
		// The latest dialog is not showing, so none of the tools opened one.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Filling the last empty cell is what unlocks the tools.
		addPhoto(c, R.id.rel2, colourful(60, 60));
		a.findViewById(R.id.img_space).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_for_seek).getVisibility());
	}

	@Test
	public void spacingPadsEveryCell() throws Exception {
		MainActivity a = filled();
		a.findViewById(R.id.img_space).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_for_seek).getVisibility());
		SeekBar slider = a.findViewById(R.id.seekbar1);
		// The slider runs from 0 to 25, and its value becomes the padding in pixels.
		assertEquals(25, slider.getMax());
		slider.setProgress(25);
		// All 15 cells are padded, including those the template hides.
		for (int n = 1; n <= 15; n++) {
			View cell = a.findViewById(a.getResources().getIdentifier("rel" + n, "id",
					a.getPackageName()));
			assertEquals(25, cell.getPaddingLeft());
			assertEquals(25, cell.getPaddingBottom());
		}
		slider.setProgress(0);
		assertEquals(0, a.findViewById(R.id.rel2).getPaddingTop());
		// A second tap on the space tool hides the slider again.
		a.findViewById(R.id.img_space).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.rel_for_seek).getVisibility());
	}

	@Test
	public void patternPickSetsTheFrame() throws Exception {
		MainActivity a = filled();
		View frame = a.findViewById(R.id.lin_main);
		a.findViewById(R.id.img_patterns).performClick();
		Dialog patterns = ShadowDialog.getLatestDialog();
		// Closing the dialog without a pick leaves the default white frame.
		patterns.findViewById(R.id.dialog_close_s).performClick();
		assertFalse(patterns.isShowing());
		assertEquals(Color.WHITE, backgroundColour(frame));
		a.findViewById(R.id.img_patterns).performClick();
		patterns = ShadowDialog.getLatestDialog();
		GridView grid = patterns.findViewById(R.id.gridview_for_pattern);
		assertEquals(27, grid.getAdapter().getCount());
		// Position 26 is the last of the 27 patterns, drawable p27.
		grid.performItemClick(null, 26, 26);
		assertFalse(patterns.isShowing());
		Bitmap p27 = BitmapFactory.decodeResource(a.getResources(), R.drawable.p27);
		// The frame's background is compared, by one sampled pixel, against the top-left pixel of
		// p27.
		assertEquals(p27.getPixel(0, 0), backgroundColour(frame));
	}

	@Test
	public void colourPickerOkSetsTheFrameAndCancelLeavesIt() throws Exception {
		MainActivity a = filled();
		View frame = a.findViewById(R.id.lin_main);
		a.findViewById(R.id.img_color).performClick();
		// The negative button cancels and must leave the white frame untouched.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		idle();
		assertEquals(Color.WHITE, backgroundColour(frame));
		a.findViewById(R.id.img_color).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle();
		// Pressing OK without picking a colour yields blue, set as a ColorDrawable on the frame.
		assertEquals(Color.BLUE, ((ColorDrawable) frame.getBackground()).getColor());
	}

	@Test
	public void doneAsksThenOpensTheResultWhichSaves() throws Exception {
		MainActivity a = filled();
		// The field is cleared first, so the later null check proves that answering no builds no
		// collage.
		CommanUtil.bitCollage = null;
		a.findViewById(R.id.img_dones).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("Do you wish to continue?",
				((TextView) sure.findViewById(R.id.txt_dialog)).getText().toString());
		sure.findViewById(R.id.btn_no).performClick();
		assertFalse(sure.isShowing());
		assertNull(CommanUtil.bitCollage);
		a.findViewById(R.id.img_dones).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Bitmap collage = CommanUtil.bitCollage;
		int w = a.getResources().getDisplayMetrics().widthPixels;
		// The collage bitmap is square at the screen width, matching the view it was rendered
		// from.
		assertEquals(w, collage.getWidth());
		assertEquals(w, collage.getHeight());
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(AfterMain.class.getName(), result.getComponent().getClassName());
		assertTrue(a.isFinishing());

		// The result screen is started with the editor's own intent; it gets the collage only
		// through the static field.
		Activity after = Robolectric.buildActivity(AfterMain.class, result).setup().get();
		ImageView shown = after.findViewById(R.id.img_result);
		// sameAs compares pixels, so the displayed image must equal the collage exactly.
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(collage));
		after.findViewById(R.id.btn_save).performClick();
		assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());
		// Saving goes to the external images table of the media store.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(
				after.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	@Test
	public void closeAndBackReturnToThePicker() {
		MainActivity a = editor(R.layout.zz5).get();
		// The close tool and back both lead to the picker; a fresh editor is built for back
		// because the first one is finishing.
		a.findViewById(R.id.img_closes).performClick();
		assertEquals(BeforMainAct.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		MainActivity b = editor(R.layout.zz5).get();
		b.onBackPressed();
		assertEquals(BeforMainAct.class.getName(),
				shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}
}
