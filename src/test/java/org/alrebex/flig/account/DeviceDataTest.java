/*
 * Checks that DeviceData returns the same device id and key on every call and after its cached id
 * is cleared, and that the key is 24 bytes long.
 */
package org.alrebex.flig.account;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {

	@Test
	public void deviceIdAndKeyStayTheSameAcrossCallsAndRuns() {
		Context c = RuntimeEnvironment.getApplication();
		String id = DeviceData.getDeviceId(c);
		byte[] key = DeviceData.getKey(c);
		assertEquals(id, DeviceData.getDeviceId(c));
		// A new run starts with nothing in memory and reads the saved "flig_id".
		DeviceData.deviceId = null;
		assertEquals(id, DeviceData.getDeviceId(c));
		assertEquals(24, key.length);
		assertArrayEquals(key, DeviceData.getKey(c));
	}
}
