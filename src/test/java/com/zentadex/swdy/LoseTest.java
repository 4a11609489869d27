/*
 * Puts the flagship 4 px past wallX, waits until lives drop below 3 and reach 0, then checks stage
 * select keeps stageId 0 with stage 2 locked.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LoseTest extends GameTest {
	@Test
	public void theFlagshipAtTheWallTakesEveryLife() {
		toStageSelect();
		play();
		GameCanvas.shipBase.x = GameCanvas.wallX + 4;
		until("lives lost", () -> GameCanvas.curLife < 3);
		until("the result row", () -> GameCanvas.currentState == 28);
		assertEquals(0, GameCanvas.curLife);
		reach("stage select", GameCanvas.class, 25);
		assertEquals(0, GameCanvas.stageId);
		assertFalse(GameCanvas.isOpen[1]);
	}
}
