/*
 * Static fields carry data between activities without intent extras; they live as long as the
 * process and every screen shares them.
 */
package com.pellavan.beforeandafter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State handed between the screens: the photo being cropped and edited, and the number of photos
 * cropped for the current collage.
 */
public class Global {
	public static Bitmap tmpbitmap;
	public static int dyncount = 0;

	/**
	 * True when the system reports a connected active network.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the NetworkInfo is null, which counts as offline.
		return info != null && info.isConnected();
	}
}
