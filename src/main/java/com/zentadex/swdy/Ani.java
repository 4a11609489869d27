/*
 * Reads a binary animation asset into lookup tables, then draws or queries its frames. A module is
 * a rectangle cut from one of the listed images. A frame places modules with offsets and rotation
 * codes, and also carries a collision box and an attack box. An action is a sequence of frame ids.
 * The constructor runs load, which fills every table and then the per-frame size cache, so draw
 * and the query methods depend on a load that succeeded.
 */
package com.zentadex.swdy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.InputStream;

public class Ani {
	// module:x,y,w,h->Image中的偏移,宽度,高度,imageID
	private static final int MOD_X = 0;// module读取x
	private static final int MOD_Y = 1;// module读取y
	private static final int MOD_W = 2;// module读取w
	private static final int MOD_H = 3;// module读取h
	private static final int MOD_IMGID = 4;// module imageID
	private static final int MOD_COUNT = 5;// module参数数量

	// frm_mod:Module索引号,dx,dy,Trans
	private static final int FRM_MOD_ID = 0;
	private static final int FRM_MOD_X = 1;
	private static final int FRM_MOD_Y = 2;
	/**
	 * The rotation code selects a transform in draw and an origin shift in both draw and
	 * setActionFrameWidthHeight.
	 */
	private static final int FRM_MOD_ROT = 3;
	private static final int FRM_MOD_COUNT = 4;

	// 帧信息
	// cx,cy,cw,ch->碰撞范围,ax,ay,aw,ah攻击范围
	private static final int FRM_INFO_CX = 0;
	/**
	 * The CW/CH and AW/AH slots act as right and bottom edges: getCollision and getACollision
	 * subtract X/Y to get a width and then add it back, so the rectangle ends exactly at these
	 * values.
	 */
	private static final int FRM_INFO_CY = 1;
	private static final int FRM_INFO_CW = 2;
	private static final int FRM_INFO_CH = 3;
	private static final int FRM_INFO_AX = 4;
	private static final int FRM_INFO_AY = 5;
	private static final int FRM_INFO_AW = 6;
	private static final int FRM_INFO_AH = 7;
	private static final int FRM_INFO_COUNT = 8;

	// 图片
	public Bitmap bitMap[] = null;
	// 图片数量
	int count = 1;
	// 图片名字
	public String imgFile[] = null;

	// 动画模块
	public short modules[][] = null;
	// 动画帧
	public short frames_info[][] = null;
	/**
	 * Indexed [frame id][placement][FRM_MOD_*]; each frame has its own placement count.
	 */
	public short frames_mod[][][] = null;
	/**
	 * Indexed [action][step]; each entry is a frame id into frames_info and frames_mod.
	 */
	public short actions_frm[][] = null;
	public int[][] allfrm_widthheight = null;

	/**
	 * The boolean from load is not kept; after a header mismatch or read error the tables are left
	 * null or partly filled.
	 */
	public Ani(final String filename) {
		load(this, filename);
	}

	/**
	 * 释放动画
	 */
	static void release(Ani d) {
		// Drops the references so the arrays and bitmaps become collectable; any draw or query
		// after this needs the tables loaded again.
		if (d != null) {
			d.bitMap = null;
			d.imgFile = null;
			d.modules = null;
			d.frames_info = null;
			d.frames_mod = null;
			d.actions_frm = null;
			System.gc();
		}
	}

	/**
	 * 得到动画的所有动作数量
	 */
	static int getActionCounts(Ani _Ani) {
		return (_Ani == null) ? 0 : _Ani.actions_frm.length;
	}

	/**
	 * 得到动画的某个动作的帧数量
	 */
	static int getActionFrames(Ani _Ani, int action) {
		return (_Ani == null) ? 0 : _Ani.actions_frm[action].length;
	}

