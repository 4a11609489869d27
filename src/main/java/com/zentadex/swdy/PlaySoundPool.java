/*
 * Plays background music through a single MediaPlayer and effects through a SoundPool of at most
 * two streams. loadAllSound sends name index 0 to the MediaPlayer and the others into
 * soundPoolMap, keyed by their index. play(0, ...) starts the looping music and other ids play
 * pooled effects. canPlay gates all playback, and stepVolume switches it on or off from the
 * resulting volume.
 */
package com.zentadex.swdy;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class PlaySoundPool {

	private MediaPlayer mp = null;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private AudioManager mgr;
	int streamVolume;

	private boolean canPlay = false;
	private Context context;

	public PlaySoundPool(Context context) {
		this.context = context;
		initSounds();
	}

	public void initSounds() {
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		mp = new MediaPlayer();
		soundPoolMap = new HashMap<Integer, Integer>();
		mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void loadAllSound(String[] soundName) {
		for (int i = 0; i < soundName.length; i++) {
			load(soundName[i], i);
		}
	}

	public void load(String Name, int ID) {
		// The asset path is sound/ followed by a literal 0 and the name, so "a.ogg" opens
		// sound/0a.ogg.
		String soundName = "sound/" + "0" + Name;
		try {
			AssetFileDescriptor afd = Game.assetmanager
					.openFd(soundName);
			// Index 0 becomes the MediaPlayer data source; other indices load into the pool at
			// priority 1. A missing asset is logged, and that id is left out of the map.
			if (ID != 0)
				soundPoolMap.put(ID, soundPool.load(afd, 1));
			else
				mp.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
			afd.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(int sound, int uLoop) {
		if (!canPlay)
			return;

		// Restores the stream volume saved in streamVolume, then prepares and restarts the track
		// from the beginning on every call.
		if (sound == 0) {
			mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume,
					AudioManager.FLAG_VIBRATE);

			mp.setLooping(true);

			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.seekTo(0);
			mp.start();
		} else {
			// uLoop is passed through as the SoundPool loop count: 0 plays once and -1 repeats
			// until stopped.
			soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume,
					1, uLoop, 1.0f);
		}
	}

	public void setCanPlay(boolean is) {
		canPlay = is;
	}

	public boolean getCanPlay() {
		return canPlay;
	}

	public void stepVolume(int value) {
		int currentVol = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		int maxVol = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Clamped to 0..max: with current 14, max 15 and value 3, the result is 15.
		currentVol += value;
		if (currentVol > maxVol)
			currentVol = maxVol;
		else if (currentVol <= 0)
			currentVol = 0;

		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol,
				AudioManager.FLAG_PLAY_SOUND);

		// Raising the volume above zero re-enables playback and restarts the music if it is idle;
		// reaching zero blocks play.
		if (currentVol > 0) {
			setCanPlay(true);
			if (!getIsPlaying())
				start();
		} else {
			setCanPlay(false);
		}
	}

	public void setVolume() {
		if (mgr == null)
			mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Pool keys run 1..n-1 for n loaded names, because index 0 went to the MediaPlayer, so i +
		// 1 visits each key.
		for (int i = 0; i < soundPoolMap.size(); i++) {
			soundPool.setVolume(soundPoolMap.get(i + 1), streamVolume,
					streamVolume);
		}
	}

	public void start() {
		// The loop argument does not affect music, which play sets to loop.
		play(0, -1);
	}

	public boolean getIsPlaying() {
		return mp.isPlaying();
	}

	public void pause() {
		if (mp.isPlaying())
			mp.pause();
		for (int i = 0; i < soundPoolMap.size(); i++) {
			soundPool.pause(soundPoolMap.get(i + 1));
		}
	}

	public void stop() {
		mp.stop();

		for (int i = 0; i < soundPoolMap.size(); i++) {
			soundPool.stop(soundPoolMap.get(i + 1));
		}
	}
}
