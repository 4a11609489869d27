/*
 * Sinks the flagship in stage one, follows the result states into stage select, and checks that
 * stage two is unlocked both in memory and in the save.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WinTest extends GameTest {
	@Test
	public void sinkingTheFlagshipUnlocksAndSavesStageTwo() {
		toStageSelect();
		play();
		Ship flagship = GameCanvas.shipBase;
		// Damage equal to its full life sinks it in one hit.
		flagship.gotoBehit(false, flagship.life, (int) flagship.x, 260);
		until("the result row", () -> GameCanvas.currentState == 28);
		until("the new enemy", () -> GameCanvas.currentState == 32);
		reach("stage select", GameCanvas.class, 25);
		assertEquals(1, GameCanvas.stageId);
		assertTrue(GameCanvas.isOpen[1]);
		// Clearing the flags first means a true value after load can only come from the save.
		GameCanvas.isOpen = new boolean[32];
		SaveLoad.getInstanse().load(GameCanvas.gameCanvas);
		assertTrue("saved", GameCanvas.isOpen[1]);
	}
}
