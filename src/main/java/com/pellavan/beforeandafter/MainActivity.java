/*
 * Builds a square photo collage: onCreate inflates the frame layout named by the launching
 * intent's "layout_id" extra, and each of its cells rel1 to rel15 offers Camera or Album after
 * recording itself in rel_for_use. The chosen image is copied to mFileTemp, downscaled by
 * getBitmap into Global.tmpbitmap and shown in showCropDialog, whose save starts
 * EditPhotoActivity. On resume, a SandboxView over CommanUtil.bitSave is added to the recorded
 * cell when CommanUtil.photoPending is 1. Once Global.dyncount equals frame_fill, the padding
 * seekbar, pattern grid and colour picker edit the frame, and done renders rel_for_main into
 * CommanUtil.bitCollage and opens AfterMain. Banner and interstitial ads are loaded and shown
 * along the way.
 */
package com.pellavan.beforeandafter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pellavan.beforeandafter.TouchImageView.OnTouchImageViewListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * One activity instance holds the whole editing session in its fields: the inflated frame, the
 * tapped cell, the temp file and the ad objects. The picked photo travels through the shared
 * statics Global.tmpbitmap, Global.dyncount, CommanUtil.bitSave and CommanUtil.photoPending.
 */
public class MainActivity extends Activity {

	public static final String IMAGE_PATH = "image-path";
	private static final String BITMAP_STORAGE_KEY = "viewbitmap";
	/**
	 * ACTION_* codes are used only by dispatchTakePictureIntent, which passes its argument
	 * straight through as the request code for startActivityForResult.
	 */
	private static final int ACTION_TAKE_PHOTO_B = 1;
	private static final int ACTION_GALLARY_PHOTO = 2;
	private static final int ACTION_TAKE_VIDEO = 3;
	/**
	 * Prefix and suffix that createImageFile hands to File.createTempFile; the random part goes
	 * between them, giving names of the form IMG_<timestamp>_<digits>.jpg.
	 */
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	/**
	 * Kept as fields so the anonymous click listeners can reach them; each newly built dialog
	 * overwrites them, so they always point at the buttons of the latest dialog.
	 */
	Button dialog_btn_true, dialog_btn_false, dialog_btn_close;
	Bitmap cpture_bmp;
	ImageView img_patterns, img_color, img_done, img_closes, img_space;
	String fieName;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	// File
	public static final int REQUEST_CODE_GALLERY = 0x1;
	/**
	 * REQUEST_CODE_* values are the request codes that onActivityResult switches on; takePicture
	 * and openGallery pass them to startActivityForResult.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Both the camera path and the gallery path write to this one file, so each new pick
	 * overwrites the previous one.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final String TAG = "Act_Camera_Gallary";
	/**
	 * Cached in onCreate; getBitmap opens its streams through it, so getBitmap must not run before
	 * onCreate has finished.
	 */
	private ContentResolver mContentResolver;
	// ImaGE
	final int IMAGE_MAX_SIZE = 1024;
	// AdMoB
	InterstitialAd mInterstitialAd;
	/**
	 * Stays null when there was no network in onCreate, which is why onResume, onPause and
	 * onDestroy each check it before use.
	 */
	AdView mAdView;
	// SeekBar
	SeekBar seekbar1;
	/**
	 * rel_for_use is the cell whose Camera/Album dialog was opened last; it is null until the
	 * first cell tap, and onResume and the crop save both act on it.
	 */
	RelativeLayout rel_for_main, rel_for_sub, rel_for_seek, rel_for_use = null;
	View layer_view;
	// CuStoM Dialog 
	Dialog dialog1;
	RelativeLayout rel1, rel2, rel3, rel4, rel5, rel6, rel7, rel8, rel9,
			rel10, rel11, rel12, rel13, rel14, rel15;
	/**
	 * w and h are the display size in pixels; frame_fill is how many cells must hold a photo
	 * before the editing tools unlock, from the "frame_box_cnt" extra with a default of 4.
	 */
	int w, h, frame_fill;
	/**
	 * Each flag allows one interstitial per activity instance: ad_on_pattern for the first pattern
	 * picked, ad_on_color for the first colour picked.
	 */
	boolean ad_on_pattern = true, ad_on_color = true;
	// Use For Storing Image
	private File mFileTemp;
	private String mImagePath;
	private String mCurrentPhotoPath;
	/**
	 * Full-size backgrounds, index-aligned with pattern_id_small. A grid position taken from the
	 * thumbnail adapter indexes this array, so both arrays must keep the same order and length (27
	 * entries each).
	 */
	int[] pattern_id = { R.drawable.p1, R.drawable.p2, R.drawable.p3,
			R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7,
			R.drawable.p8, R.drawable.p9, R.drawable.p10, R.drawable.p11,
			R.drawable.p12, R.drawable.p13, R.drawable.p14, R.drawable.p15,
			R.drawable.p16, R.drawable.p17, R.drawable.p18, R.drawable.p19,
			R.drawable.p20, R.drawable.p21, R.drawable.p22, R.drawable.p23,
			R.drawable.p24, R.drawable.p25, R.drawable.p26, R.drawable.p27 };

