package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest extends GameTest {
	@Test
	public void theDpadMovesTheFrameAndTheArrowsTurnThePage() {
		toMenu(true);
		mainMenu menu = (mainMenu) Device.game.currentSC;
		// Android key codes: 20 is DPAD_DOWN and 19 is DPAD_UP. Two ups from entry 1 wrap past 0
		// to the last entry.
		Device.key(20);
		assertEquals(1, menu.currentSelect);
		Device.key(19);
		Device.key(19);
		assertEquals("wraps to the last of 7 entries", 6, menu.currentSelect);
		Device.tap(461, 372); // next page: the first row is now About
		Device.frames(12);
		Device.tap(340, 199);
		reach("about", mainMenu.class, 22);
		Device.tap(770, 452);
		reach("main menu", mainMenu.class, 1);
		Device.tap(225, 395); // previous page: the first row is Start again
		Device.frames(12);
		startFromMenu();
	}
}
