/*
 * Checks the public helpers of MainActivity and EditPhotoActivity under Robolectric: a view drawn
 * into a bitmap, a stream copy, a Base64 round trip of a bitmap, a gallery insert, and one bitmap
 * stretched over another. Each test builds its own inputs and shares no state with the others.
 */
package com.pellavan.beforeandafter;

import static com.pellavan.beforeandafter.PhotoFixtures.colourful;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

/** MainActivity's and EditPhotoActivity's public helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void loadBitmapFromViewDrawsLaidOutAndUnmeasuredViews() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		View red = new View(a);
		red.setBackgroundColor(Color.RED);
		// Pixel (39, 29) is the last one of the 40 by 30 area, so red there shows that the whole
		// laid-out view was drawn.
		red.layout(0, 0, 40, 30);
		red.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
		Bitmap b = MainActivity.loadBitmapFromView(red);
		assertEquals(40, b.getWidth());
		assertEquals(Color.RED, b.getPixel(39, 29));

		// This view is never laid out or measured, so a non-empty shot means loadBitmapFromView
		// sizes such a view itself and leaves it at that width.
		TextView text = new TextView(a);
		text.setText("Before");
		Bitmap t = MainActivity.loadBitmapFromView(text);
		assertTrue(t.getWidth() > 0 && t.getHeight() > 0);
		assertEquals(t.getWidth(), text.getWidth());
	}

	@Test
	public void copyStreamCopiesEveryChunk() throws Exception {
		byte[] data = new byte[3000];
		// Byte i holds i mod 256, so a lost, repeated or reordered chunk breaks the match.
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MainActivity.copyStream(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void base64KeepsEveryPixelAndRejectsNonImages() {
		Bitmap photo = colourful(30, 20);
		assertTrue(photo.sameAs(MainActivity.decodeBase64(MainActivity.encodeTobase64(photo))));
		// Well-formed Base64 of bytes that are not an image must give null rather than throw.
		assertNull(MainActivity.decodeBase64(Base64.getEncoder().encodeToString("text".getBytes())));
	}

	@Test
	public void getImageUriInsertsIntoTheGallery() {
		MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
		Uri uri = editor.getImageUri(editor, colourful(30, 20));
		assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
	}

	@Test
	public void setOverlayStretchesTheOverlayOverTheBase() {
		Bitmap base = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		base.eraseColor(Color.BLACK);
		Bitmap overlay = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		overlay.eraseColor(Color.WHITE);
		// Alpha 255 lets the white overlay cover the base completely. The base must stay black, so
		// the result has to be a new bitmap.
		Bitmap out = EditPhotoActivity.setOverlay(base, overlay, 255);
		assertEquals(40, out.getWidth());
		assertEquals(Color.WHITE, out.getPixel(39, 29));
		assertEquals(Color.BLACK, base.getPixel(39, 29));
	}
}
