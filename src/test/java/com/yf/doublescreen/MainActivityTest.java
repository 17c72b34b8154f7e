/*
 * Drives MainActivity's four step buttons against a real RemoteTalkService and a simulated head
 * unit. launch always starts the service before the activity, so bindService finds the binder.
 * Adapter shadow state such as headset connection, enabled state or bonded devices is set before
 * launch, because the activity and service read it during setup. The link works on background
 * threads, so checks either drain the main looper or poll with HeadUnit.await.
 */
package com.yf.doublescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.doublescreen.remote.HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * getDefaultAdapter gives the same shadowed adapter that AppStart and the service use, so
	 * settings made on it here reach them.
	 */
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	MainActivity launch() throws Exception {
		AppStart.startService();
		return (MainActivity) AppStart.launch().get();
	}

	String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheSteps() throws Exception {
		// A connected headset lets the service listen at once instead of waiting through its retry
		// delays.
		shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
		MainActivity activity = launch();
		assertEquals(activity.getString(R.string.start_tip), text(activity, R.id.btnFirst));
		assertTrue(activity.findViewById(R.id.btnFirst).isSelected());
		assertEquals(activity.getString(R.string.bluetooth_opened), text(activity, R.id.btnSecond));
		assertTrue(activity.secondButton.isSelected());
		assertEquals(activity.getString(R.string.spp_listen), text(activity, R.id.btnThird));
		// on resume the service was asked to listen
		assertEquals(1, activity.remoteService.getConnectionState());
	}

	@Test
	public void bluetoothOffAsksToOpenIt() throws Exception {
		AppStart.startService();
		// Bluetooth is switched off after the service exists but before the activity starts, so
		// only the activity's startup sees it off.
		shadowOf(adapter).setEnabled(false);
		ActivityController<? extends android.app.Activity> controller = AppStart.launch();
		MainActivity activity = (MainActivity) controller.get();
		assertFalse(activity.secondButton.isEnabled());
		assertEquals(activity.getString(R.string.bluetooth_opening), text(activity, R.id.btnSecond));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button opens Bluetooth settings and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(activity.isFinishing());

		// Pausing and resuming shows the dialog again, and this time the positive button finishes
		// the activity.
		controller.pause().resume();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bluetoothStateFollowsTheAdapterAndTheEndBroadcastCloses() throws Exception {
		MainActivity activity = launch();
		// TURNING_OFF stands for any state other than ON, which disables the second step.
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
		idle();
		assertFalse(activity.secondButton.isEnabled());
		assertEquals(activity.getString(R.string.bluetooth_opening), text(activity, R.id.btnSecond));
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		idle();
		assertTrue(activity.secondButton.isEnabled());
		assertTrue(activity.secondButton.isSelected());
		assertEquals(activity.getString(R.string.bluetooth_opened), text(activity, R.id.btnSecond));
		activity.sendBroadcast(new Intent("com.yftech.action.end.launcher"));
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkAndDisplayStatesShowInTheSteps() throws Exception {
		shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
		MainActivity activity = launch();
		// The HeadUnit constructor returns only after the service reports a connected link, so a
		// single idle is enough for the third step to show it.
		HeadUnit unit = new HeadUnit();
		idle();
		assertEquals(activity.getString(R.string.spp_connected), text(activity, R.id.btnThird));
		assertTrue(activity.thirdButton.isSelected());
		View hid = activity.findViewById(R.id.btn_conn_hid);

		// Command 0x0d carries a key byte and a value byte; key 9 with value 0 resets the fourth
		// step and shows the HID connect button.
		unit.send(0x0d, (byte) 9, (byte) 0);
		idle();
		assertEquals(activity.getString(R.string.hid_disconnected), text(activity, R.id.btnFourth));
		assertEquals(View.VISIBLE, hid.getVisibility());
		// the display enabled while the HID button shows keeps the main screen
		unit.send(0x0d, (byte) 9, (byte) 1);
		// The display is enabled while the HID button is still visible, which only marks the
		// fourth step and keeps this screen.
		idle();
		assertEquals(activity.getString(R.string.hid_connected), text(activity, R.id.btnFourth));
		assertTrue(activity.fourthButton.isSelected());
		assertEquals(View.INVISIBLE, hid.getVisibility());
		assertFalse(activity.isFinishing());
		// enabled again with the HID button hidden: the main screen gives way to the launcher
		unit.send(0x0d, (byte) 9, (byte) 1);
		idle();
		// A second enable arrives with the HID button already hidden, so MainActivity finishes and
		// starts Launcher.
		assertTrue(activity.isFinishing());
		assertEquals(Launcher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// a lost link resets the fourth step
		unit.goAway();
		// Losing the link is handled on the link's thread, so the check keeps draining the looper
		// until the third step shows the lost text.
		HeadUnit.await(() -> {
			idle();
			return text(activity, R.id.btnThird).equals(activity.getString(R.string.spp_connect_lost));
		});
		// A lost link both hides the fourth step and puts its text back to disconnected.
		assertEquals(View.INVISIBLE, activity.fourthButton.getVisibility());
		assertEquals(activity.getString(R.string.hid_disconnected), text(activity, R.id.btnFourth));
	}

	@Test
	public void hidButtonOpensBluetoothSettings() throws Exception {
		MainActivity activity = launch();
		// The HID button opens the system Bluetooth settings.
		activity.findViewById(R.id.btn_conn_hid).performClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void pickedDeviceIsConnected() throws Exception {
		// One bonded device named "Car" at the head unit's address gives the picker exactly one
		// row.
		BluetoothDevice car = adapter.getRemoteDevice(HeadUnit.ADDRESS);
		shadowOf(car).setName("Car");
		shadowOf(adapter).setBondedDevices(Collections.singleton(car));
		MainActivity activity = launch();
		activity.findViewById(R.id.btnFirst).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The first step starts the picker with request code 16, and the picker answers with
		// result code 16 as well.
		assertEquals(16, request.requestCode);
		assertEquals(DevicesActivity.class.getName(), request.intent.getComponent().getClassName());

		DevicesActivity picker = Robolectric.buildActivity(DevicesActivity.class, request.intent).setup().get();
		ListView list = picker.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Car", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertEquals(HeadUnit.ADDRESS, ((TextView) row.findViewById(R.id.tvAddress)).getText().toString());
		shadowOf(list).performItemClick(0);
		assertTrue(picker.isFinishing());
		assertEquals(16, shadowOf(picker).getResultCode());

		// The picker's result intent is handed back to MainActivity. State 3 is the connected
		// state that the HeadUnit constructor also waits for. An exception from the binder call
		// counts as not connected yet, so polling goes on.
		shadowOf(activity).receiveResult(request.intent, 16, shadowOf(picker).getResultIntent());
		HeadUnit.await(() -> {
			try {
				return activity.remoteService.getConnectionState() == 3;
			} catch (Exception e) {
				return false;
			}
		});
	}
}