	/**
	 * 动画绘制
	 * 
	 * @param _Ani
	 * @param c
	 * @param x
	 * @param y
	 * @param action
	 * @param frame
	 * @param mirror
	 *            --true为水平镜像
	 */
	public static void draw(Ani _Ani, Canvas c, int x, int y, int action,
			int frame, boolean mirror) {
		if (_Ani == null)
			return;

		int offX = 0, offY = 0;
		// Only indexes that are too large fall back to action 0 or frame 0; negative indexes are
		// not adjusted.
		if (action >= _Ani.actions_frm.length) {
			action = 0;
		}
		if (frame > _Ani.actions_frm[action].length - 1)
			frame = 0;

		// A step maps to a frame id, and that frame's placements are drawn in stored order, so
		// later placements paint over earlier ones.
		int frm_id = _Ani.actions_frm[action][frame];
		for (int i = 0; i < _Ani.frames_mod[frm_id].length; i++) {
			offX = 0;
			offY = 0;
			short[] frm_mod = _Ani.frames_mod[frm_id][i];
			short[] mod = _Ani.modules[frm_mod[FRM_MOD_ID]];
			int transform = ConstValue.TRANS_NONE;

			// Codes 1–6 shift the origin by the module's width or height (swapped for quarter
			// turns). For example, code 2 with w=40, h=20, dx=5 at x=100 draws at x 100+5-40=65
			// with a y shift of -20. Codes 0 and 7 need no shift, and unknown codes draw
			// untransformed.
			switch (frm_mod[FRM_MOD_ROT]) {
			case 0:
				transform = ConstValue.TRANS_NONE;
				break;
			case 1:
				transform = ConstValue.TRANS_ROT90;
				offX = -mod[MOD_H];
				break;
			case 2:
				transform = ConstValue.TRANS_ROT180;
				offX = -mod[MOD_W];
				offY = -mod[MOD_H];
				break;
			case 3:
				transform = ConstValue.TRANS_ROT270;
				offY = -mod[MOD_W];
				break;
			case 4:
				transform = ConstValue.TRANS_MIRROR;
				offX = -mod[MOD_W];
				break;
			case 5:
				transform = ConstValue.TRANS_MIRROR_ROT90;
				offX = -mod[MOD_H];
				offY = -mod[MOD_W];
				break;
			case 6:
				transform = ConstValue.TRANS_MIRROR_ROT180;
				offY = -mod[MOD_H];
				break;
			case 7:
				transform = ConstValue.TRANS_MIRROR_ROT270;
				break;
			}

			// Images are decoded on first use and written back into bitMap, so later draws reuse
			// them.
			Bitmap imgTemp = _Ani.bitMap[mod[MOD_IMGID]];
			if (imgTemp == null) {
				_Ani.bitMap[mod[MOD_IMGID]] = Tool
						.CreatBitMap(_Ani.imgFile[mod[MOD_IMGID]]);
				imgTemp = _Ani.bitMap[mod[MOD_IMGID]];
			}

			// Mirroring swaps each transform with its horizontal mirror (NONE↔MIRROR,
			// ROT90↔MIRROR_ROT270, and so on) and flips the x offset around the anchor; in the
			// example above the draw x becomes 100-5+40=135.
			if (mirror) {
				switch (transform) {
				case ConstValue.TRANS_NONE:
					transform = ConstValue.TRANS_MIRROR;
					break;
				case ConstValue.TRANS_MIRROR_ROT180:
					transform = ConstValue.TRANS_ROT180;
					break;
				case ConstValue.TRANS_MIRROR:
					transform = ConstValue.TRANS_NONE;
					break;
				case ConstValue.TRANS_ROT180:
					transform = ConstValue.TRANS_MIRROR_ROT180;
					break;
				case ConstValue.TRANS_MIRROR_ROT270:
					transform = ConstValue.TRANS_ROT90;
					break;
				case ConstValue.TRANS_ROT90:
					transform = ConstValue.TRANS_MIRROR_ROT270;
					break;
				case ConstValue.TRANS_ROT270:
					transform = ConstValue.TRANS_MIRROR_ROT90;
					break;
				case ConstValue.TRANS_MIRROR_ROT90:
					transform = ConstValue.TRANS_ROT270;
					break;
				}
				Tool.drawRegion(c, imgTemp, mod[MOD_X], mod[MOD_Y],
						mod[MOD_W], mod[MOD_H], transform, (-frm_mod[FRM_MOD_X]
								+ x - offX), frm_mod[FRM_MOD_Y] + y + offY, 0);
			} else {
				Tool.drawRegion(c, imgTemp, mod[MOD_X], mod[MOD_Y],
						mod[MOD_W], mod[MOD_H], transform, (frm_mod[FRM_MOD_X] + x
								+ offX), frm_mod[FRM_MOD_Y] + y + offY, 0);
			}
		}
		// In debug mode the collision box is outlined in green and the attack box in red, shifted
		// by the anchor only and never mirrored.
		if (Game.isDebug) {
			Rect rect = Ani.getCollision(_Ani, action, frame);
			Game.RectPaint.setARGB(255, 0, 255, 0);
			if (rect != null) {
				Game.RectPaint.setStyle(Paint.Style.STROKE);
				c.drawRect(rect.left + x, rect.top + y, rect.right + x,
				 rect.bottom + y,
				 Game.RectPaint);
			}

			Rect rect2 = Ani.getACollision(_Ani, action, frame);
			Game.RectPaint.setARGB(255, 255, 0, 0);
			if (rect2 != null) {
				Game.RectPaint.setStyle(Paint.Style.STROKE);
				c.drawRect(rect2.left + x, rect2.top + y, rect2.right + x,
				 rect2.bottom + y,
				 Game.RectPaint);
			}
		}
	}

