/*
 * Moves the flagship to x 500 and taps there, checking its intro text appears.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShipTipTest extends GameTest {
	@Test
	public void tappingAShipOpensItsIntro() {
		toStageSelect();
		play();
		Ship flagship = GameCanvas.shipBase;
		flagship.x = 500;
		// Waits two frames so the ship is drawn at x 500 before the tap.
		Device.frames(2);
		Device.tap(500, 270);
		until("the tip", () -> flagship.introShow != null);
		assertEquals("敌军旗舰，船身坚固，击沉它即可过关", String.join("", flagship.introShow));
	}
}
