/*
 * Forwards consent that the app collected outside the SDK to one shared
 * ExternalUserConsentHandler: enabling the flow, the IAB consent string, and accept or decline,
 * either overall or for one non-IAB vendor. Each public method first moves itself onto the main
 * thread by calling itself again through ThreadUtil.runOnMainThread. It then checks SDK
 * initialization, points the handler's configManager at the current ConfigManager instance and
 * delegates. No method throws to its caller: SdkExceptions are kept as they are, any other
 * Throwable is reported and wrapped in UnexpectedException, and the error is printed at ERROR
 * level.
 */
package com.bribetra.sdk.banner;

import android.content.Context;
import android.os.Looper;

import com.bribetra.sdk.exception.common.ContextRequiredException;
import com.bribetra.sdk.exception.common.NullContextException;
import com.bribetra.sdk.exception.common.SdkException;
import com.bribetra.sdk.exception.common.UnexpectedException;
import com.bribetra.sdk.manager.config.ConfigManager;
import com.bribetra.sdk.manager.consent.ConsentBackendClient;
import com.bribetra.sdk.manager.consent.ConsentKeyValueStore;
import com.bribetra.sdk.manager.consent.ConsentStore;
import com.bribetra.sdk.manager.consent.external.ExternalUserConsentHandler;
import com.bribetra.sdk.manager.context.ContextRegistry;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.check.InitializationCheck;

public class ExternalUserConsentController {

	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed controller.
	 */
	private static volatile ExternalUserConsentController instance = null;
	private ConsentBackendClient backendClient = null;
	private ExternalUserConsentHandler consentUpdater = null;
	/**
	 * Holds the same ConsentKeyValueStore object that is handed to the handler, so reads through
	 * this field see what the handler writes.
	 */
	public ConsentKeyValueStore consentStore = null;
	private ContextRegistry contextRegistry = null;

	private ExternalUserConsentController() {
		ConsentStore oStore = ConsentStore.getInstance();
		this.consentStore = ConsentKeyValueStore.getInstance();
		this.backendClient = ConsentBackendClient.getInstance();
		this.contextRegistry = ContextRegistry.getInstance();

		// Built once, and the controller is a singleton, so every call from any thread shares this
		// handler and its state.
		this.consentUpdater = new ExternalUserConsentHandler(oStore, this.backendClient, this.consentStore);
	}

	/**
	 * Double-checked locking: the outer check avoids locking once the instance exists, and the
	 * inner check stops two threads that both saw null from building two controllers.
	 */
	public static ExternalUserConsentController getInstance() {
		if (ExternalUserConsentController.instance == null) {
			synchronized (ExternalUserConsentController.class) {
				if (ExternalUserConsentController.instance == null) {
					ExternalUserConsentController.instance = new ExternalUserConsentController();
				}
			}
		}
		return ExternalUserConsentController.instance;
	}

	/**
	 * Printing can fail too, so that failure is logged and reported rather than thrown, which
	 * keeps every public method from throwing.
	 */
	private static void printSdkError(SdkException pError, Logger.Level pLevel) {
		try {
			pError.print(pLevel);
		} catch (Throwable pThr) {
			Logger.error("BribeTraUserConsentExternal.printSdkError", pThr);
			ErrorReportingHelper.report("BribeTraUserConsentExternal.printSdkError", pThr);
		}
	}

