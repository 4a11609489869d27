/*
 * Hosts the game view in a full-screen, always-on window and links it to GameInterface billing and
 * the exit dialog. pay either selects an item that is already owned or pauses the game and starts
 * a purchase; payCallback then marks the item owned and saves it. The static intanse, set in
 * onCreate, lets pay and getCanvasBmp reach the running activity. Lifecycle and key events go to
 * Game, except Back and the volume keys.
 */
package com.zentadex.swdy;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

public class FNDQEActivity extends Activity {
	Game game;
	/**
	 * Index of the item chosen by the latest pay call. payCallback reads it, so a result applies
	 * to whichever item pay last selected.
	 */
	public static int payIndex = 0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		game = new Game(this);
		intanse=this; 
		setContentView(game);
		GameInterface.initializeApp(this);
		
	}
	static FNDQEActivity intanse =null;
	static Bitmap canvasBmp = null;
	static Canvas bmpCanvas = null;
	/**
	 * An owned item is just selected as pressedIcon. Otherwise billing runs only when isCanFree
	 * returns true, and the game stays paused until payCallback clears isPause.
	 */
	public static void pay(boolean ispause,int payid) {
		payIndex=payid;
		if(GameCanvas.magic_list.get(payIndex).hase){
			GameCanvas.pressedIcon=(byte) payIndex;
		}else if(GameCanvas.magic_list.get(payIndex).isCanFree()){
			GameCanvas.isPause = true;
			GameInterface.doBilling(intanse, true, ispause, 
					getBillingIndex(payid),
					null, intanse.payCallback);
		}
		
	}
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			
			String result = "";
			// Code 1 is success, 2 is failure, and any other code counts as cancelled; every path
			// unpauses and shows a toast.
			switch (resultCode) {
			case 1:
				result = "购买道具成功！";
				GameCanvas.magic_list.get(payIndex).hase=true;
				SaveLoad.getInstanse().saveGameItem();
				break;
			case 2:
				result = "购买道具失败！";
				break;
			default:
				result = "购买道具取消！";
				break;
			}
		
			GameCanvas.isPause = false;
			Toast.makeText(FNDQEActivity.this, result, 0).show();
		}
	};
	/**
	 * Builds a zero-padded billing code from the zero-based index: 0 gives "001", 8 gives "009"
	 * and 9 gives "010".
	 */
	private static String getBillingIndex(int idx){
		if(idx<9)
			return "00"+ (idx+1);
		 else 
			 return "0"+ (idx+1);
		
		
	}
	/**
	 * Renders the current frame off screen into a bitmap of the real view size. The bitmap is
	 * created on first use and then reused, so Game.truew and Game.trueh must already be set by
	 * surfaceCreated.
	 */
	static Bitmap getCanvasBmp() {
		if (canvasBmp == null) {
			canvasBmp = Bitmap.createBitmap(Game.truew, Game.trueh,Bitmap.Config.ARGB_8888);
			bmpCanvas = new Canvas(canvasBmp);
			
		}
		// onDraw scales the canvas itself; the restore keeps that from adding up over calls.
		int saved = bmpCanvas.save();
		intanse.game.onDraw(bmpCanvas);
		bmpCanvas.restoreToCount(saved);
		return canvasBmp;
	}
	
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1000 opens the exit dialog on the thread that created this Handler, the
			// activity's main thread.
			case 1000:
				dialog();
				break;
			}
		}
	};
	protected void dialog() {
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				// Confirming ends the whole process; cancelling leaves the game running.
				System.exit(0);
			}

			@Override
			public void onCancelExit() {

			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void onResume() {
		super.onResume();
	}

	public void onRestart() {
		super.onRestart();
	}

	public void onPause() {
		super.onPause();

		if (game != null) {
			// Shows the pause screen and pauses sound, so on return the game waits for a key or
			// touch.
			game.gotoPauseScreen();
		}
	}

	void platformRequest(String gotoUrl) {
		GameInterface.viewMoreGames(this);
	}

	public void onDestroy() {
		super.onDestroy();
		if (game != null) {
			// Clearing the flag lets the loop in Game.run finish its current pass and stop.
			game.threadcontrol = false;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Back never reaches Game. Each volume key moves the volume one step and then applies it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			GameCanvas.playSound.stepVolume(1);
			GameCanvas.playSound.setVolume();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			GameCanvas.playSound.stepVolume(-1);
			GameCanvas.playSound.setVolume();
			return true;
		}

		if (game != null) {
			return game.onKeyDown(keyCode, msg);
		}
		return true;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		
		return game.onKeyMultiple(keyCode, repeatCount, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (game != null) {
			return game.onKeyUp(keyCode, msg);
		}
		return true;
	}
}
