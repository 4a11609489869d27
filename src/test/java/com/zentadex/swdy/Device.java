package com.zentadex.swdy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's part, which Robolectric lacks: an 800x480 screen under the game's SurfaceView, the
 * surface's creation, a decoder's media info, and the player's touches and keys, read from the
 * script named by -Dscript (see README). Run it with: mvn -q test -Dtest=Device -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
	/** The phone's screen: the holder draws into an 800x480 bitmap. */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/**
	 * frames counts posted canvases. It is volatile because the game thread posts while the test
	 * thread polls it.
	 */
	static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		volatile int frames;

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Every lock draws into the same bitmap and ignores the dirty rect, so the screen
			// keeps the last frame's pixels.
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	}

	static ActivityController<FNDQEActivity> controller;
	static FNDQEActivity activity;
	static Game game;
	static Holder holder;
	static int toasts;

	/** Builds the activity from the manifest, then creates the surface, which starts the game's thread. */
	static void start() {
		launch();
		surface(activity.game);
	}

	static void launch() {
		// Every media source gets a 60000 ms duration and no preparation delay, so the game's
		// sounds can play under the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(FNDQEActivity.class).setup();
		// Runs work posted to the main thread during setup before the activity is used.
		idle();
		activity = controller.get();
	}

	static void surface(Game view) {
		game = view;
		// This cast holds because the Screen shadow returns a Holder.
		holder = (Holder) game.getHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// Only surfaceCreated is called; it starts the game's thread.
			callback.surfaceCreated(holder);
		}
	}

	/** Destroys the surface, so that the loop ends paused, without System.exit. */
	static void end() throws InterruptedException {
		game.surfaceDestroyed(holder);
		// Waits at most 10 s. Whether the thread actually ended is not checked.
		game.thread.join(10000);
	}

	/** Runs the main thread's queue and prints each new toast. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Polls done, running the main thread's queue between checks. It throws an AssertionError once
	 * ms have passed.
	 */
	static void waitFor(String what, long ms, BooleanSupplier done) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle();
			LockSupport.parkNanos(5000000); // real time: SystemClock.sleep would advance the paused clock
		}
	}

	static void frames(int n) {
		// Counted from the current total, so this waits for n more frames.
		int target = holder.frames + n;
		waitFor(n + " frames", 60000, () -> holder.frames >= target);
	}

	static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		synchronized (holder) { // never between a frame's reset of the touch layout and its draw
			game.dispatchTouchEvent(event);
		}
		event.recycle();
	}

	/** A finger's tap: down, a move on the spot, held for a few frames, up. */
	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	static void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Eight equal steps, one frame apart. From (141, 150) to (91, 200), each step moves -6.25
		// px in x and +6.25 px in y.
		for (int i = 1; i <= 8; i++) {
			frames(1);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
		}
		frames(1);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** A key as a phone in touch mode delivers it: down, held for a few frames, up. */
	static void key(int code) {
		// Sent to the activity's key handlers, not dispatched through the view.
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(3);
		activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	static void dialog(boolean yes) {
		// The latest dialog must exist; with none shown this throws a NullPointerException.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/** The screen's pixels, between two frames. */
	static int[] pixels() {
		int[] pixels = new int[800 * 480];
		// Holds the holder's lock, the same lock used around touches, while the pixels are copied.
		synchronized (holder) {
			holder.screen.getPixels(pixels, 0, 800, 0, 0, 800, 480);
		}
		return pixels;
	}

	static void shot(String name) throws Exception {
		BufferedImage image = new BufferedImage(800, 480, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 800, 480, pixels(), 0, 800);
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	@Test
	public void run() throws Exception {
		start();
		// One command per line, split on whitespace. Non-numeric arguments read as 0, and unknown
		// or blank lines are ignored.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] w = line.trim().split("\\s+");
			float[] n = new float[w.length];
			for (int i = 1; i < w.length; i++) {
				n[i] = w[i].matches("-?[0-9.]+") ? Float.parseFloat(w[i]) : 0;
			}
			switch (w[0]) {
			case "wait":
				// The timeout is the wait plus 60 s, so waitFor never times out before the wait
				// ends.
				long end = System.currentTimeMillis() + (long) n[1];
				waitFor("wait", (long) n[1] + 60000, () -> System.currentTimeMillis() >= end);
				break;
			case "tap":
				tap(n[1], n[2]);
				break;
			case "drag":
				drag(n[1], n[2], n[3], n[4]);
				break;
			case "key":
				key((int) n[1]);
				break;
			case "pause":
				controller.pause();
				break;
			case "resume":
				controller.resume();
				break;
			case "dialog":
				dialog(w[1].equals("yes"));
				break;
			case "shot":
				shot(w[1]);
				break;
			}
		}
		// Stops the game's thread once the script is done.
		end();
	}
}
