/*
 * Static drawing, text and math helpers that share Game's static state: asset manager, FontPaint,
 * RectPaint, FontHeight and screen size. It loads bitmaps from assets, draws one cell of a sprite
 * sheet, and draws transformed sub-regions placed by anchor bit flags. It also wraps and draws
 * text that carries inline colour markers, and scrolls a text block using static counters that
 * persist between calls, so draw_Roll_Intro is meant to be called once per frame with the same
 * array. cutImage and draw_Roll_Intro replace the canvas clip and then reset it to the whole
 * screen instead of restoring the caller's clip.
 */
package com.zentadex.swdy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Tool {
	/**
	 * Anchor bits: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64;
	 * drawRegion tests the same values as hex literals, so 0x14 is TOP|LEFT.
	 */
	public static final int LEFT = 1 << 2, RIGHT = 1 << 3, HCENTER = 1, TOP = 1 << 4,
			BOTTOM = 1 << 5, VCENTER = (1 << 1), BASELINE = 1 << 6,
			DOTTED = 1, SOLID = 0;
	/**
	 * The path is relative to the assets folder; any exception is printed and null is returned, so
	 * callers must check the result.
	 */
	public static final Bitmap CreatBitMap(String url) {
		Bitmap bim = null;
		try {
			InputStream is = Game.assetmanager.open(url);
			bim = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bim;
	}

	// 分离图片
	// Canvas c 渲染对象
	// Bitmap bitMap 原图
	// int x,y要渲染的地方
	// int oneWidth,oneHeight 每格的宽和高
	// int num第几格
	public static void cutImage(Canvas c, Bitmap bitMap, int x, int y, int oneWidth,
			int oneHeight, int num) {
		// col is the number of cells per row; with a 128-wide sheet, oneWidth 32 and num 6, col is
		// 4, so cell 6 is column 2, row 1, and the sheet is drawn at (x-64, y-32) so only that
		// cell shows inside the clip.
		final int col = bitMap.getWidth() / oneWidth;
		c.clipRect(x, y, x + oneWidth, y + oneHeight, Region.Op.REPLACE);
		c.drawBitmap(bitMap, x - (num % col) * oneWidth, y - (num / col)
				* oneHeight, Game.FontPaint);
		// The clip is set to the full screen rather than restored, so a clip the caller had set
		// before is lost.
		c.clipRect(0, 0, Game.screenw, Game.screenh, Region.Op.REPLACE);
	}

	// 分离图片
	// Canvas c 渲染对象
	// ImageClick img 原图
	// int x,y要渲染的地方
	// int oneWidth,oneHeight 每格的宽和高
	// int num第几格
	public static void cutImage(Canvas c, ImageClick img, int x, int y,
			int oneWidth, int oneHeight, int num) {
		// Same cell arithmetic as the Bitmap version, measured and drawn through the ImageClick
		// wrapper.
		final int col = img.getWidth() / oneWidth;
		c.clipRect(x, y, x + oneWidth, y + oneHeight, Region.Op.REPLACE);
		img.drawBitmap(c, x - (num % col) * oneWidth, y - (num / col)
				* oneHeight, Game.FontPaint);
		c.clipRect(0, 0, Game.screenw, Game.screenh, Region.Op.REPLACE);
	}

	/**
	 * Draws a width×height source region with one of eight transform codes (0 to 7 below) and
	 * places it by anchor; any other code throws IllegalArgumentException.
	 */
	public static final void drawRegion(Canvas c, Bitmap img, int x_src,
			int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor) {
		final int TRANS_MIRROR = 2;
		final int TRANS_MIRROR_ROT180 = 1;
		final int TRANS_MIRROR_ROT270 = 4;
		final int TRANS_MIRROR_ROT90 = 7;
		final int TRANS_NONE = 0;
		final int TRANS_ROT180 = 3;
		final int TRANS_ROT270 = 6;
		final int TRANS_ROT90 = 5;
		// A non-positive size draws nothing; otherwise the region is clamped to the bitmap, e.g. a
		// 100-wide bitmap with x_src 80 and width 40 gives width 20.
		if (width <= 0 || height <= 0)
			return;
		if (x_src < 0)
			x_src = 0;
		if (y_src < 0)
			y_src = 0;
		if (width > img.getWidth())
			width = img.getWidth();
		if (height > img.getHeight())
			height = img.getHeight();
		if ((x_src + width) > img.getWidth())
			width = img.getWidth() - x_src;
		if ((y_src + height) > img.getHeight())
			height = img.getHeight() - y_src;
		if (img == null) {
			throw new NullPointerException();
		}
		// The matrix transforms the whole bitmap about its origin, and x_offset/y_offset shift it
		// so the chosen region's image lands at the clip's top-left; dW/dH are the on-screen size,
		// swapped for quarter turns.
		Matrix temp = new Matrix();
		int dW = width, dH = height;
		int x_offset, y_offset;
		switch (transform) {
		case TRANS_NONE:
			x_offset = -x_src;
			y_offset = -y_src;
			break;
		case TRANS_ROT90:
			// Rotating 90° maps (px,py) to (-py,px), so with x_src 10, y_src 20, width 30, height
			// 40 the region spans x -60..-20, y 10..40; offsets 60 and -10 move it to 0..40,
			// 0..30.
			temp.preRotate(90f);
			dW = height;
			dH = width;
			x_offset = dW + y_src;
			y_offset = -x_src;
			break;
		case TRANS_ROT180:
			temp.preRotate(180f);
			x_offset = dW + x_src;
			y_offset = dH + y_src;
			break;
		case TRANS_ROT270:
			temp.preRotate(270f);
			dW = height;
			dH = width;
			x_offset = -y_src;
			y_offset = dH + x_src;
			break;
		case TRANS_MIRROR:
			temp.preScale(-1f, 1f);
			x_offset = dW + x_src;
			y_offset = -y_src;
			break;
		case TRANS_MIRROR_ROT90:
			temp.preScale(-1f, 1f);
			temp.preRotate(-90f);
			dW = height;
			dH = width;
			x_offset = dW + y_src;
			y_offset = dH + x_src;
			break;
		case TRANS_MIRROR_ROT180:
			temp.preScale(-1f, 1f);
			temp.preRotate(-180f);
			x_offset = -x_src;
			y_offset = dH + y_src;
			break;
		case TRANS_MIRROR_ROT270:
			temp.preScale(-1f, 1f);
			temp.preRotate(-270f);
			dW = height;
			dH = width;
			x_offset = -y_src;
			y_offset = -x_src;
			break;
		default:
			throw new IllegalArgumentException("Bad transform");
		}
		// A zero anchor defaults to TOP|LEFT; BASELINE is rejected, and each axis needs exactly
		// one of its three bits or the anchor is rejected.
		boolean badAnchor = false;
		if (anchor == 0)
			anchor = 0x14;
		if ((anchor & 0x40) != 0) {
			badAnchor = true;
		}
		if ((anchor & 0x10) != 0) {
			if ((anchor & (0x22)) != 0)
				badAnchor = true;
		} else if ((anchor & 0x20) != 0) {
			if ((anchor & 0x2) != 0) {
				badAnchor = true;
			} else {
				// BOTTOM moves the image up by dH-1, so with y_dest 100 and dH 40 the clip covers
				// 61 to 101.
				y_dest -= dH - 1;
			}
		} else {
			if ((anchor & 0x2) != 0) {
				// Subtraction binds tighter than >>>, so this is (dH-1)>>>1; dH 41 moves the image
				// up by 20.
				y_dest -= dH - 1 >>> 1;
			} else {
				badAnchor = true;
			}
		}
		if ((anchor & 4) != 0) {
			if ((anchor & (1 | 8)) != 0)
				badAnchor = true;
		} else if ((anchor & 8) != 0) {
			if ((anchor & 1) != 0) {
				badAnchor = true;
			} else {
				x_dest -= dW - 1;
			}
		} else {
			if ((anchor & 1) != 0) {
				// Same as the vertical case: RIGHT subtracts dW-1 and HCENTER subtracts
				// (dW-1)>>>1.
				x_dest -= dW - 1 >>> 1;
			} else {
				badAnchor = true;
			}
		}
		if (badAnchor) {
			throw new IllegalArgumentException("Bad Anchor");
		}
		// save/restore bracket the clip and translate, so the canvas is left as it was, unlike
		// cutImage.
		c.save();
		c.clipRect(x_dest, y_dest, x_dest + dW, y_dest + dH, Region.Op.REPLACE);
		c.translate(x_dest + x_offset, y_dest + y_offset);
		c.drawBitmap(img, temp, Game.RectPaint);
		c.restore();
	}
	/**
	 * Same transform and anchor handling as the Bitmap overload, measuring the ImageClick and
	 * drawing its bitMap field.
	 */
	public static final void drawRegion(Canvas c, ImageClick img, int x_src,
			int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor) {
		final int TRANS_MIRROR = 2;
		final int TRANS_MIRROR_ROT180 = 1;
		final int TRANS_MIRROR_ROT270 = 4;
		final int TRANS_MIRROR_ROT90 = 7;
		final int TRANS_NONE = 0;
		final int TRANS_ROT180 = 3;
		final int TRANS_ROT270 = 6;
		final int TRANS_ROT90 = 5;
		if (width <= 0 || height <= 0)
			return;
		if (x_src < 0)
			x_src = 0;
		if (y_src < 0)
			y_src = 0;
		if (width > img.getWidth())
			width = img.getWidth();
		if (height > img.getHeight())
			height = img.getHeight();
		if ((x_src + width) > img.getWidth())
			width = img.getWidth() - x_src;
		if ((y_src + height) > img.getHeight())
			height = img.getHeight() - y_src;
		if (img == null) {
			throw new NullPointerException();
		}
		Matrix temp = new Matrix();
		int dW = width, dH = height;
		int x_offset, y_offset;
		switch (transform) {
		case TRANS_NONE:
			x_offset = -x_src;
			y_offset = -y_src;
			break;
		case TRANS_ROT90:
			temp.preRotate(90f);
			dW = height;
			dH = width;
			x_offset = dW + y_src;
			y_offset = -x_src;
			break;
		case TRANS_ROT180:
			temp.preRotate(180f);
			x_offset = dW + x_src;
			y_offset = dH + y_src;
			break;
		case TRANS_ROT270:
			temp.preRotate(270f);
			dW = height;
			dH = width;
			x_offset = -y_src;
			y_offset = dH + x_src;
			break;
		case TRANS_MIRROR:
			temp.preScale(-1f, 1f);
			x_offset = dW + x_src;
			y_offset = -y_src;
			break;
		case TRANS_MIRROR_ROT90:
			temp.preScale(-1f, 1f);
			temp.preRotate(-90f);
			dW = height;
			dH = width;
			x_offset = dW + y_src;
			y_offset = dH + x_src;
			break;
		case TRANS_MIRROR_ROT180:
			temp.preScale(-1f, 1f);
			temp.preRotate(-180f);
			x_offset = -x_src;
			y_offset = dH + y_src;
			break;
		case TRANS_MIRROR_ROT270:
			temp.preScale(-1f, 1f);
			temp.preRotate(-270f);
			dW = height;
			dH = width;
			x_offset = -y_src;
			y_offset = -x_src;
			break;
		default:
			throw new IllegalArgumentException("Bad transform");
		}

		boolean badAnchor = false;
		if (anchor == 0)
			anchor = 0x14;    // TOP | LEFT

		if ((anchor & 0x40) != 0) {
			badAnchor = true;
		}
		if ((anchor & 0x10) != 0) {
			if ((anchor & (0x22)) != 0)
				badAnchor = true;
		} else if ((anchor & 0x20) != 0) {
			if ((anchor & 0x2) != 0) {
				badAnchor = true;
			} else {
				y_dest -= dH - 1;
			}
		} else {
			if ((anchor & 0x2) != 0) {
				y_dest -= dH - 1 >>> 1;
			} else {
				badAnchor = true;
			}
		}
		if ((anchor & 4) != 0) {
			if ((anchor & (1 | 8)) != 0)
				badAnchor = true;
		} else if ((anchor & 8) != 0) {
			if ((anchor & 1) != 0) {
				badAnchor = true;
			} else {
				x_dest -= dW - 1;
			}
		} else {
			if ((anchor & 1) != 0) {
				x_dest -= dW - 1 >>> 1;
			} else {
				badAnchor = true;
			}
		}
		if (badAnchor) {
			throw new IllegalArgumentException("Bad Anchor");
		}
		c.save();
		c.clipRect(x_dest, y_dest, x_dest + dW, y_dest + dH, Region.Op.REPLACE);
		c.translate((x_dest + x_offset), (y_dest + y_offset));
		c.drawBitmap(img.bitMap, temp, Game.RectPaint);
		c.restore();
	}


	/**
	 * 画旋转的区域
	 */
	public static void drawRegion1(Canvas canvas, Bitmap image_src, int x_src,
								   int y_src, int width, int height, int transform, int x_dest,
								   int y_dest, int anchor) {

		// This variant checks VCENTER before BOTTOM and RIGHT before HCENTER, subtracts the full
		// height/width, and uses the unswapped source size even for 90° and 270° turns.
		if ((anchor & VCENTER) != 0) {
			y_dest -= height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y_dest -= height;
		}
		if ((anchor & RIGHT) != 0) {
			x_dest -= width;
		} else if ((anchor & HCENTER) != 0) {
			x_dest -= width / 2;
		}
		// Copies the region into a new bitmap on each call; Bitmap.createBitmap throws
		// IllegalArgumentException if the region does not fit inside the source.
		Bitmap newMap = Bitmap.createBitmap(image_src, x_src, y_src, width,
				height); // 裁剪图片的方法
		Matrix mMatrix = new Matrix();

		Matrix temp = new Matrix();
		Matrix inverse_y = new Matrix();
		// Maps x to width-x, mirroring inside the cropped image: with width 30, x 0 goes to 30 and
		// x 30 goes to 0.
		inverse_y.setValues(new float[] { -1f, 0.0F, width, 0.0F, 1.0F, 0.0F,
				0.0F, 0.0F, 1.0F });
		// Transform codes come from ConstValue; an unmatched code leaves the identity matrix and
		// draws the region unchanged.
		switch (transform) {
		case ConstValue.TRANS_NONE: // 不变换

			break;
		case ConstValue.TRANS_ROT90: // 旋转90
			mMatrix.setRotate(90, width / 2, height / 2);
			break;
		case ConstValue.TRANS_ROT180: // 旋转180
			mMatrix.setRotate(180, width / 2, height / 2);
			break;
		case ConstValue.TRANS_ROT270: // 旋转270
			mMatrix.setRotate(270, width / 2, height / 2);
			break;
		case ConstValue.TRANS_MIRROR: // 镜像
			mMatrix.postConcat(inverse_y);
			break;
		case ConstValue.TRANS_MIRROR_ROT90: // 镜像后旋转90
			mMatrix.postConcat(inverse_y);
			mMatrix.postRotate(90, width / 2, height / 2);
			break;
		case ConstValue.TRANS_MIRROR_ROT180: // 镜像后旋转180
			mMatrix.postConcat(inverse_y);
			mMatrix.postRotate(180, width / 2, height / 2);
			break;
		case ConstValue.TRANS_MIRROR_ROT270: // 镜像后旋转270
			mMatrix.postConcat(inverse_y);
			mMatrix.postRotate(270, width / 2, height / 2);
			break;

		}
		/** 把图片移到目标位置 **/
		mMatrix.postTranslate(x_dest, y_dest);
		canvas.drawBitmap(newMap, mMatrix, Game.RectPaint);

	}
	/*
	 * 根据url路径得到父路径
	 */

	static String getParentPath(String url) {
		// Moves a one-character window left from the last character until it reads "/" and returns
		// the text before it, e.g. "a/b/c.png" gives "a/b"; with no slash, or only a leading one,
		// it returns "". The url must be non-empty, because the first substring starts at
		// length-1.
		int index = url.length() - 1;
		int end = url.length();

		String s = url.substring(index, end);
		int i = index;
		while (!(s.equals("/"))) {
			i--;
			if (i < 0)
				break;
			end--;
			s = url.substring(i, end);

		}
		String p = "";
		if (i > 0)
			p = url.substring(0, i);

		return p;
	}

	/*
	 * 得到字符串中二个字符之间的字符串 Source要搜索的字符串 lable_S==》lable_E=》开从开始的字符串 end =>结束的
	 * index=>开始要搜索的地方
	 */

	public static final String SubString(String Source, String lableS,
			String lableE, int index) {
		// Returns the text after the first lableS found at or after index, up to the next lableE,
		// or to the end if there is none; returns null when lableS is absent. For "x[ab]y" with
		// "[", "]" and 0 it returns "ab".
		int p = Source.indexOf(lableS, index);
		if (p == -1)
			return null;
		int end = Source.indexOf(lableE, p);
		if (end == -1)
			end = Source.length();
		return Source.substring(p + lableS.length(), end);
	}

	// 按顶点数组画闭合图形 例如 {{-1,1},{1,1},{1,-1},{-1,-1}}
	public static final void drawRect(Canvas c, Paint p, int[][] point1) {
		// Needs at least one vertex; the path runs through the vertices in order and close() joins
		// the last one back to the first.
		if (point1 != null) {
			Path path = new Path();
			path.moveTo(point1[0][0], point1[0][1]); // 最开始点
			for (int i = 1; i < point1.length; i++) {
				path.lineTo(point1[i][0], point1[i][1]);
			}
			path.close();

			c.drawPath(path, p);
		}
	}

	/**
	 * The array last passed to draw_Roll_Intro; it is compared by reference to detect new text and
	 * reset the scroll.
	 */
	static private String[] Roll_Intro_Str = null;

	/**
	 * 根据指定宽度切出字串（换行显示）
	 * 
	 * & 强制换行；# $ * 上色开始，/ 恢复原色，上色标记保留在切出的字串中
	 * 
	 * str 要分割的字串 oneWidth 每行的宽度
	 */
	public final static String[] getStringArray(String str, int oneWidth) {
		// Builds lines by summing FontPaint widths of non-marker characters in pi; the character
		// that brings pi to oneWidth or more is left for the next line. With 10-px characters and
		// oneWidth 30, "abcd" gives "ab" and "cd". An empty input yields null, not an empty array.
		List<String> tempVec = new LinkedList<>();
		String tempStr = "", Custom_String = null, ts = null, tt;
		int pi = 0;

		if (str.length() > 0) {
			ts = str.substring(0, 1);
			if (!ts.equals("#") && !ts.equals("$") && !ts.equals("*"))
				ts = null;
		}

		do {
			tempStr = "";

			// 换行后延续上一行的颜色
			if (Custom_String != null && ts == null)
				tempStr += Custom_String;

			while (str.length() > 0) {
				boolean isColor = false;
				String tempStrOld = tempStr;
				tt = str.substring(0, 1);
				if (tt.equals("#")) {
					Custom_String = tt;
					isColor = true;
				} else if (tt.equals("$")) {
					Custom_String = tt;
					isColor = true;
				} else if (tt.equals("*")) {
					Custom_String = tt;
					isColor = true;
				} else if (tt.equals("/")) {
					Custom_String = null;
					isColor = true;
				} else if (tt.equals("&")) {
					// '&' is consumed and ends the current line only if it has content, so
					// repeated '&' produce no blank lines.
					str = str.substring(1, str.length());
					if (!tempStr.equals("")) {
						// (换行)
						tempVec.add(tempStr);
						tempStr = "";
						pi = 0;
					}
					continue;
				}
				String t = str.substring(0, 1);
				tempStr += t;

				if (!isColor) {
					// Colour markers stay in the line text but add no width, because drawCustomStr
					// does not draw them.
					pi += Game.FontPaint.measureText(t);
				}
				if (pi >= oneWidth)
				{
					tempStr = tempStrOld;
					ts = null;
					break;
				}

				str = str.substring(1, str.length());
			}

			if (!tempStr.equals("")) {
				tempVec.add(tempStr);
			}

			pi = 0;
		} while (str.length() > 0);
		String[] t = null;
		int p = tempVec.size();
		if (p > 0) {
			t = new String[p];
			tempVec.toArray(t);
		}

		tempVec.clear();
		return t;
	}

	/**
	 * 判斷是否為上色標記，是則設定顏色
	 * 
	 */
	static boolean setCustomColor(Paint c, String str, int oldColor) {
		// Returns true and sets the paint's colour for the three marker characters, restores
		// oldColor for "/", and returns false without touching the paint for anything else.
		boolean found = true;
		if (str.equals("#")) {
			c.setColor(-510455);
		} else if (str.equals("$")) {
			c.setColor(-2553352);
		} else if (str.equals("*")) {
			c.setColor(-3213303);
		} else if (str.equals("/"))
			c.setColor(oldColor);

		else
			found = false;

		return found;
	}

	/**
	 * 畫帶上色標記的字串 # $ * 上色開始 / 恢復原色
	 * 
	 * x 初始X y 初始Y
	 */
	public static final void drawCustomStr(Canvas c, String str, int x, int y) {
		int oldColor = Game.FontPaint.getColor();
		// Text without markers is drawn in one call; otherwise each character is drawn separately,
		// x advances by its measured width, and markers change colour without being drawn.
		if (str.indexOf("#") == -1 && str.indexOf("$") == -1
				&& str.indexOf("*") == -1 && str.indexOf("/") == -1) {
			drawText(c, str, x, y);
		} else {
			String t;
			int size = str.length();
			int nowX = x;
			for (int i = 0; i < size; i++) {
				t = str.substring(i, i + 1);

				if (!setCustomColor(Game.FontPaint, t, oldColor)) {
					drawText(c, t, nowX, y);
					nowX += Game.FontPaint.measureText(t);
				}
			}
		}
		// Restoring the colour keeps marker colours from carrying into later text drawn with the
		// shared FontPaint.
		Game.FontPaint.setColor(oldColor);
	}

	/**
	 * Frame is the scroll offset in pixels subtracted from y; Wait counts calls before scrolling
	 * starts.
	 */
	private static short Roll_Intro_Frame = 0, Roll_Intro_Wait = 0; // 滾詳細資料

	/**
	 * 畫滾動顯示的字串，超出 x y w h 範圍的部份會被截去
	 * 文字總高度大於 h 時，等待一段時間後開始滾動
	 * 
	 * str 要寫的字串 x y w h 顯示的區域
	 */
	public static final void draw_Roll_Intro(Canvas c, String[] str, int x,
			int y, int w, int h) {
		if (str == null)
			return;
		// Passing a different array resets both counters, so a new text starts unscrolled.
		if (Roll_Intro_Str == null)
			Roll_Intro_Str = str;
		else if (Roll_Intro_Str != str) {
			Reset_Roll_Intro();
			Roll_Intro_Str = str;
		}
		c.getClipBounds();
		int all = str.length;
		int yy = y - Roll_Intro_Frame; // 初始位置
		c.clipRect(x, y, x + w, y + h, Region.Op.REPLACE);
		c.getClipBounds();
		for (int i = 0; i < all; i++) {

			Tool.drawCustomStr(c, str[i], x, yy);
			yy += Game.FontHeight;
		}

		// Text scrolls only when its total height exceeds h. After 20 waiting calls the offset
		// grows by 1 per call; once it passes the text height it becomes -h. For example, 5 lines
		// with FontHeight 20 and h 60 climb to offset 101, then restart at -60 from the box
		// bottom. Wait is not reset, so later cycles do not pause.
		if (all * Game.FontHeight > h) {
			if (Roll_Intro_Wait != 20) // 等待N時間再繼續
				Roll_Intro_Wait++;
			else {
				Roll_Intro_Frame++;
				if (Roll_Intro_Frame > all * Game.FontHeight)
					Roll_Intro_Frame = (short) (h * -1);
			}
		}
		c.clipRect(0, 0, Game.screenw, Game.screenh, Region.Op.REPLACE);
		c.getClipBounds();
	}

	/**
	 * 將滾顯示的字串的屬性歸零
	 */
	public static final void Reset_Roll_Intro() {
		Roll_Intro_Frame = 0;
		Roll_Intro_Wait = 0;
	}

	private static Random rnd = new Random(); // 亂數控制

	/**
	 * Masking the sign bit makes the value non-negative, so the result is in 0..num-1 for positive
	 * num; num 0 returns 0 to avoid division by zero.
	 */
	public static int GetRndNum(int num) {
		int result = 0;
		if (num == 0)
			return 0;
		if (rnd != null) {
			int t = rnd.nextInt();
			result = (t & 0x7FFFFFFF) % num;
		} else {
			result = -1;
		}
		return result;
	}

	public static final void drawText(Canvas c, String str, float x, float y) {
		// y is treated as the top of the line; drawText draws at a baseline, so y is shifted down
		// by FontHeight minus 5.
		c.drawText(str, x, y + (Game.FontHeight - 5), Game.FontPaint);
	}

	public static final Bitmap ReSize(Bitmap bmp, double scale) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) scale, (float) scale);
		// Returns a new bitmap scaled by the factor with filtering on, e.g. 100×50 at 0.5 gives
		// 50×25.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);
	}

	public static final int getLen(double sx, double sy, double middleX,
			double middleY) {
		// Euclidean distance truncated to int: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
		return (int) Math.sqrt((middleX - sx) * (middleX - sx)
				+ (middleY - sy) * (middleY - sy));
	}



	/**
	 * The result is in radians, from Math.atan2.
	 */
	public static final float getAngle(int sx, int sy, int dx, int dy) {
		// Angle from (sx,sy) to (dx,dy), between -π and π; with screen y pointing down, (0,0) to
		// (0,10) gives π/2.
		return (float) Math.atan2(dy - sy, dx - sx);
	}

	/**
	 * 方向显示
	 */
	public static final void setDegrees(Canvas c, int degrees) {
		// Rotates about the canvas origin after a save with no matching restore, so the caller
		// must call c.restore() after drawing.
		c.save();

		Matrix m = new Matrix();
		m.postRotate(degrees);

		c.concat(m);
	}

	static final short[][] Get_Array(String str) {
		if (str == null || str.equals(""))
			return null;
		// Rows are separated by "&" and fields by ","; the first row sets the column count, so a
		// shorter later row throws ArrayIndexOutOfBoundsException and extra fields are ignored.
		// "1,2&3,4" gives {{1,2},{3,4}}.
		String[] temp = str.split("&");

		short[][] array = new short[temp.length][temp[0].split(",").length];

		for (int i = 0; i < array.length; i++) {
			String[] temp1 = temp[i].split(",");
			for (int j = 0; j < array[i].length; j++) {
				array[i][j] = Short.parseShort(temp1[j]);
			}
		}
		return array;
	}

	static final boolean isCollision(int x1, int y1, int width1, int height1,
                                     int x2, int y2, int width2, int height2) {
		// Each axis overlaps when one span's far edge lies strictly inside the other or one span
		// contains the other, and both axes must overlap; spans 0..10 and 10..20 only touch and
		// give false.
		return (((x1 + width1) > x2 && (x1 + width1) < (x2 + width2))
				|| ((x2 + width2) > x1 && (x2 + width2) < (x1 + width1))
				|| (x1 >= x2 && (x1 + width1) <= (x2 + width2)) || (x2 >= x1 && (x2
				+ width2) <= (x1 + width1)))
				&& (((y1 + height1) > y2 && (y1 + height1) < (y2 + height2))
				|| ((y2 + height2) > y1 && (y2 + height2) < (y1 + height1))
				|| (y1 >= y2 && (y1 + height1) <= (y2 + height2)) || (y2 >= y1 && (y2
				+ height2) <= (y1 + height1)));
	}

	static final boolean isCollision(Rect r1, Rect r2)
	{
		// Converts the edges of each Rect to x, y, width, height.
		return isCollision(r1.left, r1.top, r1.right - r1.left, r1.bottom
				- r1.top, r2.left, r2.top, r2.right - r2.left, r2.bottom
				- r2.top);
	}

}
