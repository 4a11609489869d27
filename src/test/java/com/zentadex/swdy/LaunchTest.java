/*
 * Starts the app, checks the Application class and the logo's image, and that a tap skips the logo
 * to the music prompt; then, with the true screen size halved, it takes two snapshots with
 * getCanvasBmp.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends GameTest {
	@Test
	public void theLogoShowsAndATapSkipsIt() {
		Device.start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		reach("logo", GameLogo.class, 92);
		assertNotNull(GameLogo.gameLogo.imgLogo[0]);
		int tapped = Device.holder.frames;
		Device.tap(400, 240);
		reach("music prompt", mainMenu.class, 0);
		assertTrue("skipped before the logo's 65 frames", Device.holder.frames - tapped < 50);

		synchronized (Device.holder) { // snapshots of a screen half this size, between two frames
			Game.truew = 400;
			Game.trueh = 240;
			Game.ScaleX = Game.ScaleY = 0.5f;
			Bitmap shot = FNDQEActivity.getCanvasBmp();
			// Erasing first means the alpha check passes only if the second call draws into this
			// same bitmap again.
			shot.eraseColor(0);
			FNDQEActivity.getCanvasBmp();
			assertEquals("the prompt fills the second snapshot too", 255, Color.alpha(shot.getPixel(399, 239)));
			Game.truew = 800;
			Game.trueh = 480;
			Game.ScaleX = Game.ScaleY = 1;
		}
	}
}