	/**
	 * The file is read in a fixed order: 7-byte header, image count and names, modules, frames
	 * (boxes, then placements), then actions, and last the size cache. Module, placement, action
	 * and step counts use read() and so range over 0–255. The frame count is a signed short and
	 * the image count a signed byte. Any exception prints the name and returns false.
	 */
	public static boolean load(Ani _Ani, String filename) {
		try (InputStream st = Game.assetmanager.open(filename)) {
			DataInputStream dis = new DataInputStream(st);
			String parentPath = Tool.getParentPath(filename);

			boolean ck = true;
			byte[] fileid = new byte[] { 'J', 'A', 'C', 'K' };
			byte[] verid = new byte[] { '0', '1', '0' };
			byte[] headInfo = new byte[7];
			dis.read(headInfo);
			// The first four header bytes must equal fileid and the next three verid; on a
			// mismatch the method returns false before any table is allocated.
			for (int i = 0; i < fileid.length; i++) {
				if (fileid[i] != headInfo[i])
					ck = false;
			}
			for (int i = 0; i < verid.length; i++) {
				if (verid[i] != headInfo[i + 4])
					ck = false;
			}
			if (!ck) {
				System.out.println("not this ani type");
				return false;
			}

			_Ani.count = dis.readByte();
			_Ani.bitMap = new Bitmap[_Ani.count];
			_Ani.imgFile = new String[_Ani.count];
			for (int i = 0; i < _Ani.count; i++) {
				String imgFileStr = dis.readUTF();
				// Each stored name is prefixed with Tool.getParentPath of the asset name.
				_Ani.imgFile[i] = parentPath + imgFileStr;
			}

			_Ani.modules = new short[dis.read()][MOD_COUNT];
			for (int i = 0; i < _Ani.modules.length; i++) {
				_Ani.modules[i][MOD_IMGID] = dis.readByte();
				_Ani.modules[i][MOD_X] = dis.readShort();
				_Ani.modules[i][MOD_Y] = dis.readShort();
				_Ani.modules[i][MOD_W] = dis.readShort();
				_Ani.modules[i][MOD_H] = dis.readShort();
			}
			_Ani.frames_info = new short[dis.readShort()][FRM_INFO_COUNT];
			_Ani.frames_mod = new short[_Ani.frames_info.length][][];

			for (int i = 0; i < _Ani.frames_info.length; i++) {
				// Collision values are signed bytes (-128..127), while attack values are shorts.
				_Ani.frames_info[i][FRM_INFO_CX] = dis.readByte();
				_Ani.frames_info[i][FRM_INFO_CY] = dis.readByte();
				_Ani.frames_info[i][FRM_INFO_CW] = dis.readByte();
				_Ani.frames_info[i][FRM_INFO_CH] = dis.readByte();
				_Ani.frames_info[i][FRM_INFO_AX] = dis.readShort();
				_Ani.frames_info[i][FRM_INFO_AY] = dis.readShort();
				_Ani.frames_info[i][FRM_INFO_AW] = dis.readShort();
				_Ani.frames_info[i][FRM_INFO_AH] = dis.readShort();
				_Ani.frames_mod[i] = new short[dis.read()][FRM_MOD_COUNT];
				for (int j = 0; j < _Ani.frames_mod[i].length; j++) {
					_Ani.frames_mod[i][j][FRM_MOD_ID] = dis.readShort();
					_Ani.frames_mod[i][j][FRM_MOD_X] = dis.readShort();
					_Ani.frames_mod[i][j][FRM_MOD_Y] = dis.readShort();
					_Ani.frames_mod[i][j][FRM_MOD_ROT] = dis.readByte();
				}
			}
			_Ani.actions_frm = new short[dis.read()][];
			for (int i = 0; i < _Ani.actions_frm.length; i++) {
				_Ani.actions_frm[i] = new short[dis.read()];
				for (int j = 0; j < _Ani.actions_frm[i].length; j++) {
					_Ani.actions_frm[i][j] = dis.readShort();
				}
			}
			// This must come after modules and frames_mod are filled, because it reads both.
			setActionFrameWidthHeight(_Ani);
			dis.close();
			st.close();
			System.gc();
			return true;
		} catch (Exception e) {
			System.out.println("ani load error " + filename);
			return false;
		}
	}

