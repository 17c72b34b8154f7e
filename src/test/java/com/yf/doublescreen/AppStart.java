/*
 * Runs the app under Robolectric. startService switches the shadow adapter on, creates the service
 * and registers its binder for bindService. launch resolves the manifest's launcher activity, sets
 * it up and drains the main looper. The order matters, because the binder must be registered
 * before the activity's setup binds. main runs the same test class as a plain program.
 */
package com.yf.doublescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Button;

import com.yf.doublescreen.remote.RemoteTalkService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The app's start. Robolectric is the host: its Bluetooth shadow stands in for the phone's radio,
 * and since it connects no bound service by itself, the start creates RemoteTalkService and hands
 * its binder to MainActivity's bindService, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		// Exit status is 0 only when every test passed and 1 otherwise, so a calling script can
		// check the result.
		System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
	}

	/** Creates the service, hands its binder to bindService and returns the controller. */
	static ServiceController<RemoteTalkService> startService() {
		Application app = RuntimeEnvironment.getApplication();
		// Bluetooth is on by default; a test that wants it off switches it after this call and
		// before launching.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ServiceController<RemoteTalkService> service = Robolectric.buildService(RemoteTalkService.class).create();
		// The binder comes from onBind with the server action intent, which is the binder that a
		// real bind would deliver.
		IBinder binder = service.get().onBind(new Intent("com.yf.spp.remote.service.server"));
		// Robolectric then hands this binder to any bindService call for that component, as the
		// system's onServiceConnected would.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, RemoteTalkService.class), binder);
		return service;
	}

	/** Launches the manifest's launcher entry. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// If the manifest has no launcher entry, this intent is null and getComponent throws a
		// NullPointerException.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup drives create, start, postCreate, resume and visible in one call.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, intent).setup();
		// Draining the looper runs posted work such as the service connection callback, so callers
		// see the activity after binding.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void start() throws Exception {
		startService();
		Activity activity = launch().get();
		for (int id : new int[] { R.id.btnFirst, R.id.btnSecond, R.id.btnThird, R.id.btnFourth }) {
			System.out.println(((Button) activity.findViewById(id)).getText());
		}
	}
}
