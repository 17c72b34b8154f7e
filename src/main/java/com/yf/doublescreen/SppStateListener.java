/*
 * Turns connection-status callbacks into main-screen updates. State changes become what-1 messages
 * whose arg1 is a string resource id, and display changes become what-5 messages. Both are posted
 * to the activity's handler, so the views are changed on its thread.
 */
package com.yf.doublescreen;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.yf.bluetooth.ConnectionStatusListenerStub;

 class SppStateListener extends ConnectionStatusListenerStub {
	 final MainActivity activity;
	 
    SppStateListener(MainActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onStateChanged(int state, int oldState) {
		Message msg = new Message();
		msg.what = 1;
		// For example, state 3 sends spp_connected; unknown states fall back to spp_listen.
		switch (state) {
		case 1:
			msg.arg1=R.string.spp_listen;
			break;
		case 2:
			msg.arg1=R.string.spp_connnecting;
			break;
		case 3:
			msg.arg1=R.string.spp_connected;
			break;
		case 4:
			msg.arg1=R.string.spp_connect_lost;
			break;
		default:
			msg.arg1=R.string.spp_listen;
			break;
		}
		activity.handler.sendMessage(msg);
	}
	@Override
	public void onEnabledChanged(boolean enabled) {
		// Only when enabled while btn_conn_hid is not visible does it finish the screen and open
		// the Launcher.
		if (enabled && activity.findViewById(R.id.btn_conn_hid).getVisibility() != View.VISIBLE)
        {
            activity.finishSelf(343);
            Intent i = new Intent(activity, Launcher.class);
            activity.startActivity(i);
        }
	}

	@Override
	public void onDisplayStateChanged(boolean displayOn) {
		activity.handler.obtainMessage(5, displayOn ? 1 : 0, 0).sendToTarget();
	}

}
