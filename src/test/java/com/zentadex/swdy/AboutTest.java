/*
 * Opens About with four DPAD_DOWN presses (20) and DPAD_CENTER (23), checks its text, then leaves
 * with KEYCODE_SOFT_RIGHT (2).
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutTest extends GameTest {
	@Test
	public void aboutShowsItsTextAndBackReturns() {
		toMenu(true);
		for (int i = 0; i < 4; i++) {
			Device.key(20);
		}
		Device.key(23);
		reach("about", mainMenu.class, 22);
		assertTrue(mainMenu.itemIntroArray[0].contains("海岸守卫"));
		Device.key(2);
		reach("main menu", mainMenu.class, 1);
		// Back on the menu, the About text array is null.
		assertNull(mainMenu.itemIntroArray);
	}
}
