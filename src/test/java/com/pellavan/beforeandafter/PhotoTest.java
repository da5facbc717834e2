/*
 * Follows a photo from a cell tap to its place in the collage: the album and camera sources, the
 * crop dialog, and the SandboxView put into the cell. Every test calls open first. It clears the
 * static Global.tmpbitmap, through which the decoded and cropped photo passes between steps, and
 * builds a fresh editor on template zz1. Gestures are fed in as raw MotionEvents and checked
 * against the image matrix.
 */
package com.pellavan.beforeandafter;

import static com.pellavan.beforeandafter.PhotoFixtures.addPhoto;
import static com.pellavan.beforeandafter.PhotoFixtures.colourful;
import static com.pellavan.beforeandafter.PhotoFixtures.idle;
import static com.pellavan.beforeandafter.PhotoFixtures.pickFromAlbum;
import static com.pellavan.beforeandafter.PhotoFixtures.tapCell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** A photo into a cell: album or camera, crop, and the photo placed in its cell. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	private ActivityController<MainActivity> controller;
	private MainActivity editor;

	private void open() {
		Global.tmpbitmap = null;
		controller = PhotoFixtures.editor(R.layout.zz1);
		editor = controller.get();
	}

	private Dialog cropShown() {
		Dialog crop = ShadowDialog.getLatestDialog();
		assertTrue(crop.isShowing());
		View area = crop.findViewById(R.id.relImgCrop);
		assertEquals(editor.getResources().getDisplayMetrics().widthPixels / 2, area.getWidth());
		assertEquals(editor.getResources().getDisplayMetrics().heightPixels / 2, area.getHeight());
		return crop;
	}

	private static MotionEvent touch(int action, float... xy) {
		// xy holds one x, y pair per finger, and each pointer id is its finger's index.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Pressure and size are 1, with no meta state, edge flags or source. Both the down time
		// and the event time are now.
		return MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Drags by (10, 5), then pinches the fingers from 20 px apart to 40; returns the matrix. */
	private static float[] dragAndPinch(View view) {
		float[] before = new float[9], after = new float[9];
		((ImageView) view).getImageMatrix().getValues(before);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 30));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 35));
		// POINTER_DOWN with index 1 in the bits from 8 up: a second finger lands at (60, 35), 20
		// px from the first.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 40, 35, 60, 35));
		// The fingers move to 40 px apart, doubling their spacing, so the scale must double.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 35, 70, 35));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 35));
		((ImageView) view).getImageMatrix().getValues(after);
		assertEquals(2 * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 1e-3);
		// The pinch centre (50, 35) stays where it was after the drag.
		assertEquals(2 * (before[Matrix.MTRANS_X] + 10) - 50, after[Matrix.MTRANS_X], 1e-3);
		// The same rule holds in y: the drag adds 5, and scaling by 2 about y = 35 gives 2(t + 5)
		// - 35, for example -25 from 0.
		assertEquals(2 * (before[Matrix.MTRANS_Y] + 5) - 35, after[Matrix.MTRANS_Y], 1e-3);
		return after;
	}

	@Test
	public void albumPickIsCopiedDownSampledAndCropped() throws Exception {
		open();
		File picked = new File(editor.getCacheDir(), "big.jpg");
		Intent pick = pickFromAlbum(editor, R.id.rel1, picked, colourful(2400, 1600));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File temp = new File(editor.getFilesDir(), MainActivity.TEMP_PHOTO_FILE_NAME);
		// The picked bytes are copied unchanged into the app's temp file before decoding.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(temp.toPath()));
		// The 2400 by 1600 pick arrives down-sampled by 2, as 1200 by 800.
		assertEquals(1200, Global.tmpbitmap.getWidth());
		assertEquals(800, Global.tmpbitmap.getHeight());
		cropShown();
	}

	@Test
	public void cancelledOrUnreadablePicksShowNoCrop() throws Exception {
		open();
		Intent pick = tapCell(editor, R.id.rel1, DialogInterface.BUTTON_NEGATIVE);
		Dialog source = ShadowDialog.getLatestDialog();
		// A cancelled pick decodes nothing and opens no crop, so the latest dialog is still the
		// source dialog.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(Global.tmpbitmap);
		assertSame(source, ShadowDialog.getLatestDialog());

		File text = new File(editor.getCacheDir(), "notes.txt");
		Files.write(text.toPath(), "not an image".getBytes());
		pick = tapCell(editor, R.id.rel1, DialogInterface.BUTTON_NEGATIVE);
		source = ShadowDialog.getLatestDialog();
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(text)));
		// A file that decodes to no image gives this toast, and again no crop dialog.
		assertEquals("Somthing wrong", ShadowToast.getTextOfLatestToast());
		assertSame(source, ShadowDialog.getLatestDialog());
	}

	private void capture(Uri expected) throws Exception {
		Intent take = tapCell(editor, R.id.rel2, DialogInterface.BUTTON_POSITIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(expected, output);
		// The camera app writes its capture where the request points.
		try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
			colourful(300, 200).compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// The camera result carries no data, so the app must read the place it named in
		// EXTRA_OUTPUT.
		shadowOf(editor).receiveResult(take, Activity.RESULT_OK, null);
		idle();
		// A width of 300 means the 300 by 200 capture is not down-sampled, unlike the 2400-wide
		// pick.
		assertEquals(300, Global.tmpbitmap.getWidth());
		cropShown();
	}

	@Test
	public void cameraWritesToExternalStorageWhenMounted() throws Exception {
		// When storage is mounted, the capture target is a file in external storage. Otherwise it
		// is the app's content provider.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open();
		capture(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				MainActivity.TEMP_PHOTO_FILE_NAME)));
	}

	@Test
	public void cameraWritesThroughTheProviderWhenNotMounted() throws Exception {
		open();
		// No storage state is set here, so the test relies on the default being not mounted.
		capture(InternalStorageContentProvider.CONTENT_URI);
	}

	@Test
	public void cropRotatesMovesAndSavesWhatShows() throws Exception {
		open();
		pickFromAlbum(editor, R.id.rel1, new File(editor.getCacheDir(), "p.jpg"), colourful(300, 200));
		Dialog crop = cropShown();
		crop.findViewById(R.id.crop_img_rotate).performClick();
		// A quarter turn swaps the 300 by 200 photo to 200 by 300 in Global.tmpbitmap.
		assertEquals(200, Global.tmpbitmap.getWidth());
		assertEquals(300, Global.tmpbitmap.getHeight());
		TouchImageView image = crop.findViewById(R.id.imgCrop);
		int[] moves = new int[1];
		// Counts listener calls: the drag and the pinch must report exactly two moves.
		image.setOnTouchImageViewListener(() -> moves[0]++);
		dragAndPinch(image);
		assertEquals(2, moves[0]);
		View area = crop.findViewById(R.id.relImgCrop);
		// The crop area is snapshotted before saving, so the saved bitmap must match what was
		// shown, including the rotation, drag and pinch.
		Bitmap shows = MainActivity.loadBitmapFromView(area);
		crop.findViewById(R.id.crop_img_save).performClick();
		// Saving counts one photo, on top of the 0 set when the editor was opened.
		assertEquals(1, Global.dyncount);
		assertTrue(Global.tmpbitmap.sameAs(shows));
		assertEquals(EditPhotoActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// The editor opens once: the start before it is the album pick.
		assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivity().getAction());
	}

	@Test
	public void editedPhotoIsPlacedInTheTappedCellOnce() throws Exception {
		open();
		addPhoto(controller, R.id.rel2, colourful(200, 200));
		RelativeLayout cell = editor.findViewById(R.id.rel2);
		// The cell gets exactly one child: the SandboxView showing CommanUtil.bitSave, stretched
		// to the cell's size.
		assertEquals(1, cell.getChildCount());
		SandboxView photo = (SandboxView) cell.getChildAt(0);
		assertSame(CommanUtil.bitSave, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		assertEquals(cell.getWidth(), photo.getWidth());
		assertEquals(cell.getHeight(), photo.getHeight());
		dragAndPinch(photo);
		// Another pause and resume must not add the photo a second time.
		controller.pause().resume();
		assertEquals(1, cell.getChildCount());
	}
}
