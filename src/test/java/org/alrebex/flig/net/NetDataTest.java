/*
 * Packs six parameters of different types into one NetBuffer and reads each back by index and
 * type, then checks the exact bytes of a packed integer. It also checks that reading a cut-short
 * buffer, a missing index or a negative stated length throws rather than returning a value.
 */
package org.alrebex.flig.net;

import static org.junit.Assert.*;

import org.junit.Test;

public class NetDataTest {

	@Test
	public void everyParameterTypeReadsBack() throws Exception {
		NetBuffer data = new NetBuffer();
		UNDateTime dt = new UNDateTime(2026, 12, 13, 1, 2, 3);
		NetData.packing(data, 480, "logo", new byte[] {1, 2, 3}, true, 1L << 40, dt);

		assertEquals(6, NetData.getParametrsCount(data));
		assertEquals(Integer.valueOf(480), NetData.getParametr(0, data, Integer.class));
		assertEquals("logo", NetData.getParametr(1, data, String.class));
		assertArrayEquals(new byte[] {1, 2, 3}, NetData.getParametr(2, data, byte[].class));
		assertEquals(Boolean.TRUE, NetData.getParametr(3, data, Boolean.class));
		assertEquals(Long.valueOf(1L << 40), NetData.getParametr(4, data, Long.class));
		UNDateTime back = NetData.getParametr(5, data, UNDateTime.class);
		assertEquals(2026, back.Year);
		assertEquals(3, back.Second);
		assertEquals("2026.12.13 01:02:03", back.toStringFormat());
		assertEquals("20261213010203", back.toString());
		assertEquals(Integer.valueOf(480), NetData.popParametr(data, Integer.class));
		assertEquals("", NetData.popParametr(NetData.pack(""), String.class));
	}

	@Test
	public void integerIsLittleEndianAfterAFiveByteHeader() {
		byte[] b = NetData.pack(0x01020304).geteBytes();
		// One type byte, then the length 4 as a little-endian int, then the value's own bytes,
		// lowest first.
		assertArrayEquals(new byte[] {NetData.PARAM_INT, 4, 0, 0, 0, 4, 3, 2, 1}, b);
	}

	/**
	 * The timeout makes a reader that loops on a bad length fail the test instead of hanging it.
	 */
	@Test(timeout = 5000)
	public void truncatedOrMissingParametersThrow() throws Exception {
		NetBuffer data = new NetBuffer();
		NetData.packing(data, "abc");
		// Drops the last byte, so the string's body is shorter than the length its header states.
		NetBuffer cut = new NetBuffer(data.subBuffer(0, data.size() - 1));
		try { NetData.getParametr(0, cut, String.class); fail(); } catch (Exception expected) { }
		try { NetData.getParametr(1, data, String.class); fail(); } catch (Exception expected) { }
		try { NetData.getParametrsCount(cut); fail(); } catch (Exception expected) { }
		// The length bytes -5, -1, -1, -1, read little-endian, give -5.
		try { NetData.getParametrsCount(new NetBuffer(new byte[] {NetData.PARAM_STRING, -5, -1, -1, -1})); fail(); } catch (Exception expected) { }
	}
}
