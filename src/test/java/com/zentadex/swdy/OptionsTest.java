/*
 * With music on from the prompt, opens Options and taps the sound icon at (380, 220) twice,
 * checking it turns music off and back on, then returns to the menu.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class OptionsTest extends GameTest {
	@Test
	public void theSoundIconTogglesTheMusicAndBackReturns() {
		toMenu(true);
		until("是 starts the music", () -> GameCanvas.playSound.getIsPlaying());
		Device.tap(349, 305);
		reach("options", mainMenu.class, 4);
		Device.tap(380, 220);
		until("music off", () -> !GameCanvas.playSound.getCanPlay());
		assertFalse(GameCanvas.playSound.getIsPlaying());
		Device.frames(12);
		Device.tap(380, 220);
		until("music on", () -> GameCanvas.playSound.getIsPlaying());
		Device.frames(12);
		Device.tap(770, 452);
		reach("main menu", mainMenu.class, 1);
	}
}
