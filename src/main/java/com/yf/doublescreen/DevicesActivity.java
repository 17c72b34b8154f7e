/*
 * Lists the Bluetooth devices already bonded to this phone; tapping one hands its address back to
 * the starting activity through DeviceClickListener.
 */
package com.yf.doublescreen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class DevicesActivity extends Activity {

	private ListView deviceList;
	/**
	 * DeviceAdapter and DeviceClickListener index into this list by list position.
	 */
	ArrayList devices = new ArrayList();
	
	private AdapterView.OnItemClickListener itemClickListener = new DeviceClickListener(this);
	private BaseAdapter adapter = new DeviceAdapter(this);
	
	
	/**
	 * Replaces the list contents with the bonded set, in the set's iteration order. The local Set
	 * shadows the field, so the field is reached as this.devices.
	 */
	private void loadBondedDevices(BluetoothAdapter adapter){
		devices.clear();
		Set devices = adapter.getBondedDevices();
		for(Iterator it = devices.iterator();it.hasNext();){
			BluetoothDevice device = (BluetoothDevice)it.next();
			this.devices.add(device);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices);
		
		deviceList = findViewById(R.id.list);
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(itemClickListener);
		
		loadBondedDevices(BluetoothAdapter.getDefaultAdapter());
	}
}
