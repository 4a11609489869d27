/*
 * drawBitmap both renders the button and steps its press state. Each draw moves frame toward its
 * pressed limit or back to 10, queues an up event when frame returns to 10, moves base to the
 * drawn position for inRect hit tests, and registers the button in GameCanvas.imageClickList once
 * it has a listener. Touch handlers only set inTouch and queue events.
 */
package com.zentadex.swdy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap button that shrinks while pressed and queues touch events, which deliverEvent() later
 * delivers one at a time to its listener.
 */
public class ImageClick {
	/**
	 * Counter shared by all instances; init takes the next value, so a constructor that fails on a
	 * null bitmap uses no id.
	 */
	private static int startId = 0;
	private int Id;
	public Bitmap bitMap;
	public Bitmap changebitMap;
	public int Layer;
	private ImageClickListener clickListen;
	private boolean inTouch;
	/**
	 * Scale in tenths: 10 is full size, and while pressed it falls to 5 for scaling types or 7 for
	 * type_change_noscal.
	 */
	private float frame;
	/**
	 * Hit rectangle the size of the bitmap, placed at the origin until the first draw moves it.
	 */
	Rect base;
	private final byte down = 0x00;
	private final byte move = 0x01;
	private final byte up = 0x02;
	/**
	 * FIFO of down, move and up codes that deliverEvent drains one at a time.
	 */
	private List<Byte> events;
	final private byte type_scale = 0x00;
	final private byte type_change_scal = 0x01;
	final private byte type_change_noscal = 0x02;
	private byte Type;
	private String nickName;
	private boolean isDoScale = true;

	public ImageClick(Bitmap img) {
		bitMap = img;
		// On a null bitmap the constructor returns before init, so base and events stay null and
		// later draws or touches throw.
		if (bitMap == null) {
			Log.e(Game.gameName, "\u56fe\u7247\u52a0\u8f7d\u51fa\u9519");
			return;
		}
		nickName = "normal";
		init(img);
	}

	public ImageClick(Bitmap img, ImageClickListener list, String name) {
		bitMap = img;
		if (bitMap == null) {
			Log.e(Game.gameName, "\u56fe\u7247\u52a0\u8f7d\u51fa\u9519");
			return;
		}
		if (name == null || name.equals("")) {
			nickName = "normal";
		} else {
			nickName = name;
		}

		init(bitMap);
		clickListen = list;
	}

	public ImageClick(String imgPath) {
		bitMap = Tool.CreatBitMap(imgPath);
		if (bitMap == null) {
			Log.e(Game.gameName, "\u56fe\u7247\u52a0\u8f7d\u51fa\u9519" + imgPath);
			return;
		}
		nickName = imgPath;
		init(bitMap);
	}
	
	public ImageClick(String imgPath, ImageClickListener list, String name) {
		bitMap = Tool.CreatBitMap(imgPath);
		if (bitMap == null) {
			Log.e(Game.gameName, "\u56fe\u7247\u52a0\u8f7d\u51fa\u9519" + imgPath);
			return;
		}
		if (name == null || name.equals("")) {
			nickName = imgPath;
		} else {
			nickName = name;
		}

		init(bitMap);
		clickListen = list;
	}

	private static int getNextId() {
		return startId++;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		if (nickName == null || nickName.equals(""))
			return;
		this.nickName = nickName;
	}

	private void init(Bitmap img) {
		Id = getNextId();
		Layer = -1;
		inTouch = false;
		frame = 10;
		// Sized from the bitmap passed in, so later changes to bitMap do not resize the hit area.
		base = new Rect(0, 0, img.getWidth(), img.getHeight());
		events = new ArrayList<Byte>();
		Type = type_scale;
		isDoScale = true;
	}

