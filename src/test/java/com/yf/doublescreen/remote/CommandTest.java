package com.yf.doublescreen.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.yf.doublescreen.Apps;
import com.yf.doublescreen.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The head unit's commands and what the service sends on its own, over a connected link. */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {
	final Application app = RuntimeEnvironment.getApplication();
	final Recorder.Config config = new Recorder.Config();
	ServiceController<RemoteTalkService> controller = Robolectric.buildService(RemoteTalkService.class);
	RemoteTalkService service;
	HeadUnit unit;

	@Before
	public void connect() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
		Apps.install("com.baidu.navi", "Navi");
		Apps.install("com.tencent.qqmusic", "Music");
		service = controller.create().get();
		RemoteControlStub.asInterface(service.onBind(null)).setRemoteListener(config);
		service.onStartCommand(new Intent("com.yf.spp.remote.service.server"), 0, 1);
		unit = new HeadUnit();
		unit.next(12);
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	/** Sends a frame and waits until the link's thread has handled it. */
	void send(int command, byte... data) throws Exception {
		service.musicPackage = null;
		unit.send(command, data);
		unit.send(0x06, (byte) command);
		HeadUnit.await(() -> service.musicPackage != null && service.musicPackage.equals(new String(new byte[] { (byte) command })));
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<android.view.View> overlays() {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
	}

	void top(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void headUnitValuesReachTheServiceAndItsListener() throws Exception {
		send(1, new byte[] { 0, 0, 3, 32, 0, 0, 1, -32 });
		assertEquals("800:480", Settings.System.getString(app.getContentResolver(), HeadUnit.ADDRESS));
		send(2, new byte[] { 0, 0, 0, 7 });
		assertEquals(7, service.volume);
		unit.send(5, "com.baidu.navi".getBytes());
		send(9, (byte) 1);
		assertEquals("com.baidu.navi", service.naviPackage);
		assertEquals(Arrays.asList("range 800 480", "path \u0001", "value 7", "path \u0002", "name com.baidu.navi", "flag true", "path \t"), config.calls);
	}

	@Test
	public void requestsAreAnswered() throws Exception {
		unit.send(3);
		byte[] size = unit.read();
		assertArrayEquals(new byte[] { 1, 0, 0, (byte) (service.screenWidth >> 8), (byte) service.screenWidth,
				0, 0, (byte) (service.screenHeight >> 8), (byte) service.screenHeight }, size);
		unit.send(4);
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 2 }, unit.read());
		unit.send(0x0a);
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 2 }, unit.read());
		unit.send(7);
		assertEquals("\u0005[[\"Navi\",\"com.baidu.navi\"]]", new String(unit.read()));
		unit.send(8);
		assertEquals("\u0006[[\"Music\",\"com.tencent.qqmusic\"]]", new String(unit.read()));
	}

	@Test
	public void runAppStartsALaunchablePackage() throws Exception {
		Apps.install("com.example.app", "App", Intent.CATEGORY_LAUNCHER);
		send(0x0b, "com.example.app".getBytes());
		assertEquals("com.example.app", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		Apps.install("com.example.hidden", "Hidden");
		assertFalse(service.startPackage("com.example.hidden"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void keys() throws Exception {
		send(0x0d, (byte) 3, (byte) 1);
		assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		send(0x0d, (byte) 7, (byte) 1);
		assertEquals(273, shadowOf(service).getLastForegroundNotificationId());
		send(0x0d, (byte) 7, (byte) 0);
		assertNull(service.foregroundNotification);
		assertTrue(shadowOf(service).isForegroundStopped());

		Recorder listener = new Recorder();
		service.stateCallback = listener;
		send(0x0d, (byte) 9, (byte) 1);
		assertTrue(RemoteTalkService.miraConnected);
		assertTrue(service.displayOn);
		assertTrue(listener.calls.contains("enabled true"));
		send(0x0d, (byte) 9, (byte) 0);
		assertFalse(RemoteTalkService.miraConnected);
		assertFalse(service.displayOn);

		send(0x0d, (byte) 8, (byte) 1);
		assertTrue(overlays().contains(service.placeholderView));
		send(0x0d, (byte) 8, (byte) 0);
		assertFalse(RemoteTalkService.pluggedIn);
		assertFalse(overlays().contains(service.placeholderView));
		assertEquals("com.yftech.action.end.launcher", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void menuOpensWifiDisplaySettings() throws Exception {
		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new ActivityInfo();
		settings.activityInfo.packageName = "com.android.settings";
		settings.activityInfo.name = "WifiDisplaySettings";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent("android.settings.WIFI_DISPLAY_SETTINGS").addCategory(Intent.CATEGORY_DEFAULT), settings);
		send(0x0e);
		assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void allowedFlagFollowsTheTopApp() throws Exception {
		top("com.example.other");
		send(0x10);
		assertArrayEquals(new byte[] { 9, 0 }, unit.read());
		for (String pkg : new String[] { "com.tencent.qqmusic", "com.baidu.navi", app.getPackageName() }) {
			top("com.example.other");
			service.updateAllowedState();
			top(pkg);
			service.updateAllowedState();
			assertArrayEquals(new byte[] { 9, 0 }, unit.read());
			assertArrayEquals(pkg, new byte[] { 9, 1 }, unit.read());
		}
		// no listed task, as newer platforms give for other apps, counts as an unlisted package
		shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());
		service.updateAllowedState();
		assertArrayEquals(new byte[] { 9, 0 }, unit.read());
		service.notifyPending = false;
		service.updateAllowedState();
		assertTrue(unit.silent());
	}

	@Test
	public void heartbeatSendsTheFlagAndBringsTheLauncherBack() throws Exception {
		top("com.tencent.qqmusic");
		app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new byte[] { 12, 0, 0, 0, 0 }, unit.read());
		HeadUnit.await(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new byte[] { 9, 1 }, unit.read());
		// a system home screen on top while plugged brings our launcher back
		Apps.install("com.example.home", "Home", Intent.CATEGORY_HOME);
		service.launcherPackages.add("com.example.home");
		top("com.example.home");
		shadowOf(app).clearNextStartedActivities();
		service.updateAllowedState();
		assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void appListsAreResentWhenPackagesChange() throws Exception {
		Apps.install("com.kugou.android", "Kugou");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.kugou.android")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\u0005[[\"Navi\",\"com.baidu.navi\"]]", new String(unit.read()));
		assertTrue(new String(unit.read()).contains("[\"Kugou\",\"com.kugou.android\"]"));
	}

	@Test
	public void pointerSpeedChangeIsSent() throws Exception {
		Settings.System.putInt(app.getContentResolver(), "pointer_speed", 3);
		app.getContentResolver().notifyChange(Settings.System.getUriFor("pointer_speed"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new byte[] { 12, 0, 0, 0, 3 }, unit.read());
	}
}
