/*
 * Checks Launcher's paging of installed apps, its tap handling and when it closes. The static
 * RemoteTalkService.pluggedIn flag is set before each test and cleared after it. MainActivity's
 * own launcher filter is cleared, so only the apps a test installs appear on the pages.
 */
package com.yf.doublescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yf.doublescreen.remote.RemoteTalkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void plugIn() {
		// The flag is static, so it outlives a test within the same JVM; that is why unplug resets
		// it after every test.
		RemoteTalkService.pluggedIn = true;
		// only the apps a test installs are launchable
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.clearIntentFilterForActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@After
	public void unplug() {
		RemoteTalkService.pluggedIn = false;
	}

	/**
	 * Packages are installed from the highest index down, e.g. install(0, 3) adds app2, app1 and
	 * then app0. "App 00" appearing first therefore shows that the launcher orders apps rather
	 * than keeping install order. Zero padding keeps string order equal to number order, with "App
	 * 09" before "App 10".
	 */
	static void install(int from, int to) {
		for (int i = to - 1; i >= from; i--) {
			Apps.install("com.example.app" + i, String.format("App %02d", i), Intent.CATEGORY_LAUNCHER);
		}
	}

	/**
	 * Reads a private int field of the index view by reflection, such as "maxCount" or
	 * "currentIndex".
	 */
	static int dots(Launcher launcher, String field) {
		return ReflectionHelpers.getField(launcher.findViewById(R.id.indexview), field);
	}

	@Test
	public void appsAreSortedFifteenAPageAndTheDotFollows() {
		// Each pair is the number of apps installed and the number of pages and dots expected: 0
		// gives 0, 15 gives 1 and 16 gives 2, so a page holds 15 apps. The last round leaves 16
		// apps, which the checks below rely on.
		for (int[] apps : new int[][] { { 0, 0 }, { 15, 1 }, { 16, 2 } }) {
			install(0, apps[0]);
			Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
			assertEquals(apps[1], launcher.pages.size());
			assertEquals(apps[1], dots(launcher, "maxCount"));
		}
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		GridView first = ((View) launcher.pages.get(0)).findViewById(R.id.gridview);
		assertEquals(15, first.getAdapter().getCount());
		View cell = first.getAdapter().getView(0, null, first);
		assertEquals("App 00", ((TextView) cell.findViewById(R.id.app_item_name)).getText().toString());
		GridView second = ((View) launcher.pages.get(1)).findViewById(R.id.gridview);
		// Cells carry their package name as tag, so the sixteenth app, app15, heads page two.
		assertEquals("com.example.app15", second.getAdapter().getView(0, null, second).getTag());

		((ViewPager) launcher.findViewById(R.id.viewpager)).setCurrentItem(1);
		// Paging the ViewPager must move the dot indicator's currentIndex with it.
		assertEquals(1, dots(launcher, "currentIndex"));
	}

	@Test
	public void tapStartsTheAppOrToastsWhenItCannot() {
		install(0, 1);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		GridView grid = ((View) launcher.pages.get(0)).findViewById(R.id.gridview);
		View cell = grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(cell, 0, 0);
		assertEquals("com.example.app0", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
		// A package that was never installed cannot be started, so launchApp shows the failure
		// toast instead of throwing.
		launcher.launchApp("com.example.missing");
		assertEquals("Open application failed!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closesOnTheEndBroadcastOrWithoutDisplayAndSwallowsHomeAndBack() {
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = controller.get();
		// Returning true means HOME is consumed; back is swallowed as well, so the launcher stays
		// open after both.
		assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		launcher.onBackPressed();
		assertFalse(launcher.isFinishing());
		launcher.sendBroadcast(new Intent("com.yftech.action.end.launcher"));
		// The broadcast is delivered through the main looper, so the looper is drained before
		// checking that the launcher is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());

		// While unplugged, a new Launcher stays only if miraConnected is set; with both flags
		// false it finishes during setup.
		RemoteTalkService.pluggedIn = false;
		RemoteTalkService.miraConnected = true;
		assertFalse(Robolectric.buildActivity(Launcher.class).setup().get().isFinishing());
		RemoteTalkService.miraConnected = false;
		assertTrue(Robolectric.buildActivity(Launcher.class).setup().get().isFinishing());
	}
}
