/*
 * Builds RemoteTalkService with Robolectric for each test, creating it in the @Before method and
 * destroying it in the @After method. Each test then checks what the service does when broadcasts
 * arrive: configuration changes, Bluetooth adapter and headset state, HDMI plug events and the
 * notification's buttons. broadcast() sends an intent and then runs the main looper for 100 ms, so
 * receivers and the work they post finish before the assertions. RemoteTalkService.sppManager and
 * pluggedIn are static, so their state is shared across tests.
 */
package com.yf.doublescreen.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.yf.doublescreen.MainActivity;
import com.yf.doublescreen.TransparentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The broadcasts that reach the service, and what it shows. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	final Application app = RuntimeEnvironment.getApplication();
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh controller and service.
	 */
	ServiceController<RemoteTalkService> controller = Robolectric.buildService(RemoteTalkService.class);
	RemoteTalkService service;

	@Before
	public void create() {
		shadowOf(adapter).setEnabled(true);
		service = controller.create().get();
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Only tasks due within 100 ms run here; work posted with a longer delay is still pending
		// when the test asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void portraitConfigurationSendsTheDirectionAndOpensTheTransparentScreen() {
		// Portrait sends direction 1 and also starts TransparentActivity. That start needs
		// FLAG_ACTIVITY_NEW_TASK because it is launched from a non-activity context.
		RuntimeEnvironment.setQualifiers("port");
		broadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		Intent direction = shadowOf(app).getNextStartedService();
		assertEquals("com.yf.spp.direction.change", direction.getAction());
		assertEquals(1, direction.getIntExtra("direction", 0));
		Intent transparent = shadowOf(app).getNextStartedActivity();
		assertEquals(TransparentActivity.class.getName(), transparent.getComponent().getClassName());
		assertTrue((transparent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		RuntimeEnvironment.setQualifiers("land");
		broadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		assertEquals(2, shadowOf(app).getNextStartedService().getIntExtra("direction", 0));
		// Landscape sends direction 2 and starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bluetoothReceiverForwardsOnlyTheHeadUnitsStates() {
		Intent connection = new Intent("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")
				.putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED);
		// A connection from any device other than HeadUnit.ADDRESS starts nothing.
		broadcast(new Intent(connection).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("11:22:33:44:55:66")));
		assertNull(shadowOf(app).getNextStartedService());
		// For the head unit, the service is started with the connection state as its "cmd" extra.
		broadcast(new Intent(connection).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(HeadUnit.ADDRESS)));
		Intent cmd = shadowOf(app).getNextStartedService();
		assertEquals(RemoteTalkService.class.getName(), cmd.getComponent().getClassName());
		assertEquals(BluetoothAdapter.STATE_CONNECTED, cmd.getIntExtra("cmd", -1));
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		assertEquals(BluetoothAdapter.STATE_OFF, shadowOf(app).getNextStartedService().getIntExtra("cmd", -1));
		// Without EXTRA_STATE the service is still started, with cmd set to Integer.MIN_VALUE.
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		assertEquals(Integer.MIN_VALUE, shadowOf(app).getNextStartedService().getIntExtra("cmd", -1));
	}

	@Test
	public void connectedHeadsetStartsListening() {
		// Only a connected headset starts the service with the server action; a disconnected one
		// starts nothing.
		broadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
				.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
		assertEquals("com.yf.spp.remote.service.server", shadowOf(app).getNextStartedService().getAction());
		broadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
				.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void hdmiPlugShowsTheNotificationAndReachesTheListener() throws Exception {
		Recorder listener = new Recorder();
		// Setting the field directly bypasses the binder, so callbacks reach the recorder
		// in-process.
		service.stateCallback = listener;
		broadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		assertTrue(RemoteTalkService.pluggedIn);
		assertEquals(273, shadowOf(service).getLastForegroundNotificationId());
		assertTrue(listener.calls.contains("enabled true"));
		// the first event after creation posts no plugged message; later ones do
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().isEmpty());
		broadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false));
		assertNull(service.foregroundNotification);
		assertTrue(listener.calls.contains("enabled false"));
		// Index 2 counts every recorded broadcast, including the two HDMI intents the test itself
		// sent.
		assertEquals("com.yftech.action.end.launcher", shadowOf(app).getBroadcastIntents().get(2).getAction());
	}

	@Test
	public void notificationButtonWarnsBeforeStopping() throws Exception {
		// Listening first gives the negative button a running link to stop, checked later as state
		// 0.
		RemoteTalkService.sppManager.listen(true);
		service.showForegroundNotification(true);
		// Inflates the notification's remote views and clicks the button in them, which should
		// raise a warning dialog naming the app.
		service.foregroundNotification.contentView.apply(app, null).findViewById(com.yf.doublescreen.R.id.iv).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains(service.getString(com.yf.doublescreen.R.string.app_name)));
		// The positive button only dismisses the dialog; the service keeps running.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(shadowOf(service).isStoppedBySelf());

		// The notification-button broadcast raises the same dialog. Its negative button stops
		// sppManager and then the service itself.
		broadcast(new Intent("com.yf.spp.remote.notification.button"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, RemoteTalkService.sppManager.getState());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void notificationTextOpensTheMainScreen() {
		broadcast(new Intent("com.yf.spp.remote.notification.textview"));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
