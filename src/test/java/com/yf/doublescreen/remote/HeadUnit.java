/*
 * Acts as the head unit at the far end of the service's SPP link, through Robolectric's socket
 * shadows. The constructor reaches the service's listening server socket by reflection and injects
 * a connection. write feeds bytes into the service's input, and read drains and parses what the
 * service wrote. Every wait goes through await, which polls for about five seconds before failing.
 */
package com.yf.doublescreen.remote;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.yf.protocol.PacketCodec;

import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The head unit at the far end of the service's SPP link, through Robolectric's socket shadows. */
public final class HeadUnit {
	public static final String ADDRESS = "00:17:53:AA:BB:CC";
	final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
	public final BluetoothSocket socket;

	/** Connects to the server socket that the service listens on. */
	public HeadUnit() throws Exception {
		// The accept thread's server socket is read only after the manager reports state 1. After
		// the connection is injected, state 3 is awaited.
		await(() -> RemoteTalkService.sppManager.getState() == 1);
		Object accept = ReflectionHelpers.getField(RemoteTalkService.sppManager, "acceptThread");
		BluetoothServerSocket server = ReflectionHelpers.getField(accept, "serverSocket");
		socket = shadowOf(server).deviceConnected(device);
		await(() -> RemoteTalkService.sppManager.getState() == 3);
	}

	public HeadUnit(BluetoothSocket socket) {
		this.socket = socket;
	}

	static byte[] frame(int command, byte... data) {
		return new PacketCodec(null).buildPacket((byte) command, data, data.length);
	}

	void write(byte[]... chunks) throws Exception {
		OutputStream out = shadowOf(socket).getInputStreamFeeder();
		for (byte[] chunk : chunks) {
			out.write(chunk);
			out.flush();
			// The 50 ms pause after each chunk lets the service read the chunks one at a time,
			// which the split-frame check relies on.
			Thread.sleep(50);
		}
	}

	public void send(int command, byte... data) throws Exception {
		write(frame(command, data));
	}

	/** Sends a last frame from a thread that then ends, as a head unit that goes away. */
	public void goAway() throws Exception {
		Thread peer = new Thread(() -> {
			try {
				shadowOf(socket).getInputStreamFeeder().write(frame(4));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		peer.start();
		// join makes goAway return only after the last frame has been written and the thread has
		// ended.
		peer.join();
	}

	/** The next frame the service wrote, as its command byte and data. */
	public byte[] read() throws Exception {
		byte[] head = read(6);
		// Bytes 2 to 5 of the header hold a big-endian length; for example 0, 0, 0, 9 gives 9.
		int length = ((head[2] & 0xff) << 24) | ((head[3] & 0xff) << 16) | ((head[4] & 0xff) << 8) | (head[5] & 0xff);
		// One byte more than the length is read so the stream stays aligned for the next frame,
		// but it is dropped. The result starts with the command byte, so a frame without data
		// comes back as {3}.
		return Arrays.copyOf(read(length + 1), length);
	}

	/** Skips frames up to the next one of the given type. */
	public byte[] next(int type) throws Exception {
		byte[] frame;
		do {
			frame = read();
		} while (frame[0] != type);
		return frame;
	}

	private byte[] read(int count) throws Exception {
		InputStream in = shadowOf(socket).getOutputStreamSink();
		// Polling until count bytes are available lets the single read fill the whole array.
		await(() -> available(in) >= count);
		byte[] bytes = new byte[count];
		in.read(bytes);
		return bytes;
	}

	/** True when the service writes nothing more within a short wait. */
	boolean silent() throws Exception {
		// The fixed 200 ms wait only shows that nothing was written within that window.
		Thread.sleep(200);
		return available(shadowOf(socket).getOutputStreamSink()) == 0;
	}

	private static int available(InputStream in) {
		try {
			return in.available();
		} catch (Exception e) {
			// An error counts as nothing available, so await keeps polling instead of failing at
			// once.
			return 0;
		}
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		// The condition is polled up to 500 times, 10 ms apart, and checked once more after the
		// loop, so a state reached on the last sleep still passes.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		if (!condition.getAsBoolean()) {
			fail("timed out");
		}
	}
}
