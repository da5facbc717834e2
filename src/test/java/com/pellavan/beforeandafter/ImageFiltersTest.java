/*
 * Checks ImageFilters on small ARGB bitmaps under Robolectric. One test runs every effect over one
 * colourful photo and demands a new, same-sized and changed bitmap, with the source left
 * untouched. The other tests pin exact pixels for the channel effects, the neighbourhood kernels,
 * round corners and the watermark.
 */
package com.pellavan.beforeandafter;

import static com.pellavan.beforeandafter.PhotoFixtures.colourful;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

/** The rules of the editor's effects, pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
	/**
	 * JUnit makes a new test object for each test, so each test has its own ImageFilters.
	 */
	private final ImageFilters f = new ImageFilters();

	/**
	 * In a 3 by 3 bitmap the centre (1, 1) has a full ring of neighbours, so kernel effects read
	 * there need no edge case.
	 */
	private static Bitmap one(int color) {
		Bitmap b = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private static int centre(Bitmap b) {
		return b.getPixel(1, 1);
	}

	@Test
	public void everyEffectMakesANewChangedBitmapAndKeepsTheSource() {
		Map<String, UnaryOperator<Bitmap>> effects = new LinkedHashMap<>();
		effects.put("black", f::applyBlackFilter);
		effects.put("boost", b -> f.applyBoostEffect(b, 1, 40));
		effects.put("brightness", b -> f.applyBrightnessEffect(b, 80));
		effects.put("colour", b -> f.applyColorFilterEffect(b, 255, 0, 0));
		effects.put("depth", b -> f.applyDecreaseColorDepthEffect(b, 64));
		effects.put("contrast", b -> f.applyContrastEffect(b, 70));
		effects.put("emboss", f::applyEmbossEffect);
		effects.put("engrave", f::applyEngraveEffect);
		effects.put("flea", f::applyFleaEffect);
		effects.put("blur", f::applyGaussianBlurEffect);
		effects.put("gamma", b -> f.applyGammaEffect(b, 1.8, 1.8, 1.8));
		effects.put("grey", f::applyGreyscaleEffect);
		effects.put("hue", b -> f.applyHueFilter(b, 2));
		effects.put("invert", f::applyInvertEffect);
		effects.put("mean removal", f::applyMeanRemovalEffect);
		effects.put("round", b -> f.applyRoundCornerEffect(b, 45));
		effects.put("saturation", b -> f.applySaturationFilter(b, 1));
		effects.put("sepia", b -> f.applySepiaToningEffect(b, 10, 1.5, 0.6, 0.12));
		effects.put("smooth", b -> f.applySmoothEffect(b, 100));
		effects.put("shading", b -> f.applyShadingFilter(b, 0xFF00FFFF));
		effects.put("tint", b -> f.applyTintEffect(b, 100));
		Bitmap photo = colourful(120, 100);
		// This copy is compared after every effect, so it catches any effect that writes into its
		// input.
		Bitmap copy = photo.copy(Bitmap.Config.ARGB_8888, false);
		for (Map.Entry<String, UnaryOperator<Bitmap>> e : effects.entrySet()) {
			Bitmap out = e.getValue().apply(photo);
			assertNotSame(e.getKey(), photo, out);
			assertEquals(e.getKey(), 120, out.getWidth());
			assertEquals(e.getKey(), 100, out.getHeight());
			assertFalse(e.getKey(), photo.sameAs(out));
			assertTrue(e.getKey(), photo.sameAs(copy));
		}
	}

	@Test
	public void channelRules() {
		int c = Color.rgb(200, 100, 50);
		// Brightness adds 80 and clamps: 200 caps at 255, 100 becomes 180 and 50 becomes 130.
		assertEquals(Color.rgb(255, 180, 130), centre(f.applyBrightnessEffect(one(c), 80)));
		// Boost type 2 changes only green, taking it from 100 to 150 at strength 50.
		assertEquals(Color.rgb(200, 150, 50), centre(f.applyBoostEffect(one(c), 2, 50)));
		assertEquals(Color.rgb(200, 0, 0), centre(f.applyColorFilterEffect(one(c), 255, 0, 0)));
		// Depth 64 cuts each channel down to a multiple of 64: 200 becomes 192, 100 becomes 64 and
		// 50 becomes 0.
		assertEquals(Color.rgb(192, 64, 0), centre(f.applyDecreaseColorDepthEffect(one(c), 64)));
		assertEquals(Color.rgb(55, 155, 205), centre(f.applyInvertEffect(one(c))));
		// Shading ANDs each pixel with the mask, whose zero red byte clears red.
		assertEquals(Color.rgb(0, 100, 50), centre(f.applyShadingFilter(one(c), 0xFF00FFFF)));
		// The black filter is a two-level threshold: this colour goes black, and the lighter
		// colour on the next line goes white.
		assertEquals(Color.BLACK, centre(f.applyBlackFilter(one(c))));
		assertEquals(Color.WHITE, centre(f.applyBlackFilter(one(Color.rgb(220, 180, 100)))));
		int grey = centre(f.applyGreyscaleEffect(one(c)));
		assertEquals(Color.red(grey), Color.blue(grey));
		// With the luma weights, 59.8 + 58.7 + 5.7 = 124.2, which rounds to 124.
		assertEquals(Math.round(0.299 * 200 + 0.587 * 100 + 0.114 * 50), Color.green(grey));
		// Sepia: the grey (124), then depth 10 times each factor added.
		assertEquals(Color.rgb(139, 130, 125),
				centre(f.applySepiaToningEffect(one(c), 10, 1.5, 0.6, 0.12)));
		assertEquals(c, centre(f.applyGammaEffect(one(c), 1, 1, 1)));
		// Strength 70 spreads each channel from 128 by 1.7 squared.
		assertEquals(Color.rgb(47, 128, 209),
				centre(f.applyContrastEffect(one(Color.rgb(100, 128, 156)), 70)));
		assertEquals(Color.rgb(255, 0, 0), centre(f.applyHueFilter(one(Color.rgb(0, 0, 255)), 4)));
		// Tint turns colours around the grey axis, so a grey stays.
		assertEquals(Color.rgb(100, 100, 100), centre(f.applyTintEffect(one(Color.rgb(100, 100, 100)), 100)));
	}

	@Test
	public void neighbourAndShapeRules() {
		int c = Color.rgb(200, 100, 50);
		// A plain picture stays plain under the averaging kernels, edges included.
		Bitmap plain = one(c);
		assertTrue(plain.sameAs(f.applyGaussianBlurEffect(plain)));
		assertTrue(plain.sameAs(f.applySmoothEffect(plain, 100)));
		assertTrue(plain.sameAs(f.applyMeanRemovalEffect(plain)));
		// A flat picture embosses to grey 127 even at the corner (0, 0), so edge pixels get the
		// kernel too.
		assertEquals(Color.rgb(127, 127, 127), f.applyEmbossEffect(plain).getPixel(0, 0));
		assertEquals(Color.rgb(95, 95, 95), f.applyEngraveEffect(plain).getPixel(2, 2));
		Bitmap dot = one(Color.BLACK);
		dot.setPixel(1, 1, Color.WHITE);
		// A lone white pixel gives 64 at the centre, which is 255 / 4 rounded, so the blur kernel
		// weights the centre at a quarter.
		assertEquals(Color.rgb(64, 64, 64), f.applyGaussianBlurEffect(dot).getPixel(1, 1));

		Bitmap round = f.applyRoundCornerEffect(colourful(100, 80), 20);
		// Radius 20 clears the outer corners to transparent. The point (20, 0), past the curve,
		// and the middle keep full alpha.
		assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
		assertEquals(Color.TRANSPARENT, round.getPixel(99, 79));
		assertEquals(255, Color.alpha(round.getPixel(20, 0)));
		assertEquals(255, Color.alpha(round.getPixel(50, 40)));

		Bitmap photo = colourful(60, 40);
		// Empty text leaves every pixel as it was, while visible text at alpha 255 must change
		// some of them.
		assertTrue(photo.sameAs(f.applyWaterMarkEffect(photo, "", 20, 20, Color.GREEN, 80, 24, false)));
		assertFalse(photo.sameAs(f.applyWaterMarkEffect(photo, "Wm", 5, 30, Color.GREEN, 255, 24, true)));
	}
}
