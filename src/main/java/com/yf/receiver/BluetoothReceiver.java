/*
 * Receives Bluetooth adapter broadcasts and forwards the new state as an int "cmd" extra to
 * RemoteTalkService through startService. Adapter state changes are always forwarded; connection
 * state changes are forwarded only when the device address starts with a fixed prefix.
 */
package com.yf.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yf.doublescreen.remote.RemoteTalkService;

/**
 *  监控蓝牙状态
 */
public class BluetoothReceiver extends BroadcastReceiver {

	/**
	 * The intent names the service class and this app's package, so the command goes only to this
	 * app's RemoteTalkService, which startService creates if it is not running.
	 */
	private void sendCmd(Context context, int cmd) {
		Intent serviceIntent = new Intent(context, RemoteTalkService.class);
		serviceIntent.setPackage(context.getPackageName());
		serviceIntent.putExtra("cmd", cmd);
		context.startService(serviceIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Log.d("blue action", action);

		if ("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED".equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
			// Only devices whose address begins with this prefix are forwarded; any other device
			// is just logged.
			boolean bXRVConnected = device.getAddress().startsWith("00:17:53");
			if (bXRVConnected) {
				// If the state extra is missing, -1 is sent as the command.
				sendCmd(context, intent.getIntExtra("android.bluetooth.adapter.extra.CONNECTION_STATE", -1));
			} else {
				Log.e("blue","Not XRV bt connected");
			}
			BluetoothAdapter.getDefaultAdapter();
		} else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
			// A missing state extra sends Integer.MIN_VALUE, which differs from the -1 default
			// used for connection changes.
			sendCmd(context, intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE));
		}
	}
}
