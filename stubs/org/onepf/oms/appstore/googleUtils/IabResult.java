// Stand-in for OpenIAB's billing result (org.onepf.oms.appstore.googleUtils.IabResult of the OpenIAB
// billing library): a response code, 0 for success, and a message.
package org.onepf.oms.appstore.googleUtils;

public class IabResult {

	/**
	 * Real response codes live in IabHelper.
	 */
	public static final int OK = 0;
	public static final int NOT_PAID = 1;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return message + " (response " + response + ")";
	}
}
