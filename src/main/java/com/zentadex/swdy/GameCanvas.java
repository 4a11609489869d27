/*
 * Runs the in-play side of the game as a frame-driven state machine keyed on the static
 * currentState. updateFrame advances logic, paint draws, and keyPressed2 routes key codes to the
 * screen of the moment: stage select, intro, role select, the play field, the system menu, the
 * result screen, the back-to-menu prompt and the enemy preview. Taps arrive through the shared
 * imageClickLis, which turns ImageClick nick names into key codes, sound toggles or pay calls.
 * Most play state is static and shared with other classes: ship, bullet and item lists, the camera
 * offset curX, lives and the tutorial step. gameCanvas must exist (via getClassInstance) and
 * initMustFirstImg must have filled gameBitmap before the static helpers, the listener or any draw
 * method run.
 */
package com.zentadex.swdy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The single instance is reached statically through gameCanvas, so instance fields such as
 * gameEndType and sysSel are also changed from static code.
 */
public class GameCanvas implements GameUnit{

	/**
	 * Stores the game in the static field but does not set gameCanvas, so static paths that go
	 * through gameCanvas need getClassInstance to have run.
	 */
	public GameCanvas(Game _game) {
		game = _game;
	}

	/**
	 * Lazily creates the shared instance; _game is only used on the first call, and later calls
	 * return the existing object unchanged.
	 */
	public static GameCanvas getClassInstance(Game _game) {
		if (gameCanvas == null) {
			gameCanvas = new GameCanvas(_game);
		}
		return gameCanvas;
	}

	/**
	 * Maps a button index to a key code through keycontrol for the key mode that the last draw
	 * call stored in Game.NowKeyCt. On the play screen, tutorial steps 3, 5, 7 and 9 swallow any
	 * press and advance the step; pressing at step 9 gives 10, which turns the tutorial off (-1).
	 * Otherwise only button 10 passes through on the play screen, and only buttons 0 to 3 on stage
	 * select.
	 */
	public void KeyPresscontrol(int id, int value) {
		switch (Game.NowKeyCt) {
		case ConstValue.logo:
			keyPressed2(keycontrol[Game.NowKeyCt].key[id]);
			break;
		case ConstValue.musichint:
			keyPressed2(keycontrol[Game.NowKeyCt].key[id]);
			break;
		case ConstValue.gamescreen:
			if (teachStep == 3 || teachStep == 5 || teachStep == 7 || teachStep == 9) {
				teachStep++;
				if (teachStep == 10) {
					teachStep = -1;
				}
			} else if (id == 10) {
				keyPressed2(keycontrol[Game.NowKeyCt].key[id]);
			}
			break;
		case ConstValue.stagesel:
			if (id < 4) {
				keyPressed2(keycontrol[Game.NowKeyCt].key[id]);
			}
			break;
		}
	}

	public void KeyReleasecontrol(int id) {
	}

	public void release() {
	}


	/**
	 * Starts a new game. The DataParser object fills the bullet, ship and magic tables, stage 0 is
	 * selected and the tutorial is turned off. Then the stage-select screen opens.
	 */
	public void init() {
		DataParser j = new DataParser();
		j.initBullets(game);
		j.initShip(game);
		j.initMagic(game);

		stageId = 0;
		teachStep = -1;
		initImage();
		gotoStageSel();
	}

	/**
	 * Loads the four map layers once. drawMap uses index 2 as the scrolled back layer, 1 and 0 as
	 * looping strips, and 3 as the bottom foreground.
	 */
	private void initImage() {
		if (mapBitmap == null) {
			mapBitmap = new Bitmap[4];
			for (byte i = 0; i < mapBitmap.length; i++) {
				mapBitmap[i] = Tool.CreatBitMap("game/" + "map0" + i + ".png");
			}
		}
	}

	/**
	 * Reads size() on each pass, so the loop sees listeners that are added or removed while events
	 * are delivered.
	 */
	public static void updateImageClick(){
		for (int i = 0; i < imageClickList.size(); i++) {
			ImageClick imageClick = imageClickList.get(i);
			imageClick.deliverEvent();
		}
	}

	/**
	 * Icon 25 shows while sound can play, and 29 while it is off; initMustFirstImg makes the two
	 * swap images with each other.
	 */
	private void drawMusic(Canvas c){
		int id = 25;
		if(playSound.getCanPlay()){
			id = 25;
		}else{
			id = 29;
		}
		gameBitmap[id].drawBitmap(c, Game.screenw - 70, 20, Game.RectPaint);
	}

	/**
	 * Same table setup as init, but it first gives isOpen a fresh 32-slot array and then asks
	 * SaveLoad to restore progress into this object. If load returns false, init runs and resets
	 * stageId and teachStep before opening stage select.
	 */
	public void loadInit() {
		DataParser j = new DataParser();
		j.initBullets(game);
		j.initShip(game);
		j.initMagic(game);

		stageId = 0;
		isOpen = new boolean[32];
		initImage();

		if (SaveLoad.getInstanse().load(this)) {
			cs = 0;
			gotoStageSel();
		} else {
			init();
		}
	}

	/**
	 * Type 0 loads two intro pages and type 1 loads one; gameintroKeyPressed uses that page count
	 * to choose between the intro flow and a return to the main menu. introframe 255 starts the
	 * black overlay fully opaque for the fade in drawGameIntro.
	 */
	private void gotoGameIntro(int introType) {
		introstate = 0;
		introframe = 255;
		introtype = introType;
		if (introType == 0) {
			introbitmap = new Bitmap[2];
			for (byte i = 0; i < introbitmap.length; i++) {
				introbitmap[i] = Tool.CreatBitMap("game/" + "intro" + i + ".png");
			}
		} else if (introType == 1) {
			introbitmap = new Bitmap[1];
			introbitmap[0] = Tool.CreatBitMap("game/" + "intro2.png");
		}
		currentState = ConstValue.GAMEINTRO;
	}

	/**
	 * isOpen is only created when missing, with slot 0 open, so saved unlocks are kept.
	 */
	private void gotorolesel() {
		currentState = ConstValue.GAME_ROLE;
		if (isOpen == null) {
			isOpen = new boolean[32];
			isOpen[0] = true;
		}

		roleSel = new Bitmap[5];
		for (byte i = 0; i < roleSel.length; i++) {
			roleSel[i] = Tool.CreatBitMap("game/" + "rolesel" + i + ".png");
		}
	}

	/**
	 * Builds the nine system-menu images: 0 close, 1 panel, 2 and 3 row backgrounds (normal and
	 * selected), 4 to 8 row labels. Only 0 and 4 to 8 get the listener, and their "menu" + i names
	 * are parsed back in TouchUp. sysframe starts at 0 so drawGameSys slides the panel in.
	 */
	private void gotoGameSys() {
		sysframe = 0;
		sysframeAdd = true;
		currentState = ConstValue.GAME_SYS;
		sysSel = 0;
		sysImage = new ImageClick[9];
		for (int i = 0; i < sysImage.length; i++) {
			sysImage[i] = new ImageClick("game/menu" + i + ".png");
			if (i == 0 || i >= 4) {
				sysImage[i].setClickListen(imageClickLis);
				sysImage[i].setNickName("menu"+i);
			}
		}
		imageClickList.clear();
	}

	/**
	 * Stage 0 is always unlocked. The pointer is reset so a stale tap is not read on entry.
	 * curPage is 1-based: stageId 9 gives 9 / 8 = 1, so page 2. The click targets reuse
	 * gameBitmap[6], so initMustFirstImg must have run first.
	 */
	private void gotoStageSel() {
		currentState = ConstValue.STAGE_SEL;
		if (isOpen == null) {
			isOpen = new boolean[32];
		}
		isOpen[0] = true;
		Game.PointerX = -1;
		Game.PointerY = -1;
		curPage = stageId / 8;
		curPage++;
		// One click target per stage that isOpen holds; drawStage_Sel indexes them by the stage
		// number.
		stageClick = new ImageClick[isOpen.length];
		for (int i = 0; i < stageClick.length; i++) {
			stageClick[i] = new ImageClick(gameBitmap[6].bitMap, imageClickLis, "stage" + i);
		}

		Game.uiJump = new UiJump(new UiJumpListener() {
			public void DoJumpEnd() {}
		}, Color.BLACK, 255, 0, -20);
	}

	/**
	 * Static entry used by ships and lives; it reaches instance state through gameCanvas. Type 0
	 * means win and 1 means loss; type 2 is only handled in gameEndKeyPressed.
	 */
	public static void gotoStageEnd(boolean win) {
		isWin = win;
		if (isWin) {
			gameCanvas.gameEndType = 0;// 胜利
		} else {
			gameCanvas.gameEndType = 1; // 失败
		}
		gameCanvas.gotoShowDown(gameCanvas.gameEndType);
	}

	/**
	 * Picks five result images from the gameEndId row for the type; the file number is id + 1, so
	 * type 1 first loads "end (10).png". Slot 5 is one overlay, drawn centred on each image in
	 * drawGameEnd. New zeroed position and frame arrays make every image start from the top.
	 */
	private void gotoShowDown(byte type) {
		currentState = ConstValue.GAME_END;
		gameEndstate = 0;
		gameEndCurPos = new int[5];
		gameEndFrame = new int[5];
		gameEnd = new Bitmap[6];
		gameEndType = type;
		for (byte i = 0; i < 5; i++) {
			gameEnd[i] = Tool.CreatBitMap("game/" + "end (" + (gameEndId[gameEndType][i] + 1) + ").png");
		}
		gameEnd[5] = Tool.CreatBitMap("game/" + "end (7).png");
		showDownEndFrame = 0;
	}

	/**
	 * Loads the 30 shared images game0 to game29. Only the ids in clickIds get the listener and
	 * the nick name "game" + i that TouchUp matches on. 17 and 19 take 18 and 20 as alternate
	 * images, while 25 and 29 take each other's image so the sound icon can flip.
	 */
	public static void initMustFirstImg() {
		gameBitmap = new ImageClick[30];
		List<Integer> clickIds = new LinkedList<Integer>();
		clickIds.add(6);clickIds.add(17);clickIds.add(19);clickIds.add(21);clickIds.add(22);
		clickIds.add(23);clickIds.add(24);clickIds.add(25);clickIds.add(26);clickIds.add(27);
		clickIds.add(28);clickIds.add(29);
		for (int i = 0; i < gameBitmap.length; i++) {
			gameBitmap[i] = new ImageClick("game/" + "game" + i + ".png");
			if(clickIds.contains(i)){
				gameBitmap[i].setClickListen(imageClickLis);
				gameBitmap[i].setNickName("game"+i);
			}
		}
		gameBitmap[17].setChangeImageNoScal(gameBitmap[18].bitMap);
		gameBitmap[19].setChangeImageNoScal(gameBitmap[20].bitMap);
		gameBitmap[25].setChangeImageScal(gameBitmap[29].bitMap);
		gameBitmap[29].setChangeImageScal(gameBitmap[25].bitMap);
	}

