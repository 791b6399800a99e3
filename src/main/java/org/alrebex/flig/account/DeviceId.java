package org.alrebex.flig.account;

import java.io.Serializable;

/**
 * The device id that DeviceData saves under "flig_id"; serializable so that it survives restarts.
 */
public class DeviceId implements Serializable {

	/**
	 * Keep this fixed, or ids saved earlier can no longer be read back.
	 */
	private static final long serialVersionUID = 1L;

	private final String id;

	public DeviceId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
