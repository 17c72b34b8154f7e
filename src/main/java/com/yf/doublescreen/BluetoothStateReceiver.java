/*
 * Keeps MainActivity's second step button in line with Bluetooth adapter state broadcasts, and
 * finishes the activity when a custom end action arrives. It holds the activity and changes its
 * secondButton field directly.
 */
package com.yf.doublescreen;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
	final MainActivity activity;

	BluetoothStateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			// Every state other than STATE_ON disables the button and shows the opening text,
			// including TURNING_ON, TURNING_OFF, OFF and a missing extra, which reads as -1.
			if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
				activity.secondButton.setEnabled(true);
				activity.secondButton.setSelected(true);
				activity.secondButton.setText(R.string.bluetooth_opened);
			} else {
				activity.secondButton.setEnabled(false);
				activity.secondButton.setText(R.string.bluetooth_opening);
			}
		} else if ("com.yftech.action.end.launcher".equals(intent.getAction())) {
			activity.finishSelf(0);
		}
	}
}
