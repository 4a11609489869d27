package com.zentadex.swdy;

public interface UiJumpListener {
	/**
	 * 渐变结束时由 UiJump 调用
	 */
	public void DoJumpEnd();
}
