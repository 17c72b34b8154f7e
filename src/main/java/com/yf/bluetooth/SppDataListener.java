/*
 * Gets received SPP bytes; only the first length array entries are valid.
 */
package com.yf.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface SppDataListener {
	
	
	/**
	 * 接收到设备数据
	 * @param receivedBytes
	 */
	public void onDataReceived(BluetoothDevice device,byte[] receivedBytes,int length);
}
