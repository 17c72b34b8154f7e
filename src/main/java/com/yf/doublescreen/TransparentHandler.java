/*
 * On any message, starts TransparentActivity again from the application context;
 * FLAG_ACTIVITY_NEW_TASK is required because that context is not an activity.
 */
package com.yf.doublescreen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

 class TransparentHandler extends Handler {
	 final TransparentActivity activity;
	 
    TransparentHandler(TransparentActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final Intent intent = new Intent(activity.getApplicationContext(), TransparentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplicationContext().startActivity(intent);
    }
}
