/*
 * Application subclass exposing static bitmap fields and an int, initially 0, shared app-wide.
 */
package com.pellavan.beforeandafter;

import android.app.Application;
import android.graphics.Bitmap;

public class CommanUtil extends Application {
	public static Bitmap bitCollage;
	public static int photoPending = 0;
	public static Bitmap bitSave;

}
