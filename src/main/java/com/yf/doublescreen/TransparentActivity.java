/*
 * Activity with a see-through layout whose window never takes focus or touches.
 */
package com.yf.doublescreen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class TransparentActivity extends Activity{
	private Handler handler = new TransparentHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Passing the same value as flag and mask sets just that bit, so these three calls add
		// not-focusable, not-touchable and not-touch-modal without clearing other flags, and
		// touches fall through to the window below.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); 
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); 
		
		setContentView(R.layout.activity_trans);
		
	}
}
