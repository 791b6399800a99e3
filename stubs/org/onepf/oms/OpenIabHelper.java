// Stand-in for OpenIAB's billing helper (org.onepf.oms.OpenIabHelper of the OpenIAB billing library).
// It answers "unpaid": setup succeeds, the inventory holds no purchase, and the purchase flow
// finishes with a failure; each answer is posted to the main thread.
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class OpenIabHelper {

	private static boolean testPurchase = false;

	/** For tests only: while set, launchPurchaseFlow reports a purchase carrying its extraData as payload. */
	public static void setTestPurchase(boolean paid) {
		testPurchase = paid;
	}

	public static class Options {

		public static class Builder {

			public Builder setVerifyMode(int verifyMode) {
				return this;
			}

			public Builder addStoreKeys(Map<String, String> storeKeys) {
				return this;
			}

			public Options build() {
				return new Options();
			}
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Ignores context and options, which OpenIAB uses to choose a store.
	 */
	public OpenIabHelper(Context context, Options options) {}

	public void startSetup(final IabHelper.OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, final IabHelper.QueryInventoryFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), new Inventory());
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final IabHelper.OnIabPurchaseFinishedListener listener, final String extraData) {
		final boolean paid = testPurchase;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (paid) listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(extraData));
				else listener.onIabPurchaseFinished(new IabResult(IabResult.NOT_PAID, "Purchase not paid."), null);
			}
		});
	}

	/**
	 * Always false; OpenIAB handles results matching its purchase request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {}
}
