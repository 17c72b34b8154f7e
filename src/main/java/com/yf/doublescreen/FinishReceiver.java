/*
 * Closes the launcher when the end-launcher broadcast arrives; the action is checked again, so any
 * other intent delivered here is ignored.
 */
package com.yf.doublescreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
	final Launcher launcher;

	FinishReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.yftech.action.end.launcher".equals(intent.getAction())) {
			launcher.finish();
		}
	}
}
