/*
 * Window layout parameters for a zero-sized, non-focusable, fullscreen system overlay anchored to
 * the top edge, with an orientation chosen by the caller.
 */
package com.yf.doublescreen;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class CustomLayout extends WindowManager.LayoutParams {

    public CustomLayout(int screenOrientation) {
        super(0, 0, TYPE_SYSTEM_OVERLAY, FLAG_NOT_FOCUSABLE | FLAG_FULLSCREEN, PixelFormat.RGBX_8888);
        // screenOrientation: 0 landscape, 1 portrait
        this.gravity = Gravity.TOP;
        this.screenOrientation = screenOrientation;
    }
}
