/*
 * Android screen that edits the bitmap passed in through Global.tmpbitmap. The user picks from two
 * horizontal galleries: an overlay image blended over the picture, or a filter from ImageFilters
 * run in a background AsyncTask. Each edit starts from bitOri, the image as it was on entry, so a
 * new choice replaces the previous result rather than stacking on it. The current result is stored
 * in CommanUtil.bitSave and shown in imgShowGet, where it stays after the Done button closes the
 * screen. A banner ad loads only when the network is connected, and an interstitial is offered on
 * the first gallery-button tap.
 */
package com.pellavan.beforeandafter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class EditPhotoActivity extends Activity {
	/** the gallery component */
	Gallery gall_Overlay, gall_Effect;

	int appyeffects = 1;

	/** resource list to hold overlay images */
	int[] overlay = { R.drawable.overlay1, R.drawable.overlay2,
			R.drawable.overlay3, R.drawable.overlay4, R.drawable.overlay5,
			R.drawable.overlay6, R.drawable.overlay7, R.drawable.overlay8,
			R.drawable.overlay9, R.drawable.overlay10, R.drawable.overlay11,
			R.drawable.overlay12, R.drawable.overlay13, R.drawable.overlay14,
			R.drawable.overlay15, R.drawable.overlay16, R.drawable.overlay17,
			R.drawable.overlay18, R.drawable.overlay19, R.drawable.overlay20, };
	/** resource list to hold overlay thumbnails */
	int[] overlay_small = { R.drawable.overlay_small1,
			R.drawable.overlay_small2, R.drawable.overlay_small3,
			R.drawable.overlay_small4, R.drawable.overlay_small5,
			R.drawable.overlay_small6, R.drawable.overlay_small7,
			R.drawable.overlay_small8, R.drawable.overlay_small9,
			R.drawable.overlay_small10, R.drawable.overlay_small11,
			R.drawable.overlay_small12, R.drawable.overlay_small13,
			R.drawable.overlay_small14, R.drawable.overlay_small15,
			R.drawable.overlay_small16, R.drawable.overlay_small17,
			R.drawable.overlay_small18, R.drawable.overlay_small19,
			R.drawable.overlay20, };

	/**
	 * Thumbnails for the effects gallery, 32 entries; a tap on position n runs asyncall(n + 1), so
	 * adding or reordering entries must be matched in setEffects and doInBackground.
	 */
	int[] effect = { R.drawable.effect_mean_remove, R.drawable.effect_black,

	R.drawable.effect_boost_1, R.drawable.effect_boost_2,
			R.drawable.effect_boost_3, R.drawable.effect_brightness,
			R.drawable.effect_color_blue, R.drawable.effect_color_green,
			R.drawable.effect_color_red, R.drawable.effect_color_depth_32,

			R.drawable.effect_color_depth_64, R.drawable.effect_contrast,
			R.drawable.effect_emboss, R.drawable.effect_engrave,
			R.drawable.effect_flea, R.drawable.effect_gamma,
			R.drawable.effect_gaussian_blue, R.drawable.effect_grayscale,
			R.drawable.effect_hue, R.drawable.effect_invert,

			R.drawable.effect_mean_remove, R.drawable.effect_round_corner,
			R.drawable.effect_saturation, R.drawable.effect_sepia,
			R.drawable.effect_sepia_blue, R.drawable.effect_sepia_green,

			R.drawable.effect_sheding_cyan, R.drawable.effect_sheding_green,
			R.drawable.effect_sheding_yellow, R.drawable.effect_smooth,
			R.drawable.effect_tint, R.drawable.effect_mean_remove };

	/** temp bitmapref for bit working */
	Bitmap bitOri;

	/**
	 * imgShowGet displays the current result; the other three are the Done, overlay and effect
	 * buttons.
	 */
	ImageView imgEditDone, imgShowGet, imgSetOverlays, imgSetEffect;

	/**
	 * One filter instance serves every effect task.
	 */
	ImageFilters imgFilter = new ImageFilters();

	/**
	 * Written by doInBackground on a worker thread and read in onPostExecute on the UI thread; it
	 * keeps its last value between tasks.
	 */
	Bitmap bitEff = null;

	/**
	 * Shared by all tasks; each new task replaces the reference with a fresh dialog.
	 */
	ProgressDialog pdLoading;

	boolean ad_on_gallery = true;

	AdView mAdView;

	/** The interstitial ad */
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_photo_activity);

		/* goolge admob code */

		// Create the interstitial
		mInterstitialAd = new InterstitialAd(this);
		// The listener below reloads the interstitial each time it is closed, so a later
		// showInterstitial can find one ready.
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				
				requestNewInterstitial();
			}
		});

		// Any failure here is swallowed and the screen carries on; mAdView stays null when
		// offline, which is why the lifecycle methods check it before use.
		try {
			if (Global.isNetworkConnected(getApplicationContext())) {
				mAdView = (AdView) findViewById(R.id.admob_banner);
				mAdView.setVisibility(View.VISIBLE);

				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				mAdView.loadAd(adRequest);
			}
		} catch (Exception e) {

		}

		// Initiate a generic request to load it with an ad
		requestNewInterstitial();

		CommanUtil.photoPending=1;
		// bitSave starts as the incoming image, and bitOri keeps that same reference as the base
		// for every edit; closing without edits leaves the unedited image in bitSave.
		CommanUtil.bitSave = Global.tmpbitmap;

		/* goolge admob code end */

		bitOri = CommanUtil.bitSave;

		

		imgEditDone = (ImageView) findViewById(R.id.imgEditDone);
		imgShowGet = (ImageView) findViewById(R.id.imgShowGet);
		imgSetOverlays = (ImageView) findViewById(R.id.imgSetOverlays);
		imgSetEffect = (ImageView) findViewById(R.id.imgSetEffect);

		imgShowGet.setImageBitmap(CommanUtil.bitSave);

		// gall_Effect and gall_Overlay are read only when the button is tapped, which happens after
		// they are assigned further down in onCreate.
		imgSetOverlays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a button shows its gallery and hides the other; tapping it again while
				// its gallery is open hides both.
				gall_Effect.setVisibility(View.GONE);
				if (gall_Overlay.getVisibility() == View.GONE) {
					gall_Overlay.setVisibility(View.VISIBLE);
				} else {
					gall_Effect.setVisibility(View.GONE);
					gall_Overlay.setVisibility(View.GONE);
				}

				// ad_on_gallery is shared with the effects button, so the interstitial is offered
				// only once per screen instance, on the first tap of either button.
				if (ad_on_gallery) {
					ad_on_gallery = false;
					showInterstitial();

				}

			}
		});

		imgSetEffect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gall_Overlay.setVisibility(View.GONE);
				if (gall_Effect.getVisibility() == View.GONE) {
					gall_Effect.setVisibility(View.VISIBLE);
				} else {
					gall_Overlay.setVisibility(View.GONE);
					gall_Effect.setVisibility(View.GONE);
				}

				if (ad_on_gallery) {
					ad_on_gallery = false;
					showInterstitial();
					
				}

			}
		});

		/* overlays */
		// load the image by calling ImageAdapter class
		gall_Overlay = (Gallery) findViewById(R.id.gallryOvetly);
		// The adapter shows the small thumbnails, while the click handler applies the matching
		// full-size drawable.
		gall_Overlay.setAdapter(new GalleryImageAdapter(this, overlay_small));
		gall_Overlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setOverlays(overlay[position]);

			}
		});
		/* Effects */
		// load the image by calling ImageAdapter class
		gall_Effect = (Gallery) findViewById(R.id.gallryEffect);
		// The effects gallery uses the effect array both as thumbnails and as the position source
		// for setEffects.
		gall_Effect.setAdapter(new GalleryImageAdapter(this, effect));
		gall_Effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setEffects(position);
			}
		});

		imgEditDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// Nothing is handed back here; the edited image is left in CommanUtil.bitSave.
				finish();
			}
		});

	}

	// function to set ovelays into original image
	public void setOverlays(int id) {
		// The full-size drawable is decoded again on every tap.
		Bitmap myPic = BitmapFactory.decodeResource(getResources(), id);
		try {
			// Alpha 50 of 255 draws the overlay at about 20% opacity (50 / 255 ≈ 0.196); the base
			// is always bitOri, so picking another overlay replaces the last one.
			CommanUtil.bitSave = setOverlay(bitOri, myPic, 50);
			imgShowGet.setImageBitmap(CommanUtil.bitSave);
		} catch (NullPointerException e) {
		
			// Raised when the base bitmap is null, since setOverlay reads its width first; the
			// screen closes after the toast.
			Toast.makeText(EditPhotoActivity.this, "Something wrong! Try again!", Toast.LENGTH_SHORT).show();
			finish();
		} catch (java.lang.OutOfMemoryError e) {
		
			Toast.makeText(EditPhotoActivity.this, "Something wrong! Try again!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// function to set different type of effect into image
	public void setEffects(int index) {
		// Each gallery position n starts asyncall(n + 1); for example position 2 runs effect 3, a
		// boost of type 1 with value 40. Positions outside 0 to 31 do nothing.
		switch (index) {
		case 0:
			new asyncall(1).execute();
			break;
		case 1:
			new asyncall(2).execute();
			break;
		case 2:
			new asyncall(3).execute();
			break;
		case 3:
			new asyncall(4).execute();
			break;
		case 4:
			new asyncall(5).execute();
			break;
		case 5:
			new asyncall(6).execute();
			break;
		case 6:
			new asyncall(7).execute();
			break;
		case 7:
			new asyncall(8).execute();
			break;
		case 8:
			new asyncall(9).execute();
			break;
		case 9:
			new asyncall(10).execute();
			break;
		case 10:
			new asyncall(11).execute();
			break;
		case 11:
			new asyncall(12).execute();
			break;
		case 12:
			new asyncall(13).execute();
			break;
		case 13:
			new asyncall(14).execute();
			break;
		case 14:
			new asyncall(15).execute();
			break;
		case 15:
			new asyncall(16).execute();
			break;
		case 16:
			new asyncall(17).execute();
			break;
		case 17:
			new asyncall(18).execute();
			break;
		case 18:
			new asyncall(19).execute();
			break;
		case 19:
			new asyncall(20).execute();
			break;
		case 20:
			new asyncall(21).execute();
			break;
		case 21:
			new asyncall(22).execute();
			break;
		case 22:
			new asyncall(23).execute();
			break;
		case 23:
			new asyncall(24).execute();
			break;
		case 24:
			new asyncall(25).execute();
			break;
		case 25:
			new asyncall(26).execute();
			break;
		case 26:
			new asyncall(27).execute();
			break;
		case 27:
			new asyncall(28).execute();
			break;
		case 28:
			new asyncall(29).execute();
			break;
		case 29:
			new asyncall(30).execute();
			break;
		case 30:
			new asyncall(31).execute();
			break;
		case 31:
			new asyncall(32).execute();
			break;

		default:
			break;
		}

	}

	/**
	 * draws the overlay bitmap, scaled to the size of bmp1, over bmp1 with
	 * the given alpha
	 * 
	 * @param bmp1 base image
	 * @param overlayBitmap image drawn on top
	 * @param alpha opacity of the overlay
	 * @return the combined bitmap
	 */
	public static Bitmap setOverlay(Bitmap bmp1, Bitmap overlayBitmap, int alpha) {
		// The result always has the base image's size, and the overlay is stretched to match it.
		int width = bmp1.getWidth();
		int height = bmp1.getHeight();
		Bitmap bmOverlay = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// Scaling passes false for filtering, so the stretched overlay is resized without
		// smoothing. Running out of memory goes on to the caller, which shows a toast and closes.
		overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, width, height, false);
		Canvas canvas = new Canvas(bmOverlay);
		// The base is drawn first with no paint, fully opaque, then the overlay on top with the
		// reduced alpha.
		canvas.drawBitmap(bmp1, 0, 0, null);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(overlayBitmap, 0, 0, paint);
		return bmOverlay;
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		// Asks the VM for a collection after the ad view is released.
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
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
	 * If no ad is loaded yet, nothing is shown and a load starts; since ad_on_gallery is already
	 * false by then, the buttons will not offer an ad again on this screen.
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
	 * Assumes mInterstitialAd was created in onCreate; it is dereferenced without a null check.
	 */
	private void requestNewInterstitial() {
		// Request a new ad if one isn't already loaded.
		if (!mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	// class to apply effects in array in to the image
	public class asyncall extends AsyncTask<Void, Void, Void> {
		/**
		 * Effect number from 1 to 32, chosen in setEffects.
		 */
		int chk_eff = 0;

		public asyncall(int index) {
			super();
			this.chk_eff = index;
		}

		/**
		 * Runs on the UI thread before the background work; the non-cancelable dialog stays up
		 * until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pdLoading = new ProgressDialog(EditPhotoActivity.this);
			pdLoading.setMessage("\tLoading Effect...");
			pdLoading.setIndeterminate(true);
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Effect 1 returns the original bitmap object itself rather than a filtered copy.
			if (chk_eff == 1) {
				bitEff = bitOri;/* ORIGNAL */
			} else if (chk_eff == 2) {
				bitEff = imgFilter.applyBlackFilter(bitOri);/* BlackFilter */
			} else if (chk_eff == 3) {
				// Effects 3 to 5 share one filter and differ only in the type and amount passed.
				bitEff = imgFilter.applyBoostEffect(bitOri, 1, 40); /* BoostEffect */
			} else if (chk_eff == 4) {
				bitEff = imgFilter.applyBoostEffect(bitOri, 2, 30); /* BoostEffect */
			} else if (chk_eff == 5) {
				bitEff = imgFilter.applyBoostEffect(bitOri, 3, 67); /* BoostEffect */
			} else if (chk_eff == 6) {
				bitEff = imgFilter.applyBrightnessEffect(bitOri, 80);
			} else if (chk_eff == 7) {
				// The three colour filters each keep a single channel at 255 and pass 0 for the
				// others: red, then green, then blue.
				bitEff = imgFilter.applyColorFilterEffect(bitOri, 255, 0, 0);
			} else if (chk_eff == 8) {
				bitEff = imgFilter.applyColorFilterEffect(bitOri, 0, 255, 0);
			} else if (chk_eff == 9) {
				bitEff = imgFilter.applyColorFilterEffect(bitOri, 0, 0, 255);
			} else if (chk_eff == 10) {
				bitEff = imgFilter.applyDecreaseColorDepthEffect(bitOri, 64);
			} else if (chk_eff == 11) {
				bitEff = imgFilter.applyDecreaseColorDepthEffect(bitOri, 32);
			} else if (chk_eff == 12) {
				bitEff = imgFilter.applyContrastEffect(bitOri, 70);
			} else if (chk_eff == 13) {
				bitEff = imgFilter.applyEmbossEffect(bitOri);
			} else if (chk_eff == 14) {
				bitEff = imgFilter.applyEngraveEffect(bitOri);
			} else if (chk_eff == 15) {
				bitEff = imgFilter.applyFleaEffect(bitOri);
			} else if (chk_eff == 16) {
				bitEff = imgFilter.applyGaussianBlurEffect(bitOri);
			} else if (chk_eff == 17) {
				bitEff = imgFilter.applyGammaEffect(bitOri, 1.8, 1.8, 1.8);
			} else if (chk_eff == 18) {
				bitEff = imgFilter.applyGreyscaleEffect(bitOri);
			} else if (chk_eff == 19) {
				bitEff = imgFilter.applyHueFilter(bitOri, 2);
			} else if (chk_eff == 20) {
				bitEff = imgFilter.applyInvertEffect(bitOri);
			} else if (chk_eff == 21) {
				bitEff = imgFilter.applyMeanRemovalEffect(bitOri);
			} else if (chk_eff == 22) {
				bitEff = imgFilter.applyRoundCornerEffect(bitOri, 45);
			} else if (chk_eff == 23) {
				bitEff = imgFilter.applySaturationFilter(bitOri, 1);
			} else if (chk_eff == 24) {
				bitEff = imgFilter.applySepiaToningEffect(bitOri, 10, 1.5, 0.6,
						0.12); /* SepiaToningEffect */
			} else if (chk_eff == 25) {
				bitEff = imgFilter.applySepiaToningEffect(bitOri, 10, .88,
						2.45, 1.43); /* SepiaToningEffect */
			} else if (chk_eff == 26) {
				bitEff = imgFilter.applySepiaToningEffect(bitOri, 10, 1.20,
						0.87, 2.1); /* SepiaToningEffect */
			} else if (chk_eff == 27) {
				bitEff = imgFilter.applySmoothEffect(bitOri, 100); /* SmoothEffect */
			} else if (chk_eff == 28) {
				// Shading colours are ARGB ints with full alpha: cyan, yellow and green in turn.
				bitEff = imgFilter.applyShadingFilter(bitOri, 0xFF00FFFF); /* ShadingFilter */
			} else if (chk_eff == 29) {
				bitEff = imgFilter.applyShadingFilter(bitOri, 0xFFFFFF00); /* ShadingFilter */
			} else if (chk_eff == 30) {
				bitEff = imgFilter.applyShadingFilter(bitOri, 0xFF00FF00); /* ShadingFilter */
			} else if (chk_eff == 31) {
				bitEff = imgFilter.applyTintEffect(bitOri, 100);
			} else if (chk_eff == 32) {
				bitEff = imgFilter.applyWaterMarkEffect(bitOri, "", 200, 200,
						0xFF00FF00, 80, 24, false);
			}

			// A number matching no branch leaves bitEff at its previous value, which onPostExecute
			// then shows.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so swapping bitSave and the displayed bitmap here cannot race
			// with the click handlers.
			CommanUtil.bitSave=bitEff;
			imgShowGet.setImageBitmap(CommanUtil.bitSave);
			// The field may already hold a dialog from a newer task, so it is dismissed only if
			// still showing.
			if ((pdLoading != null) && pdLoading.isShowing()) {
				pdLoading.dismiss();
			}
		}

	}

}
