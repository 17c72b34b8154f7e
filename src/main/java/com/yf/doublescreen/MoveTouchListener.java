/*
 * Swallows move events on a grid so it can't scroll; down and up events still reach it, so taps
 * keep working.
 */
package com.yf.doublescreen;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {

	final Launcher launcher;

	MoveTouchListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		return e.getAction() == MotionEvent.ACTION_MOVE;
	}

}
