/*
 * Creates projectiles, moves them under gravity, and tests them against ships, all through static
 * state on GameCanvas. creatBullet adds a bullet to GameCanvas.bulletList; update returns true
 * when the bullet should be removed; drawBullet renders it relative to the camera.
 */
package com.zentadex.swdy;

import android.graphics.Canvas;
import android.graphics.Rect;

public class Bullet {

	int id;
	String name;
	int attack;
	int imgId;

	float x, y;
	boolean isBomb;
	float angle;
	float speedX, speedY;
	float speed;

	int moveframe;

	/**
	 * Copies name, image id and attack from the GameCanvas.bullet_Base entry; creatBullet then
	 * overwrites the attack with 20.
	 */
	private final Bullet newBullet(int bulletId) {

		Bullet baseB = GameCanvas. bullet_Base.get(bulletId);

		attack = baseB .attack;
		name = baseB .name;
		imgId = baseB.imgId;
		return this;
	}

	public static void creatBullet(float angle) {
		Bullet b = new Bullet();
		b.newBullet(0);
		b.x=GameCanvas.oldX;
		b.y=GameCanvas.oldY;

		// The attack doubles for a bomb (40) and again when skill icon 2 is pressed (80). That
		// skill is then consumed, saved and cleared to -1.
		b.isBomb = Tool.GetRndNum(100) <= 20;
		b.attack = 20;
		if (b.isBomb) {
			b.attack *= 2;
		}
		if (GameCanvas.pressedIcon == 2) {
			b.attack *= 2;
			/**消耗技能 */
			GameCanvas. magic_list.get(GameCanvas.pressedIcon).hase = false;
			SaveLoad.getInstanse().saveGameItem();
			GameCanvas.pressedIcon = -1;
		}
		b.speed = 20;
		// An angle of 1000 means "aim from the drag". The arctangent of dy/dx gives degrees in
		// (-90, 90), and identical points give -45, so speedX≈14.1 and speedY≈-14.1 at speed 20.
		if (angle == 1000) {
			if(GameCanvas.oldX == GameCanvas.endX &&GameCanvas. oldY == GameCanvas.endY){
					b.angle = -45;
			}else{
				b.angle = (float) (Math.atan(1.0 * (GameCanvas.oldY- GameCanvas.endY)
					/ (1.0 * (GameCanvas.oldX - GameCanvas.endX))) * 180 / Math.PI);
			}
		} else {
			b.angle = angle;
		}

		b.speedX = (float) (Math.cos(b.angle * Math.PI / 180) * b.speed);
		b.speedY = (float) (Math.sin(b.angle * Math.PI / 180) * b.speed);

		b.moveframe = 0;
		GameCanvas.bulletList.add(b);
	}

	/**
	 * 返回true该子弹消失
	 * 
	 * @return
	 */
	public  boolean update() {
		moveframe++;
		x += speedX;
		if (x > GameCanvas.allW) {
			return true;
		}
		// Past half the screen, the camera follows the bullet, clamped so it never runs beyond the
		// world's right end.
		if (x > (Game.screenw >> 1)) {
			GameCanvas. curX += speedX;
		}
		if (GameCanvas.curX + Game.screenw > GameCanvas.allW) {
			GameCanvas.curX = GameCanvas.allW - Game.screenw;
		}
		// Gravity adds 1 to speedY every third update; the sign branch below is the same as y +=
		// speedY.
		if (GameCanvas.updateFrame % 3 == 0) {
			speedY += 1f;
		}
		float daY = Math.abs(speedY);
		if (speedY < 0) {
			y -= daY;
		} else {
			y += daY;
		}
		if (y > 302) {
			GameCanvas.sprayX = (int) x;
			GameCanvas.sprayFrame = 0;
			return true;
		}
		int[] temp={(int)x,(int)y};
		GameCanvas.point_List.add(temp);
		Rect rect = new Rect((int) x - 15, (int) y - 15, (int) x + 15,
				(int) y + 15);

		// Testing uses a 30×30 box; the first ship hit ends the loop. Its Arect region scores
		// attack*6/5 (40→48), and Crect scores the plain attack.
		for (int i = 0; i < GameCanvas.ShipList.size(); i++) {
			Ship s = GameCanvas.ShipList.get(i);
			if (s.Arect != null && Tool.isCollision(rect, s.getRect(true))) {
				GameCanvas.waitFrame = 40;
				s.gotoBehit(isBomb, attack * 6 / 5, (int) x, (int) y);
				return true;
			}
			if (s.Crect != null && Tool.isCollision(rect, s.getRect(false))) {
				GameCanvas.waitFrame = 40;
				s.gotoBehit(isBomb, attack, (int) x, (int) y);
				return true;
			}
		}
		return false;
	}

	/**
	 * The animation frame advances every 5 updates and wraps at action 0's frame count.
	 */
	public void drawBullet(Canvas c) {
		Ani.draw(GameCanvas .bullet, c, (int) (x - GameCanvas.curX), (int) y, 0,
				(GameCanvas .updateFrame / 5)
						% Ani.getActionFrames(GameCanvas .bullet, 0), false);
	
	}

}
