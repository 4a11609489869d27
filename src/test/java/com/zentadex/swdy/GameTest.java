package com.zentadex.swdy;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game as the program joins it, on the Device's screen; each test class runs in a fresh JVM,
 * since most of the game's state is static.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	@After
	public void endGame() throws InterruptedException {
		// Tests that only launch have no game thread, so there is nothing to end.
		if (Device.game != null && Device.game.thread != null) {
			Device.end();
		}
	}

	static void until(String what, BooleanSupplier done) {
		Device.waitFor(what, 60000, done);
	}

	static boolean on(Class<?> screen, int state) {
		return screen.isInstance(Device.game.currentSC) && GameCanvas.currentState == state;
	}

	/** Waits for the screen, then for two frames drawn on it. */
	static void reach(String what, Class<?> screen, int state) {
		until(what, () -> on(screen, state));
		Device.frames(2);
	}

	static void toMenu(boolean music) {
		Device.start();
		reach("music prompt", mainMenu.class, 0);
		// (40, 450) answers yes to music and (760, 450) no.
		Device.tap(music ? 40 : 760, 450);
		reach("main menu", mainMenu.class, 1);
	}

	static void toStageSelect() {
		toMenu(true);
		startFromMenu();
	}

	/** Taps Start, the first entry of the menu's first page. */
	static void startFromMenu() {
		Device.tap(340, 199);
		reach("stage select", GameCanvas.class, 25);
	}

	/** Starts the stage under the button, and waits for the camera's pan there and back. */
	static void play() {
		Device.tap(233, 421);
		until("the pan", () -> GameCanvas.currentState == 30);
		// The pan is over only once the view is back at x 0 and isReturnStart has cleared.
		until("the pan back", () -> GameCanvas.currentState == 26 && GameCanvas.curX == 0 && !GameCanvas.isReturnStart);
		Device.frames(2);
	}
}
