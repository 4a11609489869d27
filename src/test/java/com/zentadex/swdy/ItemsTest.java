/*
 * Plays a stage and taps the four item icons along the top: a failed purchase leaves nothing owned
 * and the game unpaused, then with the billing stub set to succeed each item is bought, armed and
 * used once, which clears its owned flag in the "item" preferences; an owned item still cooling
 * down can be armed.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;

public class ItemsTest extends GameTest {
	/**
	 * Reads the owned flag straight from the preferences, keys item0 to item3, not from the game's
	 * objects.
	 */
	static boolean hase(int item) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("item", 0).getBoolean("item" + item, false);
	}

	/** Taps the item's icon: an item not hase is bought, an hase one is armed. */
	static void icon(int item) {
		// Icons are 80 px apart from x 330: item 3 is at 570.
		Device.tap(330 + 80 * item, 40);
		Device.frames(12);
	}

	static void buyAndArm(int item) {
		icon(item);
		until("bought", () -> hase(item));
		icon(item);
		until("armed", () -> GameCanvas.pressedIcon == item);
	}

	@Test
	public void itemsAreBoughtThroughTheSdkArmedAndUsed() {
		toStageSelect();
		play();
		GameCanvas.shipBase.life = GameCanvas.shipBase.life_max = 1000; // no shot ends the stage
		icon(0);
		until("the answer", () -> ShadowToast.shownToastCount() == 1);
		assertEquals("购买道具失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(hase(0));
		assertFalse(GameCanvas.isPause);
		assertEquals(-1, GameCanvas.pressedIcon);

		GameInterface.setPaidForTest(true);
		buyAndArm(0);
		assertEquals("购买道具成功！", ShadowToast.getTextOfLatestToast());
		Device.tap(500, 400); // nets on the sea
		until("nets used", () -> GameCanvas.pressedIcon == -1);
		assertFalse(hase(0));

		buyAndArm(1);
		Device.tap(500, 200); // a mine on the water line
		until("mine laid", () -> GameCanvas.mineList.size() == 1);
		// The tap was at y 200, yet the mine's y is 293: it is laid on the water line.
		assertEquals(293, GameCanvas.mineList.get(0)[1]);
		assertFalse(hase(1));

		buyAndArm(2);
		Device.drag(141, 150, 91, 200);
		until("the shot", () -> !GameCanvas.bulletList.isEmpty());
		assertTrue("double attack", GameCanvas.bulletList.get(0).attack >= 40);
		assertFalse(hase(2));
		until("the view back", () -> GameCanvas.bulletList.isEmpty() && GameCanvas.curX == 0);

		buyAndArm(3);
		Device.drag(141, 150, 91, 200);
		until("three shots", () -> GameCanvas.bulletList.size() == 3);
		assertFalse(hase(3));

		Magic nets = GameCanvas.magic_list.get(0);
		nets.hase = true;
		nets.cooltime = 100000;
		nets.cooltimecur = 0; // cooling down: the icon is drawn without scaling
		icon(0);
		until("armed while cooling", () -> GameCanvas.pressedIcon == 0);
	}
}
