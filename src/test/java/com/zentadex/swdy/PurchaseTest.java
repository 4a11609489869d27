/*
 * Calls FNDQEActivity.pay with the item table loaded: an owned item is armed at once, a cooling
 * one sends no request and shows no toast, and an unowned one pauses the game until the SDK's
 * answer, run by idle(), shows a toast and unpauses it.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** FNDQEActivity.pay: which item taps reach the billing SDK. */
public class PurchaseTest extends GameTest {
	@Test
	public void ownedItemsArmAndCoolingOnesAreNotSold() {
		Device.launch();
		new DataParser().initMagic(Device.activity.game);
		for (Magic m : GameCanvas.magic_list) {
			m.init();
		}
		GameCanvas.pressedIcon = -1;
		GameCanvas.magic_list.get(1).hase = true;
		FNDQEActivity.pay(true, 1);
		assertEquals("hase: armed", 1, GameCanvas.pressedIcon);

		GameCanvas.magic_list.get(2).cooltimecur = 0;
		FNDQEActivity.pay(true, 2);
		Device.idle();
		assertEquals("cooling down: not sold", 0, ShadowToast.shownToastCount());

		FNDQEActivity.pay(true, 3);
		assertEquals("paused while the SDK answers", true, GameCanvas.isPause);
		Device.idle();
		assertEquals("购买道具失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(GameCanvas.magic_list.get(3).hase);
		assertFalse(GameCanvas.isPause);
	}
}
