/*
 * Applies connection updates to the main screen's buttons on the handler's thread. Messages with
 * what 1 carry a string resource id in arg1, chosen by SppStateListener from the SPP state; that
 * id both selects the branch and becomes the third button's text. Messages with what 5 carry the
 * display state and drive the fourth button and the btn_conn_hid view.
 */
package com.yf.doublescreen;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

 class MainHandler extends Handler {
	final MainActivity activity;
	 
    MainHandler(MainActivity activity) {
    	this.activity = activity;
    }
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			// Only the connected id enables and selects the third button; any other id, such as
			// spp_connnecting, falls to default and leaves the buttons unchanged.
			case R.string.spp_connected:
				activity.thirdButton.setText(msg.arg1);
				activity.thirdButton.setEnabled(true);
				activity.thirdButton.setSelected(true);
				break;
			case R.string.spp_listen:
				activity.thirdButton.setText(msg.arg1);
				activity.thirdButton.setEnabled(false);
				activity.thirdButton.setSelected(false);
				break;
			// Losing the link also hides the fourth button and btn_conn_hid and resets them to the
			// red disconnected look.
			case R.string.spp_connect_lost:
				activity.thirdButton.setText(msg.arg1);
				activity.thirdButton.setEnabled(false);
				activity.thirdButton.setSelected(false);
				activity.fourthButton.setSelected(false);
				activity.fourthButton.setVisibility(View.INVISIBLE);
				activity.fourthButton.setText(R.string.hid_disconnected);
				activity.fourthButton.setTextColor(Color.RED);
				activity.findViewById(R.id.btn_conn_hid).setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			break;
		// what 5 comes from onDisplayStateChanged: arg1 1 for on, 0 for off.
		case 5:
			Log.d("MainActivity", "MSG_HID_TIP:" + msg.arg1);
			switch (msg.arg1) {
			case 0:
				activity.fourthButton.setVisibility(View.VISIBLE);
				activity.fourthButton.setSelected(false);
				activity.fourthButton.setText(R.string.hid_disconnected);
				activity.fourthButton.setTextColor(Color.RED);
				activity.findViewById(R.id.btn_conn_hid).setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.fourthButton.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.btn_conn_hid).setVisibility(View.INVISIBLE);
				activity.fourthButton.setSelected(true);
				activity.fourthButton.setTextColor(Color.WHITE);
				activity.fourthButton.setText(R.string.hid_connected);
				break;
			default:
				break;
			}
    	}
    }
}
