/*
 * Keeps the launcher's IndexView in step with the ViewPager by passing it each newly selected page
 * position; scroll callbacks are ignored.
 */
package com.yf.doublescreen;

import android.support.v4.view.ViewPager;

import com.yf.IndexView;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final Launcher launcher;

	PageChangeListener(Launcher launcher) {
		this.launcher = launcher;
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		((IndexView)launcher.findViewById(R.id.indexview)).setCur(position);
	}

}
