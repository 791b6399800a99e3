/*
 * Collects the in-app billing constants: one app-wide SKU, its store-specific SKUs, and the public
 * keys of the stores that have one. A static initializer fills STORE_KEYS_MAP by store name and
 * registers every store SKU with the OpenIAB SkuManager singleton. Both happen once, when the
 * class is first loaded, so code must touch BillingConfig before it relies on the SkuManager
 * mapping.
 */
package org.alrebex.flig;

import java.util.HashMap;
import java.util.Map;

import org.onepf.oms.SkuManager;

/**
 * Billing constants for the supported stores
 * */
public class BillingConfig {
	
	private BillingConfig() {}
	
    /**
     * App-wide SKU the code works with; SkuManager maps it to each store's own SKU below.
     */
    public static final String SKU_FULL = "sku_full";
    
    public static final String SKU_FULL_GOOGLE_STORE = "google.sku_full";
    public static final String SKU_FULL_AMAZON = "amazon.sku_full";
    public static final String SKU_FULL_NOKIA_STORE = "1312878";
    public static final String SKU_FULL_SLIDEME = "slideme.sku_full";
    public static final String SKU_FULL_YANDEX = "07091989";
    public static final String SKU_FULL_APPLAND = "appland.sku_full";
  
    public static final String GOOGLE_PLAY_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjAGOuq8Il7/hWFBabpKUp99D9CtqXw6JXN0WN4nbLbGqRw6lZUCIaZF96mf/ihQ1HVbNs8OMfBG5Aso3z7aUqlBVDLJ2nH/WpMlBtEP4hhIJAL59H9cLBA0hyxL8vf9OCG+u5WdWFa8u8pk1W1+6ALaJEzRonfqF8kWu3lPPMyOmrr/9+hRhQCFH8ZvJgMWOUT1JSY20ubmEj8SF9ICL2W/aR7cAQPfMPQJCkJg5lBal8kWiLX7l6lJ3qATg9tkT5pzSEAlxM7UpLqvdsaEYdslO1+ajLvTvw01HG/izhZPl3IsRH1/By4Ug32LVRmfm9YnsjpvuG+vfiL1v0yqH9QIDAQAB";
    /**
     * Built from lines joined with \n characters, which stay in the key string.
     */
    public static final String APPLAND_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5idC9c24V7a7qCJu7kdIyOZsk\n"
    	+ "W0Rc7/q+K+ujEXsUaAdb5nwmlOJqpoJeCh5Fmq5A1NdF3BwkI8+GwTkH757NBZAS\n"
    	+ "SdEuN0pLZmA6LopOiMIy0LoIWknM5eWMa3e41CxCEFoMv48gFIVxDNJ/KAQAX7+K\n"
    	+ "ysYzIdlA3W3fBXXyGQIDAQAB";    
    public static final String YANDEX_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2A5ewTtC9XSEN44vh8+E0HcOI8JoBXlv2xGT9NNmO4YJ8gxo7KSqnUG8LAr4vjZLiLrMY0x8dNxSAHltVz3ytcQyE3uTRrG0okeicXp5e2VO6OB0xwn0RVqRCg0JJ1neiZclX4wFA+KxKTqnol14kSLFF4cW7dB4flLj1DEEk7PCz1H8B8wBULLqUXhSxdMIaIL7T4Ih/jnD/Rv4ChZ6aYHFXfAdsPxe8ZGLxH3iYy26zGmwunORPXbgUPeJuxKrccZSnGZCiv0h5gKcPgQLMHvZ24aZZAFdP51VDlSFXHzGgTGjd0HpcikXHhso67Ddup852rMCyiooZd5DcRr7dQIDAQAB";
    public static final String SLIDEME_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq6rFm2wb9smbcowrfZHYw71ISHYxF/tG9Jn9c+nRzFCVDSXjvedBxKllw16/GEx9DQ32Ut8azVAznB2wBDNUsSM8nzNhHeCSDvEX2/Ozq1dEq3V3DF4jBEKDAkIOMzIBRWN8fpA5MU/9m8QD9xkJDfP7Mw/6zEMidk2CEE8EZRTlpQ8ULVgBlFISd8Mt9w8ZFyeTyJTZhF2Z9+RZN8woU+cSXiVRmiA0+v2R8Pf+YNJb9fdV5yvM8r9K1MEdRaXisJyMOnjL7H2mZWigWLm7uGoUGuIg9HHi09COBMm3dzAe9yLZoPSG75SvYDsAZ6ms8IYxF6FAniNqfMOuMFV8zwIDAQAB";    

    /**
     * Keys are the same store names passed to mapSku below; the Nokia and Amazon stores have no
     * entry here and get SKU mappings only.
     */
    public static final Map<String, String> STORE_KEYS_MAP = new HashMap<String, String>();

    static {
        STORE_KEYS_MAP.put("com.google.play", GOOGLE_PLAY_KEY);
        STORE_KEYS_MAP.put("com.yandex.store", YANDEX_PUBLIC_KEY);
        STORE_KEYS_MAP.put("Appland", APPLAND_PUBLIC_KEY);
        // mapSku returns the SkuManager, which lets the calls chain; each call links SKU_FULL to
        // one store's SKU under the store name also used as a map key.
        STORE_KEYS_MAP.put("SlideME", SLIDEME_PUBLIC_KEY);

        //Maping   
        SkuManager.getInstance()
				  .mapSku(SKU_FULL, "com.google.play", SKU_FULL_GOOGLE_STORE)
                  .mapSku(SKU_FULL, "com.nokia.nstore", SKU_FULL_NOKIA_STORE)
                  .mapSku(SKU_FULL, "com.yandex.store", SKU_FULL_YANDEX)
                  .mapSku(SKU_FULL, "com.amazon.apps", SKU_FULL_AMAZON)
                  .mapSku(SKU_FULL, "Appland", SKU_FULL_APPLAND)
                  .mapSku(SKU_FULL, "SlideME", SKU_FULL_SLIDEME);

    }
}
