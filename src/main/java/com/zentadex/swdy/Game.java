/*
 * Runs the game on a SurfaceView. A background thread draws the active screen unit and then
 * updates it, once every Rate milliseconds. All painting happens in an 800×480 logical space that
 * onDraw scales to the real view. Screen changes are requested through nextCanvasID and carried
 * out by gameupdate on the loop thread. Touches and keys are mapped to logical coordinates and
 * become screen-unit calls, drag scrolling and ImageClick events, sharing static state with
 * GameCanvas. surfaceCreated fixes the sizes and starts the loop; surfaceDestroyed pauses it,
 * stops it and waits for it to end.
 */
package com.zentadex.swdy;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public class Game extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	public static UiJump uiJump;
	/**
	 * Target frame period in milliseconds. A frame that took 7 ms is followed by a 13 ms sleep,
	 * and a slower one by none.
	 */
	int Rate = 20;
	/**
	 * Logical size, fixed at 800×480 in surfaceCreated. truew and trueh hold the real view size,
	 * and ScaleX and ScaleY their ratio, so a 1280×720 view gives 1.6 and 1.5.
	 */
	static int screenw;
	static int screenh;
	static int trueh;
	static int truew;
	static float ScaleX;
	static float ScaleY;
	public long scoreLoad = 0;
	public byte levelLoad = 1;
	public Thread thread;
	static String gameName = "";

	static boolean isControl = false;
	static boolean isDebug = false;
	/**
	 * The loop in run continues while this is true; onDestroy and surfaceDestroyed clear it.
	 */
	public boolean threadcontrol = true;

	int state = -1;
	int level0 = 0;
	int level1 = 0;
	int level2 = 0;
	int level3 = 0;

	/**
	 * Counter that rises by one per unpaused update and wraps from 1000 back to 0.
	 */
	int moveStep = 0;

	SurfaceHolder mSurfaceHolder = null;

	int[] keyxy = new int[4];

	static short startx;
	static short starty;
	static float PointerX;
	static float PointerY;
	/**
	 * A pending screen switch, or -1 for none. gameupdate consumes it on the loop thread.
	 */
	public static byte nextCanvasID = -1;
	public byte currentCanvasID;
	/**
	 * Index into GameCanvas.keycontrol for the active touch layer. While it is -1, touch-key
	 * mapping and the debug outlines are off.
	 */
	static short NowKeyCt=-1;
	static int currentScore = 0;

	public static Paint FontPaint;
	public static Paint RectPaint;
	GameUnit currentSC;
	public static float FontHeight;
	static Context context;
	
	
	
	/**
	 * assetmanager must be set before doset, which reads set.txt through it. Screen sizes are
	 * still unknown here and are only set in surfaceCreated.
	 */
	public Game(Context c) {
		super(c);
		context = c;
		assetmanager = c.getAssets();
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		doset();
		NowKeyCt=-1;
		FontPaint = new Paint();
		FontPaint.setAntiAlias(true);
		FontPaint.setTextSize(30);
		// Line height for the 30-pixel font, rounded up.
		FontHeight = (float) Math.ceil(FontPaint.descent() - FontPaint.ascent());
		RectPaint = new Paint();
		RectPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		GameCanvas.game = this;
		gotoLogoCanvas();
		GameCanvas.playSound = new PlaySoundPool(c);
		GameCanvas.playSound.loadAllSound(new String[] { "0.mp3", "1.mp3", "2.mp3"});
		setFocusable(true);
	}

	public static AssetManager assetmanager = null;

	/**
	 * Reads a whole asset in 1 KB chunks and decodes it as UTF-8. Any failure is logged and yields
	 * the empty string, because strReturn is only assigned after the full read.
	 */
	public String getTextByUTF(String name) {
		String strReturn = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] buffer = new byte[1024];
		InputStream in = null;
		try {
			in = assetmanager.open(name);
			if (in != null) {
				int ic;
				while ((ic = in.read(buffer)) > 0) {
					dos.write(buffer, 0, ic);
				}
				byte[] myData = baos.toByteArray();
				strReturn = new String(myData, "UTF-8");
				in.close();
			}
			dos.close();
			baos.close();
		} catch (Exception ex) {
			LogOut("getTextByUTF Error:" + ex.toString());
		}
		System.gc();
		return strReturn;
	}

	public static boolean isPingShen = false;

	public static int limit = -1;
	public static String tttext = " ";
	public static int ttsx = 0;

	void doset() {
		// Each setting is a key followed by a CRLF-terminated value. Debug=true anywhere in the
		// text enables debug drawing.
		String str = getTextByUTF("set.txt");
		if (str.indexOf("Debug=true") != -1) {
			isDebug = true;
		}

		gameName = Tool.SubString(str, "GameName=", "\r\n", 0);

		String logo = Tool.SubString(str, "Logo=", "\r\n", 0);
		if (logo != null && !logo.equals("")) {
			logoPath = logo.split("&&");
		}

		url = Tool.SubString(str, "Url=", "\r\n", 0);
		// Checked after Logo, so PingShen=true wins and leaves no logo paths.
		if (str.indexOf("PingShen=true") != -1) {
			isPingShen = true;
			logoPath = new String[0];
		}

		// Integer.parseInt is not guarded here, so a Limit value that is not an int makes
		// construction fail.
		limit = Integer.parseInt(Tool.SubString(str, "Limit=", "\r\n", 0));
	}

	static boolean needMore = false;
	static String url = "";

	static boolean ispause = false;

	@Override
	public void onDraw(Canvas c) {
		// Scaling first lets every unit paint in 800×480 coordinates. getCanvasBmp restores the
		// canvas afterwards because this scale accumulates.
		c.scale(ScaleX, ScaleY);
		// Cleared every frame, so a key layer stays active only if something sets it again during
		// this frame's paint.
		NowKeyCt=-1;
		if (ispause) {
			drawPauseScreen(c);
		} else {
			this.currentSC.paint(c);
			if (uiJump != null)
				uiJump.drawJump(c);
			if (isDebug) {
				Paint paint = new Paint();
				paint.setColor(Color.RED);
				paint.setAntiAlias(true);
				paint.setStyle(Style.STROKE);
				if (GameCanvas.keycontrol != null && NowKeyCt!=-1) {
					// In debug mode, each key rectangle of the active layer is outlined with its
					// index.
					Rect rect[] = GameCanvas.keycontrol[NowKeyCt].rect;
					for (byte i = 0; i < rect.length; i++) {
						c.drawRect(rect[i], paint);
						c.drawText("" + i, rect[i].left, rect[i].top
								+ FontHeight / 2 + 4, paint);
					}
				}
			}

		}
	}

	public void paint(Canvas canvas, Bitmap bitmap) {
		canvas.drawBitmap(bitmap, 0, 0, FontPaint);
	}

	@Override
	public void run() {
		// Each pass draws under the holder lock, posts, updates, then sleeps the rest of Rate. A
		// drawn frame therefore shows the state from the previous update.
		while (threadcontrol) {
			int sleepSpan = this.Rate;
			try {
				long start = System.currentTimeMillis();
				try {
					c = mSurfaceHolder.lockCanvas(null);
					// lockCanvas returns null while no surface is available. Drawing is then
					// skipped, but gameupdate still runs.
					if (c != null) {
						synchronized (mSurfaceHolder) {
							onDraw(c);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogOut("run" + e.toString());
				} finally {
					// Posting in finally keeps the canvas from staying locked when onDraw throws.
					if (c != null)
						mSurfaceHolder.unlockCanvasAndPost(c);
				}
				gameupdate();
				long end = System.currentTimeMillis();
				long dff = end - start;
				if (dff < sleepSpan) {
					try {
						Thread.sleep(sleepSpan - dff);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			} catch (Exception ex) {
				// Catching here keeps a failed frame or update from ending the loop.
				Log.d("", "Error at " + "'run' method", ex);
			}
		}
		// surfaceDestroyed sets ispause before stopping the loop, so that stop just ends this
		// thread. A loop that stops while the game is unpaused exits the process.
		if (ispause && !isexit)

		{

		} else {
			exit();
		}
	}

	Canvas c = null;
	boolean isexit = false;

	/**
	 * Stretches any bitmap to the full real view size when that size differs from 800×480. For
	 * example, an 800×480 image on a 1280×720 view is scaled by 1.6 and 1.5.
	 */
	Bitmap exchangescreen(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		if (truew != screenw || screenh != trueh) {
			float scaleWidth = ((float) truew) / width;
			float scaleHeight = ((float) trueh) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			bm = Bitmap.createBitmap(bm, 0, 0, width, height,
					matrix, true);
		}
		return bm;
	}

	public void exit() {
		try {
			System.exit(0);
		} catch (Exception ex) {

		}

	}

	/**
	 * Only sets the flag; the thread itself is started in surfaceCreated.
	 */
	public void startthread() {
		threadcontrol = true;
	}

	void serviceRepaints() {

	}

	/**
	 * Draws one frame synchronously on the calling thread, with the same Rate padding but without
	 * gameupdate.
	 */
	void repaint() {
		int sleepSpan = this.Rate;
		try {
			long start = System.currentTimeMillis();
			try {
				c = mSurfaceHolder.lockCanvas();
				if (c != null) {
					synchronized (mSurfaceHolder) {
						onDraw(c);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					mSurfaceHolder.unlockCanvasAndPost(c);
			}
			long end = System.currentTimeMillis();
			long dff = end - start;
			if (dff < sleepSpan) {
				try {
					Thread.sleep(sleepSpan - dff);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	void gameupdate() {
		// While paused, nothing advances: no counter, no screen switch, no unit update.
		if (!ispause) {
			if (moveStep < 1000) {
				moveStep++;
			} else {
				moveStep = 0;
			}

			if (nextCanvasID != -1) {
				switch (nextCanvasID) {

				case ConstValue.GAME_CANVAS:
				case ConstValue.LOAD_GAME:
					gotoGameCanvas();
					break;
				case ConstValue.GAME_MENU:
					gotoGameMenu();
					break;

				// A win returns to the menu just as GAME_MENU does.
				case ConstValue.GAME_WIN:
					gotoGameMenu();
					break;
				}
				// Reset only after the switch, because gotoGameCanvas reads nextCanvasID to choose
				// between init and loadInit.
				nextCanvasID = -1;
			}

			this.currentSC.updateFrame();
			if (uiJump != null && uiJump.updateJump()) {
				uiJump = null;
			}
			GameCanvas.updateImageClick();
		}
	}

	/**
	 * Sizes the buffer from available() and fills it with one read. Returns null if the asset
	 * can't be opened.
	 */
	public static final byte[] getAssetFile(String file) {
		byte data[] = null;
		try {
			InputStream is = assetmanager.open(file);
			data = new byte[is.available()];
			is.read(data);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	String[] logoPath;

	/**
	 * Releases the old unit before taking the menu instance, then picks the menu's sub-screen from
	 * state before init.
	 */
	void gotoGameMenu() {
		if (currentSC != null)
			currentSC.release();
		currentCanvasID = 1;
		this.currentSC = mainMenu.getClassInstance(this);

		switch (state) {
		case ConstValue.MUSIC_HINT:
			((mainMenu) currentSC).gotoMusicHint();
			break;
		case ConstValue.MAIN_MENU:
			((mainMenu) currentSC).gotoMainMenu2();
			break;
		}
		this.currentSC.init();
	}

	private int oldX, oldX1;// 记录按下的初始位置
	/**
	 * -100 means no key is held. It keeps a held key from being pressed again until release.
	 */
	int lastKey = -100;

	public boolean onTouchUp(MotionEvent event) {
		this.currentSC.keyreleased(lastKey);
		lastKey = -100;
		// -1 marks that no pointer is down.
		PointerX = -1;
		PointerY = -1;
		return true;
	}

	protected void keyReleased(int keycode) {
		lastKey = -100;
		this.currentSC.keyreleased(keycode);
	}
	public boolean onTouchDown(MotionEvent event) {
	
		float x = event.getX();
		float y = event.getY();
		pressframe = 5;
		float newx = x;
		float newy = y;
		// Maps view pixels to logical coordinates: a touch at 640,360 on a 1280×720 view becomes
		// 400,240. The main menu keeps raw view coordinates instead.
		x = x * Game.screenw / Game.truew;
		y = y * Game.screenh / Game.trueh;
		PointerX = x;
		PointerY = y;
		if(GameCanvas.currentState==ConstValue.MAIN_MENU){
			PointerX =newx;
			PointerY =newy;
		}
		
		 // A touch while paused only resumes the game and sound.
		 if (ispause) {
			ispause = false;
			GameCanvas.playSound.start();
			lastKey = -100;
		} else {
			 if(GameCanvas.keycontrol != null && NowKeyCt!=-1){
				 Rect rect[] = GameCanvas.keycontrol[NowKeyCt].rect;
				 for (byte i = 0; i < rect.length; i++) {
					 // Only the first rectangle containing the point counts. It is pressed only if
					 // its key differs from lastKey.
					 if(rect[i].contains(Math.round(x),Math.round(y))){
						 if(lastKey!=GameCanvas.keycontrol[NowKeyCt].key[i]){
							 lastKey=GameCanvas.keycontrol[NowKeyCt].key[i];
							 this.currentSC.KeyPresscontrol(i,0);
						 }
						 break;
					 }
				 }
				 
			
			 }
			
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Holding the holder lock keeps key handling out of onDraw, which run and repaint call
		// under the same lock.
		synchronized (mSurfaceHolder) {
			keyPressed(key);
			return true;
		}

	}

	@Override
	public boolean onKeyUp(int key, KeyEvent event) {
		synchronized (mSurfaceHolder) {
			keyReleased(key);
			return true;
		}
	}

	protected void keyPressed(int keycode) {
		// The first key while paused only resumes the game. A repeat of the held key is ignored.
		if (ispause) {
			ispause = false;
			GameCanvas.playSound.start();
			lastKey = -100;
		} else {
			if (lastKey != keycode) {
				lastKey = keycode;
				this.currentSC.keypressed(keycode);
			}

		}
	}

	public static void LogOut(String str) {
		Log.e("system", str);
	}

	private void gotoLogoCanvas() {
		this.currentSC = GameLogo.getClassInstance(this);
		this.currentSC.init();
	}

	void gotoGameCanvas() {
		if (currentSC != null)
			currentSC.release();
		 currentCanvasID = 0;
		this.currentSC = GameCanvas.getClassInstance(this);
		switch (nextCanvasID) {
		case ConstValue.GAME_CANVAS:
			this.currentSC.init();
			break;
		case ConstValue.LOAD_GAME:
			((GameCanvas) this.currentSC).loadInit();
			break;
		}
	}

	/**
	 * Fills the logical screen with black and centres the prompt horizontally, with its baseline
	 * at (480 − FontHeight) / 2.
	 */
	void drawPauseScreen(Canvas c) {
		RectPaint.setARGB(255, 0, 0, 0); // 透明度和红绿蓝的值
		RectPaint.setStyle(Style.FILL); // 设置填充
		c.drawRect(0, 0, screenw, screenh, RectPaint);
		String str = "任意键继续游戏";
		float w = FontPaint.measureText(str);
		FontPaint.setARGB(255, 255, 255, 255); // 字体颜色
		c.drawText(str, (screenw - w) / 2, (screenh - FontHeight) / 2,
				FontPaint);
	}

	void gotoPauseScreen() {

		// Once set, onDraw shows the pause screen and gameupdate stops advancing until a key or
		// touch clears it.
		ispause = true;
		GameCanvas.playSound.pause();
	}

	private boolean onTouchMove(MotionEvent event) {
		return true;
	}

	byte pressframe = 0;
	static byte pressState=0;		//判断按下、滑动和松开三个动作
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		x = x * Game.screenw / Game.truew;
		y = y * Game.screenh / Game.trueh;
		ImageClick curImageClick = null;
		// Only ImageClicks on the active key layer are tested, and the first hit wins.
		for (ImageClick imageClick : GameCanvas.imageClickList) {
			if(imageClick.Layer==NowKeyCt){
				if (imageClick.inRect(x, y)) {
					curImageClick = imageClick;
					break;
				}
			}
			
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A nonzero isCanSlip result records the start point and sets pressState to 1. On
			// release, 1 starts yeshuAction at frame 0 and 2 stores a drag speed; a press with
			// result 0 leaves release slip handling off.
			GameCanvas.isSlipYeshu=GameCanvas.isCanSlip(x,y);
			if(GameCanvas.isSlipYeshu!=0){
				GameCanvas.oldX=(int) x;
				GameCanvas.oldY=(int) y;
				GameCanvas.endX=(int) x;
				GameCanvas.endY=(int) y;
				oldX1= oldX =(int) x;
				pressState=1;		//按下
			}
			LogOut("按下");
			if (curImageClick != null) {
				if (curImageClick.canTouch()) {
					curImageClick.doTouchDown();
					lastImageClick = curImageClick;
				}
			}
			return onTouchDown(event);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if(pressState==1){		//判断是否按下，否则就是双击之类的非正常
				GameCanvas.endX=(int) x;
				GameCanvas.endY=(int) y;
				GameCanvas.isSlipEnd=true;
				if(GameCanvas.isSlipYeshu==1){
					GameCanvas.yeshuAction=1;
					GameCanvas.yeshuFrame=0;
				}else{
					if(GameCanvas.isSlipYeshu==2){
						// oldX1 - oldX is the last move step; for example, a move from 300 to 280
						// gives -20.
						GameCanvas.lastSpeed=oldX1-oldX;
					}
				}
					pressState=2;
			}
			LogOut("抬起");
			LogOut("===========");
			// Release over the pressed ImageClick completes it. Release over a different one
			// resets the pressed one instead.
			if (curImageClick != null && lastImageClick != null) {
				if (curImageClick != lastImageClick) {
					lastImageClick.doReset();
				} else if (curImageClick == lastImageClick) {
					lastImageClick.doTouchUp();
					LogOut("不同");
				}
				lastImageClick = null;
			} else if (curImageClick == null && lastImageClick != null) {
				lastImageClick.doTouchUp();
				LogOut("相同");
			}

			return onTouchUp(event);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			GameCanvas.endX=(int) x;
			GameCanvas.endY=(int) y;
			if(GameCanvas.isSlipYeshu==2){
				oldX=oldX1;
				oldX1=(int) x;
				// Dragging moves curX opposite the finger, so moving 20 left adds 20. The result
				// is clamped to 0..allW - screenw.
				GameCanvas.curX -= oldX1 - oldX;
				if (GameCanvas.curX < 0)
					GameCanvas.curX = 0;
				else if (GameCanvas.curX > GameCanvas.allW - screenw)
					GameCanvas.curX = GameCanvas.allW - screenw;
			}
			// Moving off the pressed ImageClick resets it.
			if (curImageClick != null && lastImageClick != null) {
				if (curImageClick != lastImageClick) {
					lastImageClick.doReset();
					lastImageClick = null;
				} else if (curImageClick == lastImageClick) {
					lastImageClick.doTouchMove();
				}

			} else if (curImageClick == null && lastImageClick != null) {
				lastImageClick.doReset();
			}

			return onTouchMove(event);
		}
		return true;
	}

	ImageClick lastImageClick = null;

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * The real size is only known once the surface exists. Each creation sets up key rects and
	 * starts a fresh loop thread.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		truew = this.getWidth();
		trueh = this.getHeight();
		screenw = 800;
		screenh = 480;
		Game.ScaleX = truew / ((float) screenw);
		Game.ScaleY = trueh / ((float) screenh);
		threadcontrol = true;
		DataParser parser=new DataParser();
		parser.initKeyControl(this);
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Pausing first makes run's final check end the thread without exiting the process.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		gotoPauseScreen();
		threadcontrol = false;
		// A new surface starts a new loop, so this one has to end first.
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

}
