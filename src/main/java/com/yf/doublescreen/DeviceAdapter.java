/*
 * Feeds the paired Bluetooth devices in DevicesActivity.devices into a list and shows each
 * device's name and address. The row count and the row contents are read straight from that list
 * on every call.
 */
package com.yf.doublescreen;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class DeviceAdapter extends BaseAdapter{

	final DevicesActivity activity;
	DeviceAdapter(DevicesActivity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return activity.devices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		// Rows are inflated once and then recycled, and the holder kept in the view's tag avoids
		// repeated findViewById lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_devices, null);
			holder = new DeviceViewHolder(this);
			holder.nameView = convertView.findViewById(R.id.tvName);
			holder.addressView = convertView.findViewById(R.id.tvAddress);
			
			convertView.setTag(holder);
			
		}else holder = (DeviceViewHolder)convertView.getTag();
		
		// The list is raw, so each element is cast back to BluetoothDevice.
		BluetoothDevice device = (BluetoothDevice)activity.devices.get(position);
		holder.nameView.setText(device.getName());
		holder.addressView.setText(device.getAddress());
		return convertView;
	}

}
