/*
 * A TouchImageView that fills its parent and receives its bitmap at construction; the scaling to
 * cover the view happens later, once the view has a size.
 */
package com.pellavan.beforeandafter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

/**
 * The edited photo in its collage cell: it fills the cell, and the user drags and pinch-zooms it
 * there.
 */
public class SandboxView extends TouchImageView {

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setImageBitmap(bitmap);
	}
}