	/**
	 * Each *OnMainThread helper captures its arguments in final parameters and calls the public
	 * method again with them, so the rerun repeats every step, including the thread check.
	 */
	private void enableOnMainThread(final Context pContext) {
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public final void run() {
				ExternalUserConsentController.this.enable(pContext);
			}
		});
	}

	private void setIABConsentStringOnMainThread(final Context pContext, final String pConsentString) {
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public final void run() {
				ExternalUserConsentController.this.setIABConsentString(pContext, pConsentString);
			}
		});
	}

	private void setAcceptedOnMainThread(final Context pContext) {
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public final void run() {
				ExternalUserConsentController.this.setAccepted(pContext);
			}
		});
	}

	private void setNonIABVendorAcceptedOnMainThread(final Context pContext, final String pVendorId) {
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public final void run() {
				ExternalUserConsentController.this.setNonIABVendorAccepted(pContext, pVendorId);
			}
		});
	}

	private void setDeclinedOnMainThread(final Context pContext) {
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public final void run() {
				ExternalUserConsentController.this.setDeclined(pContext);
			}
		});
	}

	private void setNonIABVendorDeclinedOnMainThread(final Context pContext, final String pVendorId) {
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public final void run() {
				ExternalUserConsentController.this.setNonIABVendorDeclined(pContext, pVendorId);
			}
		});
	}

	public final void enable(Context pContext) {
		SdkException error = null;

		try {
			// A thread without a Looper gets null from myLooper(), and equals(null) is false, so
			// such threads are also rerouted. After rerouting, the caller returns at once, and any
			// failure in the rerun is printed from the main thread instead.
			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				this.enableOnMainThread(pContext);
				return;
			}

			Logger.info("BribeTra.UserConsent.External.enable()");

			// Runs before any handler work, and its SdkException goes to the first catch, so an
			// uninitialized SDK only produces a printed error.
			InitializationCheck.verify();

			// Set on every call just before delegating, so the handler uses whatever
			// ConfigManager.getInstance() returns now. The controller's constructor never sets it.
			this.consentUpdater.configManager = ConfigManager.getInstance();
			this.consentUpdater.enable();
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsentExternal.enable", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			ExternalUserConsentController.printSdkError(error, Logger.Level.ERROR);
		}
	}

	public final void setIABConsentString(Context pContext, String pConsentString) {
		SdkException error = null;

		try {
			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				this.setIABConsentStringOnMainThread(pContext, pConsentString);
				return;
			}

			Logger.info("BribeTra.UserConsent.External.setIABConsentString()");

			InitializationCheck.verify();

			this.consentUpdater.configManager = ConfigManager.getInstance();
			this.consentUpdater.setIABConsentString(pConsentString);
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsentExternal.setIABConsentString", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			ExternalUserConsentController.printSdkError(error, Logger.Level.ERROR);
		}
	}

	public final void setAccepted(Context pContext) {
		SdkException error = null;

		try {
			// Called before the thread check, so it runs on the caller's thread, runs again in the
			// main-thread rerun, and also receives a null context, since the null check comes
			// later.
			ContextHolder.update(pContext);

			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				this.setAcceptedOnMainThread(pContext);
				return;
			}

			Logger.info("BribeTra.UserConsent.setAccepted()");

			InitializationCheck.verify();

			// The null check follows verify(), so when the SDK is not initialized, the
			// initialization error is printed even if the context is null.
			if (pContext == null) {
				throw new NullContextException("setAccepted()");
			}

			// Accept and decline register the context with ContextRegistry before delegating. The
			// vendor variants and enable do not register it.
			this.contextRegistry.register(pContext);
			this.consentUpdater.configManager = ConfigManager.getInstance();
			this.consentUpdater.setAccepted();
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsent.setAccepted", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			ExternalUserConsentController.printSdkError(error, Logger.Level.ERROR);
		}
	}

	public final void setNonIABVendorAccepted(Context pContext, String pVendorId) {
		SdkException error = null;

		try {
			ContextHolder.update(pContext);

			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				this.setNonIABVendorAcceptedOnMainThread(pContext, pVendorId);
				return;
			}

			Logger.info("BribeTra.UserConsent.External.setNonIABVendorAccepted()");

			InitializationCheck.verify();

			// The vendor variants reject a null context with ContextRequiredException rather than
			// NullContextException. The vendor id is passed to the handler as given.
			if (pContext == null) {
				throw new ContextRequiredException("setNonIABVendorAccepted()");
			}

			this.consentUpdater.configManager = ConfigManager.getInstance();
			this.consentUpdater.setNonIABVendorAccepted(pVendorId);
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsentExternal.setNonIABVendorDeclined", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			ExternalUserConsentController.printSdkError(error, Logger.Level.ERROR);
		}
	}

	public final void setDeclined(Context pContext) {
		SdkException error = null;

		try {
			ContextHolder.update(pContext);

			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				this.setDeclinedOnMainThread(pContext);
				return;
			}

			Logger.info("BribeTra.UserConsent.setDeclined()");

			InitializationCheck.verify();

			if (pContext == null) {
				throw new NullContextException("setDeclined()");
			}

			// Registration happens after the null check, so ContextRegistry only ever receives a
			// non-null context from here.
			this.contextRegistry.register(pContext);

			this.consentUpdater.configManager = ConfigManager.getInstance();
			this.consentUpdater.setDeclined();
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsent.setDeclined", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			ExternalUserConsentController.printSdkError(error, Logger.Level.ERROR);
		}
	}

	public final void setNonIABVendorDeclined(Context pContext, String pVendorId) {
		SdkException error = null;

		try {
			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				this.setNonIABVendorDeclinedOnMainThread(pContext, pVendorId);
				return;
			}

			Logger.info("BribeTra.UserConsent.External.setNonIABVendorDeclined()");

			InitializationCheck.verify();

			// Same ordering as setNonIABVendorAccepted: thread check, initialization check, then
			// the context check, before the handler is touched.
			if (pContext == null) {
				throw new ContextRequiredException("setNonIABVendorDeclined()");
			}

			this.consentUpdater.configManager = ConfigManager.getInstance();
			this.consentUpdater.setNonIABVendorDeclined(pVendorId);
		} catch (SdkException oSDKErr) {
			error = oSDKErr;
		} catch (Throwable pThr) {
			ErrorReportingHelper.report("BribeTraUserConsentExternal.setNonIABVendorDeclined", pThr);
			error = new UnexpectedException(pThr);
		}

		if (error != null) {
			ExternalUserConsentController.printSdkError(error, Logger.Level.ERROR);
		}
	}


}
