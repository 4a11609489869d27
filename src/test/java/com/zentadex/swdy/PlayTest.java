/*
 * Unlocks stage 2 by hand, then checks the camera pans to the enemy end and back, that a pull
 * fires a shot which lands, that a swipe scrolls the view, and that the stage's queued boat joins.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends GameTest {
	@Test
	public void panPullFireSwipeAndSpawn() {
		toStageSelect();
		GameCanvas.isOpen[1] = true;
		Device.frames(2);
		Device.tap(340, 200); // stage 2: one boat waits in the queue
		// allW - 800 is the far end of the field, one 800 px screen short of its full width.
		until("the pan to the enemy", () -> GameCanvas.curX == GameCanvas.allW - 800);
		until("the pan back", () -> GameCanvas.currentState == 26 && GameCanvas.curX == 0 && !GameCanvas.isReturnStart);
		Ship flagship = GameCanvas.shipBase;
		// The ship table gives 60; on stage 2 the flagship has 20 more.
		assertEquals(60 + 20, flagship.life_max);

		Device.drag(141, 150, 91, 200);
		until("the shot", () -> !GameCanvas.bulletList.isEmpty());
		Bullet shot = GameCanvas.bulletList.get(0);
		// The pull from (141, 150) to (91, 200) goes 50 px left and 50 px down, so the angle is
		// -45.
		assertEquals(-45, shot.angle, 0.01);
		until("the shot lands", () -> GameCanvas.bulletList.isEmpty());
		assertTrue("a splash or a hit", GameCanvas.sprayFrame != -1 || flagship.life < flagship.life_max);

		until("the view back", () -> GameCanvas.curX == 0);
		Device.drag(600, 300, 300, 300);
		until("the swipe scrolls", () -> GameCanvas.curX > 0);
		until("the queued boat", () -> GameCanvas.ShipList.size() == 2);
		assertEquals(1, GameCanvas.ShipList.get(1).id);
	}
}
