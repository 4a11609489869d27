package com.zentadex.swdy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends GameTest {
	@Test
	public void theLogoShowsAndATapSkipsIt() {
		Device.start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		reach("logo", GameLogo.class, 92);
		assertNotNull(GameLogo.gameLogo.imgLogo[0]);
		int tapped = Device.holder.frames;
		Device.tap(400, 240);
		reach("music prompt", mainMenu.class, 0);
		assertTrue("skipped before the logo's 65 frames", Device.holder.frames - tapped < 50);
	}
}
