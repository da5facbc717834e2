/*
 * Drives MainActivity the way a user does, one step after another. tapCell opens a cell's source
 * dialog and returns the started request, and pickFromAlbum answers that request with a JPEG file.
 * addPhoto goes on through the crop dialog and EditPhotoActivity and returns to the collage. Every
 * step idles the main looper so that posted work has run before the next step.
 */
package com.pellavan.beforeandafter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photos for the tests, and a cell filled the way a user fills it. */
final class PhotoFixtures {

	/** A photo whose every pixel differs from its neighbours in hue and brightness. */
	static Bitmap colourful(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Hue moves 7 degrees per column and 3 per row, and saturation and value cycle
				// every 7, so neighbouring pixels always differ.
				b.setPixel(x, y, Color.HSVToColor(new float[] { (x * 7 + y * 3) % 360,
						0.3f + (x % 7) / 10f, 0.3f + (y % 7) / 10f }));
			}
		}
		return b;
	}

	/** The collage editor on the template, as the picker opens it, with no photo counted yet. */
	static ActivityController<MainActivity> editor(int template) {
		Intent intent = new Intent().putExtra("layout_id", template).putExtra("frame_box_cnt", 2);
		// dyncount is static, so it is reset here to keep a count from an earlier test from
		// carrying over.
		Global.dyncount = 0;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent)
				.setup();
		idle();
		return c;
	}

	static void idle() {
		// Runs everything queued on the main looper before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the cell and answers the source dialog with the given button; returns the request. */
	static Intent tapCell(Activity editor, int cellId, int button) {
		// Only the latest dialog is read, so the tap must open the source dialog before anything
		// else shows a dialog.
		editor.findViewById(cellId).performClick();
		AlertDialog source = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		source.getButton(button).performClick();
		idle();
		return shadowOf(editor).getNextStartedActivityForResult().intent;
	}

	/** Album pick of the photo, saved as a JPEG in file, into the cell; returns the request. */
	static Intent pickFromAlbum(Activity editor, int cellId, File file, Bitmap photo)
			throws IOException {
		Intent pick = tapCell(editor, cellId, DialogInterface.BUTTON_NEGATIVE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		idle();
		return pick;
	}

	/** Album pick of the photo into the cell, crop saved, editor done, back in the collage editor. */
	static void addPhoto(ActivityController<MainActivity> editor, int cellId, Bitmap photo)
			throws IOException {
		Activity a = editor.get();
		pickFromAlbum(a, cellId, new File(a.getCacheDir(), "pick" + cellId + ".jpg"), photo);
		Dialog crop = ShadowDialog.getLatestDialog();
		// Saving the crop starts EditPhotoActivity. It is built here by hand because Robolectric
		// only records started activities.
		crop.findViewById(R.id.crop_img_save).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		EditPhotoActivity photoEditor = Robolectric.buildActivity(EditPhotoActivity.class, edit)
				.setup().get();
		photoEditor.findViewById(R.id.imgEditDone).performClick();
		// Pausing and resuming stands for returning to the collage editor, which is when the
		// edited photo appears in the cell.
		editor.pause().resume();
		idle();
	}
}