	public void drawBitmap(Canvas canvas, float x, float y, Paint paint) {
		if (Type == type_scale || Type == type_change_scal) {
			if (inTouch || frame != 10) {
				// Without scaling the press still runs its frames, so the up event is queued.
				final float scale = isDoScale ? frame / 10 : 1;
				canvas.save();
				canvas.scale(scale, scale);
				// The canvas is scaled about its origin, so positions are divided by scale; the
				// offset keeps the shrunk image centred. Width 100, x 20, scale 0.5 gives px 45,
				// drawn at 90 in scaled space, which is 45 on screen, centred within 20..120.
				if (Type == type_scale
						|| (Type == type_change_scal && inTouch)) {
					final float px = x
							+ (bitMap.getWidth() * (1 - scale) / 2);
					final float py = y
							+ (bitMap.getHeight() * (1 - scale) / 2);
					canvas.drawBitmap(bitMap, px / scale, py / scale, paint);
				} else if (Type == type_change_scal && !inTouch) {
					final float px = x
							+ (changebitMap.getWidth() * (1 - scale) / 2);
					final float py = y
							+ (changebitMap.getHeight() * (1 - scale) / 2);
					canvas.drawBitmap(changebitMap, px / scale, py / scale,
							paint);
				}
				canvas.restore();
				if (inTouch) {
					frame--;
					if (frame < 5) {
						frame = 5;
					}
				} else {
					frame++;
					// The up event is queued once, on the draw where frame reaches 10; after that
					// the frame != 10 test fails, so no further events are queued. A release at
					// frame 5 queues up five draws later.
					if (frame >= 10) {
						frame = 10;
						events.add(up);
					}
				}
			} else {
				canvas.drawBitmap(bitMap, x, y, paint);
			}
		} else if (Type == type_change_noscal) {
			// Swaps to changebitMap without scaling; frame stops at 7, so a release queues up
			// after three draws.
			if (inTouch || frame != 10) {
				canvas.drawBitmap(changebitMap, x, y, paint);
				if (inTouch) {
					frame--;
					if (frame < 7) {
						frame = 7;
					}
				} else {
					frame++;
					if (frame >= 10) {
						frame = 10;
						events.add(up);
					}
				}
			} else {
				canvas.drawBitmap(bitMap, x, y, paint);
			}
		}
		Layer = Game.NowKeyCt;
		// Coordinates are truncated to ints, so hit tests use the integer position of the last
		// draw.
		if (base.left != (int) x || base.top != (int) y) {
			base.offsetTo((int) x, (int) y);
		}
		// Only buttons with a listener join the list, and each joins once.
		if (clickListen != null
				&& !GameCanvas.imageClickList.contains(this)) {
			GameCanvas.imageClickList.add(this);
		}
	}
	
	public boolean inRect(float px, float py) {
		return base.contains((int) px, (int) py);
	}

	public void setClickListen(ImageClickListener list) {
		clickListen = list;
	}
	
	public void setChangeImageNoScal(Bitmap changebmt) {
		changebitMap = changebmt;
		Type = type_change_noscal;
	}
	
	public void setChangeImageScal(Bitmap changebmt) {
		changebitMap = changebmt;
		Type = type_change_scal;
	}

	/**
	 * Only down is queued here; up is queued by drawBitmap, so a button that is no longer drawn
	 * never delivers up.
	 */
	public void doTouchDown() {
		inTouch = true;
		events.add(down);
	}

	public void doTouchUp() {
		inTouch = false;
	}

	public void doTouchMove() {
		events.add(move);
	}

	public void recycle() {
		recycle(true);
	}

	/**
	 * Nulls base, so inRect and drawBitmap must not be called afterwards.
	 */
	public void recycle(boolean imgRecycled) {
		if (imgRecycled && !bitMap.isRecycled())
			bitMap.recycle();

		clickListen = null;
		base = null;
		Layer = -1;
	}

	public void doReset() {
		inTouch = false;
	}

	public int getId() {
		return Id;
	}

	public int getWidth() {
		return bitMap.getWidth();
	}

	public int getHeight() {
		return bitMap.getHeight();
	}

	public void setScale(boolean is) {
		isDoScale = is;
	}

	/**
	 * Delivers only the oldest event per call and then removes it; clickListen must be non-null
	 * whenever events are pending.
	 */
	public void deliverEvent() {
		if (!events.isEmpty()) {
			switch (events.get(0)) {
			case down:
				clickListen.TouchDown(Id, nickName);
				break;
			
			case move:
				clickListen.TouchMove(Id, nickName);
				break;

			case up:
				clickListen.TouchUp(Id, nickName);
				break;
			}
			events.remove(0);
		}
	}

	/**
	 * True only when every queued event has been delivered.
	 */
	public boolean canTouch() {
		return events.isEmpty();
	}
}
