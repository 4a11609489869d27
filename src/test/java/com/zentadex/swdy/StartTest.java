/*
 * Checks that pressing key 23 on the main menu leads, after the fade, to stage select with the
 * first stage open, the second locked and clickable images listed.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void startOpensStageSelectWithStageOneOpen() {
		toMenu(true);
		Device.key(23);
		// Either flag ends the wait, so the test passes whether the fade is caught mid-way or
		// already done.
		until("the fade", () -> ((mainMenu) Device.game.currentSC).isgotonext || on(GameCanvas.class, 25));
		reach("stage select", GameCanvas.class, 25);
		assertTrue(GameCanvas.isOpen[0]);
		assertFalse(GameCanvas.isOpen[1]);
		assertTrue(GameCanvas.imageClickList.size() > 0);
	}
}