	/**
	 * One listener shared by every clickable image. TouchUp dispatches on the nick name and mostly
	 * turns taps into the same key codes that hardware keys send.
	 */
	public static ImageClickListener imageClickLis = new ImageClickListener() {

		public void TouchUp(int Id, String nickName) {
			if(nickName.equals("game17")){
				if(currentState == ConstValue.STAGE_SEL){
					gameCanvas.keyPressed2(ConstValue.KEY_SOFTKEY1);
				}
			} else if(nickName.equals("game19")){
				if(currentState == ConstValue.STAGE_SEL){
					gameCanvas.keyPressed2(ConstValue.KEY_SOFTKEY2);
				}
			} else if(nickName.indexOf("stage") != -1){
				stageId = Integer.parseInt(nickName.substring(5, nickName.length()));
				gameCanvas.keyPressed2(ConstValue.KEY_SOFTCENTER);
			} else if(nickName.equals("game25") || nickName.equals("game29")){
				if(!playSound.getCanPlay()){
					playSound.setCanPlay(true);
					playSound.start();
				}else{
					playSound.setCanPlay(false);
					playSound.pause();
				}
				imageClickList.clear();
			} else if(nickName.equals("game21")){
				// Icons 21 to 24 are the item icons drawn by drawGameScreen; a tap passes slot 0
				// to 3 to FNDQEActivity.pay.
				FNDQEActivity.pay(true,0);
			} else if(nickName.equals("game22")){
				FNDQEActivity.pay(true,1);
			} else if(nickName.equals("game23")){
				FNDQEActivity.pay(true,2);
			} else if(nickName.equals("game24")){
				FNDQEActivity.pay(true,3);
			} else if(nickName.equals("game28")){
				if(currentState == ConstValue.GAME_OPTION){
					mainMenu.gameOptionKeyCode(ConstValue.KEY_SOFTKEY2);
				} else if(currentState == ConstValue.HELP_SCREEN || currentState == ConstValue.ABOUT_MENU){
					mainMenu.helpAboutKeyCode(ConstValue.KEY_SOFTKEY2);
				}else
				gameCanvas.keyPressed2(ConstValue.KEY_SOFTKEY2);
			} else if(nickName.equals("game27")){
				gameCanvas.keyPressed2(ConstValue.KEY_SOFTKEY2);
			} else if(nickName.indexOf("menu") != -1){
				int menuId = Integer.parseInt(nickName.substring(4, nickName.length()));
				if(menuId == 0){
					gameCanvas.keyPressed2(ConstValue.KEY_SOFTKEY2);
				} else if(menuId >= 4){
					gameCanvas.sysSel = menuId - 4;
					gameCanvas.keyPressed2(ConstValue.KEY_SOFTCENTER);
				}
			}
		}

		public void TouchMove(int Id, String nickName) {

		}

		public void TouchDown(int Id, String nickName) {

		}
	};

	/**
	 * Nothing advances while paused. Queued keys are handled first, so a state change applies
	 * before this frame's logic. The frame counter wraps at 1000 and drives the modulo-based
	 * animation timing. Only the scroll-in and play states have logic here; the other screens
	 * animate inside paint.
	 */
	public void updateFrame() {
		if (!isPause) {
			updateKeyPress();
			updateFrame++;
			if (updateFrame >= 1000)
				updateFrame = 0;
			switch (currentState) {
			case ConstValue.GAME_SCREENMOVE:
				updateGameScreenMove();
				break;
			case ConstValue.GAME_SCREEN:
				updateGameScreen();
				break;
			}
			if (isHint && isAutoHint) {
				updateAutoHint();
			}
		}
	}

	/**
	 * Pans the camera right by 20 px a frame until the view touches the world's right edge, then
	 * enters play with isReturnStart set so the camera scrolls back. With screenw 800 and allW
	 * 1600, this takes 40 frames.
	 */
	private void updateGameScreenMove() {
		curX += 20;
		if (curX + Game.screenw > allW) {
			curX = allW - Game.screenw;
			currentState = ConstValue.GAME_SCREEN;
			isReturnStart = true;
		}
	}

	private void updateGameScreen() {
		for (short i = 0; i < ShipList.size(); i++) {
			Ship ship = ShipList.get(i);
			ship.updateShip();
			// The pointer is turned into world x by adding curX. A hit on either of the ship's two
			// rects shows its tip, but only when no item is armed. The pointer is cleared
			// afterwards, so one tap counts for one frame.
			if (ship.getRect(true).contains((int) (Game.PointerX + curX),(int) Game.PointerY) && pressedIcon == -1) {
				ship.gotoShowTip();
			} else if (ship.getRect(false).contains((int) (Game.PointerX + curX), (int) Game.PointerY) && pressedIcon == -1) {
				ship.gotoShowTip();
			}
		}
		Game.PointerX = -1;
		Game.PointerY = -1;
		// A bullet whose update returns true is removed, and i is stepped back to not skip the
		// next one; removing the last bullet starts the camera return.
		for (byte i = 0; i < bulletList.size(); i++) {
			if(bulletList.get(i).update()){
				bulletList.remove(i);
				i--;
				if(bulletList.isEmpty()){
					isReturnStart = true;
				}
			}
		}
		// A queued -1 means endless spawning: a random id from Tool.GetRndNum(3) + 1 is used and
		// the -1 stays queued. Other ids are removed with remove(Object), which drops the first
		// equal entry and not an index.
		if (canCreateShip()) {
			int id = shipQueue.get(0);
			if(id == -1){
				id = Tool.GetRndNum(3) + 1;
			} else {
				shipQueue.remove(new Integer(id));
			}
			Ship.creatShip(id);
		}

		if (ShipList.isEmpty()) {
			gotoStageEnd(true);
		}

		updateyeshu();

		// isSlipEnd is set when a drag ends. A drag that began on the launcher (isSlipYeshu 1)
		// clears the trail and fires a bullet. If item 3 is armed, the item is used up and saved,
		// and two extra bullets are fired at the first bullet's angle - 5 and + 5.
		if(isSlipEnd){
			isSlipEnd = false;
			if(isSlipYeshu == 1){
				point_List.clear();
				Bullet.creatBullet(1000);
				if(pressedIcon == 3){
					magic_list.get(pressedIcon).hase = false;
					SaveLoad.getInstanse().saveGameItem();
					Bullet b = bulletList.get(0);
					Bullet.creatBullet(b.angle-5);
					Bullet.creatBullet(b.angle+5);
					pressedIcon = -1;
				}
				if(teachStep == 1){
					teachStep = 2;
				}
			}
		}
		// Tutorial steps wait for damage to shipBase. On stage 0, step 2 becomes 3 on the first
		// hit. On stage 1, step 4 becomes 5 on the first hit, and step 6 becomes 7 once life is at
		// least 51 below max. Each step swaps the text image in teachImage[3].
		if(teachStep == 2 && stageId == 0){
			if(shipBase.life < shipBase.life_max){
				teachStep = 3;
				teachImage[3] = Tool.CreatBitMap("game/" + "teach4.png");
			}
		} else if(teachStep == 4 && stageId == 1){
			if(shipBase.life < shipBase.life_max){
				teachStep = 5;
				teachImage[3] = Tool.CreatBitMap("game/" + "teach3.png");
			}
		} else if(teachStep == 6 && stageId == 1){
			if(shipBase.life <= shipBase.life_max - 51){
				teachStep = 7;
				teachImage[3] = Tool.CreatBitMap("game/" + "teach7.png");
			}
		}

		// Adds at most one bubble a frame until ten are alive.
		if (bubble_List.size() < 10) {
			creatBubble();
		}
		updateBubble();

		// A new cloud starts when none exist, or when there are at most two and the oldest has
		// drifted left of mid-screen. With screenw 800, a second cloud starts once the first is
		// below x 400.
		if (cloud_List.size() < 1 || (cloud_List.size() <= 2 && cloud_List.get(0)[0] < Game.screenw / 2)) {
			creatCloud();
		}
		updateCloud();

		// The camera only returns when no shot is flying and no ship-death pan runs. waitFrame
		// holds it first, then it scrolls 20 px a frame to 0, and reaching 0 moves tutorial step 0
		// to 1.
		if (bulletList.isEmpty() && !isInShipDieMove) {
			if (waitFrame > 0) {
				waitFrame--;
				return;
			}

			if (isReturnStart) {
				curX -= 20;
				if (curX < 0) {
					isReturnStart = false;
					curX = 0;
					if(teachStep == 0){
						teachStep = 1;
						teachImage[3] = Tool.CreatBitMap("game/" + "teach5.png");
					}
				}
			}
		}

		// Fling inertia: curX moves by -lastSpeed each frame, and the speed shrinks by 1 on every
		// even frame, so a speed of 6 stops after about 12 frames and about 42 px. A fling cancels
		// the return scroll and stops at either world edge.
		if (lastSpeed != 0) {
			isReturnStart = false;
			curX -= lastSpeed;
			if (updateFrame % 2 == 0) {
				if (lastSpeed > 0) {
					lastSpeed--;
				} else if (lastSpeed < 0) {
					lastSpeed++;
				}
			}
			if (curX < 0) {
				lastSpeed = 0;
				curX = 0;
			} else if (curX > allW - Game.screenw) {
				lastSpeed = 0;
				curX = allW - Game.screenw;
			}
		}
		updateScreenMove();
	}