	/**
	 * Thumbnails that showPatternDialog hands to PatternAdapter; the grid's item positions follow
	 * this array's order.
	 */
	int[] pattern_id_small = { R.drawable.p1a, R.drawable.p2a, R.drawable.p3a,
			R.drawable.p4a, R.drawable.p5a, R.drawable.p6a, R.drawable.p7a,
			R.drawable.p8a, R.drawable.p9a, R.drawable.p10a, R.drawable.p11a,
			R.drawable.p12a, R.drawable.p13a, R.drawable.p14a, R.drawable.p15a,
			R.drawable.p16a, R.drawable.p17a, R.drawable.p18a, R.drawable.p19a,
			R.drawable.p20a, R.drawable.p21a, R.drawable.p22a, R.drawable.p23a,
			R.drawable.p24a, R.drawable.p25a, R.drawable.p26a, R.drawable.p27a };

	/** Called when the activity is first created. */
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything below depends on activity_main being set first, because each findViewById
		// call here resolves against it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// InIt AdMoB
		 mInterstitialAd = new InterstitialAd(this);
		 // The unit id comes from resources; the listener below reloads the ad after each close,
		 // so a later showInterstitial can find one ready.
		 mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		 
		 mInterstitialAd.setAdListener(new AdListener() {
		 @Override
		 public void onAdClosed() {
		   
		 requestNewInterstitial();
		 }
		 });
		 
		/*
		 * AdMoB Banner Init
		 */
		try {
			// The banner is requested only when Global.isNetworkConnected reports a connection.
			// Any exception is swallowed so ad setup cannot stop onCreate, leaving mAdView null in
			// that case.
			if (Global.isNetworkConnected(getApplicationContext())) {
				mAdView = (AdView) findViewById(R.id.admob_banner);
				mAdView.setVisibility(View.VISIBLE);
				// The emulator is registered as a test device, so runs on an emulator receive test
				// ads.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.build();
				mAdView.loadAd(adRequest);
			}
		} catch (Exception ignored) {
		}
		// Starts loading the first interstitial. mInterstitialAd was assigned above, and
		// requestNewInterstitial needs that without a null check.
		requestNewInterstitial();
		
		 mContentResolver = getContentResolver();
		 
