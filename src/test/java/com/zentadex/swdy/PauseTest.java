/*
 * Pausing the activity sets Game.ispause and stops the music; resuming alone keeps the game
 * paused, while a tap or a key clears the flag, and the tap brings the music back.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest extends GameTest {
	@Test
	public void leavingPausesAndATapResumesWithMusic() {
		toMenu(true);
		Device.controller.pause();
		assertTrue(Game.ispause);
		assertFalse(GameCanvas.playSound.getIsPlaying());
		Device.frames(3);
		Device.controller.resume();
		Device.frames(3);
		assertTrue("still paused until a key or tap", Game.ispause);
		Device.tap(400, 240);
		assertFalse(Game.ispause);
		until("the music again", () -> GameCanvas.playSound.getIsPlaying());
		Device.controller.pause();
		Device.key(20);
		assertFalse("a key resumes too", Game.ispause);
	}
}
