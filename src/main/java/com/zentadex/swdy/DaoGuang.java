/*
 * Holds a blade-light effect's world position, four extra coordinates, and its creation time in
 * milliseconds.
 */
package com.zentadex.swdy;

public class DaoGuang {
	/** 刀光 */
	 public float x;
	 public float y;
	 public float px1,px2,py1,py2;
	 public long  birth;//出生时间
	 /**创建刀光 记录出生时间 */
	 public DaoGuang(float worldx,float worldY){
		 this.x=worldx;this.y=worldY;
			this.birth  =System.currentTimeMillis(); 

	 }
}
