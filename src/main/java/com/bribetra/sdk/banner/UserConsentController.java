/*
 * Public entry point for the SDK's own consent flow. ask and edit take an Activity, move to the
 * main thread if needed, register the Activity in ContextRegistry and pass it to one shared
 * UserConsentHandler. isAccepted and getConsentString query that handler after an initialization
 * check, and parsePurpose maps an exact purpose name onto the Purpose enum. No method throws to
 * its caller: SDK errors are printed at ERROR level, other Throwables are reported and wrapped
 * first, and the queries fall back to false or null.
 */
package com.bribetra.sdk.banner;

import android.app.Activity;
import android.os.Looper;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.exception.common.NullContextException;
import com.bribetra.sdk.exception.common.SdkException;
import com.bribetra.sdk.exception.common.UnexpectedException;
import com.bribetra.sdk.manager.consent.ConsentBackendClient;
import com.bribetra.sdk.manager.consent.ConsentKeyValueStore;
import com.bribetra.sdk.manager.consent.ConsentStore;
import com.bribetra.sdk.manager.consent.internal.UserConsentHandler;
import com.bribetra.sdk.manager.context.ContextRegistry;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.check.InitializationCheck;

public class UserConsentController {

	/**
	 * Volatile for the double-checked locking in getInstance, so no thread sees a partly built
	 * controller.
	 */
	private static volatile UserConsentController instance = null;
	public UserConsentHandler consentHandler = null;
	private ContextRegistry contextRegistry = null;

	private UserConsentController() {
		ConsentStore oStore = ConsentStore.getInstance();
		ConsentBackendClient oBackendClient = ConsentBackendClient.getInstance();
		this.contextRegistry = ContextRegistry.getInstance();
		ConsentKeyValueStore oKeyValueStore = ConsentKeyValueStore.getInstance();
		// The handler is created once with the shared store, backend client and key-value store
		// singletons, and all calls on this singleton go through it.
		this.consentHandler = new UserConsentHandler(oStore, oBackendClient, oKeyValueStore);
	}

	/**
	 * The outer null check skips the lock after the first creation, and the inner check prevents a
	 * second instance when two threads race on first use.
	 */
	public static UserConsentController getInstance() {
		if (UserConsentController.instance == null) {
			synchronized (UserConsentController.class) {
				if (UserConsentController.instance == null) {
					UserConsentController.instance = new UserConsentController();
				}
			}
		}
		return UserConsentController.instance;
	}

	/**
	 * The print helpers differ only in the tag they report under when printing itself throws. Such
	 * a failure is logged and reported, never rethrown.
	 */
	private static void printAskError(SdkException pError, Logger.Level pLevel) {
		try {
			pError.print(pLevel);
		} catch (Throwable pThr) {
			Logger.error("BribeTraUserConsent.printAskError", pThr);
			ErrorReportingHelper.report("BribeTraUserConsent.printAskError", pThr);
		}
	}

	/**
	 * Matches are exact and case-sensitive, for example "AD" gives Purpose.AD while "ad" or null
	 * gives null. Callers must handle the null result.
	 */
	public static BribeTra.UserConsent.Purpose parsePurpose(String pPurpose) {

		BribeTra.UserConsent.Purpose result = null;

		if ("INFORMATION".equals(pPurpose)) {
			result = BribeTra.UserConsent.Purpose.INFORMATION;
		} else if ("PERSONALISATION".equals(pPurpose)) {
			result = BribeTra.UserConsent.Purpose.PERSONALISATION;
		} else if ("AD".equals(pPurpose)) {
			result = BribeTra.UserConsent.Purpose.AD;
		} else if ("CONTENT".equals(pPurpose)) {
			result = BribeTra.UserConsent.Purpose.CONTENT;
		} else if ("MEASUREMENT".equals(pPurpose)) {
			result = BribeTra.UserConsent.Purpose.MEASUREMENT;
		}

		return result;

	}

