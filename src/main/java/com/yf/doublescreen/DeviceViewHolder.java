/*
 * Caches the name and address text views of one recycled device row.
 */
package com.yf.doublescreen;

import android.widget.TextView;

class DeviceViewHolder{
	
	TextView nameView;
	TextView addressView;
	
	final DeviceAdapter adapter;
	
	DeviceViewHolder(DeviceAdapter adapter){
		this.adapter = adapter;
	}
}
