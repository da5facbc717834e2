/*
 * Reads the collage from the static CommanUtil.bitCollage twice, once to display it at creation
 * and again when save is pressed, so the screen shows and stores whatever that field holds at each
 * of those moments.
 */
package com.pellavan.beforeandafter;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * The result screen: shows the collage that MainActivity left in CommanUtil.bitCollage and saves it
 * to the picture gallery.
 */
public class AfterMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_main);
		((ImageView) findViewById(R.id.img_result)).setImageBitmap(CommanUtil.bitCollage);
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// insertImage returns null when the gallery could not take the image.
				String path = Images.Media.insertImage(getContentResolver(),
						CommanUtil.bitCollage, getString(R.string.app_name), null);
				Toast.makeText(AfterMain.this,
						path != null ? "Saved to gallery" : "Could not save",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
