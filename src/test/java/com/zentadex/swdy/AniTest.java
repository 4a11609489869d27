/*
 * Loads shipped .ani files and checks their action counts, frames per action, collision boxes and
 * frame sizes, that drawing a frame leaves its image loaded, and that a file without the JACK010
 * header fails to load.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;

public class AniTest extends GameTest {
	@Test
	public void animationsLoadTheirFramesBoxesAndImages() {
		Device.launch();
		Ani slingshot = new Ani("game/yeshu.ani");
		assertEquals(2, Ani.getActionCounts(slingshot));
		assertEquals("a frame per 10 px of pull", 8, Ani.getActionFrames(slingshot, 0));
		assertEquals(3, Ani.getActionFrames(slingshot, 1));

		Ani flagship = new Ani("ship/ship0.ani");
		assertEquals("the hull, from its right and bottom edges", new Rect(-75, -60, 75, 0), Ani.getACollision(flagship, 0, 0));
		assertEquals(new Rect(-23, -127, 13, -70), Ani.getCollision(flagship, 0, 0));
		// The frame's 150 px width equals the hull box's span, -75 to 75.
		assertEquals(150, Ani.getFrameWidthHeight(flagship, 0, 0)[0]);
		// The draw comes before the check of bitMap[0], which expects the image once a frame has
		// been drawn.
		Ani.draw(flagship, new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)), 400, 300, 0, 1, false);
		assertNotNull("its image, named from the .ani's folder", flagship.bitMap[0]);

		assertFalse("not a JACK010 file", Ani.load(new Ani("set.txt"), "set.txt"));
	}
}
