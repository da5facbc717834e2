/*
 * Template picker screen that shows eighteen square thumbnail tiles, each of which opens
 * MainActivity with its own collage layout resource and a frame-box count of 2. In onCreate the
 * interstitial is set up first, and a banner ad is loaded only when the network check passes. The
 * tiles are then sized to a quarter of the screen height, and one click listener is attached per
 * tile. A tile click resets Global.dyncount, starts the editor, finishes this screen and then
 * tries to show the interstitial. The interstitial starts reloading whenever it is closed, the
 * banner follows the activity's pause, resume and destroy calls, and Back returns to Firstscreen
 * as the root of a fresh task.
 */
package com.pellavan.beforeandafter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BeforMainAct extends Activity {

	/**
	 * Tile view ids in display order, where index i is wired to layout zz(i+1). setImg casts every
	 * entry to ImageView, so each id must name an ImageView in before_main.
	 */
	int[] ids = { R.id.ff1, R.id.ff2, R.id.ff3, R.id.ff4, R.id.ff5, R.id.ff6,
			R.id.ff7, R.id.ff8, R.id.ff9, R.id.ff10, R.id.ff11, R.id.ff12,
			R.id.ff13, R.id.ff14, R.id.ff15, R.id.ff16, R.id.ff17, R.id.ff18 };
	TextView first_text, second_text;
	/**
	 * Filled by setImg with the current display size; only heightPixels is read from it.
	 */
	DisplayMetrics display_metrics;

	/**
	 * Scratch reference reused by the setImg loop; after the loop it points at the last tile.
	 */
	ImageView img_for_display_frame;

	/**
	 * Full-screen ad that is loaded in onCreate, reloaded after each close and shown from the tile
	 * clicks.
	 */
	InterstitialAd mInterstitialAd;
	/**
	 * Stays null unless the network check in onCreate passed, which is why every lifecycle method
	 * tests it before use.
	 */
	AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.before_main);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		// Each close of the interstitial immediately starts loading the next one, so a later tile
		// click can find one ready.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		
		// Banner setup is wrapped so that any exception from it is ignored and the screen still
		// opens without a banner.
		try {
			if(Global.isNetworkConnected(getApplicationContext())){
				mAdView = (AdView) findViewById(R.id.admob_banner);
				mAdView.setVisibility(View.VISIBLE);
				// The emulator is registered as a test device, so runs on an emulator receive test
				// banners.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				mAdView.loadAd(adRequest);
			}
		} catch (Exception e) {
		}
		// Starts loading the interstitial now so that it may be ready by the time a tile is
		// tapped.
		requestNewInterstitial();
		// Tile sizes are set before the first layout pass, so the new width and height take effect
		// when the views are first measured.
		setImg(ids);

		first_text = (TextView) findViewById(R.id.first_text);
		// Only first_text gets this custom typeface, which is loaded from the app's assets folder.
		Typeface font21 = Typeface.createFromAsset(getAssets(), "font21.ttf");
		first_text.setTypeface(font21);

		// Tile 1 opens layout zz1. Every tile listener takes the same steps: reset Global.dyncount
		// to 0, pass the layout id and a frame-box count of 2 as extras, start MainActivity with
		// the push-down animation, finish this screen, then show or request the interstitial.
		findViewById(ids[0]).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz1);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				// The override comes right after startActivity, so it replaces the default
				// animation for this switch.
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				// Finishing removes the picker from the back stack, so pressing Back in the editor
				// does not return to this screen.
				finish();
				// finish() only schedules the teardown, so this call still runs once the editor
				// has been started.
				showInterstitial();
			}
		});

		// Tile 2 opens layout zz2 and takes the same steps as tile 1.
		findViewById(ids[1]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz2);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[2]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz3);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[3]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz4);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[4]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz5);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[5]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz6);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[6]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz7);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[7]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz8);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[8]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz9);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		// Tiles 10 through 17 repeat the same pattern with layouts zz10 through zz17.
		findViewById(ids[9]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz10);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();

			}
		});

		findViewById(ids[10]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz11);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[11]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz12);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[12]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz13);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[13]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz14);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[14]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz15);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[15]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz16);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

		findViewById(ids[16]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				Global.dyncount = 0;
				intent.putExtra("layout_id", R.layout.zz17);
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();

			}
		});

		// Tile 18 is the last entry in ids. Here the layout extra is put before the dyncount
		// reset, which makes no difference to the Intent that is launched.
		findViewById(ids[17]).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BeforMainAct.this,
						MainActivity.class);
				intent.putExtra("layout_id", R.layout.zz18);
				Global.dyncount = 0;
				intent.putExtra("frame_box_cnt", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
				showInterstitial();
			}
		});

	}

	/**
	 * Makes every tile a square whose side is a quarter of the display height in pixels, using
	 * integer division. For example, a display 1920 pixels high gives 480-by-480 tiles, and one
	 * 1001 pixels high gives 250. The width of the display is not consulted. An empty array leaves
	 * all views unchanged.
	 */
	public void setImg(int ids[]) {
		display_metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
		int thumb_side = display_metrics.heightPixels / 4;

		int size = ids.length;
		for (int i = 0; i < size; i++) {
			img_for_display_frame = (ImageView) findViewById(ids[i]);
			// The existing layout params are edited in place. Because setImg runs from onCreate
			// before the first layout, the new size is picked up without a setLayoutParams call.
			img_for_display_frame.getLayoutParams().width = thumb_side;
			img_for_display_frame.getLayoutParams().height = thumb_side;
		}
	}

	/**
	 * Only defers to the superclass; nothing is reloaded when the activity restarts.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(BeforMainAct.this, Firstscreen.class);
		// CLEAR_TASK together with NEW_TASK empties the current task and makes Firstscreen its new
		// root, so Back from there leaves the app instead of returning here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onDestroy() {
		// The banner exists only if it was created in onCreate, so it is destroyed only in that
		// case, before the superclass teardown.
		if (mAdView != null) {
			mAdView.destroy();
		}
		// System.gc() only requests a collection; the runtime is free to ignore it.
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume, so it is
		// active only while the activity is in the foreground.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/**
	 * Called at the end of every tile click. When no ad is loaded yet, the click triggers a load
	 * instead of showing anything, and the user moves on without seeing an ad.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready, otherwise request a new one.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			requestNewInterstitial();
		}
	}

	/**
	 * Shared by onCreate, the ad-close listener and the fallback in showInterstitial. The isLoaded
	 * check avoids starting a second load while an ad is already waiting.
	 */
	private void requestNewInterstitial() {
		// Request a new ad if one isn't already loaded.
		if (!mInterstitialAd.isLoaded()) {
			// Unlike the banner request, this request registers no test device.
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
}
