/*
 * Runs Firstscreen through Robolectric's full activity lifecycle and draws its window's decor view
 * with MainActivity.loadBitmapFromView. It then writes the result as a lossless PNG. It asserts
 * nothing and fails only if something throws.
 */
package com.pellavan.beforeandafter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, with Robolectric as the host, and saves what the screen
 * shows to target/firstscreen.png. Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(Firstscreen.class).setup().get();
		View root = screen.getWindow().getDecorView();
		Bitmap shot = MainActivity.loadBitmapFromView(root);
		// The path is relative to the working directory, and the target folder must already exist,
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/firstscreen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Firstscreen is showing; screenshot in target/firstscreen.png");
	}
}
