/*
 * Answers the music prompt with the right-hand choice and checks music stays off, also after stage
 * select's back button returns to the title.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MusicPromptTest extends GameTest {
	@Test
	public void noLeavesTheMusicOff() {
		toMenu(false);
		assertFalse(GameCanvas.playSound.getCanPlay());
		assertFalse(GameCanvas.playSound.getIsPlaying());
		startFromMenu();
		Device.tap(566, 421); // back to the title
		reach("main menu", mainMenu.class, 1);
		assertFalse("still off", GameCanvas.playSound.getCanPlay());
	}

}
