/*
 * Opens Help from the menu, checks its text is taller than 430 px, and compares two screens 20
 * frames apart to see it scroll.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class HelpTest extends GameTest {
	@Test
	public void theLongHelpTextScrollsAndBackReturns() {
		toMenu(true);
		Device.tap(354, 358);
		reach("help", mainMenu.class, 21);
		assertTrue(mainMenu.itemIntroArray.length * Game.FontHeight > 430);
		Device.frames(25);
		int[] before = Device.pixels();
		Device.frames(20);
		assertFalse("scrolled", Arrays.equals(before, Device.pixels()));
		Device.tap(770, 452);
		reach("main menu", mainMenu.class, 1);
	}
}
