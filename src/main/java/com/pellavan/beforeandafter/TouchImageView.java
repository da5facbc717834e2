/*
 * Keeps one Matrix as the picture's transform: fill rebuilds it to cover the view whenever the
 * bitmap or size changes, and touch moves post translations and scales onto it. The last touch
 * point and the finger spacing are kept between events, so each move applies only the change since
 * the previous event. The listener is told after every applied move.
 */
package com.pellavan.beforeandafter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture starts out filling the view; one finger drags it and two fingers
 * pinch-zoom it, through the image matrix.
 */
public class TouchImageView extends ImageView {

	public interface OnTouchImageViewListener {
		void onMove();
	}

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	/** Distance between the two fingers at the last event of a pinch. */
	private float spacing;
	private OnTouchImageViewListener touchListener;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener l) {
		touchListener = l;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fill();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fill();
	}

	/** Scales the picture to cover the view, centred, and drops any drag or zoom. */
	private void fill() {
		Drawable d = getDrawable();
		// Before layout the size is 0; onSizeChanged calls fill again once the size is known.
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		// max picks the scale that covers both sides: a 100×100 image in a 300×200 view gets 3, is
		// drawn at 300×300 and is shifted up by 50 to centre it.
		float scale = Math.max(getWidth() / dw, getHeight() / dh);
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			spacing = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays down carries the drag on from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(stays), event.getY(stays));
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float now = spacing(event);
				// Scaling by the ratio to the previous spacing compounds correctly: fingers moving
				// from 100 to 150 apart give 1.5, about their midpoint.
				matrix.postScale(now / spacing, now / spacing,
						(event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				spacing = now;
			} else {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				last.set(event.getX(), event.getY());
			}
			setImageMatrix(matrix);
			if (touchListener != null) {
				touchListener.onMove();
			}
			break;
		}
		// Returning true claims the gesture, so the view keeps getting the moves and ups that
		// follow the down.
		return true;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
