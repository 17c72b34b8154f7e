/*
 * Home screen that lists every launchable app, sorted by label, in swipeable grid pages of
 * fifteen, with an IndexView marking the current page. onCreate builds all page views once into
 * pages, which LauncherPagerAdapter serves, and then computes the area each grid is stretched to.
 * A tapped cell starts its package. Home and Back are swallowed, and the activity closes on the
 * end-launcher broadcast or, when resumed, if neither RemoteTalkService flag is set.
 */
package com.yf.doublescreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.yf.IndexView;
import com.yf.doublescreen.remote.RemoteTalkService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Launcher extends Activity {



	List pages = new ArrayList();

	/**
	 * Intrinsic size of the Settings app icon; it stays zero if no such icon is found.
	 */
	int iconWidth = 0;
	int iconHeight = 0;
	/**
	 * Grid size in pixels, set in onCreate and applied to each page by the pager adapter.
	 */
	int screenHeight, screenWidth;

	private ViewPager pager;

	private BroadcastReceiver endReceiver = new FinishReceiver(this);

	private AdapterView.OnItemClickListener itemClickListener = new AppClickListener(this);

	private PagerAdapter pagerAdapter = new LauncherPagerAdapter(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(
			this);

	private View createPage(List apps) {
		View view = LayoutInflater.from(this).inflate(R.layout.page, null);

		GridView gridView = view.findViewById(R.id.gridview);
		// Consumes drag moves so the grid itself does not scroll.
		gridView.setOnTouchListener(new MoveTouchListener(this));

		gridView.setAdapter(new AppListAdapter(this, apps));
		gridView.setOnItemClickListener(itemClickListener);
		return view;
	}

	/**
	 * A package without a launch intent gives null, so the NullPointerException lands in the catch
	 * and shows the failure toast; overridePendingTransition(0, 0) removes the switch animation.
	 */
	void launchApp(String pkg) {
		try {
			Log.d("HOME", "Start:" + pkg);
			Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
			intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(intent);
			this.overridePendingTransition(0, 0);
		} catch (Exception e) {
			Toast.makeText(this, "Open application failed!",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		Log.d("HOME", "onCreate_______________");
		setContentView(R.layout.launcher);
	

		pager = findViewById(R.id.viewpager);

		pages = buildPages();

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The status bar height is taken off twice; for example, 1080 pixels with a 38-pixel bar
		// leaves 1004.
		screenHeight = dm.heightPixels - getStatusBarHeight() * 2;
		screenWidth = dm.widthPixels;
				
		System.out.println("SCREEN_HEIGHT:" +screenHeight + "   SCREEN_WIDTH: " + screenWidth);
		
		loadIconSize();
		
	}
	
	/**
	 * Records the icon size of the first com.android.settings launcher entry whose icon loads;
	 * entries from other packages are skipped.
	 */
	private void loadIconSize(){
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager pm = getPackageManager();

		List apps = this.getPackageManager().queryIntentActivities(
				mainIntent, 0);

		for (Iterator it = apps.iterator(); it.hasNext();) {
			ResolveInfo ri = (ResolveInfo) it.next();

			if (!"com.android.settings"
				.equals(ri.activityInfo.applicationInfo.packageName))
			continue;

			Drawable icon = ri.activityInfo.applicationInfo.loadIcon(pm);

			if(icon == null)
				continue;
			
			icon.getBounds();
			iconWidth = icon.getIntrinsicWidth();
			iconHeight = icon.getIntrinsicHeight();
			
			System.out.println("ICON_WIDTH:" +iconWidth + "   ICON_HEDIHT: " + iconHeight);
			
			break;
		}
	}

	private List buildPages() {
		List result = new ArrayList();
		
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List apps = this.getPackageManager().queryIntentActivities(
				mainIntent, 0);

		Collections.sort(apps, new AppLabelComparator(this));

		int appCount = apps.size();

		// 15 apps per page
		int pageCount = (appCount / 15);
		// Ceiling division: 31 apps give 3 pages covering 0–15, 15–30 and 30–31, with the last
		// page clamped to appCount below.
		if (appCount % 15 != 0)
			pageCount += 1;

		for (int i = 0; i < pageCount; i++) {
			int end = (i + 1) * 15;
			int start = (i) * 15;
			if (end >= appCount) {
				end = appCount;
			}

			result.add(createPage(apps.subList(start, end)));
		}

		
		// The index view's maximum is the page count, and PageChangeListener moves its current
		// position.
		IndexView view = findViewById(R.id.indexview);
		view.setMax(result.size());
		System.out.println("x:" + findViewById(R.id.indexview).getX() + "  y:" + findViewById(R.id.indexview).getY() + "   w:" 
				+ findViewById(R.id.indexview).getWidth() + "    h:" + findViewById(R.id.indexview).getHeight());
		
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keyCode:" + keyCode);
		// Consumes Home whenever the key reaches this activity.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Left empty, so Back never leaves the launcher.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume, so the receiver is active only while the
		// activity is resumed.
		unregisterReceiver(endReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish() does not stop this method, so the receiver is still registered here and later
		// unregistered in onPause.
		if(!RemoteTalkService.miraConnected && !RemoteTalkService.pluggedIn){
			finish();
		}
		
		if(isMx3Device()){
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		registerReceiver(endReceiver, new IntentFilter(
				"com.yftech.action.end.launcher"));
	}
	
	/**
	 * True when either build identifier contains "mx3"; a null identifier counts as no match.
	 */
	private boolean isMx3Device(){
		String device = android.os.Build.DEVICE;
		String product = android.os.Build.PRODUCT;
		if((device != null && device.contains("mx3")) || 
				(product != null && product.contains("mx3"))){
			return true;
		}else return false; 
	}
	
	/*
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		// The 38-pixel fallback is kept when the internal status_bar_height resource can't be read
		// by reflection; exceptions are printed, not thrown.
		int statusHeight = 38;
		try {
			Class clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz
					.getField("status_bar_height").get(object).toString());
			statusHeight = getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

}
