/*
 * Checks that Continue, tapped at (344, 252), does nothing without a save, and with one opens
 * stage select with the saved unlocks and lets a later open stage start.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest extends GameTest {
	@Test
	public void continueNeedsASaveAndOpensItsStages() {
		toMenu(true);
		Device.tap(344, 252);
		Device.frames(40);
		assertTrue("no save: the menu stays", on(mainMenu.class, 1));

		// a save made after starting stage 1 again with stage 2 open
		GameCanvas.stageId = 0;
		GameCanvas.isOpen = new boolean[32];
		GameCanvas.isOpen[0] = GameCanvas.isOpen[1] = true;
		SaveLoad.getInstanse().save(new GameCanvas(Device.game));
		// Clearing isOpen means the stage select can only get its unlocks back from the save.
		GameCanvas.isOpen = null;
		Device.tap(344, 252);
		reach("stage select", GameCanvas.class, 25);
		assertTrue(GameCanvas.isOpen[1]);
		assertFalse(GameCanvas.isOpen[2]);
		Device.tap(340, 200); // stage 2, above the saved stageId
		until("stage 2", () -> GameCanvas.currentState == 30 || GameCanvas.currentState == 26);
		assertEquals(1, GameCanvas.stageId);
	}
}
