/*
 * Drives the in-game menu by taps: open() taps the corner button, waits for state 27 and 14 frames
 * of its slide-in, and entry() taps a row and waits for the state it leads to; the test goes
 * through continue, options, help, restart, close and back to title with both answers.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameMenuTest extends GameTest {
	static void open() {
		Device.tap(770, 452);
		until("the menu", () -> GameCanvas.currentState == 27);
		Device.frames(14); // slides in
	}

	static void entry(int row, int state) {
		// Rows sit 61 px apart from y 109: row 4 is at 109 + 244 = 353.
		Device.tap(724, 109 + 61 * row);
		until("state " + state, () -> GameCanvas.currentState == state);
		Device.frames(12);
	}

	@Test
	public void theInGameMenuItsEntriesAndBackToTitle() {
		toStageSelect();
		play();
		open();
		entry(1, 26); // continue
		open();
		entry(0, 4); // options
		Device.tap(770, 452);
		until("back to the menu", () -> GameCanvas.currentState == 27);
		Device.frames(12);
		entry(3, 21); // help
		Device.tap(770, 452);
		until("back to the menu", () -> GameCanvas.currentState == 27);
		Device.frames(12);
		GameCanvas.shipBase.life = 1;
		entry(2, 30); // restart
		assertEquals(60, GameCanvas.shipBase.life);
		until("the pan back", () -> GameCanvas.currentState == 26 && GameCanvas.curX == 0);
		open();
		Device.tap(618, 46); // close
		until("slid out", () -> GameCanvas.currentState == 26);
		Device.frames(2);
		open();
		entry(4, 31); // back to title
		Device.tap(760, 450); // 否
		until("the menu again", () -> GameCanvas.currentState == 27);
		Device.frames(12);
		entry(4, 31);
		Device.tap(40, 450); // 是
		reach("title", mainMenu.class, 1);
	}
}
