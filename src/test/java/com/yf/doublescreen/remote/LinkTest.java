/*
 * Exercises the service's SPP link through the static RemoteTalkService.sppManager. Its state
 * reads 0 when stopped, 1 while listening, 2 while connecting and 3 once connected. The connection
 * listener also records 4 when a link is lost. Each test creates a service with Bluetooth on and a
 * pointer speed of 5, registers the listener, and then either listens for a HeadUnit or sends
 * start intents.
 */
package com.yf.doublescreen.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;

import com.yf.bluetooth.SppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The SPP link as the service keeps it: start intents, listening, connecting, losing it. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	RemoteTalkService service;
	Recorder listener = new Recorder();

	@Before
	public void create() throws Exception {
		shadowOf(adapter).setEnabled(true);
		service = Robolectric.buildService(RemoteTalkService.class).create().get();
		// The pointer speed of 5 is what the last start frame carries, {12, 0, 0, 0, 5}.
		Settings.System.putInt(service.getContentResolver(), "pointer_speed", 5);
		RemoteControlStub.asInterface(service.onBind(null)).setConnectionListener(listener);
	}

	HeadUnit listen() throws Exception {
		// With the headset marked connected, the server intent listens at once, so the HeadUnit
		// constructor can accept without waiting for retries.
		shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
		service.onStartCommand(new Intent("com.yf.spp.remote.service.server"), 0, 1);
		return new HeadUnit();
	}

	void start(Intent intent) {
		service.onStartCommand(intent, 0, 1);
	}

	@Test
	public void acceptedHeadUnitGetsTheStartFramesAndAnswers() throws Exception {
		HeadUnit unit = listen();
		// An accepted link first gets command 3 and command 4, each without data, and then command
		// 12 with the pointer speed.
		assertArrayEquals(new byte[] { 3 }, unit.read());
		assertArrayEquals(new byte[] { 4 }, unit.read());
		assertArrayEquals(new byte[] { 12, 0, 0, 0, 5 }, unit.read());
		assertEquals(Arrays.asList("state 1", "state 3"), listener.calls);
		// a frame split over two reads is decoded once whole
		byte[] frame = HeadUnit.frame(3);
		// The frame goes out as its first three bytes and then the rest, with HeadUnit's pause
		// between them, and must still produce one answer.
		unit.write(Arrays.copyOf(frame, 3), Arrays.copyOfRange(frame, 3, frame.length));
		byte[] size = unit.read();
		assertEquals(1, size[0]);
		// The size answer is command 1 followed by eight bytes of width and height, nine bytes in
		// all.
		assertEquals(9, size.length);
	}

	@Test
	public void clientIntentConnectsToTheGivenAddress() throws Exception {
		// The client action connects out to the address in server_address, so the listener sees
		// connecting (2) before connected (3).
		start(new Intent("com.yf.spp.remote.service.client").putExtra("server_address", HeadUnit.ADDRESS));
		HeadUnit.await(() -> RemoteTalkService.sppManager.getState() == 3);
		// The service's output is read through a socket made for the same address and SPP_UUID.
		HeadUnit unit = new HeadUnit(adapter.getRemoteDevice(HeadUnit.ADDRESS)
				.createRfcommSocketToServiceRecord(SppManager.SPP_UUID));
		assertArrayEquals(new byte[] { 3 }, unit.read());
		assertEquals(Arrays.asList("state 2", "state 3"), listener.calls);
		// only the given length of a reused buffer goes out
		byte[] frame = HeadUnit.frame(7);
		// The frame is written from a 64-byte buffer with its real length given. Reaching command
		// 7 and then finding silence shows that none of the padding was sent.
		RemoteTalkService.sppManager.write(Arrays.copyOf(frame, 64), frame.length);
		unit.next(7);
		assertTrue(unit.silent());
		// a malformed address tries nothing
		start(new Intent("com.yf.spp.remote.service.client").putExtra("server_address", "nonsense"));
		// A malformed address leaves the existing connection in state 3.
		assertEquals(3, RemoteTalkService.sppManager.getState());
	}

	@Test
	public void lostLinkListensAgainAndTurnsTheDisplayOff() throws Exception {
		HeadUnit unit = listen();
		// displayOn is forced on so the check below can show that a lost link turns it off.
		service.displayOn = true;
		unit.goAway();
		HeadUnit.await(() -> listener.calls.contains("state 4"));
		// After reporting 4 the manager is listening again, and the pending notify flag has been
		// cleared.
		assertEquals(1, RemoteTalkService.sppManager.getState());
		assertFalse(service.displayOn);
		assertTrue(listener.calls.contains("display false"));
		assertFalse(service.notifyPending);
	}

	@Test
	public void startIntentsAndCommands() throws Exception {
		HeadUnit unit = listen();
		unit.next(12);
		start(new Intent("com.yf.spp.direction.change").putExtra("direction", Configuration.ORIENTATION_PORTRAIT));
		// Portrait is sent as command 2 with data 1; an intent without a direction extra sends 2.
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 1 }, unit.read());
		start(new Intent("com.yf.spp.direction.change"));
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 2 }, unit.read());
		start(new Intent());
		// An intent with neither an action nor a cmd extra leaves the link as it was.
		assertEquals(3, RemoteTalkService.sppManager.getState());
		start(new Intent().putExtra("cmd", 12));
		// cmd 12 and the stop action stop the link but keep the service running, while cmd 2
		// listens again.
		assertEquals(0, RemoteTalkService.sppManager.getState());
		start(new Intent().putExtra("cmd", 2));
		assertEquals(1, RemoteTalkService.sppManager.getState());
		start(new Intent("com.yf.spp.remote.service.stop"));
		assertEquals(0, RemoteTalkService.sppManager.getState());
		assertFalse(shadowOf(service).isStoppedBySelf());
		// cmd 0 and cmd 10 both stop the link and also stop the service itself.
		for (int cmd : new int[] { 0, 10 }) {
			start(new Intent().putExtra("cmd", 2));
			assertEquals(1, RemoteTalkService.sppManager.getState());
			start(new Intent().putExtra("cmd", cmd));
			assertTrue(shadowOf(service).isStoppedBySelf());
			assertEquals(0, RemoteTalkService.sppManager.getState());
		}
	}

	@Test
	public void withoutHeadsetListeningWaitsThreeRetries() throws Exception {
		start(new Intent("com.yf.spp.remote.service.server"));
		for (int retry = 0; retry < 3; retry++) {
			// Without a headset connection the state stays 0 through three one-second delays, and
			// listening starts after the third.
			assertEquals(0, RemoteTalkService.sppManager.getState());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(1, RemoteTalkService.sppManager.getState());
	}

	@Test
	public void requestStartListensOnlyWhenStoppedOrLost() throws Exception {
		listen();
		// While connected, requestStart leaves the state at 3 and the listener records no further
		// state.
		service.requestStart(true, 0);
		assertEquals(3, RemoteTalkService.sppManager.getState());
		assertEquals(Arrays.asList("state 1", "state 3"), listener.calls);
	}
}
