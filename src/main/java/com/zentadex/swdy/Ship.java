/*
 * Represents one ship unit. creatShip copies a template from GameCanvas.ShipList_Base, places it
 * by id and adds it to GameCanvas.ShipList. Each tick updateShip steps the animation and moves the
 * ship left until it reaches GameCanvas.wallX, where it switches to attacking. gotoBehit lowers
 * life and starts hit effects; drawShipHit advances those effects and starts the death fade once
 * life is gone. drawShip counts that fade down and removes the ship from ShipList when it ends.
 */
package com.zentadex.swdy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Ship {
	/**
	 * Frame index into GameCanvas.hit, or -1 when no hit effect is playing; drawShipHit advances
	 * it every third update frame.
	 */
	int beHitFrame = -1;
	// when ship dead
	int disframe = -1;
	int bombframe = -1;

	// tip
	private int showFrame = -1;
	// 0: start 1: show -1: none
	private int showState = -1;
	/**
	 * Frame index of the nets overlay, or -1 when it is not shown.
	 */
	private byte netsframe = -1;

	public final static byte stateMove = 0;
	public final static byte stateAttack = 0x01;
	public final static byte stateDeath = 0x02;
	public final static byte stateWaitDeath = 0x03;

	int id;
	String name;
	int speed;
	double x;
	double y;
	int attack;
	int updatespeed;
	int curupdate;
	int life;
	int life_max;
	int state;
	private int hitX;
	private int hitY;

	int offx;
	int offy;
	Rect Arect;
	Rect Crect;
	String aniId;
	int actionId;
	int frameId;
	String intro;
	String[] introShow;

	public Ship() {
	}

	/**
	 * Copies the template's stats and position, but Arect and Crect are the same Rect objects as
	 * the template's. Effect counters and introShow keep their fresh defaults.
	 */
	public static Ship newShip(Ship class_mon){
		final Ship b = new Ship();
		b.id = class_mon.id;
		b.name = class_mon.name;
		b.x = class_mon.x;
		b.y = class_mon.y;
		b.attack = class_mon.attack;
		b.state = class_mon.state;
		b.speed = class_mon.speed;
		b.updatespeed = class_mon.updatespeed;
		b.curupdate = class_mon.curupdate;
		b.life_max = class_mon.life_max;
		b.life = class_mon.life;
		b.aniId = class_mon.aniId;
		b.actionId = class_mon.actionId;
		b.frameId = class_mon.frameId;
		b.intro = class_mon.intro;
		b.offx = class_mon.offx;
		b.offy = class_mon.offy;
		b.Arect = class_mon.Arect;
		b.Crect = class_mon.Crect;
		return b;
	}

	public static Ship creatShip(int id) {
		Ship s = newShip(GameCanvas.ShipList_Base.get(id));
		// Ship 0 starts at y 296 near the right edge of the world, offset by a random amount.
		// Every other id starts at GameCanvas.shipBase, and id 1 starts 100 further left.
		if (id == 0) {// big
			s.y = 256. + 40;
			s.x = GameCanvas.allW - Tool.GetRndNum(100);
		} else {
			s.y = GameCanvas.shipBase.y;
			s.x = GameCanvas.shipBase.x;
			if (id == 1) {
				s.x -= 100.;
			}
		}
		s.Arect = Ani.getACollision(s.getAni(), 0, 0);
		// Ids 0 and 1 use fixed body rectangles instead of the animation's collision box.
		if(s.id==1){
			s.Crect = new Rect(-35,-132,-8,-60);
		}
		else if(s.id==0){
			s.Crect = new Rect(-23,-190,13,-70);
		}
		else
			s.Crect = Ani.getCollision(s.getAni(), 0, 0);

		GameCanvas.ShipList.add(s);
		return s;
	}

	/**
	 * Returns a copy, so the shared stored rects are never moved. For example, Crect
	 * (-35,-132,-8,-60) with the ship at (500,300) gives (465,168,492,240).
	 */
	public Rect getRect(boolean isA) {
		Rect rc = null;
		if(isA) {
			rc = new Rect(Arect);
			rc.offset((int) x, (int) y);
		}else{
			rc = new Rect(  Crect);
			rc.offset((int) x, (int) y);
		}
		return rc;
	}

	public void gotoBehit(boolean isbomb, int attValue, int hitx, int hity) {
		// Hits are ignored once life is 0 or less, although one hit can push life below zero.
		if (life > 0) {
			hitX = hitx;
			hitY = hity;
			life -= attValue;
			beHitFrame = 0;
			if (isbomb)
				bombframe = 0;
			GameCanvas.playSound.play(1, 0);
		}
	}

	public void gotoShowTip() {
		Game.PointerX = -1;
		Game.PointerY = -1;
		// A tip already growing or showing is not restarted by further calls.
		if (showState < 0) {
			showFrame = 0;
			showState = 0;
			introShow = Tool.getStringArray(intro, 380);
		}
	}

	public void drawTip(Canvas c)
	{
		if(showState>=0) {
			int ww = 400;
			int hh = (int) (introShow.length * Game.FontHeight + 20);
			// Shifts y down by 30 only while the tip is drawn; the shift is undone at the end of
			// this block.
			y+=30.;
			if(showState==0)
			{
				// Grow phase: at showFrame 10 the box is 200 wide and starts 100 left of the ship.
				// At 20 it reaches the full 400 width at x-200, matching the shown phase.
				drawTipBg(c, (int) (x - GameCanvas.curX)- showFrame * ww / 20/2,
						(int) y - offy - showFrame * hh / 20, showFrame * ww / 20, showFrame * hh / 20, showFrame);
				++showFrame;
				if (showFrame > 20) {
					showState=1;
					showFrame=0;
				}
				Game.RectPaint.setAlpha(255);
			}
			else if(showState==1)
			{
				drawTipBg(c, (int) (x - GameCanvas.curX)- 200,
						(int) y - offy - hh,
						ww, hh, 20);

				Game.FontPaint.setColor(Color.WHITE);
				Tool.draw_Roll_Intro(c, introShow, (int) (x + 10 - GameCanvas.curX)- 200, (int) y - offy - hh + 10, ww - 10, hh - 10);
				++showFrame;
				// The full tip stays for 120 frames before hiding.
				if (showFrame > 3 * 40) {
					showState=-1;
					showFrame=-1;
				}
				Game.RectPaint.setAlpha(255);
			}
			y-=30.;
		}
	}

	private void drawTipBg(Canvas c, int x, int y, int w, int h, int frame) {
		Game.RectPaint.setColor(Color.BLACK);
		// The fill fades in with the frame number, reaching alpha 100 at frame 20.
		Game.RectPaint.setAlpha(frame * 5);
		Game.RectPaint.setStyle(Paint.Style.FILL);
		c.drawRect(x, y, x + w, y + h, Game.RectPaint);
		Game.RectPaint.setColor(Color.WHITE);
		Game.RectPaint.setStyle(Paint.Style.STROKE);
		c.drawRect(x, y, x + w, y + h, Game.RectPaint);
	}

	void gotoDead() {
		// Starts the 250-step fade only if one is not already running.
		if (disframe <= 0)
			disframe = 250;
	}

	public void gotoNets() {
		netsframe = 0;
		gotoDead();
	}

	private int slowFrame = 0;
	public void addSlow(){
		slowFrame = 300;
	}
	/**
	 * Each call uses up one slow frame. The ship crawls at 1 while slowed or while a hit effect is
	 * playing.
	 */
	public int getSpeed(){
		if(slowFrame>0)
		{
			--slowFrame;
			return 1;
		}
		if(beHitFrame>0)
			return 1;
		return speed;
	}

	public void updateShip() {
		// A fading ship neither animates nor moves.
		if (disframe > 0)
			return;
		curupdate++;
		if (curupdate >= updatespeed) {
			curupdate = 0;
			frameId++;
			if (frameId >= Ani.getActionFrames(getAni(), actionId))
				frameId = 0;
			if (state == stateMove) {
				x -= getSpeed();
				if (x < GameCanvas.wallX) {
					x = GameCanvas.wallX;
					state = stateAttack;
				}
				if (id < 2) {
					// Ids 0 and 1 take 100 damage from any mine within 30 px horizontally. The
					// mine is removed, and --i rechecks the element that moved into its slot.
					for (int i = 0; i < GameCanvas.mineList.size(); i++) {
						int[] mine = GameCanvas.mineList.get(i);
						if (Math.abs(mine[0] - x) < 30.) {
							gotoBehit(false, 100, mine[0], mine[1]);
							GameCanvas.mineList.remove(i);
							--i;
						}
					}

				}
				if (id == 2) {// up
					y -= 1;
					if (y < 100) {
						y = 100;
					}
				} else if (id == 3) {// down
					y += 1;
					if (y > Game.screenh - 100) {
						y = Game.screenh - 100;

						if(GameCanvas.teachStep==8&&GameCanvas.stageId==5)
						{
							GameCanvas.teachStep = 9;
							GameCanvas.teachImage[3] = Tool.CreatBitMap("game/teach6.png");
						}
					}
				}
			} else if (state == stateAttack) {
				// At the wall, the ship waits for the animation to wrap to frame 0 before joining
				// list_wait_death.
				if (frameId == 0 && x <= GameCanvas.wallX) {
					state = stateWaitDeath;
					GameCanvas.list_wait_death.add(this);
					GameCanvas.gotoScreenMove(0, false);
				}
			}
		}
	}

	/**
	 * Animations are loaded once per aniId and cached in shipAni.
	 */
	public final Ani getAni() {
		Ani ani = GameCanvas.shipAni.get(aniId);
		if (ani == null) {
			GameCanvas.shipAni.put(aniId, new Ani("ship/" + aniId + ".ani"));
		}
		return GameCanvas.shipAni.get(aniId);
	}

	public void drawShip(Canvas c) {
		// The fade alpha drops by 15 each draw: 250, 235, … reaches -5 on the 17th draw. The ship
		// is then removed, and if it is ship 0 the stage ends.
		if (disframe >= 0) {
			Game.RectPaint.setARGB(disframe, 0, 0, 0);
			disframe -= 15;
			if (disframe < 0) {
				disframe = -1;
				state = stateDeath;
				GameCanvas.ShipList.remove(this);
				if (id == 0) {
					GameCanvas.gotoStageEnd(true);
				}
			}
		}
		Ani.draw(getAni(), c, (int) (x - GameCanvas.curX),
				(int) y, actionId, frameId, false);
		// Only ship 0 shows fire, and only below half of its maximum life.
		if(life<life_max/2 && id == 0){
			Ani.draw(GameCanvas.fire, c, (int) (x - GameCanvas.curX),
					(int) y -30,0, (GameCanvas.updateFrame/3)%Ani.getActionFrames(GameCanvas.fire,0), false);
		}
		if(netsframe>=0){
			Ani.draw(GameCanvas.nets, c, (int) (x - GameCanvas.curX),
					(int) y, 0, netsframe, false);
			++netsframe;
			if(netsframe>= Ani.getActionFrames(GameCanvas.nets, 0))
				netsframe = -1;
		}

		// life
		int xx = (int) (x - GameCanvas.curX + 60);
		int yy = (int) (y
				- Ani.getFrameWidthHeight(getAni(), 0, 0)[1] + 44);
		// The life bar sits above the ship's first frame height; ships other than 0 draw it 40
		// left and 20 higher.
		if (id != 0) {
			xx -= 40;
			yy -= 20;
		}
		GameCanvas.drawLife(c, life, life_max, xx, yy, id==0?1:0);
		Game.RectPaint.setARGB(255, 0, 0, 0);
	}

	public void drawShipHit(Canvas c) {

		if (beHitFrame >= 0) {
			Ani.draw(GameCanvas.hit, c, (int) (hitX - GameCanvas.curX), hitY,
					0, beHitFrame, false);
			// Death is checked only when the hit effect advances, so the fade starts with the hit
			// animation already visible.
			if (GameCanvas.updateFrame % 3 == 0) {
				beHitFrame++;
				if (beHitFrame >= Ani.getActionFrames(GameCanvas.hit, 0))
					beHitFrame = -1;

				if (life <= 0) {
					gotoDead();
				}
			}
		}
		if (bombframe >= 0) {
			Ani.draw(GameCanvas.bomb, c, (int) (hitX - GameCanvas.curX), hitY,
					0, bombframe, false);
			if (GameCanvas.updateFrame % 12 == 0) {
				bombframe++;
				if (bombframe >= Ani.getActionFrames(GameCanvas.bomb, 0))
					bombframe = -1;
			}
		}
	}
}
