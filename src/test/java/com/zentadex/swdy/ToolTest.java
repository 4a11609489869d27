/*
 * Tests the Tool helpers directly on bitmaps, canvases and strings: text wrapping by measured
 * glyph width, rectangle overlap, region drawing with mirror and turn transforms, canvas rotation,
 * and parsing of path and key=value text.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;

public class ToolTest extends GameTest {
	@Test
	public void textWrapsAtTheWidthBreaksAtAmpersandsAndKeepsColours() {
		Device.launch();
		// With one glyph's width as the unit, one*3+1 fits three glyphs but not four, so four
		// glyphs split three then one.
		int one = (int) Game.FontPaint.measureText("海");
		assertArrayEquals(new String[] { "海岸守", "卫" }, Tool.getStringArray("海岸守卫", one * 3 + 1));
		// A run of ampersands forces a break and leaves nothing of itself in either line.
		assertArrayEquals(new String[] { "海", "岸" }, Tool.getStringArray("海&&&岸", one * 3 + 1));
		assertArrayEquals("markers take no width and carry the colour to the next line",
				new String[] { "#海岸守", "#卫/" }, Tool.getStringArray("#海岸守卫/", one * 3 + 1));
		// Empty text gives null, not an empty array.
		assertNull(Tool.getStringArray("", 100));
	}

	@Test
	public void collisionNeedsOverlapOnBothAxes() {
		Rect box = new Rect(0, 0, 30, 30);
		assertTrue(Tool.isCollision(box, new Rect(20, 20, 50, 50)));
		assertTrue("inside", Tool.isCollision(box, new Rect(10, 10, 20, 20)));
		assertTrue("around", Tool.isCollision(new Rect(10, 10, 20, 20), box));
		// Rects are half-open, so a right edge of 30 meeting a left edge of 30 shares no pixel and
		// is no collision.
		assertFalse("edges touching", Tool.isCollision(box, new Rect(30, 0, 60, 30)));
		assertFalse("apart on one axis", Tool.isCollision(box, new Rect(10, 40, 20, 50)));
	}

	/** Draws the 2x2 image with drawRegion1 at 1,1 and reads those four pixels back. */
	static int[] region(Bitmap img, int transform) {
		// The 4x4 canvas leaves a border round the 2x2 target at 1,1, so pixels drawn out of place
		// would land outside the read area.
		Bitmap out = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Tool.drawRegion1(new Canvas(out), img, 0, 0, 2, 2, transform, 1, 1, 0);
		int[] pixels = new int[4];
		out.getPixels(pixels, 0, 2, 1, 1, 2, 2);
		return pixels;
	}

	@Test
	public void regionsTurnAndMirrorAndDegreesTurnTheCanvas() {
		// Row-major order: red top-left, green top-right, blue bottom-left, white bottom-right.
		Bitmap quarters = Bitmap.createBitmap(new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE }, 2, 2,
				Bitmap.Config.ARGB_8888);
		assertArrayEquals("mirror", new int[] { Color.GREEN, Color.RED, Color.WHITE, Color.BLUE }, region(quarters, 2));
		// Turning a quarter clockwise puts the left column, read bottom up (blue, red), on top.
		assertArrayEquals("90", new int[] { Color.BLUE, Color.RED, Color.WHITE, Color.GREEN }, region(quarters, 5));
		assertArrayEquals("mirror, then 90", new int[] { Color.WHITE, Color.GREEN, Color.BLUE, Color.RED },
				region(quarters, 7));

		Canvas c = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		c.translate(10, 0);
		Tool.setDegrees(c, 90);
		float[] point = { 1, 0 };
		c.getMatrix().mapPoints(point);
		// The turn is about the translated origin: (1,0) turns to (0,1), then the shift of 10
		// gives (10,1).
		assertArrayEquals("turned by 90 where it was", new float[] { 10, 1 }, point, 0.001f);
	}

	@Test
	public void pathsAndSettings() {
		assertEquals("ship", Tool.getParentPath("ship/ship0.ani"));
		assertEquals("", Tool.getParentPath("set.txt"));
		// The value runs from after the key up to the terminator; 138 shows it runs to the end
		// when none follows, 139 gives null when the key is absent.
		assertEquals("-1", Tool.SubString("Url=\r\nLimit=-1\r\n", "Limit=", "\r\n", 0));
		assertEquals("", Tool.SubString("Url=\r\nLimit=-1\r\n", "Url=", "\r\n", 0));
		assertEquals("true", Tool.SubString("Debug=true", "Debug=", "\r\n", 0));
		assertNull(Tool.SubString("Url=", "Logo=", "\r\n", 0));
	}
}
