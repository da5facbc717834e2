/*
 * Moves the user from the launcher screen to BeforMainAct in one tap.
 */
package com.pellavan.beforeandafter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen: its start control opens the template picker.
 */
public class Firstscreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Firstscreen.this, BeforMainAct.class));
				// Finishing drops this screen from the back stack, so pressing back in the picker
				// cannot simply reveal it.
				finish();
			}
		});
	}
}
