/*
 * Returns the tapped device's address to the calling activity and closes the picker.
 */
package com.yf.doublescreen;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DeviceClickListener implements AdapterView.OnItemClickListener {
	final DevicesActivity activity;

	DeviceClickListener(DevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BluetoothDevice device = (BluetoothDevice) activity.devices.get(position);
		Intent intent = new Intent();
		intent.putExtra("address", device.getAddress());
		// MainActivity.onActivityResult reads the "address" extra under request code 16 and does
		// not check this result code.
		activity.setResult(16, intent);
		activity.finish();
	}
}
