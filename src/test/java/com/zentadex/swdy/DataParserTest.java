/*
 * Runs DataParser on the shipped data with an 800x480 screen and checks the key layouts it builds
 * into GameCanvas.keycontrol, its arithmetic on screen-relative values, its key-name lookup, and
 * the bullet, ship and item tables it fills into GameCanvas.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/** DataParser's parsing of the shipped key layouts and tables. */
public class DataParserTest extends GameTest {
	/**
	 * A fresh parser for each test, since JUnit 4 builds a new test instance for each method.
	 */
	DataParser parser = new DataParser();

	@Before
	public void screen() {
		Device.launch();
		// The expected rects and values below all assume this 800x480 size.
		Game.screenw = 800;
		Game.screenh = 480;
	}

	@Test
	public void keyLayoutsResolveScreenRelativeRects() {
		parser.initKeyControl(Device.activity.game);
		assertEquals(14, GameCanvas.keycontrol.length);
		KeyControl prompt = GameCanvas.keycontrol[1];
		assertEquals(new Rect(0, 400, 160, 480), prompt.rect[0]);
		assertEquals(new Rect(640, 400, 800, 480), prompt.rect[1]);
		assertEquals(KeyEvent.KEYCODE_SOFT_LEFT, prompt.key[0]);
		assertEquals(KeyEvent.KEYCODE_SOFT_RIGHT, prompt.key[1]);
		KeyControl field = GameCanvas.keycontrol[10];
		assertEquals(11, field.rect.length);
		assertEquals(new Rect(217, 80, 800, 480), field.rect[10]);
		assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, field.key[10]);
		// The last layout has no rects at all, and that empty layout is kept.
		assertEquals(0, GameCanvas.keycontrol[13].rect.length);
	}

	@Test
	public void valuesAndKeyNames() {
		assertEquals(800, parser.getvalue("w", false, 0));
		assertEquals(480, parser.getvalue("h", false, 1));
		// An offset adds to or subtracts from the named side: w-100 is 800 - 100 = 700, and h-80
		// below is 480 - 80 = 400.
		assertEquals(700, parser.getvalue("w-100", false, 0));
		assertEquals(820, parser.getvalue("w+20", false, 0));
		assertEquals(400, parser.getvalue("h-80", false, 1));
		assertEquals(15, parser.getvalue("0+15", false, 0));
		assertEquals(0, parser.getvalue("0", false, 0));
		assertEquals(160, parser.getvalue("160", false, 2));
		assertEquals(KeyEvent.KEYCODE_2, parser.getkey("num2"));
		// A name the lookup does not know gives -1.
		assertEquals(-1, parser.getkey("pound"));
	}

	@Test
	public void tablesOfBulletsShipsAndItems() {
		parser.initBullets(Device.activity.game);
		parser.initShip(Device.activity.game);
		parser.initMagic(Device.activity.game);
		assertEquals(1, GameCanvas.bullet_Base.size());
		assertEquals(20, GameCanvas.bullet_Base.get(0).attack);
		assertEquals(4, GameCanvas.ShipList_Base.size());
		Ship flagship = GameCanvas.ShipList_Base.get(0);
		assertEquals("ship0", flagship.aniId);
		assertEquals(3, flagship.updatespeed);
		assertEquals("speed is read after updatespeed", 2, flagship.speed);
		assertEquals(60, flagship.life_max);
		assertEquals(3, GameCanvas.ShipList_Base.get(3).id);
		assertEquals(4, GameCanvas.magic_list.size());
		assertEquals("渔网", GameCanvas.magic_list.get(0).name);
		assertEquals("三连发", GameCanvas.magic_list.get(3).name);
	}
}
