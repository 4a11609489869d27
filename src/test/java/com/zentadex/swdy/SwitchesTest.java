/*
 * Runs the game on a custom settings file and checks each switch from outside: no logos load, the
 * touch region is drawn in red, and the second stage stays locked after a loss and after a win.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class SwitchesTest extends GameTest {
	/** Starts the game as Device.start does, with this set.txt in place of the shipped one. */
	static void startWith(String set) {
		Device.launch();
		// Cleared so the assertion on imgLogo reads the logo object built by this start, not one
		// left by an earlier test.
		GameLogo.gameLogo = null;
		// Only set.txt is answered from the string; every other file name goes to the normal
		// lookup.
		Game game = new Game(Device.activity) {
			public String getTextByUTF(String name) {
				return name.equals("set.txt") ? set : super.getTextByUTF(name);
			}
		};
		Device.activity.game = game;
		Device.activity.setContentView(game);
		Device.idle();
		Device.surface(game);
	}

	@Test
	public void debugPingShenAndLimit() {
		startWith("GameName=海岸守卫\r\nLogo=logo/logo0.png\r\nUrl=\r\nLimit=0\r\nDebug=true\r\nPingShen=true\r\n");
		assertEquals("no logos", 0, GameLogo.gameLogo.imgLogo.length);
		reach("music prompt", mainMenu.class, 0);
		// The two pixels sit on either side of y=400; OR-ing them catches the red edge on
		// whichever row it lands.
		int edge = Device.holder.screen.getPixel(80, 399) | Device.holder.screen.getPixel(80, 400);
		assertTrue("the touch region drawn in red", Color.red(edge) > 100 && Color.green(edge) == 0);
		Device.tap(40, 450);
		reach("main menu", mainMenu.class, 1);
		startFromMenu();
		play();
		Device.key(8); // loses the stage
		reach("stage select", GameCanvas.class, 25);
		assertFalse(GameCanvas.isOpen[1]);
		play();
		Device.key(7); // wins it, past Limit=0
		reach("title", mainMenu.class, 1);
		assertFalse(GameCanvas.isOpen[1]);
	}
}
