/*
 * Checks that volume key 24 raises the music stream by one step and that pressing key 25 down to
 * zero turns the game's sound off.
 */
package com.zentadex.swdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VolumeTest extends GameTest {
	@Test
	public void volumeKeysStepTheMusicAndZeroStopsIt() {
		toMenu(true);
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		Device.key(24);
		// The min covers a start already at the maximum, where the step cannot go higher.
		assertEquals(Math.min(volume + 1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		while (audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
			Device.key(25);
		}
		// Checked only once the stream reads zero, the point where sound stops.
		assertFalse(GameCanvas.playSound.getCanPlay());
	}
}