	/**
	 * For each frame id, minLeft/minTop are the smallest placement offsets, maxWidth/maxHeight
	 * track the far edges, and the stored pair is far minus near. For example, two unrotated
	 * 10-wide modules at dx 0 and 20 give a width of 30. Because of the 999/-999 start values, a
	 * frame with no placements stores -1998.
	 */
	static void setActionFrameWidthHeight(Ani _Ani) {

		_Ani.allfrm_widthheight = new int[_Ani.frames_mod.length][2];
		for (int j = 0; j < _Ani.allfrm_widthheight.length; j++) {
			int minLeft = 999, minTop = 999, maxWidth = -999, maxHeight = -999;
			for (int i = 0; i < _Ani.frames_mod[j].length; i++) {
				short[] frm_mod = _Ani.frames_mod[j][i];
				int offX = 0;
				int offY = 0;
				short[] mod = _Ani.modules[frm_mod[FRM_MOD_ID]];

				// The same rotation shifts as in draw are used here, but they are added only to
				// the far edge when it is recorded.
				switch (frm_mod[FRM_MOD_ROT]) {
				case 1:
					offX = -mod[MOD_H];
					break;
				case 2:
					offX = -mod[MOD_W];
					offY = -mod[MOD_H];
					break;
				case 3:
					offY = -mod[MOD_W];
					break;
				case 4:
					offX = -mod[MOD_W];
					break;
				case 5:
					offX = -mod[MOD_H];
					offY = -mod[MOD_W];
					break;
				case 6:
					offY = -mod[MOD_H];
					break;
				}
				if (frm_mod[FRM_MOD_X] < minLeft) {
					minLeft = frm_mod[FRM_MOD_X];
				}
				if (frm_mod[FRM_MOD_Y] < minTop) {
					minTop = frm_mod[FRM_MOD_Y];
				}
				if (frm_mod[FRM_MOD_X] + mod[MOD_W] > maxWidth) {
					maxWidth = frm_mod[FRM_MOD_X] + mod[MOD_W] + offX;
				}
				if (frm_mod[FRM_MOD_Y] + mod[MOD_H] > maxHeight) {
					maxHeight = frm_mod[FRM_MOD_Y] + mod[MOD_H] + offY;
				}
			}
			_Ani.allfrm_widthheight[j][0] = maxWidth - minLeft;
			_Ani.allfrm_widthheight[j][1] = maxHeight - minTop;
		}
	}

	/**
	 * Returns the cached {width, height} row itself, so writing into it changes the cache. Indexes
	 * that are too large fall back to 0, and any remaining index error yields null.
	 */
	static int[] getFrameWidthHeight(Ani _Ani, int actionID, int frameID) {
		if (_Ani == null) {
			return null;
		}
		if (actionID >= _Ani.actions_frm.length) {
			actionID = 0;
		}
		if (frameID >= _Ani.actions_frm[actionID].length) {
			frameID = 0;
		}
		try {
			return _Ani.allfrm_widthheight[_Ani.actions_frm[actionID][frameID]];
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 得到动画的攻击碰撞矩形
	 * 
	 * @param _Ani
	 * @param actionID
	 * @param frameID
	 * @return
	 */
	static Rect getACollision(Ani _Ani, int actionID, int frameID) {
		// Builds a new Rect relative to the anchor: AX=-10 with AW=20 gives width 30 and right
		// edge 20.
		if (_Ani == null) {
			return null;
		}
		if (actionID >= _Ani.actions_frm.length) {
			actionID = 0;
		}
		if (frameID >= _Ani.actions_frm[actionID].length) {
			frameID = 0;
		}
		int frm_id = _Ani.actions_frm[actionID][frameID];
		int x = _Ani.frames_info[frm_id][FRM_INFO_AX];
		int y = _Ani.frames_info[frm_id][FRM_INFO_AY];
		int w = _Ani.frames_info[frm_id][FRM_INFO_AW]
				- _Ani.frames_info[frm_id][FRM_INFO_AX];
		int h = _Ani.frames_info[frm_id][FRM_INFO_AH]
				- _Ani.frames_info[frm_id][FRM_INFO_AY];
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * 得到动画的碰撞检测矩形
	 * 
	 * @param _Ani
	 * @param actionID
	 * @param frameID
	 * @return
	 */
	public static Rect getCollision(Ani _Ani, int actionID, int frameID) {
		// There is no null check here, so the caller must pass a loaded animation; the box uses
		// the CX..CW and CY..CH byte values.
		if (actionID >= _Ani.actions_frm.length) {
			actionID = 0;
		}
		if (frameID >= _Ani.actions_frm[actionID].length) {
			frameID = 0;
		}
		int frm_id = _Ani.actions_frm[actionID][frameID];
		int x = _Ani.frames_info[frm_id][FRM_INFO_CX];
		int y = _Ani.frames_info[frm_id][FRM_INFO_CY];

		int w = _Ani.frames_info[frm_id][FRM_INFO_CW]
				- _Ani.frames_info[frm_id][FRM_INFO_CX];
		int h = _Ani.frames_info[frm_id][FRM_INFO_CH]
				- _Ani.frames_info[frm_id][FRM_INFO_CY];
		return new Rect(x, y, x + w, y + h);
	}

}
