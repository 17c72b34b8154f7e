package com.yf.doublescreen;

import android.view.Gravity;
import android.view.WindowManager;

public class CustomLayout extends WindowManager.LayoutParams {

    public CustomLayout(int screenOrientation) {
        super(0, 0, 2006, 1032, 2);
        // screenOrientation: 0 landscape, 1 portrait
        this.gravity = Gravity.TOP;
        this.screenOrientation = screenOrientation;
    }
}
