/*
 * Drives RemoteTalkService from the caller's side, through a RemoteControlProxy wrapped around the
 * binder from onBind, so every call is marshalled as it would be for another process. The single
 * test follows the order the API needs: register both listeners, start the local service, connect
 * to the simulated HeadUnit, send casting commands, set and read back settings, then stop the
 * service.
 */
package com.yf.doublescreen.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yf.bluetooth.ConnectionStatusListenerStub;
import com.yf.bluetooth.SppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The binder API as another process reaches it, through the proxies. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

	@Test
	public void allCallsCrossTheBinder() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// These are set before buildService, so creation already finds the adapter on and the
		// headset connected.
		shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
		RemoteTalkService service = Robolectric.buildService(RemoteTalkService.class).create().get();
		RemoteServiceInterface remote = new RemoteControlProxy(service.onBind(null));

		Recorder recorder = new Recorder();
		// the listener's binder has no local interface, as one from another process
		remote.setConnectionListener(ConnectionStatusListenerStub.asInterface(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return recorder.onTransact(code, data, reply, flags);
			}
		}));
		Recorder.Config config = new Recorder.Config();
		remote.setRemoteListener(config);
		// The calls reach config in the order made, with path before flag, which is why the
		// expected list has that order.
		service.infoCallback.onValueChanged(1);
		service.infoCallback.onRangeChanged(2, 3);
		service.infoCallback.onNameChanged("n");
		service.infoCallback.onPathChanged("p");
		service.infoCallback.onFlagChanged(true);
		assertEquals(Arrays.asList("value 1", "range 2 3", "name n", "path p", "flag true"), config.calls);

		remote.startLocalService(true);
		remote.connect(HeadUnit.ADDRESS, true);
		// Waits on the shared static sppManager to reach state 3 before the simulated head unit
		// opens its RFCOMM socket to the service.
		HeadUnit.await(() -> RemoteTalkService.sppManager.getState() == 3);
		HeadUnit unit = new HeadUnit(adapter.getRemoteDevice(HeadUnit.ADDRESS)
				.createRfcommSocketToServiceRecord(SppManager.SPP_UUID));
		unit.next(12);
		assertEquals(3, remote.getConnectionState());
		// State 3 appears twice, so repeated states are forwarded to the listener, not filtered
		// out.
		assertEquals(Arrays.asList("state 1", "state 2", "state 3", "state 3", "display false"), recorder.calls);

		remote.startCasting();
		remote.stopCasting();
		remote.pauseCasting();
		remote.resumeCasting();
		// Each casting call sends one single-byte message to the unit, in call order: start 3,
		// stop 4, pause 7, resume 8.
		for (int type : new int[] { 3, 4, 7, 8 }) {
			assertArrayEquals(new byte[] { (byte) type }, unit.read());
		}

		remote.setResolution(1024, 600);
		remote.setVolume(9);
		remote.setNaviPackage("com.baidu.navi");
		remote.setMusicPackage("com.kugou.android");
		assertEquals(1024, remote.getWidth());
		assertEquals(600, remote.getHeight());
		assertEquals(9, remote.getVolume());
		assertEquals("com.baidu.navi", remote.getNaviPackage());
		assertEquals("com.kugou.android", remote.getMusicPackage());

		// The service ends itself through stopSelf, which the shadow records.
		remote.stopService();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
