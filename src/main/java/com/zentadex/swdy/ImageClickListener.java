package com.zentadex.swdy;

/**
 * Callbacks from ImageClick.deliverEvent, given the button's id and nickname.
 */
public interface ImageClickListener {
	public void TouchDown(int Id, String niceName);
	public void TouchUp(int Id, String niceName);
	public void TouchMove(int Id, String niceName);
}
