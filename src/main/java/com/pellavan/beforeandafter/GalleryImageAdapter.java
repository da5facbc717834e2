/*
 * Backs a list or grid with an array of drawable resource ids, building one fixed-size ImageView
 * per position and recycling any ImageView the widget hands back.
 */
package com.pellavan.beforeandafter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows the given drawables as square thumbnails, one an item.
 */
public class GalleryImageAdapter extends BaseAdapter {
	private final Context context;
	private final int[] images;
	/** The side of a thumbnail, in pixels. */
	private final int size;

	public GalleryImageAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
		// 64 density-independent pixels are converted once to pixels; at density 2.0 a thumbnail
		// is 128×128.
		size = (int) (64 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable id itself, boxed as an Integer.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		// A GridView turns these into its own layout params, keeping the size.
		image.setLayoutParams(new Gallery.LayoutParams(size, size));
		// FIT_XY stretches each drawable to the square, so non-square images are distorted rather
		// than cropped.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(images[position]);
		return image;
	}
}
