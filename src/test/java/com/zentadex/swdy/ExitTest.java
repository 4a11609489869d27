/*
 * Checks that KEYCODE_BACK (4) on the menu shows a dialog whose cancel keeps the menu, and that
 * the menu's Exit entry, once confirmed, calls System.exit(0), which a temporary SecurityManager
 * turns into an exception.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitTest extends GameTest {
	@Test
	@SuppressWarnings("removal")
	public void backAsksTheSdkAndOnlyConfirmEndsTheProcess() {
		toMenu(true);
		Device.key(4);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		Device.dialog(false);
		Device.frames(5);
		assertTrue("cancel stays", on(mainMenu.class, 1));

		for (int i = 0; i < 5; i++) {
			Device.key(20);
		}
		// Cleared so the wait below sees only the Exit entry's dialog, not the one the back key
		// left.
		ShadowAlertDialog.reset();
		Device.key(23); // the Exit entry
		until("the exit dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
		SecurityManager none = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Device.dialog(true);
			throw new AssertionError("confirm did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring the previous manager lets later code in this JVM exit normally.
			System.setSecurityManager(none);
		}
	}
}