	/**
	 * Spawns only while the queue has ids and fewer than two ships are on the field.
	 * createShipFrame must then pass 500, so a ship appears on the 501st counted frame. The
	 * counter is kept, not reset, while two ships are present.
	 */
	private boolean canCreateShip() {
		if (shipQueue.isEmpty()) {
			return false;
		} else if (ShipList.isEmpty()) {
			createShipFrame++;
			if (createShipFrame > 500) {
				createShipFrame = 0;
				return true;
			}
		} else if (ShipList.size() >= 2) {
			return false;
		} else {
			createShipFrame++;
			if (createShipFrame > 500) {
				createShipFrame = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the auto-hint timer. A shown hint is cleared after 200 frames. When no hint is shown,
	 * one entry is dropped from the queue, and isHint is turned off once the queue is empty.
	 */
	void updateAutoHint(){
		if(hintStrArray == null){
			if(!hintStrVec.isEmpty()){
				hintStrArray = hintStrVec.get(0);
				hintStrVec.remove(0);
				hintStrArray = null;
			}else{
				hintStrArray = null;
				isHint = false;
			}
		}else{
			currentAutoHintFrame++;
			if(currentAutoHintFrame >= 200){
				hintStrArray = null;
				currentAutoHintFrame = 0;
			}
		}
	}

	/**
	 * isdrawMusic starts true each call and is cleared by the full-screen menus and the intro, so
	 * the sound icon shows only on stage select, play, role select and the enemy preview. The
	 * result screen draws over the frozen play screen, and a hint box goes over everything.
	 */
	public void paint(Canvas c) {
		isdrawMusic = true;
		switch (currentState) {
		case ConstValue.GAME_OPTION:
			isdrawMusic = false;
			mainMenu.drawGameOption(c);
			break;
		case ConstValue.HELP_SCREEN:
			isdrawMusic = false;
			mainMenu.drawHelpAbout(c);
			break;
		case ConstValue.GAMEINTRO:
			isdrawMusic = false;
			drawGameIntro(c);
			break;
		case ConstValue.STAGE_SEL:
			drawStage_Sel(c);
			break;
		case ConstValue.GAME_SCREENMOVE:
		case ConstValue.GAME_SCREEN:
			drawGameScreen(c);
			break;
		case ConstValue.GAME_END:
			isdrawMusic = false;
			drawGameScreen(c);
			drawGameEnd(c);
			break;
		case ConstValue.GAME_SYS:
			isdrawMusic = false;
			drawGameSys(c);
			break;
		case ConstValue.GAME_ROLE:
			drawRoleSel(c);
			break;
		case ConstValue.BACK_MENU:
			isdrawMusic = false;
			drawBackMenu(c);
			break;
		case ConstValue.SHOW_ENEMY:
			drawShowEnemy(c);
			break;
		}
		if (isdrawMusic) {
			drawMusic(c);
		}
		if (isHint) {
			drawManuHint(c);
		}
	}

	/**
	 * Phase 0 fades the enemy preview in, with alpha going up 20 per frame from 0; at 260 it
	 * passes 255 after 13 frames. Phase 1 holds for 101 frames, then gotoNextStage runs.
	 * teachImage[3] holds the text image set by gotoShowAddEnemy.
	 */
	private void drawShowEnemy(Canvas c) {
		drawMap(c);
		int xx = Game.screenw >> 1;
		int yy = Game.screenh >> 1;
		Ani ani = ShipList_Base.get(showEnemyId).getAni();
		if(showEnemyState == 0){
			Game.RectPaint.setAlpha(showEnemyFrame);
			Ani.draw(ani, c, xx, yy - 20, 0,
					updateFrame / 5 % Ani.getActionFrames(ani, 0), false);
			drawTeach(c, -1, 0, 0, xx - (teachImage[2].getWidth() >> 1), yy);
			showEnemyFrame += 20;
			if(showEnemyFrame > 255){
				showEnemyFrame = 0;
				showEnemyState = 1;
			}
			Game.RectPaint.setAlpha(255);
		} else if(showEnemyState == 1){
			Ani.draw(ani, c, xx, yy - 20, 0,
					updateFrame / 5 % Ani.getActionFrames(ani, 0), false);
			drawTeach(c, -1, 0, 0, xx - (teachImage[2].getWidth() >> 1), yy);
			showEnemyFrame++;
			if(showEnemyFrame > 100){
				showEnemyFrame = 0;
				showEnemyState = 0;
				gotoNextStage();
			}
		}
	}

	/**
	 * Sets the musichint key mode so KeyPresscontrol forwards presses. The left label matches
	 * softkey1 (main menu) and the right label matches softkey2 (back to the system menu) in
	 * backMenuKeyPressed.
	 */
	private void drawBackMenu(Canvas c) {
		Game.NowKeyCt = ConstValue.musichint;
		Game.RectPaint.setARGB(255, 0, 0, 0);
		Game.RectPaint.setStyle(Style.FILL);
		c.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
		String str = "是否返回封面";
		float w = Game.FontPaint.measureText(str);
		Game.FontPaint.setARGB(255, 255, 255, 255);
		Tool.drawText(c, str,(Game.screenw-w)/2,(Game.screenh - Game.FontHeight)/2);
		Tool.drawText(c, "是", 0, Game.screenh - Game.FontHeight);
		Tool.drawText(c,"否", Game.screenw - Game.FontPaint.measureText("否"), Game.screenh - Game.FontHeight);
	}

	/**
	 * Draws a seeW-wide window starting frame px into a looping strip. If the window runs past the
	 * strip's end, the tail is drawn and the gap is filled with a mirrored piece from the strip's
	 * right end. Width 1000, frame 900, seeW 800: 100 px come from x 900, then 700 mirrored px
	 * come from source x 300, placed at x + 100.
	 */
	private void drawContinueMap(Canvas c, Bitmap bm, int frame, int seeW, int x, int y) {
		if (frame + seeW <= bm.getWidth()) {
			Tool.drawRegion(c, bm, frame, 0, seeW, bm.getHeight(), ConstValue.TRANS_NONE, x, y, 0);
		} else {
			Tool.drawRegion(c, bm, frame, 0, bm.getWidth() - frame, bm.getHeight(), ConstValue.TRANS_NONE, x, y, 0);
			Tool.drawRegion(c, bm, bm.getWidth() - (seeW - (bm.getWidth() - frame)), 0, seeW - (bm.getWidth() - frame), bm.getHeight(), ConstValue.TRANS_MIRROR, bm.getWidth() + x
					- frame, y, 0);
		}
	}

	/**
	 * Layer order matters: the back layer scrolled by curX, strip 1 at y 254 with a filled band
	 * under it, the ships that do not have id 3 and their hits, spray, mines, strip 0 at y 278, a
	 * second band and the foreground. Ships with id 3 are drawn last, above the water.
	 */
	private void drawMap(Canvas c) {
		c.drawBitmap(mapBitmap[2], -1 * curX, 0, Game.RectPaint);
		drawContinueMap(c, mapBitmap[1], mapFrame, Game.screenw, 0, 254);
		Game.RectPaint.setColor(0xffbdfbfa);
		Game.RectPaint.setStyle(Style.FILL);
		c.drawRect(0, mapBitmap[1].getHeight() + 254, Game.screenw, mapBitmap[1].getHeight() + 276, Game.RectPaint);

		byte i = 0;
		Ship sh;
		for (; i < ShipList.size(); i++) {
			sh = ShipList.get(i);
			if (sh.id == 3) {
				continue;
			}
			sh.drawShip(c);
		}
		for (i = 0; i < ShipList.size(); i++) {
			sh = ShipList.get(i);
			if (sh.id == 3) {
				continue;
			}
			sh.drawShipHit(c);
		}
		// Spray advances on every sixth frame. After its last frame it is set to -18, which this
		// block neither draws nor advances.
		if (sprayFrame >= 0) {
			Ani.draw(spray, c, sprayX - ((int) curX), 296, 0, sprayFrame, false);
			if (updateFrame % 6 == 0) {
				sprayFrame++;
			}
			if (sprayFrame >= Ani.getActionFrames(spray, 0)) {
				sprayFrame = -18;
			}
		}
		for (int index = 0; index < mineList.size(); index++) {
			gameBitmap[4].drawBitmap(c, mineList.get(index)[0] - gameBitmap[4].getWidth() / 2 - (int) curX,
					mineList.get(index)[1] - gameBitmap[4].getHeight() / 2, Game.RectPaint);
		}
		// Strip 0 is offset by allW - mapFrame while strip 1 uses mapFrame, so the two strips
		// drift in opposite directions.
		drawContinueMap(c, mapBitmap[0], allW - mapFrame, Game.screenw, 0, 278);
		Game.RectPaint.setColor(0xff00d8f1);
		Game.RectPaint.setStyle(Style.FILL);
		c.drawRect(0, mapBitmap[0].getHeight() + 278, Game.screenw, mapBitmap[0].getHeight() + 431, Game.RectPaint);
		c.drawBitmap(mapBitmap[3], -1 * curX, Game.screenh - mapBitmap[3].getHeight(), Game.RectPaint);
		for (i = 0; i < ShipList.size(); i++) {
			sh = ShipList.get(i);
			if (sh.id != 3) {
				continue;
			}
			sh.drawShip(c);
		}
		for (i = 0; i < ShipList.size(); i++) {
			sh = ShipList.get(i);
			if (sh.id != 3) {
				continue;
			}
			sh.drawShipHit(c);
		}

		// mapFrame steps once per drawMap call, so the strips scroll at paint rate, and it wraps
		// after allW.
		mapFrame++;
		if (mapFrame > allW) {
			mapFrame = 0;
		}
	}

	/**
	 * Shows the role cards over the map. In "Game.screenw - roleSel[1].getWidth() >> 1" the
	 * subtraction binds first, so the image is centred.
	 */
	private void drawRoleSel(Canvas c) {
		Game.NowKeyCt = ConstValue.rolesel;
		Game.RectPaint.setARGB(255, 0, 0, 0);
		Game.RectPaint.setStyle(Style.FILL);
		c.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
		drawMap(c);
		int sx = (Game.screenw - gameBitmap[1].getWidth()) >> 1;
		int sy = (Game.screenh - gameBitmap[1].getHeight()) >> 1;
		gameBitmap[1].drawBitmap(c, sx, sy, Game.RectPaint);
		c.drawBitmap(roleSel[1], Game.screenw - roleSel[1].getWidth() >> 1, sy + 67, Game.RectPaint);
		c.drawBitmap(roleSel[3], sx + 30, sy + gameBitmap[1].getHeight() - 15 - roleSel[3].getHeight(), Game.RectPaint);
		c.drawBitmap(roleSel[4], sx + gameBitmap[1].getWidth() - 15 - roleSel[4].getWidth(), sy + gameBitmap[1].getHeight() - 15 - roleSel[4].getHeight(),
				Game.RectPaint);
		int onew = (gameBitmap[1].getWidth() - 60) / 3;
		sy += 67;
		sx += 43;
		sy += 92;
		// Each card is a 199x206 cell of roleSel[0]. With isOpen[0] set, the cards use cells 0, 1
		// and 3; without it, cells 0, 2 and 4.
		for (byte i = 0; i < 3; i++) {
			Tool.cutImage(c, roleSel[0], onew * i + ((onew - 199) >> 1) + sx, sy,
					199, 206, isOpen[0] ? ((i == 0)?0:(i*2-1)) : i*2);
		}
		// hintFrame is set to 30 by roleSelKeyPressed when confirming is blocked, so the locked
		// hint shows for 30 frames.
		if (hintFrame > 0) {
			c.drawBitmap(roleSel[2], Game.screenw - roleSel[2].getWidth() >> 1, Game.screenh - roleSel[2].getHeight() >> 1, Game.RectPaint);
			hintFrame--;
		}
		drawButton(c, true, false);
	}

	/**
	 * Stage grid of 4 x 2 cells, each 120x106, eight stages per page. The stage is (curPage - 1) *
	 * 8 + i: page 3, cell 5 is stage 21, labelled 22. Open stages draw their own click target and
	 * number; locked ones draw the frame plus lock image 7.
	 */
	private void drawStage_Sel(Canvas c) {
		Game.NowKeyCt = ConstValue.stagesel;
		Game.RectPaint.setARGB(255, 0, 0, 0);
		Game.RectPaint.setStyle(Style.FILL);
		c.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
		drawMap(c);
		int sx = (Game.screenw - gameBitmap[1].getWidth()) >> 1;
		int sy = 87;
		gameBitmap[1].drawBitmap(c, sx, sy, Game.FontPaint);
		gameBitmap[17].drawBitmap(c, sx + 69, 396, Game.RectPaint);
		gameBitmap[19].drawBitmap(c, sx + 402, 396, Game.RectPaint);

		sx += 48;
		int onew = 120;
		int oneh = 106;
		sy += 60;
		for (byte i = 0; i < 8; i++) {
			byte curStage = (byte) ((curPage - 1) * 8 + i);
			int sx1 = sx + i % 4 * onew + (onew - gameBitmap[6].getWidth() >> 1);
			int sy1 = sy + i / 4 * oneh + (oneh - gameBitmap[6].getHeight() >> 1);
			Rect r1 = new Rect(sx1, sy1, sx1 + onew, sy1 + oneh);
			if (isOpen[curStage]) {
				stageClick[curStage].drawBitmap(c, sx1, sy1, Game.FontPaint);
				// Two-digit labels, from 10 (index 9) on, move 12 px left to stay centred.
				int offset = curStage >= 9 ? -12 : 0;
				drawNumber(c, curStage + 1, 0, sx + i % 4 * onew + 47 + offset, sy + 33 + i / 4 * oneh);
			} else {
				gameBitmap[6].drawBitmap(c, sx1, sy1, Game.FontPaint);
				gameBitmap[7].drawBitmap(c, sx1 + 8, sy1 +8, Game.FontPaint);
			}
		}

		sx -= 48;
		sy -= 60;
		// The subtraction binds before >> 1, so the page footer is centred under the panel.
		sx += gameBitmap[1].getWidth() - gameBitmap[8].getWidth() >> 1;
		sy += 294;

		gameBitmap[8].drawBitmap(c,sx,sy, Game.RectPaint);
		// The footer reads curPage, a separator (cell 10 of image 11) and the fixed page count 4.
		drawNumber(c,curPage,1,sx+29,383);
		Tool.cutImage(c, gameBitmap[11], sx + 53, 383, 20, 30, 10);
		drawNumber(c,4,1,sx+66,383);
	}

	/**
	 * The five result images drop in one after another. Each starts once the one before has passed
	 * y 100. On landing, each bounces by gameEndBounce. A little after the last one lands, the
	 * stage-end key is sent by itself.
	 */
	private void drawGameEnd(Canvas c) {
		Game.NowKeyCt = ConstValue.logo;
		if (gameEnd != null) {
			int speed = 20;
			int sx = 34;
			int onex = (Game.screenw - 68) / 5;
			for (byte i = 0; i < gameEndCurPos.length; i++) {
				// An image falls only while above its rest line, once the images before it allow
				// it (i <= gameEndstate), and while not bouncing. At 20 px a frame toward 179, it
				// passes 100 after six frames, which releases the next image, and it lands on the
				// ninth frame, clamped to 179.
				if (gameEndCurPos[i] < gameEndPosition[i] && i <= gameEndstate && gameEndFrame[i] == 0) {
					gameEndCurPos[i] += speed;
					if (gameEndCurPos[i] > 100) {
						gameEndstate = i + 1;
					}
					if (gameEndCurPos[i] > gameEndPosition[i]) {
						gameEndCurPos[i] = gameEndPosition[i];
						gameEndFrame[i]++;
					}
				} else if (gameEndFrame[i] > 0) {
					// The bounce adds gameEndBounce[1] to [18] around the rest line, then resets
					// to 0. Its last offset is 0, so the image stays at rest and does not fall
					// again.
					gameEndCurPos[i] = gameEndPosition[i] + gameEndBounce[gameEndFrame[i]];
					gameEndFrame[i]++;
					if (gameEndFrame[i] >= gameEndBounce.length) {
						gameEndFrame[i] = 0;
					}
				}
				int xx = sx + (onex - gameEnd[i].getWidth() >> 1);
				int yy = gameEndCurPos[i];
				c.drawBitmap(gameEnd[i], xx + onex * i, yy, Game.RectPaint);
				c.drawBitmap(gameEnd[5],
						xx + onex * i + (gameEnd[i].getWidth() - gameEnd[5].getWidth() >> 1),
						yy + (gameEnd[i].getHeight() - gameEnd[5].getHeight() >> 1),
						Game.RectPaint);
			}
			
			// Starts counting when the last image reaches the final bounce step, and keeps
			// counting after that. Fifteen frames later it sends the centre key itself;
			// gameEndKeyPressed clears gameEnd, which stops this drawing.
			if (gameEndFrame[gameEndFrame.length - 1] == gameEndBounce.length - 1 || showDownEndFrame > 0) {
				showDownEndFrame++;
				if (showDownEndFrame == 15) {
					gameEndKeyPressed(ConstValue.KEY_SOFTCENTER);
				}
			}
		}
	}

	/**
	 * Both buttons share the bottom-right spot: 27 (sends softkey2) for isLeft and 28
	 * (state-dependent back) for isRight.
	 */
	public static final void drawButton(Canvas c, boolean isLeft, boolean isRight) {

		if (isLeft) {
			gameBitmap[27].drawBitmap(c, Game.screenw - 60, Game.screenh - 56, Game.RectPaint);
		}
		if (isRight) {
			gameBitmap[28].drawBitmap(c, Game.screenw - 60, Game.screenh - 56, Game.RectPaint);
		}
	}

	public static final void drawBookRect(Canvas c, int x, int y, int w, int h) {

	}

	/**
	 * Needs a full charge; drawGameScreen adds 1 to magicCur each frame up to magicMax, so
	 * charging from empty takes 1000 frames. The charge resets here. The effect starts at x 0 and
	 * moves left 10 px a frame, so it passes -80 after nine frames and gotorolemagicend runs.
	 */
	public void gotoRoleMagic(){
		if(isShowMagic || magicCur < magicMax)
			return;
		magicCur = 0;
		if (roleMagic == null)
			roleMagic = new Ani("magic/jineng0.ani");
		magicX = Game.screenw;
		magicY = Game.screenh-200;
		magicX = 0;
		frameId = 0;
		isShowMagic = true;
	}
	/**
	 * Plays the explosion once at each of the three magicShowXY points in turn; after the third,
	 * every ship on the field is hit for 20.
	 */
	public void gotoZha(){
		if(isShowZha)
			return;
		if (zhaAni == null)
			zhaAni = new Ani("magic/jineng3.ani");
		magicShowId = 0;
		frameZha = 0;
		isShowZha = true;
	}
	public void drawRoleMagic(Canvas c){
		if (isShowMagic) {
			Ani.draw(roleMagic, c, magicX, magicY, 0, frameId,false);
			if (updateFrame % 3 == 0)
				frameId++;
			if (frameId >= Ani.getActionFrames(roleMagic, 0)){
				frameId=0;
			}
			magicX-=10;
			if(magicX < -80){
				gotorolemagicend();
			}
		}
	}
	public void drawZha(Canvas c){
		if (isShowZha) {
			Ani.draw(zhaAni, c, magicShowXY[magicShowId][0], magicShowXY[magicShowId][1], 0, frameZha,false);
			if (updateFrame % 3 == 0)
				frameZha++;
			if (frameZha >= Ani.getActionFrames(zhaAni, 0)){
				frameZha=0;
				magicShowId++;
				if(magicShowId >= magicShowXY.length){
					magicShowId = 0;
					isShowZha = false;
					Ship b = null;
					for (int i = 0; i < ShipList.size(); i++) {
						b = ShipList.get(i);
						b.gotoBehit(false, 20,(int) b.x, (int) b.y - 40);
					}
				}
			}
		}
	}
	/**
	 * Hits every ship for 30 at a point 40 px above it and slows it.
	 */
	private void gotorolemagicend(){
		isShowMagic = false;
		Ship b = null;
		for (int i = 0; i < ShipList.size(); i++) {
			b = ShipList.get(i);
			b.gotoBehit(false, 30,(int) b.x, (int) b.y - 40);
			b.addSlow();
		}
	}
	
	/**
	 * Starts the zoom effect: drawMagic shrinks the scale from 20 down to 1.
	 */
	public void gotoMagic(int Id) {
		magicBitMap = Tool.CreatBitMap("game/" + "xiaoguo" + Id + ".png");
		magicShowFrame = 20;
		magicShowFrame1 = 0;
	}

	/**
	 * Scales the canvas and divides the centring offset by the same scale, so the image stays
	 * centred while it shrinks. Alpha is 255 - 6 * scale: 135 at scale 20 and 249 at scale 1. It
	 * holds at scale 1 for about 20 frames, then clears.
	 */
	public void drawMagic(Canvas c) {
		if (magicShowFrame != -1) {
			c.save();
			c.scale(magicShowFrame, magicShowFrame);
			int sx = (Game.screenw - (magicBitMap.getWidth() * magicShowFrame)) / 2;
			int sy = (Game.screenh - (magicBitMap.getHeight() * magicShowFrame)) / 2;
			Game.RectPaint.setAlpha(255 - (magicShowFrame * 6));
			c.drawBitmap(magicBitMap, (float) sx / magicShowFrame, (float) sy / magicShowFrame, Game.RectPaint);
			Game.RectPaint.setAlpha(255);
			c.restore();
			if (magicShowFrame >= 2) {
				magicShowFrame--;
			}
			if (magicShowFrame == 1) {
				magicShowFrame1++;
			}
			if (magicShowFrame1 == 20) {
				magicShowFrame1 = 0;
				magicShowFrame = -1;
				magicBitMap = null;
			}
		}
	}

	/**
	 * Draws the game screen. A screen shake moves the canvas by -8 for one frame; the translate is
	 * undone at the end, and isShake is cleared.
	 */
	private void drawGameScreen(Canvas c) {
		Game.NowKeyCt = ConstValue.gamescreen;
		if(currentState==ConstValue.GAME_END){
			Game.NowKeyCt = ConstValue.logo;
		}
		Game.RectPaint.setARGB(255, 0, 0, 0);
		Game.RectPaint.setStyle(Style.FILL);
		if (isShake) {
			c.translate(-8, -8);
		}
		c.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
		c.clipRect(0, 0, Game.screenw, Game.screenh);
		drawMap(c);
		drawCloud(c);
		drawBubble(c);
		Ani.draw(yeshu, c, yeshuX - (int) curX, yeshuY, yeshuAction, yeshuFrame, false);
		// Draws the aiming line while a drag that began on the launcher is held.
		if (Game.pressState == 1 && isSlipYeshu == 1) {
			Game.RectPaint.setARGB(255, 0, 0, 0);
			c.drawLine(oldX, oldY, endX, endY, Game.RectPaint);
		}
		byte index = 0;
		for (; index < bulletList.size(); index++) {
			bulletList.get(index).drawBullet(c);
		}
		magicCur++;
		if(magicCur >= magicMax){
			magicCur = magicMax;
		}
		// Plays the role effect three times across the screen at 1/6, 3/6 and 5/6 of the width,
		// with the middle copy one frame behind. magicframe counts down every third frame, so
		// frame ids count up. Ids outside the range are skipped, and the effect ends at -1.
		if (magicframe >= 0) {
			int frameId;
			for (index = 0; index < 3; index++) {
				if(index != 1){
					frameId = magicframe;
				}else{
					frameId = magicframe - 1;
				}
				frameId = Ani.getActionFrames(magic, 0) - frameId -1;
				if(frameId >= 0 && frameId < Ani.getActionFrames(magic, 0))
					Ani.draw(magic, c, Game.screenw * (index * 2 + 1) / 6, Game.screenh / 2 + 80, 0,frameId, false);
			}
			if (updateFrame % 3 == 0)
				magicframe--;
		}
		int xx = Game.screenw - 500;
		int yy = 10;
		// Item icons sit 80 px apart from screenw - 500, and the armed one jitters by steps of 4
		// px. While cooling down, gameBitmap[16] column index * 60 covers the part still locked:
		// cooltimecur 15 of 60 puts the cover 15 px down, 45 px tall.
		for (index = 0; index < magic_list.size(); index++) {
			Magic m = magic_list.get(index);
			int ox;
			int oy;
			if (pressedIcon == index) {
				ox = Tool.GetRndNum(3) - 1;
				oy = Tool.GetRndNum(3) - 1;
				ox *= 4;
				oy *= 4;
			} else {
				ox = 0;
				oy = 0;
			}
			gameBitmap[21 + index].drawBitmap(c, xx + ox, yy + oy, Game.RectPaint);
			if (!m.isCanFree()) {
				Tool.drawRegion(c, gameBitmap[16], index * 60, m.cooltimecur * 60 / m.cooltime,
						60, 60 - m.cooltimecur * 60 / m.cooltime, ConstValue.TRANS_NONE, xx, yy
								+ (m.cooltimecur * 60 / m.cooltime), 0);
				gameBitmap[21 + index].setScale(false);
			} else {
				gameBitmap[21 + index].setScale(true);
			}
			xx += 80;
			m.update();
		}

		drawPoint(c);

		drawMagic(c);
		drawRoleMagic(c);
		drawZha(c);
		drawLife(c, curLife, maxLife, 10, 10, 2);

		for (index = 0; index < ShipList.size(); index++) {
			Ship sh = ShipList.get(index);
			sh.drawTip(c);
		}
		
		// The net animation plays once at the tapped world point, then hides.
		if(showNets){
			Ani.draw(nets, c, (int)(showNetsX-curX), showNetsY, 0, showNetsFrame,false);
			showNetsFrame++;
			if(showNetsFrame >= Ani.getActionFrames(nets, 0)){
				showNetsFrame = 0;
				showNets = false;
			}
		}

		drawTeachAll(c);
		if (isShake) {
			isShake = false;
			c.translate(8, 8);
		}

		drawButton(c, true, false);
	}

	/**
	 * Step 1 points at the launcher. Steps 3, 5, 7 and 9 point at item icons 3, 2, 1 and 0, since
	 * (screenw - 500) + (k - 1) * 80 is that icon's x in drawGameScreen, plus 20.
	 */
	private void drawTeachAll(Canvas c) {
		int onew = 80;
		if(teachStep == 1){
			int xxx = yeshuX;
			int yyy = yeshuY;
			drawTeach(c, 0, xxx + 5, yyy - teachImage[0].getHeight() - 50, xxx + teachImage[0].getWidth() + 10, Game.screenh - teachImage[2].getHeight() >> 1);
		}else if(teachStep == 3){
			int xxx = (Game.screenw - 500) + (4 - 1) * onew + 20;
			int yyy = onew + 5;
			drawTeach(c, 1, xxx, yyy, xxx - (teachImage[2].getWidth() >> 1), 80 + 10 + teachImage[1].getHeight());
		}else if(teachStep == 5){
			int xxx = (Game.screenw - 500) + (3 - 1) * onew + 20;
			int yyy = onew + 5;
			drawTeach(c, 1, xxx, yyy, xxx - (teachImage[2].getWidth() >> 1), 80 + 10 + teachImage[1].getHeight());
		}else if(teachStep == 7){
			int xxx = (Game.screenw - 500) + (2 - 1) * onew + 20;
			int yyy = onew + 5;
			drawTeach(c, 1, xxx, yyy, xxx - (teachImage[2].getWidth() >> 1), 80 + 10 + teachImage[1].getHeight());
		}else if(teachStep == 9){
			int xxx = (Game.screenw - 500) + (1 - 1) * onew + 20;
			int yyy = onew + 5;
			drawTeach(c, 1, xxx, yyy, xxx - (teachImage[2].getWidth() >> 1), 80 + 10 + teachImage[1].getHeight());
		}
	}

	/**
	 * teachImage[2] is the text panel, and teachImage[3] is centred on it; arrowId -1 draws no
	 * arrow.
	 */
	private void drawTeach(Canvas c, int arrowId, int arrowX, int arrowY, int rectX, int rectY) {
		if(arrowId != -1){
			c.drawBitmap(teachImage[arrowId], arrowX, arrowY, Game.RectPaint);
		}
		c.drawBitmap(teachImage[2], rectX, rectY, Game.RectPaint);
		c.drawBitmap(teachImage[3], (teachImage[2].getWidth() - teachImage[3].getWidth() >> 1) + rectX,
				(teachImage[2].getHeight() - teachImage[3].getHeight() >> 1) + rectY, Game.RectPaint);
	}

	/**
	 * Trail points are stored in world x and shifted by curX when drawn.
	 */
	private void drawPoint(Canvas c) {
		Game.FontPaint.setColor(Color.BLACK);
		for (int i = 0; i < point_List.size(); i++) {
			int[] temp = point_List.get(i);
			c.drawPoint(temp[0] - curX, temp[1], Game.FontPaint);
		}
	}

	/**
	 * Draws num1, a 16x20 separator (cell 10 of gameBitmap[22]) and num2, and returns the x just
	 * past the last digit.
	 */
	private final int drawLianNum(Canvas c, int num1, int num2, int x, int y) {
		drawNumber(c, num1, 2, x, y);
		int i = x + getNumberLen(num1, 2);
		Tool.cutImage(c, gameBitmap[22], i, y, 16, 20, 10);
		i += 16;
		drawNumber(c, num2, 2, i, y);
		i += getNumberLen(num2, 2);
		return i;
	}

	/**
	 * Types 0 and 1 draw bars whose fill width is cur * 70 / max or cur * 95 / max: 2 of 3 lives
	 * fills 46 of 70 px. Type 2 draws one icon per life, 75 px apart, and also runs the lifeShake
	 * timers.
	 */
	public final static void drawLife(Canvas c, int cur, int max, int x, int y, int type) {
		if (type == 0) {
			Tool.drawRegion(c, gameBitmap[3], 0, 4, 70, 7, ConstValue.TRANS_NONE, x, y, 0);
			Tool.drawRegion(c, gameBitmap[3], 0, 0, cur * 70 / max, 4, ConstValue.TRANS_NONE, x, y + 2, 0);
		} else if (type == 1) {
			Tool.drawRegion(c, gameBitmap[3], 0, 18, 95, 9, ConstValue.TRANS_NONE, x, y, 0);
			Tool.drawRegion(c, gameBitmap[3], 0, 11, cur * 95 / max, 7, ConstValue.TRANS_NONE, x, y + 1, 0);
		} else {
			int ox, oy;
			for (byte i = 0; i < cur; i++) {
				ox = 0;
				oy = 0;
				// Each [slot, frames] entry shakes one icon. When frames goes below 0, the entry
				// is removed and a life is lost, then the stage is lost or the camera pans back to
				// where the ship-death pan began.
				for (int j = 0; j < lifeShake.size(); j++) {
					int[] shake = lifeShake.get(j);
					if (i == shake[0]) {
						ox = Tool.GetRndNum(3) - 1;
						oy = Tool.GetRndNum(3) - 1;
						ox *= 4;
						oy *= 4;
						shake[1]--;
						if(shake[1] < 0){
							lifeShake.remove(shake);
							j--;
							curLife--;
							if(curLife <= 0){
								gotoStageEnd(false);
							}else{
								gotoScreenMove(0, true);
							}
						}
					}
				}
				c.drawBitmap(gameBitmap[26].bitMap, x + ox, y + oy, Game.RectPaint);
				x += 75;
			}
		}
	}

	/**
	 * NumSize picks the digit strip: 0 uses image 12, 1 uses image 11 split into 11 cells (cell 10
	 * is a separator), and 2 or 3 use image 22. In a 200 px strip of 10 cells, 42 draws two 20 px
	 * digits and returns 40. A negative Num draws nothing and returns 0.
	 */
	public final int drawNumber(Canvas c, int Num, int NumSize, int x, int y) {
		if (Num >= 0) {
			int oneW;
			int imgId = new int[] { 12, 11, 22, 22 }[NumSize];
			int aa = 10;
			if (NumSize == 1) {
				aa = 11;
			}
			oneW = gameBitmap[imgId].getWidth() / aa;
			String temp = "" + Num;
			int imgHeight = gameBitmap[imgId].getHeight();
			for (byte i = 0; i < temp.length(); i++) {
				byte tt = Byte.parseByte(temp.substring(i, i + 1));
				Tool.drawRegion(c, gameBitmap[imgId], tt * oneW, 0, oneW, imgHeight, ConstValue.TRANS_NONE, x, y, 0);
				x += oneW;
			}
			return temp.length() * oneW;
		}
		return 0;
	}

	/**
	 * Same width rule as drawNumber, without drawing, so callers can place what follows.
	 */
	public final int getNumberLen(int Num, int NumSize) {
		int oneW;
		int imgId = new int[] { 12, 11, 22, 22 }[NumSize];
		int aa = 10;
		if (NumSize == 1) {
			aa = 11;
		}
		oneW = gameBitmap[imgId].getWidth() / aa;
		String temp = "" + Num;
		return temp.length() * oneW;
	}

	/**
	 * Sets the hint key mode so keys reach the hint handlers. The box is FontHeight * lines + 10
	 * tall and centred.
	 */
	private void drawManuHint(Canvas c) {
		if(!isAutoHint){
			Game.NowKeyCt = ConstValue.manu_hint;
		}else{
			Game.NowKeyCt = ConstValue.auto_hint;
		}
		if (hintStrArray != null) {
			int sw = Game.screenw - 20;
			int sh = (int) (Game.FontHeight * hintStrArray.length + 10);
			int sx = (Game.screenw - sw) >> 1;
			int sy = (Game.screenh - sh) >> 1;
			drawBookRect(c, sx, sy, sw, sh);
			Game.FontPaint.setColor(Color.WHITE);
			Tool.draw_Roll_Intro(c, hintStrArray, sx + 5, sy + 5, sw - 10, sh - 10);
		}
	}

	private void drawGameIntro(Canvas c) {
		Game.NowKeyCt = ConstValue.intro;
		Game.RectPaint.setARGB(255, 0, 0, 0);
		Game.RectPaint.setStyle(Style.FILL);
		c.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
		// Fades the black overlay by 10 alpha per frame, from 255 until it drops below 0 (26
		// frames).
		if (introstate == 0)// 淡出
		{
			drawMap(c);
			Game.RectPaint.setARGB(introframe, 0, 0, 0);
			Game.RectPaint.setStyle(Style.FILL);
			c.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
			Game.RectPaint.setARGB(255, 0, 0, 0);
			introframe -= 10;
			if (introframe < 0) {
				introframe = mapBitmap[0].getWidth() * -1;
				introstate = 1;
			}
		} else if (introstate == 1)
		{
			drawMap(c);
			introframe += 5;
			if (introframe >= 0) {
				introframe = 0;
				introstate = 2;
			}
		} else if (introstate >= 2 && introstate <= 5)// 介绍
		{
			drawMap(c);
			int sx = (Game.screenw - gameBitmap[4].getWidth()) >> 1;
			int sy = Game.screenh - 150;
			gameBitmap[4].drawBitmap(c, sx, sy, Game.FontPaint);
			int iddd = 1;
			if (introstate == 2) {
				iddd = 1;
			} else if (introstate == 3) {
				iddd = 2;
			}
			Tool.cutImage(c, gameBitmap[3], sx, sy - gameBitmap[3].getHeight() + 4, gameBitmap[3].getWidth() / 3,
					gameBitmap[3].getHeight(), iddd);
			c.drawBitmap(
					introbitmap[introstate - 2],
					sx + (gameBitmap[4].getWidth() - introbitmap[introstate - 2].getWidth() >> 1),
					sy + (gameBitmap[4].getHeight() - introbitmap[introstate - 2].getHeight() >> 1),
					Game.FontPaint);
		} else if (introstate == 10) { //动画
			// Sixteen birds in two rows of eight start above the top right and move 3 px left and
			// 3 px down each frame. The flight ends when every bird is at or below the screen
			// bottom.
			if (birdsxy == null) {
				birdsxy = new int[16][3];
				byte i = 0;
				for (; i < birdsxy.length; i++) {
					birdsxy[i][0] = (Game.screenw - 280) + (i % 8) * 70;
					birdsxy[i][1] = (i % 8) * 60 - 240;
					if (i >= 8) {
						birdsxy[i][0] += 70;
						birdsxy[i][1] -= 60;
					}
					birdsxy[i][2] = Tool.GetRndNum(6);
				}
			}
			drawMap(c);
			boolean isend = true;
			for (byte i = 0; i < birdsxy.length; i++) {
				Ani.draw(shipAni.get(birdsxy[i][2]), c, birdsxy[i][0], birdsxy[i][1], 0,
						updateFrame / 3
								% Ani.getActionFrames(shipAni.get(birdsxy[i][2]), 0), false);
				birdsxy[i][0] -= 3;
				birdsxy[i][1] += 3;
				if (birdsxy[i][1] < Game.screenh) {
					isend = false;
				}
			}
			if (isend) {
				introstate = 3;
				birdsxy = null;
			}
		}
	}

	/**
	 * The panel's left edge is screenw - sysframe. Opening grows sysframe by 18 a frame and clamps
	 * it at 193 after 11 frames. Closing shrinks it until it goes below 0, then returns to play,
	 * recycles the images and drops sysImage.
	 */
	private void drawGameSys(Canvas c) {
		Game.NowKeyCt = ConstValue.gamesys;
		drawMap(c);

		int sx = (Game.screenw - sysframe);
		int sy = 35;
		sysImage[1].drawBitmap(c, sx, sy, Game.RectPaint);
		sysImage[0].drawBitmap(c, sx-9, 26, Game.RectPaint);
		drawButton(c, false, true);
		sx += 47;
		sy += 46;
		int oneh = 61;

		for (byte i = 0; i < 5; i++) {
			sysImage[i+4].drawBitmap(c, sx+14, 81+i*oneh+13,Game.RectPaint);
			if (i == sysSel) {
				sysImage[3].drawBitmap(c, sx, 81 + i * oneh, Game.RectPaint);
			}else{
				sysImage[2].drawBitmap(c, sx, 81 + i * oneh, Game.RectPaint);
			}
		}

		if (sysframeAdd) {
			sysframe += 18;
			if (sysframe >= 193) {
				sysframe = 193;
			}
		} else {
			sysframe -= 18;
			if (sysframe < 0) {
				currentState = ConstValue.GAME_SCREEN;
				imageClickList.clear();
				for (int index = 0; index < sysImage.length; index++) {
					ImageClick img = sysImage[index];
					img.recycle();
				}
				sysImage = null;
			}
		}
	}

	/**
	 * Queues [code, 0]; the second slot becomes 1 once the press has been handled.
	 */
	public void keypressed(int KeyCode) {
		keyState = KeyCode;
		int[] key = {KeyCode, 0};
		keyStateVec.add(key);
	}

	/**
	 * Drops handled entries and delivers the newest remaining press. keyPressed2 marks it as
	 * handled, so each queued press is delivered once, on the next frame.
	 */
	void updateKeyPress(){
		int size = keyStateVec.size();
		if(size > 0){
			for(int i = 0;i<size;i++){
				int[] entry = keyStateVec.get(i);
				if(entry[1] == 1){
					keyStateVec.remove(i);
					i--;
					size--;
				}
			}
			if(size > 0){
				keyPressed2(keyStateVec.get(size-1)[0]);
			}
		}

	}

	/**
	 * A shown hint takes every key. Otherwise the key goes to the handler for the current state;
	 * either way it is then marked as handled in the queue.
	 */
	void keyPressed2(int KeyCode) {
		if (isHint) {
			if (isAutoHint) {
				autoHintKeyPressed(KeyCode);
			} else {
				manuHintKeyPress(KeyCode);
			}
			keyreleased(KeyCode);
			return;
		}
		switch (currentState) {
		case ConstValue.GAME_OPTION:
			mainMenu.gameOptionKeyCode(KeyCode);
			break;
		case ConstValue.HELP_SCREEN:
			mainMenu.helpAboutKeyCode(KeyCode);
			break;
		case ConstValue.GAMEINTRO:
			gameintroKeyPressed(KeyCode);
			break;
		case ConstValue.STAGE_SEL:
			stageSelKeyPressed(KeyCode);
			break;
		case ConstValue.GAME_SCREEN:
			gameKeyPressed(KeyCode);
			break;
		case ConstValue.GAME_SYS:
			sysSelKeyPressed(KeyCode);
			break;
		case ConstValue.GAME_END:
			gameEndKeyPressed(KeyCode);
			break;
		case ConstValue.GAME_ROLE:
			roleSelKeyPressed(KeyCode);
			break;
		case ConstValue.BACK_MENU:
			backMenuKeyPressed(KeyCode);
			break;
		}
		keyreleased(KeyCode);
	}

	/**
	 * Softkey1 goes to the main menu and softkey2 back to the system menu; a fade starts for any
	 * key.
	 */
	private void backMenuKeyPressed(int KeyCode) {
		switch (KeyCode) {
		case ConstValue.KEY_SOFTKEY1:
			Game.nextCanvasID = ConstValue.GAME_MENU;
			game.state = ConstValue.MAIN_MENU;
			break;
		case ConstValue.KEY_SOFTKEY2:
			currentState = ConstValue.GAME_SYS;
			break;
		}

		Game.uiJump = new UiJump(new UiJumpListener() {
			public void DoJumpEnd() {}
		}, Color.BLACK, 255, 0, -20);
	}

	/**
	 * Keeps the role choice in 0 to 2. Confirming is blocked, with a 30-frame hint, while slot 0
	 * is locked.
	 */
	private void roleSelKeyPressed(int keyCode) {
		switch (keyCode) {
		case ConstValue.KEY_NUM2:
		case ConstValue.KEY_NUM4:
		case ConstValue.KEY_UP_ARROW:
		case ConstValue.KEY_LEFT_ARROW:
			rolesel--;
			if (rolesel < 0) {
				rolesel = 0;
			}
			break;
		case ConstValue.KEY_NUM6:
		case ConstValue.KEY_NUM8:
		case ConstValue.KEY_DOWN_ARROW:
		case ConstValue.KEY_RIGHT_ARROW:
			byte allsize = 3;
			rolesel++;
			if (rolesel >= allsize) {
				rolesel = allsize - 1;
			}
			break;
		case ConstValue.KEY_SOFTKEY1:
		case ConstValue.KEY_NUM5:
		case ConstValue.KEY_SOFTCENTER:
			if (!isOpen[0]) {
				hintFrame = 30;
				return;
			}
			roleSel = null;
			gotoStageSel();
			break;
		}
	}

	/**
	 * Type 2 resumes play. A win on stage 0, 2 or 4 first previews new enemy 1, 2 or 3 (stageId /
	 * 2 + 1), which later calls gotoNextStage; other results advance at once.
	 */
	private void gameEndKeyPressed(int keyCode) {
		gameEnd = null;
		if (gameEndType == 2) {
			currentState = ConstValue.GAME_SCREEN;
			isReturnStart = true;
		} else {
			if (stageId == 0 || stageId == 2 || stageId == 4) {
				if(isWin){
					gotoShowAddEnemy(stageId/2+1);
					return;
				}
			}
			gotoNextStage();
		}
	}

	/**
	 * Only a win moves stageId on. The stage is unlocked and saved while it is at most 31 and
	 * within Game.limit (-1 means no limit). With limit 5, winning stage 5 gives 6 and returns to
	 * the main menu.
	 */
	private void gotoNextStage() {
		if(isWin){
			stageId++;
		}
		if (stageId<=31 && (Game.limit == -1 || (Game.limit != -1 && stageId <= Game.limit))) {
			isOpen[stageId] = true;
			SaveLoad.getInstanse().save(this);
			gotoStageSel();
		} else {
			Game.nextCanvasID = ConstValue.GAME_MENU;
			game.state = ConstValue.MAIN_MENU;
		}
	}

	private void gotoShowAddEnemy(int showEnemyId) {
		showEnemyFrame = 0;
		showEnemyState = 0;
		this.showEnemyId = showEnemyId;
		currentState = ConstValue.SHOW_ENEMY;
		// Previews 1, 2 and 3 use text images teach10, teach9 and teach8.
		int id = 10;
		if(showEnemyId == 1){
			id = 10;
		}else if(showEnemyId == 2){
			id = 9;
		}else if(showEnemyId == 3){
			id = 8;
		}
		teachImage[3] = Tool.CreatBitMap("game/" + "teach"+id+".png");
	}

	/**
	 * Pages stay within 1 to 4. Confirming starts a fade whose end callback frees the stage click
	 * targets and starts stageId, which a tap may have set just before.
	 */
	private void stageSelKeyPressed(int keyCode) {
		byte allsize = 4;
		switch (keyCode) {
		case ConstValue.KEY_NUM2:
		case ConstValue.KEY_NUM4:
		case ConstValue.KEY_UP_ARROW:
		case ConstValue.KEY_LEFT_ARROW:
			curPage--;
			if (curPage < 1) {
				curPage = 1;
			}
			break;
		case ConstValue.KEY_NUM6:
		case ConstValue.KEY_NUM8:
		case ConstValue.KEY_DOWN_ARROW:
		case ConstValue.KEY_RIGHT_ARROW:
			curPage++;
			if (curPage > allsize) {
				curPage = allsize;
			}
			break;
		case ConstValue.KEY_SOFTKEY1:
		case ConstValue.KEY_NUM5:
		case ConstValue.KEY_SOFTCENTER:
			Game.uiJump = new UiJump(new UiJumpListener() {
				public void DoJumpEnd() {
					releaseStage();
					InitStage(true);
				}
			}, Color.BLACK, 0, 255, 20, 0, true);
			break;
		case ConstValue.KEY_SOFTKEY2:
			Game.nextCanvasID = ConstValue.GAME_MENU;
			game.state = ConstValue.MAIN_MENU;
			break;
		}
	}

	private void releaseStage(){
		for (int i = 0; i < stageClick.length; i++) {
			stageClick[i].recycle(false);
		}
	}

	/**
	 * For the two-page intro, a key on page 1 starts the bird flight and a key on page 2 opens
	 * role select. The one-page intro returns to the main menu.
	 */
	private void gameintroKeyPressed(int keyCode) {
		if (introbitmap.length > 1) {
			if (introstate == 2) {
				introstate = 10;
			} else if (introstate == 3) {
				introstate = 0;
				introbitmap = null;
				introframe = 0;
				gotorolesel();
			}
		} else {
			Game.nextCanvasID = ConstValue.GAME_MENU;
			game.state = ConstValue.MAIN_MENU;
		}
	}

	/**
	 * The menu index wraps over the 5 menu rows. Key 2 starts the slide out.
	 */
	private void sysSelKeyPressed(int keyCode) {
		byte size = 5;
		switch (keyCode) {
		case ConstValue.KEY_NUM2:
		case ConstValue.KEY_NUM4:
		case ConstValue.KEY_UP_ARROW:
		case ConstValue.KEY_LEFT_ARROW:
			sysSel--;
			if (sysSel < 0) {
				sysSel = size - 1;
			}
			break;
		case ConstValue.KEY_NUM6:
		case ConstValue.KEY_NUM8:
		case ConstValue.KEY_DOWN_ARROW:
		case ConstValue.KEY_RIGHT_ARROW:
			sysSel++;
			if (sysSel >= size) {
				sysSel = 0;
			}
			break;
		case ConstValue.KEY_SOFTKEY1:
		case ConstValue.KEY_NUM5:
		case ConstValue.KEY_SOFTCENTER:
			// Rows: 0 options, 1 resume, 2 restart the stage after a fade, 3 help, 4 the
			// back-to-menu prompt.
			switch (sysSel) {
			case 0:
				mainMenu.gotoGameOption(ConstValue.GAME_SYS);
				break;
			case 1:
				currentState = ConstValue.GAME_SCREEN;
				break;
			case 2:
				Game.uiJump = new UiJump(new UiJumpListener() {
					public void DoJumpEnd() {
						InitStage(true);
					}
				}, Color.BLACK, 0, 255, 20, 0, true);
				break;
			case 3:
				mainMenu.gotoHelpMenu(game);
				
				break;
			case 4:
				Game.uiJump = new UiJump(new UiJumpListener() {
					public void DoJumpEnd() {
					}
				}, Color.BLACK, 255, 0, -20);
				currentState = ConstValue.BACK_MENU;
				break;
			}
			break;
		case ConstValue.KEY_SOFTKEY2:
			sysframeAdd = false;
			break;
		}
	}

	private void gameKeyPressed(int keyCode) {
		switch (keyCode) {
		case ConstValue.KEY_SOFTKEY2:
			gotoGameSys();
			break;
		case ConstValue.KEY_NUM5:
		case ConstValue.KEY_SOFTCENTER:
			// Armed item 0 needs the tap right of wallX and below y 300, or it is disarmed unused.
			// On a valid tap it is used up and saved, every ship with id 3 is netted, and with no
			// such ship the net animation plays at the tap.
			if(pressedIcon == 0){
				if (Game.PointerX <= wallX || Game.PointerY <= 300) {
					pressedIcon = -1;
					break;
				}
				magic_list.get(pressedIcon).hase=false;
				SaveLoad.getInstanse().saveGameItem();
				pressedIcon = -1;
				boolean have = false;
				for (int i = 0; i < ShipList.size(); i++) {
					Ship ship = ShipList.get(i);
					if(ship.id == 3){
						ship.gotoNets();
						have = true;
					}
				}
				if(!have){
					showNets = true;
					showNetsX = (int)(Game.PointerX+curX);
					showNetsY = (int)Game.PointerY;
				}
			} else if(pressedIcon == 1){
				if (Game.PointerX <= wallX || Game.PointerY <= 100) {
					pressedIcon = -1;
					break;
				}
				magic_list.get(pressedIcon).hase=false;
				SaveLoad.getInstanse().saveGameItem();
				pressedIcon = -1;
				int[] mine = {(int)(Game.PointerX + curX),293};
				mineList.add(mine);
			}
			break;
		case ConstValue.KEY_NUM0:
			if (Game.isDebug) {
				gotoStageEnd(true);
			}
			break;
		case ConstValue.KEY_NUM1:
			if (Game.isDebug) {
				gotoStageEnd(false);
			}
			break;
		}
	}

	private void autoHintKeyPressed(int KeyCode) {
		switch (KeyCode) {
		case ConstValue.KEY_SOFTKEY1:
		case ConstValue.KEY_SOFTKEY2:
		case ConstValue.KEY_NUM5:
		case ConstValue.KEY_SOFTCENTER:
			// An auto hint can only be dismissed once it has been shown for 6 frames, so the press
			// that raised it does not close it.
			if(currentAutoHintFrame >= 6){
				Game.PointerX = -1;
				Game.PointerY = -1;
				hintStrArray = null;
			}
			break;
		}
	}

	/**
	 * Softkey1 confirms; if the hint came from play, it opens the system menu. Softkey2 just
	 * closes the hint.
	 */
	private void manuHintKeyPress(int keyCode) {
		Game.PointerX = -1;
		Game.PointerY = -1;
		switch (keyCode) {
		case ConstValue.KEY_SOFTKEY1:
			isHint = false;
			isOk = true;
			switch (hintOldState) {
			case ConstValue.GAME_SCREEN:
				gameKeyPressed(ConstValue.KEY_SOFTKEY2);
				keyreleased(keyCode);
				return;
			case ConstValue.GAMEINTRO:
				keyreleased(keyCode);
				return;
			}
			break;
		case ConstValue.KEY_SOFTKEY2:
			isHint = false;
			hintStrArray = null;
			break;
		}
	}

	/**
	 * Does nothing for a locked stage. Queues: stage 0 none; 1 one ship of id 1; 2 four of id 1; 3
	 * one of id 2, then three of id 1; 4 four ids of Tool.GetRndNum(2) + 1; 5 one of id 3, then
	 * four such random ids; later stages a single -1 for endless spawning.
	 */
	private void InitStage(boolean isSave) {
		if (isOpen[stageId]) {
			if (isSave) {
				SaveLoad.getInstanse().save(this);
			}

			shipQueue.clear();
			if(stageId == 0){
				shipQueue.clear();
			}else if(stageId == 1){
				shipQueue.add(1);
			}else if(stageId == 2){
				for (int i = 0; i < 4; i++) {
					shipQueue.add(1);
				}
			}else if(stageId == 3){
				shipQueue.add(2);
				for (int i = 0; i < 3; i++) {
					shipQueue.add(1);
				}
			}else if(stageId == 4){
				for (int i = 0; i < 4; i++) {
					shipQueue.add(Tool.GetRndNum(2) + 1);
				}
			}else if(stageId == 5){
				shipQueue.add(3);
				for (int i = 0; i < 4; i++) {
					shipQueue.add(Tool.GetRndNum(2) + 1);
				}
			}else{
				shipQueue.add(-1);
			}
			if (spray == null) {
				spray = new Ani("game/spray.ani");
			}
			sprayFrame = -1;
			isShake = false;
			int i = 0;
			for (i = 0; i < ShipList_Base.size(); i++) {
				ShipList_Base.get(i).getAni();
			}
			if (fire == null) {
				fire = new Ani("game/fire.ani");
			}
			state = 0;
			frame = 0;
			if (hit == null) {
				hit = new Ani("game/bomb.ani");
			}
			if (bomb == null) {
				bomb = new Ani("game/pa.ani");
			}
			currentState = ConstValue.GAME_SCREEN;
			if (magic == null) {
				magic = new Ani("magic/jineng"+(rolesel+1)+".ani");
			}
			bullet= new Ani("game/bullet0.ani");
			Game.PointerX = -1;
			Game.PointerY = -1;
			for (i = 0; i < magic_list.size(); i++) {
				magic_list.get(i).init();
			}
			SaveLoad.getInstanse().loadGameItem();
			ShipList.clear();
			Ani.release(roleMagic);
			roleMagic = null;
			magicCur = 0;
			curX = 0;

			// The world is twice the screen width, so the camera ranges from 0 to screenw.
			allW = Game.screenw * 2;

			maxLife = 3;
			curLife = maxLife;
			temp_curLife = curLife;
			if (yeshu == null) {
				yeshu = new Ani("game/yeshu.ani");
			}
			if(nets == null){
				nets = new Ani("game/nets.ani");
			}
			yeshuFrame = 0;
			yeshuAction = 0;
			bubble_List.clear();
			cloud_List.clear();
			bulletList.clear();
			point_List.clear();
			Game.pressState = 0;
			// The base ship gets 20 more life and max life per stage: stage 3 adds 60.
			shipBase = Ship.creatShip(0);
			shipBase.life_max += 20*stageId;
			shipBase.life += 20*stageId;
			pressedIcon = -1;
			createShipFrame = 0;
			imageClickList.clear();
			mineList.clear();

			// Play starts with the camera pan right; teachImage slots 0 to 2 load once, and slot 3
			// is set by the tutorial or the enemy preview.
			gotoScreenMove();
			if(teachImage == null){
				teachImage = new Bitmap[4];
				for (i = 0; i < teachImage.length-1; i++) {
					teachImage[i] = Tool.CreatBitMap("game/" + "teach"+i+".png");
				}
			}
		}
	}

	private void gotoScreenMove(){
		currentState = ConstValue.GAME_SCREENMOVE;
	}

	/**
	 * A bubble is [world x, y, image id, rise speed]. It starts below the screen bottom, rises 1
	 * px a frame and is removed above y 302.
	 */
	private void creatBubble() {
		int[] bubble = new int[4];
		bubble[0] = Tool.GetRndNum(allW);
		bubble[1] = Tool.GetRndNum(50) + Game.screenh;
		bubble[2] = 9 + Tool.GetRndNum(2);
		bubble[3] = 1;
		bubble_List.add(bubble);
	}
	/**
	 * A cloud is [world x, y, image id, speed]. It starts past the world's right edge, drifts left
	 * by its speed and is removed past x -123.
	 */
	private void creatCloud() {
		int[] cloud = new int[4];
		cloud[0] = Tool.GetRndNum(20) + allW;
		cloud[1] = Tool.GetRndNum(168);
		cloud[2] = 14 + Tool.GetRndNum(2);
		cloud[3] = 1 + Tool.GetRndNum(2);
		cloud_List.add(cloud);
	}

	private void updateBubble() {
		int[] bubble;
		for (byte i = 0; i < bubble_List.size(); i++) {
			bubble = bubble_List.get(i);
			bubble[1] -= bubble[3];
			if (bubble[1] < 302) {
				bubble_List.remove(i);
				i--;
			}
		}
	}
	private void updateCloud() {
		int[] cloud;
		for (byte i = 0; i < cloud_List.size(); i++) {
			cloud = cloud_List.get(i);
			cloud[0] -= cloud[3];
			if (cloud[0] < -123) {
				cloud_List.remove(i);
				i--;
			}
		}
	}

	private void drawBubble(Canvas c) {
		int[] bubble;
		for (byte i = 0; i < bubble_List.size(); i++) {
			bubble = bubble_List.get(i);
			gameBitmap[bubble[2]].drawBitmap(c, bubble[0] - curX, bubble[1], Game.RectPaint);
		}
	}
	private void drawCloud(Canvas c) {
		int[] cloud;
		for (byte i = 0; i < cloud_List.size(); i++) {
			cloud = cloud_List.get(i);
			gameBitmap[cloud[2]].drawBitmap(c, cloud[0] - curX, cloud[1], Game.RectPaint);
		}
	}

	/**
	 * Returns 0 while input is busy, 1 for a touch in the 80x90 box above the launcher's foot when
	 * the camera is near the start and the last drag moved more than 10 px, and 2 for a touch
	 * right of launcher x + 50 and below y 70.
	 */
	public static byte isCanSlip(float x,float y){
		byte re = 0;
		if (Game.pressState != 0 || !bulletList.isEmpty()
				|| currentState != ConstValue.GAME_SCREEN || yeshuFrame != 0 || isInShipDieMove) {
			return 0;
		}
		Rect r = new Rect(yeshuX - 40, yeshuY - 90, yeshuX + 40, yeshuY);
		Game.LogOut("输出：" + Math.round(x) + Math.round(y));
		if (r.contains(Math.round(x), Math.round(y))) {
			if (curX < 20 && (Math.abs(oldX - endX) > 10 || Math.abs(oldY - endY) > 10)) {
				re = 1;
			}
		} else {
			Rect r1 = new Rect(yeshuX + 50, 70, Game.screenw, Game.screenh);
			if (r1.contains(Math.round(x), Math.round(y))) {
				re = 2;
			}
		}
		return re;
	}

	/**
	 * After release (pressState 2), a type 2 drag resets the launcher at once; otherwise the
	 * action plays out. While dragging left from the launcher, the frame is the drag length / 10,
	 * clamped to the last frame: 75 px gives frame 7.
	 */
	private void updateyeshu() {
		if (Game.pressState == 2) {
			if(isSlipYeshu == 2){
				yeshuFrame = 0;
				yeshuAction = 0;
				Game.pressState = 0;
			}else{
				yeshuFrame++;
				if (yeshuFrame >= Ani.getActionFrames(yeshu, yeshuAction)) {
					yeshuFrame = 0;
					yeshuAction = 0;
					Game.pressState = 0;
				}
			}
		} else if (Game.pressState == 1 && isSlipYeshu == 1) {
			if (endX > oldX) {
				return;
			}
			int len = Tool.getLen(endX, endY, oldX, oldY);
			yeshuFrame = len / 10;
			if (yeshuFrame >= Ani.getActionFrames(yeshu, yeshuAction)) {
				yeshuFrame = Ani.getActionFrames(yeshu, yeshuAction) - 1;
			}
		}
	}

	/**
	 * Records the state that was active so that manuHintKeyPress can act on it; text is wrapped to
	 * screenw - 30.
	 */
	public static void gotoHint(String string) {
		hintStrArray = Tool.getStringArray(string, Game.screenw - 30);
		hintOldState = currentState;
		isHint = true;
		isOk = false;
		isAutoHint = false;
	}

	/**
	 * Also queues the lines in hintStrVec for updateAutoHint.
	 */
	public static void gotoAutoHint(String _hintStr) {
		hintStrArray = Tool.getStringArray(_hintStr, Game.screenw - 30);
		currentAutoHintFrame = 0;
		hintStrVec.add(hintStrArray);
		isAutoHint = true;
		isHint = true;
	}

	/**
	 * Marks only the newest matching entry, so an earlier press of the same key stays pending.
	 */
	public void keyreleased(int KeyCode) {
		int size = keyStateVec.size();
		for (int i = size - 1; i >= 0; i--) {
			int[] keyState = keyStateVec.get(i);
			if(keyState[0] == KeyCode){
				keyState[1] = 1;
				break;
			}
		}
	}
	/**
	 * A forward pan remembers curX and ignores new requests while one is running; a back pan
	 * always starts and returns to that saved x.
	 */
	public final static void gotoScreenMove(int value, boolean isback) {
		if (isInShipDieMove && !isback) {
			return;
		}
		isInShipDieMove = true;
		if (!isback) {
			oldX_ship = curX;
		}
		endX_ship = value;
		isback_ship = isback;
	}

	/**
	 * The forward pan moves left 20 px a frame. On arrival it shakes the screen and applies each
	 * waiting ship's attack, queueing a 50-frame shake on one life slot per point from the top.
	 * With 3 lives pending, an attack of 2 queues slots 2 and 1 and leaves 1.
	 */
	public final void updateScreenMove() {
		if (isInShipDieMove) {
			if (!isback_ship) {
				curX -= 20;
				if (curX < endX_ship) {
					curX = endX_ship;
					isInShipDieMove = false;
					isShake = true;
					for (Ship sp : list_wait_death) {
						sp.gotoBehit(false, 20, (int)sp.x, (int)sp.y-sp.offy);
						for (int i = 0; i < sp.attack; i++) {
							int[] shake = new int[2];
							shake[0] = temp_curLife-1-i;
							if(shake[0] < 0){
								break;
							}
							shake[1] = 50;
							lifeShake.add(shake);
						}
						temp_curLife -= sp.attack;
					}
					list_wait_death.clear();
				}
			} else {
				curX += 20;
				if (curX > oldX_ship) {
					curX = oldX_ship;
					isInShipDieMove = false;
				}
			}
		}
	}
	/**
	 * Lives left once the queued shakes finish; curLife only drops when drawLife ends a shake.
	 */
	private static int temp_curLife;
	public static boolean isback_ship = false;
	public static int endX;//滑动的结束位置
	public static int endY;
	public static int oldX;//触碰的开始位置
	public static int oldY;

	static GameCanvas gameCanvas = null;
	static Game game = null;
	static PlaySoundPool playSound = null;
	/**
	 * Selects the update, draw and key path; it holds ConstValue state ids.
	 */
	static int currentState = 0;
	static int updateFrame;
	static byte maxLife;
	static byte curLife;
	static Map<String, Ani> shipAni = new HashMap<String, Ani>();
	static List<Ship> ShipList = new LinkedList<Ship>();
	static List<Ship> ShipList_Base = new LinkedList<Ship>();
	static List<Bullet> bulletList = new LinkedList<Bullet>();
	static List<Bullet> bullet_Base = new LinkedList<Bullet>();
	/**
	 * Taps at or left of this x are refused for item placement.
	 */
	public static int wallX = 216;

	static boolean isOk = false;
	static int hintOldState = 0;
	public static float oldX_ship = -1;
	public static float endX_ship = -1;
	/**
	 * Unlock flag per stage, 32 slots; stage 0 is always set by gotoStageSel.
	 */
	static boolean isOpen[] = null;
	static int stageId = 0;

	static List<Magic> magic_list = new LinkedList<Magic>();

	static int yeshuX = 141;
	static int yeshuY = 206;
	static int yeshuFrame = 0;
	static int yeshuAction = 0;

	public static List<int[]> point_List = new ArrayList<int[]>();
	public static List<ImageClick> imageClickList = new ArrayList<ImageClick>();
	public static List<Ship> list_wait_death = new ArrayList<Ship>();
	static boolean isdrawMusic = false;

	static KeyControl[] keycontrol;
	/**
	 * -1 means the tutorial is off; steps run 0 to 9, and the odd ones from 3 on wait for a tap.
	 */
	public static int teachStep;
	public static boolean isInShipDieMove;
	public static int lastSpeed;
	static int currentAutoHintFrame;
	static boolean isWin = true;
	public static int waitFrame = 0;
	public static Ship shipBase = null;
	public static List<int[]> mineList = new ArrayList<int[]>();
	/**
	 * -1 means no item is armed; 0 is the net, 1 the mine and 3 the triple shot.
	 */
	public static byte pressedIcon = -1;
	static Ani fire;
	static Ani nets = null;
	static Ani bullet = null;
	static Ani hit = null;
	static Ani bomb = null;
	/**
	 * Entries are [life slot, frames left].
	 */
	private static List<int[]> lifeShake = new ArrayList<int[]>();

	private ImageClick[] stageClick;
	
	private int curPage;
	private ImageClick[] sysImage;
	Bitmap[] mapBitmap = null;
	static Bitmap[] teachImage = null;

	int introstate = 0;
	int introframe = 0;
	int introtype = 0;
	Bitmap[] introbitmap = null;

	Bitmap[] roleSel = null;
	private Bitmap[] gameEnd = null;

	private int sysframe = 0;
	private boolean sysframeAdd = false;
	
	private int gameEndstate = 0;
	private int showDownEndFrame = 0;

	int state = 0;
	private int createShipFrame = 0;
	/**
	 * Resting y for each of the five result images.
	 */
	private int[] gameEndPosition = { 179, 223, 162, 221, 173 };

	private int[] gameEndCurPos = { 0, 0, 0, 0, 0 };
	/**
	 * Image ids per result type: row 0 win, row 1 loss, row 2 type 2.
	 */
	private byte[][] gameEndId = { { 0, 1, 5, 4, 3 }, { 9, 8, 7, 2, 3 },
			{ 13, 12, 11, 10, 3 } };
	/**
	 * Offsets that drawGameEnd adds in turn after a landing; index 0 means not bouncing.
	 */
	private int[] gameEndBounce = { 0, 20, 40, 60, 40, 20, 0, -20, -40, -60, -40,
			-20, 0, 20, 40, 60, 40, 20, 0 };
	private int[] gameEndFrame = { 0, 0, 0, 0, 0 };
	private byte gameEndType = 0;

	static boolean isShake = false;// 游戏是否处于震屏
	private boolean showNets = false;
	private int showNetsX = 0;
	private int showNetsY = 0;
	private byte showNetsFrame = 0;

	static int allW = 0;
	/**
	 * Camera x in world pixels; draw code subtracts it to get screen x.
	 */
	static float curX = 0;
	public static boolean isReturnStart = false;

	Ani roleMagic = null;
	int magicX;
	int magicY;
	Ani zhaAni = null;
	/**
	 * Full charge for the role effect, counted in frames.
	 */
	int magicMax = 1000;
	int magicCur;
	int frameId;
	int frameZha;
	boolean isShowMagic = false;
	boolean isShowZha = false;
	int[][] magicShowXY = { { 323, 338 }, { 609, 248 }, { 450, 302 } };
	int magicShowId;

	static boolean isPause = false;
	Bitmap magicBitMap = null;
	/**
	 * -1 means the zoom effect is idle.
	 */
	int magicShowFrame = -1;
	int magicShowFrame1 = 0;
	int frame = 0;

	int cs = 0;
	int[][] birdsxy = null;
	int sysSel = 0;
	static boolean isHint = false;

	static String[] hintStrArray = null;
	static boolean isAutoHint = false;
	static List<String[]> hintStrVec = new LinkedList<String[]>();
	byte hintFrame = 0;

	int keyState;
	List<int[]> keyStateVec = new LinkedList<int[]>();
	int rolesel;

	public static boolean isSlipEnd = false;
	/**
	 * 0 no drag, 1 a drag from the launcher, 2 a tap on the field, matching isCanSlip.
	 */
	public static byte isSlipYeshu = 0;

	private int showEnemyFrame = 0;
	private int showEnemyState = 0;
	private int showEnemyId = 0;
	
	// 游戏资源
	static ImageClick[] gameBitmap = null;

	int mapFrame;

	Ani yeshu;
	private List<int[]> bubble_List = new ArrayList<int[]>();
	private List<int[]> cloud_List = new ArrayList<int[]>();

	/**
	 * -1 means the triple role effect is idle.
	 */
	int magicframe = -1;
	Ani magic;
	Ani spray;
	static int sprayX = 0;
	static int sprayFrame = -1;

	/**
	 * Ship ids still to spawn this stage; -1 means endless random ships.
	 */
	private List<Integer> shipQueue = new ArrayList<Integer>();
}
