/*
 * Runs one ApiRequest in the background through ProgressTask and reacts to the result according to
 * the mode CheckoutActivity.onStart picked. On success it settles the PayPal flag and starts
 * AppController; on error it shows the error or retries as a first-time registration. Errors are
 * ignored once FORCE_EXIT is set, as showError does.
 */
package com.elnerio.android.lib;

import android.content.Context;

import com.elnerio.android.lib.request.ApiRequest;
import com.elnerio.android.lib.request.InitRequest;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.LibraryException;
import com.elnerio.android.lib.util.ProgressTask;

final class PaymentSetupTask extends ProgressTask {
	static final int	MODE_FIRST_TIME			= 0;
	static final int	MODE_SECOND_MERCHANT	= 1;
	static final int	MODE_REGULAR_FLOW		= 2;

	private int			mode;

	private Context		context	= null;

	private
	CheckoutActivity	activity;

	protected PaymentSetupTask(CheckoutActivity activity, Context context, int mode) {

		super(context);
		this.activity = activity;
		this.context = context;
		this.mode = mode;
	}

	@Override
	protected final Object doWork(Object[] requests) throws LibraryException {

		// Only the first request runs; every caller passes a one-element array.
		ApiRequest request = (ApiRequest) requests[0];
		return request.execute();
	}

	@Override
	protected final void onError() {
		boolean forceExit = AppConfig.getInstance().getBoolean("FORCE_EXIT");

		if (!forceExit) {

			switch (mode) {
			case MODE_FIRST_TIME:

				activity.showError(error.getMessage());
				break;

			case MODE_SECOND_MERCHANT:
				// Try to run register again from scratch.
				new PaymentSetupTask(activity, context, MODE_FIRST_TIME).execute(new ApiRequest[] { new InitRequest(context, activity.simCountry, activity.operatorName) });
				break;

			case MODE_REGULAR_FLOW:
				// Set isFirstTime to true, delete the stored symmetric key and register again.
				AppConfig.getInstance().put("IS_FIRST_TIME", true);
				// With the symmetric key deleted, a later onStart no longer finds it and skips the
				// regular flow.
				DeviceSignature.deleteStoredFile(context, DeviceSignature.symmetricKeyName);
				new PaymentSetupTask(activity, context, MODE_FIRST_TIME).execute(new ApiRequest[] { new InitRequest(context, activity.simCountry, activity.operatorName) });
				break;

			}
		}
	}

	@Override
	protected final void onSuccess(Object res) {

		// PayPal is accepted only if the stored flag and the intent extra both allow it
		Boolean isPayPalAccepted = AppConfig.getInstance().getBoolean("IS_PAYPAL_ACCEPTED");
		// An unset stored flag counts as not accepted.
		if (isPayPalAccepted == null) {
			isPayPalAccepted = false;
		}
		// Stored true with the extra absent gives true; stored true with the extra false gives
		// false.
		AppConfig.getInstance().put("IS_PAYPAL_ACCEPTED", isPayPalAccepted && activity.getIntent().getBooleanExtra(CheckoutActivity.IS_PAYPAL_ACCEPTED, true));

		// if setup task success
		AppController.getInstance().start();

	}

	@Override
	protected final void onPreExecute() {

		super.onPreExecute();

	}

}
