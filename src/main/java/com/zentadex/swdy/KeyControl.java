package com.zentadex.swdy;

import android.graphics.Rect;

/**
 * Key table; GameLogo reads key[id] to turn control indices into key codes.
 */
public class KeyControl {
	Rect[] rect;
	int[] key;
	short id;
}
