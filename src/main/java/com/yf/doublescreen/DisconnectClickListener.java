/*
 * Dialog button handler: opens the activity's Bluetooth settings, then dismisses the dialog and
 * clears the activity's reference to it.
 */
package com.yf.doublescreen;

import android.content.DialogInterface;

 class DisconnectClickListener implements DialogInterface.OnClickListener {
	 final MainActivity activity;
	 
    DisconnectClickListener(MainActivity activity) {
    	this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        activity.openBluetoothSettings();
        dialog.dismiss();
        activity.dialog = null;
    }
}
