/*
 * Launches the app whose package name a grid cell carries as its view tag; a cell with no tag is
 * ignored.
 */
package com.yf.doublescreen;

import android.view.View;
import android.widget.AdapterView;

class AppClickListener implements AdapterView.OnItemClickListener {
	final Launcher launcher;

	AppClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getTag() != null)
			launcher.launchApp((String) view.getTag());
	}
}
