/*
 * Implements the editor's effects as functions of a bitmap: each reads the source's pixels into a
 * row-major int array, transforms them and builds a fresh ARGB_8888 bitmap. Per-pixel effects go
 * through map, which applies a PixelRule to every entry; HSV-based ones wrap an HsvRule via
 * mapHsv; neighbourhood effects use convolute with a 3×3 kernel. Channel results pass through
 * argb, which rounds and clamps. Only applyFleaEffect keeps state between calls, in the shared
 * Random.
 */
package com.pellavan.beforeandafter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The photo editor's effects. Each returns a new bitmap of the source's size and leaves the source
 * as it was.
 */
public class ImageFilters {

	/** What an effect makes of one pixel. */
	private interface PixelRule {
		int apply(int color);
	}

	/** What an effect makes of one pixel's hue, saturation and value, changed in place. */
	private interface HsvRule {
		void change(float[] hsv);
	}

	/**
	 * Every flea call shares this Random, so two runs on the same photo give different specks.
	 */
	private final Random random = new Random();

	private static int[] pixels(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap toBitmap(int[] pixels, Bitmap src) {
		return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	private static Bitmap map(Bitmap src, PixelRule rule) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = rule.apply(pixels[i]);
		}
		return toBitmap(pixels, src);
	}

