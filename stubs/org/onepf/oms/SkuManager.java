// Stand-in for OpenIAB's SKU mapping (org.onepf.oms.SkuManager of the OpenIAB billing library):
// mappings are accepted and dropped, as the stand-in billing knows no stores.
package org.onepf.oms;

public class SkuManager {

	private static final SkuManager instance = new SkuManager();

	public static SkuManager getInstance() {
		return instance;
	}

	public SkuManager mapSku(String sku, String storeName, String storeSku) {
		return this;
	}
}
