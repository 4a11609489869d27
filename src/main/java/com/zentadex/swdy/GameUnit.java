/*
 * Contract for a screen: release and init for its lifecycle, a per-frame update, drawing, and raw
 * or mapped key input.
 */
package com.zentadex.swdy;

import android.graphics.Canvas;

public interface GameUnit {
	void release();

	void init();

	void updateFrame();


	void paint(Canvas canvas);

	void keypressed(int keyCode);


	void keyreleased(int keyCode);

	void KeyPresscontrol(int keyState, int ct);

	void KeyReleasecontrol(int keyState);
}
