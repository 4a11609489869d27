/*
 * Plays through the menus by keys alone, DPAD_DOWN (20), DPAD_UP (19), DPAD_CENTER (23), SOFT_LEFT
 * (1) and SOFT_RIGHT (2); key() presses one, waits for the state it leads to, then 14 more frames.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeysTest extends GameTest {
	static void key(int code, int state) {
		Device.key(code);
		until("state " + state, () -> GameCanvas.currentState == state);
		Device.frames(14);
	}

	@Test
	public void theDpadCenterAndSoftKeysWorkOnEveryScreen() {
		toMenu(true);
		// Down then up leaves the selection on the first entry, Start.
		Device.key(20);
		Device.key(19);
		Device.key(23);
		reach("stage select", GameCanvas.class, 25);
		key(23, 30); // starts the current stage
		until("play", () -> GameCanvas.currentState == 26 && GameCanvas.curX == 0);
		key(2, 27); // the in-game menu
		Device.key(20);
		assertEquals(1, GameCanvas.gameCanvas.sysSel);
		key(23, 26); // continue
		key(2, 27);
		for (int i = 0; i < 4; i++) {
			Device.key(20);
		}
		key(23, 31); // back to title?
		key(2, 27); // 否
		key(23, 31);
		Device.key(1); // 是
		reach("title", mainMenu.class, 1);
	}
}
