/*
 * Checks stage select's pages, read from the private curPage field by reflection: taps at the
 * right and left edges and DPAD_RIGHT/LEFT turn them, clamped at page 1; then it goes back to the
 * menu and starts stage 1 from its button.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class StageSelectTest extends GameTest {
	static int page() {
		try {
			Field f = GameCanvas.class.getDeclaredField("curPage");
			f.setAccessible(true);
			return f.getInt(GameCanvas.gameCanvas);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void edgesAndDpadPageAndTheButtonsLeaveOrStart() {
		toStageSelect();
		Device.tap(760, 240);
		until("page 2", () -> page() == 2);
		Device.key(22);
		assertEquals(3, page());
		Device.tap(40, 240);
		until("page 2", () -> page() == 2);
		Device.key(21);
		// From page 2 the first press reaches page 1 and the second changes nothing.
		Device.key(21);
		assertEquals("clamped at page 1", 1, page());
		Device.tap(566, 421); // back
		reach("main menu", mainMenu.class, 1);
		startFromMenu();
		Device.tap(220, 200); // stage 1
		until("stage 1", () -> GameCanvas.currentState == 30 || GameCanvas.currentState == 26);
		assertEquals(0, GameCanvas.stageId);
	}
}
