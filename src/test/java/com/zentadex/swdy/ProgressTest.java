/*
 * Drives the result screen without the game thread: end() sets the stage, marks it open, enters
 * state 28, calls gotoStageEnd and presses DPAD_CENTER, and the tests check which state, stage and
 * unlocks follow, and that a win's unlock is saved.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;

/** What the end of a stage leads to, through the result screen's key. */
public class ProgressTest extends GameTest {
	GameCanvas canvas;

	@Before
	public void resultScreen() {
		Device.launch();
		canvas = GameCanvas.getClassInstance(Device.activity.game);
		GameCanvas.teachImage = new Bitmap[4];
		GameCanvas.isOpen = new boolean[32];
		Game.limit = -1;
		// Starting at -1 lets a test see when a return to the title sets it to 1.
		Game.nextCanvasID = -1;
	}

	void end(int stage, boolean win) {
		GameCanvas.stageId = stage;
		GameCanvas.isOpen[stage] = true;
		GameCanvas.currentState = 28;
		GameCanvas.gotoStageEnd(win);
		canvas.keyPressed2(23);
	}

	@Test
	public void aWinUnlocksTheNextStageAndSavesIt() {
		end(1, true);
		assertEquals(25, GameCanvas.currentState);
		assertEquals(2, GameCanvas.stageId);
		assertTrue(GameCanvas.isOpen[2]);
		GameCanvas.isOpen = new boolean[32];
		SaveLoad.getInstanse().load(canvas);
		assertTrue(GameCanvas.isOpen[2]);
	}

	@Test
	public void aLossKeepsTheStage() {
		end(1, false);
		assertEquals(25, GameCanvas.currentState);
		assertEquals(1, GameCanvas.stageId);
		assertFalse(GameCanvas.isOpen[2]);
	}

	@Test
	public void winsOnStagesOneThreeAndFiveShowANewEnemy() {
		// Indexes 0, 2 and 4 are stages one, three and five.
		for (int stage : new int[] { 0, 2, 4 }) {
			end(stage, true);
			assertEquals(32, GameCanvas.currentState);
		}
	}

	@Test
	public void pastTheLastStageOrTheLimitGoesBackToTheTitle() {
		end(31, true);
		assertEquals(1, Game.nextCanvasID);
		Game.nextCanvasID = -1;
		// With limit 6, a win on index 5 still opens index 6, but a win on index 6 returns to the
		// title and opens nothing.
		Game.limit = 6;
		end(5, true);
		assertTrue("stage 7 is within Limit=6", GameCanvas.isOpen[6]);
		end(6, true);
		assertEquals(1, Game.nextCanvasID);
		assertFalse(GameCanvas.isOpen[7]);
	}
}
