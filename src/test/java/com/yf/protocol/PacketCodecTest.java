/*
 * Checks PacketCodec's framing through its two public paths: buildPacket builds frames, and
 * parseStream decodes a byte buffer and reports each command to a CommandListener. The listener is
 * a dynamic proxy that records every method name with its arguments, so tests compare lists of
 * calls. Frames start with 0x59 0x46, then a four-byte big-endian length that covers the command
 * byte plus the data, then the command, the data and a checksum byte.
 */
package com.yf.protocol;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The decoding rules that the link's frames rest on. */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {
	final List<String> calls = new ArrayList<>();
	/**
	 * The ternary yields null either way, so every listener method returns null after recording
	 * its call.
	 */
	final PacketCodec codec = new PacketCodec((CommandListener) Proxy.newProxyInstance(
			CommandListener.class.getClassLoader(), new Class<?>[] { CommandListener.class },
			(proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)) ? null : null));

	static byte[] join(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	byte[] frame(int command, byte... data) {
		return codec.buildPacket((byte) command, data, data.length);
	}

	int parse(byte[] bytes) {
		return codec.parseStream(null, bytes, bytes.length);
	}

	@Test
	public void buildsTheFrameLayout() {
		// The length field is 2 here: one command byte plus one data byte.
		assertEquals("[89, 70, 0, 0, 0, 2, 9, 1, -85]", Arrays.toString(frame(9, (byte) 1)));
	}

	@Test
	public void twoFramesInOneReadAreBothDecoded() {
		byte[] bytes = join(frame(2, new byte[] { 0, 0, 1, 0 }), frame(5, "nav".getBytes()));
		assertEquals(bytes.length - 1, parse(bytes));
		// The data {0, 0, 1, 0} is read as a big-endian int, 1*256 = 256.
		assertEquals(Arrays.asList("onVolume[256]", "onNaviPackage[nav]"), calls);
	}

	@Test
	public void badChecksumIsDroppedAndTheNextFrameDecoded() {
		byte[] bad = frame(5, "bad".getBytes());
		// Changing only the checksum byte drops that frame, and parsing resumes at the next one.
		bad[bad.length - 1]++;
		parse(join(bad, frame(6, "ok".getBytes())));
		assertEquals(Arrays.asList("onMusicPackage[ok]"), calls);
	}

	@Test
	public void incompleteFramesWaitForMoreBytes() {
		byte[] frame = frame(3);
		assertEquals(0, parse(Arrays.copyOf(frame, 4)));
		// a length field past the buffer
		assertEquals(0, parse(join(new byte[] { 0x59, 0x46, 0, 0, 1, 0, 3 }, frame)));
		assertEquals(Arrays.asList(), calls);
	}

	@Test
	public void commandsWithTooLittleDataAreIgnored() {
		// Command 1 needs 8 data bytes, 2 needs 4 and 0x0d needs 2, so the short frames are
		// skipped. Command 0x10 takes no data and passes null arguments.
		parse(join(frame(1, new byte[7]), frame(2, new byte[3]), frame(0x0d, (byte) 9), frame(0x10)));
		assertEquals(Arrays.asList("onRequestAllowedStatenull"), calls);
		// Width is 3*256+32 = 800, and height is 1*256+224 = 480, where -32 read unsigned is 224.
		parse(join(frame(1, new byte[] { 0, 0, 3, 32, 0, 0, 1, -32 }), frame(0x0d, (byte) 9, (byte) 1)));
		assertEquals(Arrays.asList("onRequestAllowedStatenull", "onResolution[null, 800, 480]", "onKeyEvent[9, 1]"), calls);
	}
}
