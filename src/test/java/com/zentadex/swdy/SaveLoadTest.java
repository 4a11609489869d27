/*
 * Checks that load fails with no record, then saves progress (unlocks, stageId, teachStep) and,
 * separately, which items are owned, overwrites all of it in memory, and checks load and
 * loadGameItem bring back each value.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveLoadTest extends GameTest {
	@Test
	public void progressAndItemsSurviveARestart() {
		Device.launch();
		GameCanvas canvas = new GameCanvas(Device.activity.game);
		SaveLoad save = SaveLoad.getInstanse();
		assertFalse(save.haveRecord());
		assertFalse(save.load(canvas));

		boolean[] open = new boolean[32];
		open[0] = open[1] = open[31] = true;
		// A clone keeps open as the expected copy even if load writes into GameCanvas.isOpen's
		// array.
		GameCanvas.isOpen = open.clone();
		GameCanvas.stageId = 31;
		GameCanvas.teachStep = 7;
		save.save(canvas);
		new DataParser().initMagic(Device.activity.game);
		GameCanvas.magic_list.get(2).hase = true;
		save.saveGameItem();

		GameCanvas.isOpen = new boolean[32];
		GameCanvas.stageId = 0;
		GameCanvas.teachStep = -1;
		GameCanvas.magic_list.get(2).hase = false;
		assertTrue(save.haveRecord());
		assertTrue(save.load(canvas));
		save.loadGameItem();
		assertArrayEquals(open, GameCanvas.isOpen);
		assertEquals(31, GameCanvas.stageId);
		assertEquals(7, GameCanvas.teachStep);
		assertTrue(GameCanvas.magic_list.get(2).hase);
		// Item 1 was never owned, so loading sets only item 2.
		assertFalse(GameCanvas.magic_list.get(1).hase);
	}
}
