package com.bravaza.music.atls.fragment;

import android.view.KeyEvent;

/**
 * A fragment that takes key presses before its activity; true when it handled the key.
 */
public interface FragmentOnClick {
	boolean onKeyDown(int keyCode, KeyEvent event);
}