	/** Changes each pixel's hue, saturation and value in place; alpha is kept. */
	private static Bitmap mapHsv(Bitmap src, final HsvRule rule) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				float[] hsv = new float[3];
				Color.colorToHSV(c, hsv);
				rule.change(hsv);
				return Color.HSVToColor(Color.alpha(c), hsv);
			}
		});
	}

	/** Rounds each channel and clamps it to 0..255. */
	private static int argb(int alpha, double red, double green, double blue) {
		return Color.argb(alpha, clamp(red), clamp(green), clamp(blue));
	}

	private static int clamp(double value) {
		// Rounding comes first: 255.6 rounds to 256 and clamps to 255, and -3.2 gives 0.
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}

	private static double grey(int c) {
		// The luma weights sum to 1, so a grey pixel with r = g = b = v maps to v and white stays
		// at 255.
		return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
	}

	/**
	 * Replaces each channel by the 3×3 weighted sum of its neighbours (edges repeat the border
	 * pixel), divided by factor, plus offset. Alpha is kept.
	 */
	private static Bitmap convolute(Bitmap src, double[][] kernel, double factor, double offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] in = pixels(src), out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int ky = 0; ky < 3; ky++) {
					for (int kx = 0; kx < 3; kx++) {
						// Clamping the neighbour's coordinates repeats the border: at x = 0 the
						// left column (kx = 0) reads x = 0 again.
						int px = Math.min(w - 1, Math.max(0, x + kx - 1));
						int py = Math.min(h - 1, Math.max(0, y + ky - 1));
						int c = in[py * w + px];
						r += kernel[ky][kx] * Color.red(c);
						g += kernel[ky][kx] * Color.green(c);
						b += kernel[ky][kx] * Color.blue(c);
					}
				}
				out[y * w + x] = argb(Color.alpha(in[y * w + x]), r / factor + offset,
						g / factor + offset, b / factor + offset);
			}
		}
		return toBitmap(out, src);
	}

	/** Two tones: black where the pixel is darker than mid-grey, white elsewhere. */
	public Bitmap applyBlackFilter(Bitmap src) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				// Example: pure red (255, 0, 0) has grey 76.2 and turns black; pure green (0, 255,
				// 0) at 149.7 turns white.
				return grey(c) < 128 ? Color.argb(Color.alpha(c), 0, 0, 0)
						: Color.argb(Color.alpha(c), 255, 255, 255);
			}
		});
	}

	/** Raises red (type 1), green (type 2) or blue (type 3) by percent. */
	public Bitmap applyBoostEffect(Bitmap src, final int type, float percent) {
		// percent 50 gives f = 1.5, so a red of 200 becomes 300 and clamps to 255; a type other
		// than 1, 2 or 3 leaves every channel at factor 1.
		final double f = 1 + percent / 100.0;
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				return argb(Color.alpha(c), Color.red(c) * (type == 1 ? f : 1),
						Color.green(c) * (type == 2 ? f : 1), Color.blue(c) * (type == 3 ? f : 1));
			}
		});
	}

	/** Adds value to each channel. */
	public Bitmap applyBrightnessEffect(Bitmap src, final int value) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				return argb(Color.alpha(c), Color.red(c) + value,
						Color.green(c) + value, Color.blue(c) + value);
			}
		});
	}

	/** Scales each channel by its value out of 255. */
	public Bitmap applyColorFilterEffect(Bitmap src, final double red, final double green,
			final double blue) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				return argb(Color.alpha(c), Color.red(c) * red / 255,
						Color.green(c) * green / 255, Color.blue(c) * blue / 255);
			}
		});
	}

	/** Rounds each channel down to a multiple of offset. */
	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, final int offset) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				// Integer division truncates: with offset 64, 200 becomes 192 and 63 becomes 0.
				// Results never exceed the input, so no clamping is needed.
				return Color.argb(Color.alpha(c), Color.red(c) / offset * offset,
						Color.green(c) / offset * offset, Color.blue(c) / offset * offset);
			}
		});
	}

	/** Spreads each channel away from mid-grey; value is the strength in percent. */
	public Bitmap applyContrastEffect(Bitmap src, double value) {
		// The strength is squared: value 100 gives f = 4, value 0 gives 1 (no change) and value
		// -100 gives 0, which sets every channel to 128.
		final double f = Math.pow((100 + value) / 100, 2);
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				// Example with f = 4: red 160 maps to 32 * 4 + 128 = 256 and clamps to 255, while
				// red 100 maps to 16.
				return argb(Color.alpha(c), (Color.red(c) - 128) * f + 128,
						(Color.green(c) - 128) * f + 128, (Color.blue(c) - 128) * f + 128);
			}
		});
	}

	public Bitmap applyEmbossEffect(Bitmap src) {
		// The kernel weights sum to 0, so a flat area yields 0 and the offset 127 puts it at
		// mid-grey; only edges move away from that level.
		return convolute(src, new double[][] { { -1, 0, -1 }, { 0, 4, 0 }, { -1, 0, -1 } }, 1, 127);
	}

	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolute(src, new double[][] { { -2, 0, 0 }, { 0, 2, 0 }, { 0, 0, 0 } }, 1, 95);
	}

	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		// The weights sum to 16, which matches the factor, so a flat area of 100 sums to 1600 and
		// comes back as 100.
		return convolute(src, new double[][] { { 1, 2, 1 }, { 2, 4, 2 }, { 1, 2, 1 } }, 16, 0);
	}

	/** Sharpens by taking away the mean of the neighbours. */
	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		return convolute(src, new double[][] { { -1, -1, -1 }, { -1, 9, -1 }, { -1, -1, -1 } }, 1, 0);
	}

	/** Averages each pixel with its neighbours, the pixel itself weighing value. */
	public Bitmap applySmoothEffect(Bitmap src, double value) {
		// Dividing by value + 8, the sum of the weights, keeps flat areas unchanged; a larger
		// value weights the centre more and so smooths less.
		return convolute(src, new double[][] { { 1, 1, 1 }, { 1, value, 1 }, { 1, 1, 1 } }, value + 8, 0);
	}

	/** Random specks: about one pixel in twenty becomes a random grey. */
	public Bitmap applyFleaEffect(Bitmap src) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				if (random.nextInt(20) != 0) {
					return c;
				}
				int v = random.nextInt(256);
				return Color.argb(Color.alpha(c), v, v, v);
			}
		});
	}

	/** Gamma correction with its own gamma for each channel. */
	public Bitmap applyGammaEffect(Bitmap src, final double red, final double green, final double blue) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				// The exponent is the reciprocal: a red gamma of 2 takes 64 to 255 * (64/255)^0.5
				// ≈ 127.8, which rounds to 128; a gamma of 1 leaves the channel unchanged.
				return argb(Color.alpha(c), 255 * Math.pow(Color.red(c) / 255.0, 1 / red),
						255 * Math.pow(Color.green(c) / 255.0, 1 / green),
						255 * Math.pow(Color.blue(c) / 255.0, 1 / blue));
			}
		});
	}

	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				double grey = grey(c);
				return argb(Color.alpha(c), grey, grey, grey);
			}
		});
	}

	/** Turns each pixel's hue by level twelfths of the colour wheel (30° each). */
	public Bitmap applyHueFilter(Bitmap src, final int level) {
		return mapHsv(src, new HsvRule() {
			@Override
			public void change(float[] hsv) {
				// Example: hue 350 with level 2 becomes 410 % 360 = 50.
				hsv[0] = (hsv[0] + 30 * level) % 360;
			}
		});
	}

	public Bitmap applyInvertEffect(Bitmap src) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				return Color.argb(Color.alpha(c), 255 - Color.red(c),
						255 - Color.green(c), 255 - Color.blue(c));
			}
		});
	}

	/** Makes the corners transparent outside circles of the given radius. */
	public Bitmap applyRoundCornerEffect(Bitmap src, float round) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = pixels(src);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The nearest point of the rectangle shrunk by the radius.
				float cx = Math.max(round, Math.min(w - 1 - round, x));
				float cy = Math.max(round, Math.min(h - 1 - round, y));
				// With w = h = 100 and round 10, pixel (0, 0) is at squared distance 200 > 100
				// from (10, 10) and is cleared, while (5, 50) is at 25 from (10, 50) and is kept;
				// pixels inside the shrunk rectangle are their own nearest point and always stay.
				if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > round * round) {
					pixels[y * w + x] = Color.TRANSPARENT;
				}
			}
		}
		return toBitmap(pixels, src);
	}

	/** Multiplies each pixel's saturation by 1 + level. */
	public Bitmap applySaturationFilter(Bitmap src, final int level) {
		return mapHsv(src, new HsvRule() {
			@Override
			public void change(float[] hsv) {
				// Level 1 doubles saturation and level 0 keeps it; the result is capped at 1, full
				// saturation.
				hsv[1] = Math.min(1, hsv[1] * (1 + level));
			}
		});
	}

	/** Greys the pixel, then adds depth times each channel's factor to that channel. */
	public Bitmap applySepiaToningEffect(Bitmap src, final int depth, final double red,
			final double green, final double blue) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				double grey = grey(c);
				// Every channel starts from the same grey, so depth times the factors alone sets
				// the tone: depth 20 with factors (1, 0.5, 0) adds (20, 10, 0).
				return argb(Color.alpha(c), grey + depth * red, grey + depth * green, grey + depth * blue);
			}
		});
	}

	/** Masks each pixel with the colour, bit by bit. */
	public Bitmap applyShadingFilter(Bitmap src, final int shadingColor) {
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				// The mask covers alpha too: a colour with alpha 0 makes every pixel fully
				// transparent, while 0xFFFFFFFF returns each pixel unchanged.
				return c & shadingColor;
			}
		});
	}

	/** Turns the colours by degree degrees around the grey axis, as a television's tint does. */
	public Bitmap applyTintEffect(Bitmap src, int degree) {
		final double cos = Math.cos(Math.toRadians(degree)), sin = Math.sin(Math.toRadians(degree));
		return map(src, new PixelRule() {
			@Override
			public int apply(int c) {
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
				// Luma y stays fixed; i and q are the YIQ chroma components, which are rotated by
				// the angle and then converted back to RGB.
				double y = grey(c);
				double i = 0.596 * r - 0.274 * g - 0.322 * b;
				double q = 0.211 * r - 0.523 * g + 0.312 * b;
				double i2 = i * cos - q * sin, q2 = i * sin + q * cos;
				return argb(Color.alpha(c), y + 0.956 * i2 + 0.621 * q2,
						y - 0.272 * i2 - 0.647 * q2, y - 1.106 * i2 + 1.703 * q2);
			}
		});
	}

	/** Draws watermark at x, y in the colour, alpha and text size given. */
	public Bitmap applyWaterMarkEffect(Bitmap src, String watermark, int x, int y, int color,
			int alpha, int size, boolean underline) {
		// A mutable copy is needed because a Canvas can only draw into a mutable bitmap, and
		// drawing into the copy leaves src untouched.
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// setAlpha must come after setColor, because setColor would replace this alpha with the
		// colour's own.
		paint.setAlpha(alpha);
		paint.setTextSize(size);
		paint.setUnderlineText(underline);
		new Canvas(result).drawText(watermark, x, y, paint);
		return result;
	}
}
