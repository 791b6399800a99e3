// Stand-in for OpenIAB's owned-items inventory (org.onepf.oms.appstore.googleUtils.Inventory of the
// OpenIAB billing library): it holds no purchase.
package org.onepf.oms.appstore.googleUtils;

public class Inventory {

	public Purchase getPurchase(String sku) {
		return null;
	}
}