		// The same mounted-storage test is repeated in takePicture, so the camera target and
		// mFileTemp agree on where the photo lands. When storage is mounted, the file sits at the
		// external storage root; otherwise it goes in the app's private files directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		rel_for_main = (RelativeLayout) findViewById(R.id.rel_for_main);
		rel_for_sub = (RelativeLayout) findViewById(R.id.rel_for_sub);
		img_color = (ImageView) findViewById(R.id.img_color);
		img_patterns = (ImageView) findViewById(R.id.img_patterns);
		img_done = (ImageView) findViewById(R.id.img_dones);
		img_closes = (ImageView) findViewById(R.id.img_closes);
		img_space = (ImageView) findViewById(R.id.img_space);
		rel_for_seek = (RelativeLayout) findViewById(R.id.rel_for_seek);
		seekbar1 = (SeekBar) findViewById(R.id.seekbar1);
		// The seekbar progress is used directly as cell padding in pixels, so it ranges from 0 to
		// 25.
		seekbar1.setMax(25);
		w = displayMetrics.widthPixels;
		h = displayMetrics.heightPixels;
		Intent intent = getIntent();
		// Without the extras, the zz1 layout is inflated and four filled cells are required.
		int layout_id = intent.getIntExtra("layout_id", R.layout.zz1);
		frame_fill = intent.getIntExtra("frame_box_cnt", 4);
		// Setting both sides to the screen width makes the collage canvas a w by w square, which
		// is also the size loadBitmapFromView later captures.
		rel_for_main.getLayoutParams().width = w;
		rel_for_main.getLayoutParams().height = w;
		RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Inflated with a null root so the FILL_PARENT params are applied only by addView below.
		layer_view = getLayoutInflater().inflate(layout_id, null);
		rel_for_sub.addView(layer_view, rel);
		// lin_main receives the pattern or colour background. It is final so the listeners below
		// can hand it to showPatternDialog and colorpicker.
		final LinearLayout linearLayout = (LinearLayout) layer_view
				.findViewById(R.id.lin_main);
		// None of the fifteen lookups is null-checked before setOnClickListener, so every layout
		// passed as layout_id must define rel1 through rel15.
		rel1 = (RelativeLayout) layer_view.findViewById(R.id.rel1);
		rel2 = (RelativeLayout) layer_view.findViewById(R.id.rel2);
		rel3 = (RelativeLayout) layer_view.findViewById(R.id.rel3);
		rel4 = (RelativeLayout) layer_view.findViewById(R.id.rel4);
		rel5 = (RelativeLayout) layer_view.findViewById(R.id.rel5);
		rel6 = (RelativeLayout) layer_view.findViewById(R.id.rel6);
		rel7 = (RelativeLayout) layer_view.findViewById(R.id.rel7);
		rel8 = (RelativeLayout) layer_view.findViewById(R.id.rel8);
		rel9 = (RelativeLayout) layer_view.findViewById(R.id.rel9);
		rel10 = (RelativeLayout) layer_view.findViewById(R.id.rel10);
		rel11 = (RelativeLayout) layer_view.findViewById(R.id.rel11);
		rel12 = (RelativeLayout) layer_view.findViewById(R.id.rel12);
		rel13 = (RelativeLayout) layer_view.findViewById(R.id.rel13);
		rel14 = (RelativeLayout) layer_view.findViewById(R.id.rel14);
		rel15 = (RelativeLayout) layer_view.findViewById(R.id.rel15);
		// Each cell listener, from rel1 to rel15, differs only in the cell it records. It stores
		// that cell and then asks whether the photo should come from the camera or the gallery.
		rel1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before any activity is launched, because the crop save and onResume both
				// read rel_for_use after the picker returns.
				rel_for_use = rel1;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				// Cancelling the dialog still leaves rel_for_use pointing at this cell.
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
							
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
		});
		// Same Camera/Album flow as rel1, recording rel2.
		rel2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel2;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();

							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel3;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();

							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel4;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();

							}
						});
				AlertDialog alert11 = builder1.create();

				alert11.show();

			}
		});
		rel5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel5;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		// Same flow, recording rel6; rel7 to rel15 below repeat it for their own cells.
		rel6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel6;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
							
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel7;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel8;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel9;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();

				alert11.show();

			}
		});
		rel10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel10;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel11;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();
								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();

				alert11.show();

			}
		});
		rel12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel12;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel13;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel14;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		rel15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_use = rel15;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				builder1.setMessage("Select Your Photo From : ");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takePicture();								
							}
						});
				builder1.setNegativeButton("Album",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openGallery();
								
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});

		// Toggles the padding seekbar panel, but only after every cell for this layout has a
		// photo.
		img_space.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Editing tools unlock only once the number of filled cells in Global.dyncount
				// equals frame_fill, the cell count for this layout. The same check guards
				// img_patterns, img_color and img_done.
				if (frame_fill != Global.dyncount) {
					Toast.makeText(getApplicationContext(),
							"Please select image first", Toast.LENGTH_SHORT)
							.show();
					// The refusal branch also restores img_space's background colour and icon.
					img_space
							.setBackgroundColor(Color.parseColor("#266194"));
					img_space.setImageResource(R.drawable.button45);

				} else {

					// Hiding the panel restores the button's icon as well; showing it leaves the
					// icon unchanged.
					if (rel_for_seek.getVisibility() == View.GONE) {
						rel_for_seek.setVisibility(View.VISIBLE);
					} else {
						rel_for_seek.setVisibility(View.GONE);
						img_space.setBackgroundColor(Color
								.parseColor("#266194"));
						img_space.setImageResource(R.drawable.button45);
					}
				}

			}
		});

		// Drives the gap between cells: every side of every cell is padded by the current
		// progress.
		seekbar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// These per-cell fields are filled by the instance initializer blocks below. Those
			// blocks run when this anonymous listener is constructed in onCreate, capturing each
			// cell's padding at that moment.
			int l1, r1, t1, b1;
			int l2, r2, t2, b2;
			int l3, r3, t3, b3;
			int l4, r4, t4, b4;
			int l5, r5, t5, b5;
			int l6, r6, t6, b6;
			int l7, r7, t7, b7;
			int l8, r8, t8, b8;
			int l9, r9, t9, b9;
			int l10, r10, t10, b10;
			int l11, r11, t11, b11;
			int l12, r12, t12, b12;
			int l13, r13, t13, b13;
			int l14, r14, t14, b14;
			int l15, r15, t15, b15;
			{
				// Initializer blocks read the cells directly, so rel1 to rel15 must be non-null
				// before this listener is built.
				l1 = rel1.getPaddingLeft();
				r1 = rel1.getPaddingRight();
				t1 = rel1.getPaddingTop();
				b1 = rel1.getPaddingBottom();
			}
			{
				l2 = rel2.getPaddingLeft();
				r2 = rel2.getPaddingRight();
				t2 = rel2.getPaddingTop();
				b2 = rel2.getPaddingBottom();
			}
			{
				l3 = rel3.getPaddingLeft();
				r3 = rel3.getPaddingRight();
				t3 = rel3.getPaddingTop();
				b3 = rel3.getPaddingBottom();
			}
			{
				l4 = rel4.getPaddingLeft();
				r4 = rel4.getPaddingRight();
				t4 = rel4.getPaddingTop();
				b4 = rel4.getPaddingBottom();
			}
			{
				l5 = rel5.getPaddingLeft();
				r5 = rel5.getPaddingRight();
				t5 = rel5.getPaddingTop();
				b5 = rel5.getPaddingBottom();
			}
			{
				l6 = rel6.getPaddingLeft();
				r6 = rel6.getPaddingRight();
				t6 = rel6.getPaddingTop();
				b6 = rel6.getPaddingBottom();
			}
			{
				l7 = rel7.getPaddingLeft();
				r7 = rel7.getPaddingRight();
				t7 = rel7.getPaddingTop();
				b7 = rel7.getPaddingBottom();
			}
			{
				l8 = rel8.getPaddingLeft();
				r8 = rel8.getPaddingRight();
				t8 = rel8.getPaddingTop();
				b8 = rel8.getPaddingBottom();
			}
			{
				l9 = rel9.getPaddingLeft();
				r9 = rel9.getPaddingRight();
				t9 = rel9.getPaddingTop();
				b9 = rel9.getPaddingBottom();
			}
			{
				l10 = rel10.getPaddingLeft();
				r10 = rel10.getPaddingRight();
				t10 = rel10.getPaddingTop();
				b10 = rel10.getPaddingBottom();
			}
			{
				l11 = rel11.getPaddingLeft();
				r11 = rel11.getPaddingRight();
				t11 = rel11.getPaddingTop();
				b11 = rel11.getPaddingBottom();
			}
			{
				l12 = rel12.getPaddingLeft();
				r12 = rel12.getPaddingRight();
				t12 = rel12.getPaddingTop();
				b12 = rel12.getPaddingBottom();
			}
			{
				l13 = rel13.getPaddingLeft();
				r13 = rel13.getPaddingRight();
				t13 = rel13.getPaddingTop();
				b13 = rel13.getPaddingBottom();
			}
			{
				l14 = rel14.getPaddingLeft();
				r14 = rel14.getPaddingRight();
				t14 = rel14.getPaddingTop();
				b14 = rel14.getPaddingBottom();
			}
			{
				l15 = rel15.getPaddingLeft();
				r15 = rel15.getPaddingRight();
				t15 = rel15.getPaddingTop();
				b15 = rel15.getPaddingBottom();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekbarr) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Every padding field takes the same progress value. For example, progress 10
				// insets each cell's content by 10 pixels on all four sides, so two touching cells
				// show a 20-pixel strip of the frame background between their photos.
				l1 = r1 = b1 = t1 = l2 = b2 = r2 = t2 = l3 = r3 = b3 = t3 = l4 = r4 = b4 = t4 = l5 = r5 = b5 = t5 = l6 = r6 = b6 = t6 = l7 = r7 = b7 = t7 = l8 = b8 = r8 = t8 = l9 = r9 = b9 = t9 = l10 = r10 = b10 = t10 = l11 = r11 = b11 = t11 = l12 = r12 = b12 = t12 = l13 = b13 = r13 = t13 = l14 = r14 = b14 = t14 = l15 = r15 = b15 = t15 = progress;
				rel1.setPadding(l1, t1, r1, b1);
				rel2.setPadding(l2, t2, r2, b2);
				rel3.setPadding(l3, t3, r3, b3);
				rel4.setPadding(l4, t4, r4, b4);
				rel5.setPadding(l5, t5, r5, b5);
				rel6.setPadding(l6, t6, r6, b6);
				rel7.setPadding(l7, t7, r7, b7);
				rel8.setPadding(l8, t8, r8, b8);
				rel9.setPadding(l9, t9, r9, b9);
				rel10.setPadding(l10, t10, r10, b10);
				rel11.setPadding(l11, t11, r11, b11);
				rel12.setPadding(l12, t12, r12, b12);
				rel13.setPadding(l13, t13, r13, b13);
				rel14.setPadding(l14, t14, r14, b14);
				rel15.setPadding(l15, t15, r15, b15);

				// Clears each cell's background to transparent so the frame pattern or colour
				// behind the cells shows through the gaps.
				rel1.setBackgroundColor(Color.TRANSPARENT);
				rel2.setBackgroundColor(Color.TRANSPARENT);
				rel3.setBackgroundColor(Color.TRANSPARENT);
				rel4.setBackgroundColor(Color.TRANSPARENT);
				rel5.setBackgroundColor(Color.TRANSPARENT);
				rel6.setBackgroundColor(Color.TRANSPARENT);
				rel7.setBackgroundColor(Color.TRANSPARENT);
				rel8.setBackgroundColor(Color.TRANSPARENT);
				rel9.setBackgroundColor(Color.TRANSPARENT);
				rel10.setBackgroundColor(Color.TRANSPARENT);
				rel11.setBackgroundColor(Color.TRANSPARENT);
				rel12.setBackgroundColor(Color.TRANSPARENT);
				rel13.setBackgroundColor(Color.TRANSPARENT);
				rel14.setBackgroundColor(Color.TRANSPARENT);
				rel15.setBackgroundColor(Color.TRANSPARENT);
			}

		});
		// Opens the pattern grid for lin_main and hides the seekbar panel, but only once all
		// frame_fill cells are filled.
		img_patterns.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (frame_fill != Global.dyncount) {
					Toast.makeText(getApplicationContext(),
							"Please select image first", Toast.LENGTH_SHORT)
							.show();
					img_space
							.setBackgroundColor(Color.parseColor("#266194"));
					img_space.setImageResource(R.drawable.button45);
				} else {
					showPatternDialog(linearLayout);
					rel_for_seek.setVisibility(View.GONE);
				}

			}
		});
		// Opens the colour picker for lin_main under the same filled-cells condition, also hiding
		// the seekbar panel.
		img_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (frame_fill != Global.dyncount) {
					Toast.makeText(getApplicationContext(),
							"Please select image first", Toast.LENGTH_SHORT)
							.show();
					img_space
							.setBackgroundColor(Color.parseColor("#266194"));
					img_space.setImageResource(R.drawable.button45);
				} else {
					colorpicker(linearLayout);
					rel_for_seek.setVisibility(View.GONE);
				}
			}
		});
		// The seekbar panel is hidden first, whether or not the filled-cells check then passes.
		img_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_for_seek.setVisibility(View.GONE);
				if (frame_fill != Global.dyncount) {
					Toast.makeText(getApplicationContext(),
							"Please select image first", Toast.LENGTH_SHORT)
							.show();
					img_space
							.setBackgroundColor(Color.parseColor("#266194"));
					img_space.setImageResource(R.drawable.button45);
				} else {

					// A confirmation dialog built fresh on each tap; its yes button performs the
					// export.
					final Dialog confirmDialog = new Dialog(MainActivity.this,
							R.style.free_floating_dialog);
					confirmDialog.setContentView(R.layout.are_you_sure_dialog);
					TextView text_dialog = (TextView) confirmDialog
							.findViewById(R.id.txt_dialog);
					dialog_btn_true = (Button) confirmDialog
							.findViewById(R.id.btn_yes);
					dialog_btn_false = (Button) confirmDialog
							.findViewById(R.id.btn_no);
					Typeface tf_dialog = Typeface.createFromAsset(getAssets(),
							"font20.ttf");
					text_dialog.setText("Do you wish to continue?");
					
					dialog_btn_true.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							// The bitmap is captured from rel_for_main while the activity is still
							// on screen, before AfterMain starts and before finish().
							dialog_btn_true.setBackgroundColor(Color
									.parseColor("#000000"));

							// The composite is stored in CommanUtil.bitCollage before finish(),
							// because AfterMain reads it from there.
							CommanUtil.bitCollage = loadBitmapFromView(rel_for_main);
							Intent i = new Intent(MainActivity.this,
									AfterMain.class);
							startActivity(i);
							confirmDialog.dismiss();
							// The transition override follows startActivity so it applies to this
							// switch to AfterMain.
							MainActivity.this.overridePendingTransition(
									R.anim.push_down_in, R.anim.push_down_out);
							finish();
							// Called after finish() was requested; if no interstitial is loaded,
							// this only starts loading one.
							showInterstitial();
						}
					});
					dialog_btn_false.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog_btn_false.setBackgroundColor(Color
									.parseColor("#000000"));
							confirmDialog.dismiss();
						}
					});
					confirmDialog.show();
				}
			}
		});
		// Returns to BeforMainAct with the push-down animation. Unlike onBackPressed, it sets no
		// task flags, so other activities in the task stay.
		img_closes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						BeforMainAct.class);
				startActivity(intent);
				MainActivity.this.overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
				finish();
			}
		});
	}

	/**
	 * Shows the AmbilWarna picker starting at blue. OK sets lin_main's background to the chosen
	 * colour; both OK and cancel restore the colour button's icon.
	 */
	public void colorpicker(final LinearLayout linearlayout) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(MainActivity.this,
				Color.BLUE, new OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						linearlayout.setBackgroundColor(color);
						img_color
								.setBackgroundColor(Color
										.parseColor("#266194"));
						img_color.setImageResource(R.drawable.button20);
						// Only the first OK in this activity instance triggers an interstitial;
						// cancel never does.
						if (ad_on_color) {
							ad_on_color = false;
							showInterstitial();
						}
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						img_color
								.setBackgroundColor(Color
										.parseColor("#266194"));
						img_color.setImageResource(R.drawable.button20);
					}
				});
		dialog.show();
	}

	/**
	 * A new Dialog is built on every call and stored in dialog1; its listeners dismiss whatever
	 * dialog1 holds, which is the most recent one.
	 */
	public void showPatternDialog(final LinearLayout linearlayout) {
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.pattern_dialog);
		GridView gridview = (GridView) dialog1
				.findViewById(R.id.gridview_for_pattern);
		dialog_btn_close = (Button) dialog1.findViewById(R.id.dialog_close_s);
		gridview.setAdapter(new PatternAdapter(this, pattern_id_small));
		dialog_btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				img_patterns.setBackgroundColor(Color
						.parseColor("#266194"));
				img_patterns.setImageResource(R.drawable.button33);
			}
		});
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped thumbnail's position selects the full-size drawable. For example,
				// position 2 sets R.drawable.p3 as lin_main's background.
				linearlayout.setBackgroundResource(pattern_id[position]);
				dialog1.dismiss();
				img_patterns.setBackgroundColor(Color
						.parseColor("#266194"));
				img_patterns.setImageResource(R.drawable.button33);
				// Only the first pattern chosen per activity instance can trigger an interstitial;
				// closing the dialog without picking never does.
				if (ad_on_pattern) {
					ad_on_pattern = false;
					showInterstitial();
				}
			}
		});

		dialog1.show();
	}

	@Override
	 protected void onResume() {
	 super.onResume();
	
	 // Runs only after a cell has been tapped. CommanUtil.photoPending is reset right after
	 // the SandboxView is added, so a later resume does not add the same bitmap a second time.
	 if (rel_for_use != null) {
	
	 if (CommanUtil.photoPending == 1) {
	 SandboxView s = new SandboxView(MainActivity.this,
	 CommanUtil.bitSave);
	 rel_for_use.addView(s);
	 CommanUtil.photoPending = 0;
	 }
	 }
	 // Resumes the banner only if it was created in onCreate.
	 if (mAdView != null) {
	 mAdView.resume();
	 }
	
	 }

	/**
	 * Saves the bitmap to the media store through Images.Media.insertImage, titled "Title", and
	 * returns the content Uri string it reports, parsed into a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.PNG, 40, bytes);
		String path = Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Builds an image-capture intent. Only for ACTION_TAKE_PHOTO_B does it prepare a timestamped
	 * file and pass it as EXTRA_OUTPUT; the result comes back under actionCode.
	 */
	private void dispatchTakePictureIntent(int actionCode) {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		switch (actionCode) {
		case ACTION_TAKE_PHOTO_B:
			File f = null;
			// If the file cannot be created, the path is cleared and the camera is still launched,
			// just without an output target.
			try {
				f = setUpPhotoFile();
				mCurrentPhotoPath = f.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(f));
			} catch (IOException e) {
				e.printStackTrace();
				f = null;
				mCurrentPhotoPath = null;
			}
			break;
		default:
			break;
		} // switch

		startActivityForResult(takePictureIntent, actionCode);
	}

	private String getAlbumName() {
		return getString(R.string.app_name);
	}

	/**
	 * Returns the album directory, creating it if needed. A false result from mkdirs counts as
	 * success when the directory already exists; null is returned when it could not be created or
	 * storage is not mounted.
	 */
	private File getAlbumDir() {
		File storageDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());
			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	/**
	 * The name is IMG_ plus a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile adds
	 * unique digits and ".jpg". A null albumF makes it use the default temporary-file directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
				albumF);
		return imageF;
	}

	/**
	 * Creates the file through createImageFile and also stores its absolute path in
	 * mCurrentPhotoPath.
	 */
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	/**
	 * Shows Global.tmpbitmap in a pannable TouchImageView framed by a box half the screen wide and
	 * half the screen tall. For example, a 1080x1920 display gives a 540x960 box, and saving
	 * captures exactly what is visible inside that box.
	 */
	@SuppressLint("NewApi")
	public void showCropDialog() {
		final Dialog dialog_for_crop = new Dialog(MainActivity.this,
				R.style.FullHeightDialog);
		// A transparent window background, so only the dialog's layout content is visible around
		// the crop box.
		dialog_for_crop.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_for_crop.setContentView(R.layout.crop_dialog1);
		final RelativeLayout relImgCropView = (RelativeLayout) dialog_for_crop
				.findViewById(R.id.relImgCrop);
		final TouchImageView imgCrop = (TouchImageView) dialog_for_crop
				.findViewById(R.id.imgCrop);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		final int height = size.y;
		relImgCropView.getLayoutParams().width = width / 2;
		relImgCropView.getLayoutParams().height = height / 2;
		imgCrop.setImageBitmap(Global.tmpbitmap);
		// The move callback is empty; panning and zooming are handled inside TouchImageView.
		imgCrop.setOnTouchImageViewListener(new OnTouchImageViewListener() {

			@Override
			public void onMove() {
			}
		});

		Button btnCrop = (Button) dialog_for_crop
				.findViewById(R.id.crop_img_save);
		btnCrop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Renders the crop box, not the source bitmap, so the result has the box's pixel
				// size and shows the current pan and zoom.
				Bitmap bitm = loadBitmapFromView(relImgCropView);

				Intent edit = new Intent(MainActivity.this,
						EditPhotoActivity.class);
				// EditPhotoActivity is started with CLEAR_TOP only when the capture produced a
				// bitmap, which becomes the new Global.tmpbitmap.
				if (bitm != null) {
					Global.tmpbitmap = bitm;
					dialog_for_crop.dismiss();
					edit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(edit);
				}
				// The count uses the cell's child count before onResume adds a SandboxView, so
				// re-filling a cell that already holds a photo does not increase Global.dyncount.
				// A null rel_for_use raises a NullPointerException here, which is caught, and the
				// count is skipped.
				try {
					Global.tmpbitmap = bitm;
					// A save into an empty cell counts one more filled photo toward frame_fill.
					if (rel_for_use.getChildCount() == 0)
						Global.dyncount++;
					dialog_for_crop.dismiss();
				} catch (NullPointerException e) {
				}

			}
		});

		Button rotatebutton = (Button) dialog_for_crop
				.findViewById(R.id.crop_img_rotate);
		// Each tap rotates Global.tmpbitmap 90 degrees clockwise and redisplays it; width and
		// height swap, so 800x600 becomes 600x800. Any exception leaves the previous bitmap in
		// place.
		rotatebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					Global.tmpbitmap = Bitmap.createBitmap(Global.tmpbitmap, 0,
							0, Global.tmpbitmap.getWidth(),
							Global.tmpbitmap.getHeight(), matrix, true);
					imgCrop.setImageBitmap(Global.tmpbitmap);
				} catch (Exception e) {
				}
			}
		});
		dialog_for_crop.show();

	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap at four bytes per pixel, so a 1080x1080 capture
	 * takes 4,665,600 bytes. A view that has never been measured is measured with WRAP_CONTENT
	 * passed as both specs and laid out at the origin. Otherwise its current size and bounds are
	 * reused.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b;
		if (v.getMeasuredHeight() <= 0) {

			v.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);

		} else {
			b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			// Re-applying the view's own bounds keeps its on-screen layout while drawing it into
			// the canvas.
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);

		}
		return b;
	}

	/**
	 * PNG is lossless, so the quality argument of 100 has no effect. DEFAULT flags insert line
	 * breaks into the Base64 text; decodeBase64 uses the same flags, so the two round-trip.
	 */
	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}

	public static Bitmap decodeBase64(String input) {
		// BitmapFactory returns null when the decoded bytes are not an image.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		// Base64.decode throws IllegalArgumentException for malformed input before BitmapFactory
		// is reached.
		return BitmapFactory.decodeByteArray(decodedByte, 0,
				decodedByte.length);
	}

	// Camera

	/**
	 * Take a picture and handle it with onActivityResult()
	 */
	private void takePicture() {
		// When storage is mounted, the camera writes straight into mFileTemp; otherwise it is
		// given InternalStorageContentProvider.CONTENT_URI. onActivityResult reads mFileTemp's
		// path in both cases.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);

			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			// The result arrives in onActivityResult under REQUEST_CODE_TAKE_PICTURE. If no camera
			// app exists, the exception is only logged and nothing else happens.
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

		} catch (ActivityNotFoundException e) {

			Log.d(TAG, "cannot take picture", e);
		}
	}

	/**
	 * Open gallery and handle it with onActivityResult()
	 */
	private void openGallery() {
		// Lets the user pick any image type; the chosen item's Uri comes back in the result
		// intent's data.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		// Cancelled or failed picks return before super.onActivityResult is reached.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			try {

				// The picked content is copied into mFileTemp, so gallery and camera results are
				// decoded from the same file by the same code. Any failure, including missing
				// result data, is caught and logged, and no crop dialog appears.
				InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				// A null result, meaning the file did not decode, shows a toast instead of opening
				// the crop dialog.
				Global.tmpbitmap = getBitmap(mFileTemp.getPath());

				if (Global.tmpbitmap != null) {

					showCropDialog();

				} else {
					Toast.makeText(MainActivity.this, "Somthing wrong",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				Log.e(TAG, "Error while creating temp file", e);
			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:

			// The camera wrote its output to mFileTemp through EXTRA_OUTPUT, so the result
			// intent's data is not consulted.
			Global.tmpbitmap = getBitmap(mFileTemp.getPath());
			if (Global.tmpbitmap != null) {

				showCropDialog();

			} else {
				Toast.makeText(MainActivity.this, "Somthing wrong",
						Toast.LENGTH_LONG).show();
			}

			break;

		case REQUEST_CODE_CROP_IMAGE:
			@SuppressWarnings("unused")
			Bitmap path = BitmapFactory.decodeFile(mFileTemp.getPath());
			break;
		}
		// Reached only for RESULT_OK, after the request has been handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copy data from a source stream to an output stream.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		// Copies in 1 KB chunks until read returns -1. Neither stream is closed here;
		// onActivityResult closes both after the copy.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Decodes image and scales it to reduce memory consumption
	 */
	private Bitmap getBitmap(String path) {

		// Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
		// power-of-two sample size.
		Uri uri = getImageUri(path);
		InputStream in = null;
		try {
			in = mContentResolver.openInputStream(uri);

			// Decode image size only
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			// The bounds pass consumes the stream, so it is closed here and a fresh stream is
			// opened for the real decode.
			in.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				// The exponent is log2 of the longest side divided by IMAGE_MAX_SIZE, rounded to
				// the nearest integer. A longest side of 4000 gives log2(3.9), about 1.97, so 2
				// and scale 4, decoding to 1000 pixels. A longest side of 1300 gives about 0.34,
				// so 0 and scale 1, decoding at full size.
				scale = (int) Math.pow(
						2,
						Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = mContentResolver.openInputStream(uri);
			// Returns null when the bytes are not a decodable image, which callers treat the same
			// as a missing file.
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();

			return b;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "file " + path + " not found");
		} catch (IOException e) {
			Log.e(TAG, "file " + path + " not found");
		}
		// Both exception paths log the path and fall through to null.
		return null;
	}

	/**
	 * This method converts path to Uri
	 * 
	 * @param path
	 *            Path of image file
	 */
	private Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * Back starts BeforMainAct in a new task and clears the existing one, so this activity cannot
	 * be returned to.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, BeforMainAct.class); 
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK); 
		startActivity(i); 
		finish();

	}

	@Override
	protected void onDestroy() {
		// Destroys the banner only if it was created; System.gc then asks the runtime to collect
		// the released bitmaps and views.
		if (mAdView != null) {
			mAdView.destroy();
		}
		System.gc();
		super.onDestroy();

	}

	@Override
	public void onPause() {
		// Pauses the banner before super.onPause.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}
	/**
	 * Shows the interstitial only if one has already loaded. Otherwise this call just starts a
	 * load and shows nothing, so the ad can appear only on a later call.
	 */
	private void showInterstitial() {
		
		 if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
		 
		 mInterstitialAd.show();
		 } else {
		 requestNewInterstitial();
		 }
	}
 private void requestNewInterstitial()
 { 
	// Skips loading when an ad is already waiting. mInterstitialAd is used without a null check,
	// so this must only run after onCreate has created it.
	if (!mInterstitialAd.isLoaded()) {
	 AdRequest adRequest = new AdRequest.Builder()
	 .build();
	 mInterstitialAd.loadAd(adRequest);
	 }
  }
	
}
