// Stand-in for OpenIAB's purchase record (org.onepf.oms.appstore.googleUtils.Purchase of the OpenIAB
// billing library).
package org.onepf.oms.appstore.googleUtils;

public class Purchase {

	private final String developerPayload;

	public Purchase(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
