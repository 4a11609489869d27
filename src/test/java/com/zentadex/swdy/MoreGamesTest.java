/*
 * DPAD_UP from the first entry wraps to the seventh, and DPAD_CENTER there logs viewMoreGames
 * under the GameInterface tag once; asked() counts those log lines.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MoreGamesTest extends GameTest {
	static long asked() {
		return ShadowLog.getLogsForTag("GameInterface").stream().filter(l -> l.msg.equals("viewMoreGames")).count();
	}

	@Test
	public void theSeventhEntryAsksTheSdkForMoreGames() {
		toMenu(true);
		Device.key(19);
		assertEquals(6, ((mainMenu) Device.game.currentSC).currentSelect);
		assertEquals(0, asked());
		Device.key(23);
		until("more games", () -> asked() == 1);
	}
}
