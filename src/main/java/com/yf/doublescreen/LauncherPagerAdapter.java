/*
 * Serves the launcher's prebuilt page views to the ViewPager and sizes each page's grid to the
 * computed screen area before adding it.
 */
package com.yf.doublescreen;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class LauncherPagerAdapter extends PagerAdapter {
	final Launcher launcher;

	LauncherPagerAdapter(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public int getCount() {
		return launcher.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("init voiew :" + position + "   H:"
				+ launcher.screenHeight);

		// Pages are built once in buildPages and reused, so destroyItem only detaches a view, and
		// the same view can be added again later.
		View view = (View) launcher.pages.get(position);
		View gridView = view.findViewById(R.id.gridview);
		// The cast needs the grid's parent in the page layout to be a FrameLayout; otherwise it
		// throws ClassCastException.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gridView
				.getLayoutParams();
		params.width = launcher.screenWidth;
		params.height = launcher.screenHeight;

		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		System.out.println("destroy:" + position);
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
