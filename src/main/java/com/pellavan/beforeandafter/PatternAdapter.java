/*
 * Adds nothing to GalleryImageAdapter; pattern ids get the same square thumbnails.
 */
package com.pellavan.beforeandafter;

import android.content.Context;

/**
 * The pattern dialog's grid of pattern thumbnails.
 */
public class PatternAdapter extends GalleryImageAdapter {

	public PatternAdapter(Context context, int[] patterns) {
		super(context, patterns);
	}
}
