/*
 * Shows a sequence of logo bitmaps on a white screen, each for 65 update ticks, and then hands
 * control to the menu flow. init loads the images from game.logoPath and sets
 * GameCanvas.currentState to 92, the only state in which paint draws and key presses act. After
 * the last image, updateFrame repaints three times, sets currentState to MAIN_MENU, and sets
 * Game.nextCanvasID and game.state. A key press skips the current logo.
 */
package com.zentadex.swdy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GameLogo implements GameUnit {

	/**
	 * Shared instance built by getClassInstance; release clears it, so the next call builds a new
	 * one.
	 */
	static GameLogo gameLogo = null;
	Bitmap[] imgLogo;
	int updateFrame = 0;

	int currentCount = 0;

	Game game;

	public static GameLogo getClassInstance(Game _game) {
		if (gameLogo == null) {
			gameLogo = new GameLogo(_game);
		}
		return gameLogo;
	}

	public GameLogo(Game _game) {
		game = _game;
	}

	@Override
	public void release() {
		imgLogo = null;
		gameLogo = null;
		game.logoPath = null;
		System.gc();
	}

	@Override
	public void init() {
		GameCanvas.initMustFirstImg();

		if (game.logoPath != null) {
			imgLogo = new Bitmap[game.logoPath.length];
			for (int i = 0; i < imgLogo.length; i++) {
				imgLogo[i] = Tool.CreatBitMap(game.logoPath[i]);
			}
			GameCanvas.currentState = 92;
		} else {
			return;
		}
	}

	static void refresh() {
		GameCanvas.game.repaint();
		GameCanvas.game.serviceRepaints();
	}

	void refresh1() {
		while (game.moveStep < 158) {
			refresh();
			if (game.c == null)
				break;
		}
	}

	void initGameInfo() {
		refresh();
		refresh();
		refresh();
		GameCanvas.currentState = ConstValue.MAIN_MENU;
	}

	@Override
	public void updateFrame() {
		// A tick that arrives after the sequence has ended lands here and sets game.state to
		// MAIN_MENU; a null logo array takes this path on the first tick.
		if (imgLogo == null
				|| (currentCount > 0 && currentCount >= imgLogo.length)) {
			initGameInfo();
			Game.nextCanvasID = ConstValue.GAME_MENU;
			game.state = ConstValue.MAIN_MENU;
			return;
		}

		// An empty array goes straight to MUSIC_HINT, because currentCount 0 fails the first
		// guard.
		if (imgLogo.length <= 0) {
			initGameInfo();
			Game.nextCanvasID = ConstValue.GAME_MENU;
			game.state = ConstValue.MUSIC_HINT;
			return;
		}

		updateFrame++;

		// With two logos, image 0 shows for ticks 1-65 and image 1 for ticks 66-130; tick 130
		// makes currentCount 2, which ends the sequence.
		if (updateFrame >= 65) {
			currentCount++;
			updateFrame = 0;

			if (currentCount < imgLogo.length + 1)
			{
				if (currentCount >= imgLogo.length)
				{
					initGameInfo();	
					Game.nextCanvasID = ConstValue.GAME_MENU;
					game.state = ConstValue.MUSIC_HINT;
				}
			} 
		}
	}

	void drawLogo(Canvas canvas) {
		if (imgLogo == null
				|| (currentCount > 0 && currentCount >= imgLogo.length)) {
			return;
		}
		Game.NowKeyCt = ConstValue.logo;
		if (GameCanvas.currentState == 92) {
			if (imgLogo.length <= 0) {
				Game.RectPaint.setARGB(0xff, 0xff, 0xff, 0xff);
				Game.RectPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
				return;
			}

			Game.RectPaint.setARGB(0xff, 0xff, 0xff, 0xff);
			Game.RectPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
			// Shifting right by one halves the spare space, which centres the image: a screen 480
			// wide and an image 200 wide give x 140.
			canvas.drawBitmap(imgLogo[currentCount], (Game.screenw - imgLogo[currentCount]
					.getWidth()) >> 1, (Game.screenh - imgLogo[currentCount]
					.getHeight()) >> 1, Game.FontPaint);

		}
	}


	public void paint(Canvas canvas) {
		GameCanvas.isdrawMusic = false;
		switch (GameCanvas.currentState) {
		case 92:
			drawLogo(canvas);
			break;
		default:
			break;
		}
	}

	@Override
	public void keypressed(int keyCode) {
		if (GameCanvas.currentState == 92) {
			// Any value of 65 or more makes the next updateFrame advance to the next logo at once.
			updateFrame = 999;
			return;
		}
	}

	@Override
	public void keyreleased(int keyCode) {

	}

	@Override
	public void KeyPresscontrol(int id, int value) {
		// Translates the control index through the key table that drawLogo selected; value is
		// ignored.
		keypressed(GameCanvas.keycontrol[Game.NowKeyCt].key[id]);
	}

	@Override
	public void KeyReleasecontrol(int id) {

	}
}