	private static void printEditError(SdkException pError, Logger.Level pLevel) {
		try {
			pError.print(pLevel);
		} catch (Throwable pThr) {
			Logger.error("BribeTraUserConsent.printEditError", pThr);
			ErrorReportingHelper.report("BribeTraUserConsent.printEditError", pThr);
		}
	}

	private static void printError(SdkException pError, Logger.Level pLevel) {
		try {
			pError.print(pLevel);
		} catch (Throwable pThr) {
			Logger.error("BribeTraUserConsent.printError", pThr);
			ErrorReportingHelper.report("BribeTraUserConsent.printError", pThr);
		}
	}

	/**
	 * Both helpers call the public method again with the same Activity, so the rerun repeats
	 * ContextHolder.update and the thread check.
	 */
	private void askOnMainThread(final Activity pActivity) {
		ThreadUtil.runOnMainThread(
			new Runnable() {
				@Override
				public final void run() {
					UserConsentController.this.ask(pActivity);
				}
			}
		);
	}

	private void editOnMainThread(final Activity pActivity) {
		ThreadUtil.runOnMainThread(
			new Runnable() {
				@Override
				public final void run() {
					UserConsentController.this.edit(pActivity);
				}
			}
		);
	}

	public final void ask(Activity pActivity) {
		SdkException error = null;

		try {
			// Runs before the thread check and the null check, so it runs on the calling thread,
			// again on the main thread, and with a null Activity too.
			ContextHolder.update(pActivity);

			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				this.askOnMainThread(pActivity);
				return;
			}

			Logger.info("BribeTra.UserConsent.ask()");

			// ask and edit check only for a null Activity here; no InitializationCheck.verify runs
			// in these methods.
			if (pActivity == null) {
				throw new NullContextException("ask()");
			}

			this.contextRegistry.register(pActivity);
			this.consentHandler.ask(pActivity);
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsent.ask", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			UserConsentController.printAskError(error, Logger.Level.ERROR);
		}
	}

	/**
	 * Returns false when the SDK is not initialized or any error occurs, so false alone does not
	 * tell a declined purpose from a failure.
	 */
	public final boolean isAccepted(BribeTra.UserConsent.Purpose pPurpose) {
		boolean result = false;
		SdkException error = null;

		try {
			InitializationCheck.verify();

			result = this.consentHandler.isAccepted(pPurpose);
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsent.setAccepted", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			UserConsentController.printError(error, Logger.Level.ERROR);
		}

		return result;
	}

	public final boolean isAccepted(String pPurpose) {
		boolean result = false;
		SdkException error = null;

		try {
			InitializationCheck.verify();

			// A null purpose name skips the handler entirely and returns false with nothing
			// printed.
			if (pPurpose != null) {
				result = this.consentHandler.isAccepted(pPurpose);
			}
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsent.setAccepted", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			UserConsentController.printError(error, Logger.Level.ERROR);
		}

		return result;
	}

	/**
	 * Returns null when the initialization check fails or the handler throws; the error is
	 * printed, not thrown.
	 */
	public final String getConsentString() {
		String result = null;
		SdkException error = null;

		try {
			InitializationCheck.verify();

			result = this.consentHandler.getConsentString();
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsent.setAccepted", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			UserConsentController.printAskError(error, Logger.Level.ERROR);
		}

		return result;
	}

	/**
	 * Same sequence as ask: update ContextHolder, move to the main thread, reject a null Activity,
	 * register it, then delegate to the handler.
	 */
	public final void edit(Activity pActivity) {
		SdkException error = null;

		try {
			ContextHolder.update(pActivity);

			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				this.editOnMainThread(pActivity);
				return;
			}

			Logger.info("BribeTra.UserConsent.edit()");

			if (pActivity == null) {
				throw new NullContextException("edit()");
			}

			this.contextRegistry.register(pActivity);
			this.consentHandler.edit(pActivity);
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsent.edit", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			UserConsentController.printEditError(error, Logger.Level.ERROR);
		}
	}

}
