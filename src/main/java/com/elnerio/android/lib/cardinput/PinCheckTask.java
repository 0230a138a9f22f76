/*
 * Checks the drawn PIN with the server and reports the outcome on the owning dialog. A failure
 * marks the pattern wrong, schedules it to clear and shows the error. A success starts a
 * PaymentTask with the same PIN, the amount, currency and transaction id from AppConfig, and the
 * selected fund source's id.
 */
package com.elnerio.android.lib.cardinput;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.request.DoPayRequest;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.ProgressTask;
import com.elnerio.android.lib.widget.pattern.PatternStatus;

/**
 * Checks the drawn PIN with the server and, when it is right, pays the selected fund source with
 * it.
 */
final class PinCheckTask extends ProgressTask {

	private PatternCheckDialog owner;
	private String pinCode;

	PinCheckTask(PatternCheckDialog owner, Context context, String pinCode) {
		super(context);
		this.owner = owner;
		this.pinCode = pinCode;
	}

	@Override
	protected final void onError() {
		owner.patternView.setStatus(PatternStatus.Wrong);
		// Clears after 2000 ms unless the user starts a new pattern first, which cancels this
		// post.
		owner.patternView.postDelayed(owner.clearRunnable, 2000);
		AppController.getInstance().showError(error.getMessage());
	}

	@Override
	protected final void onSuccess(final Object result) {
		// Assumes "SELECTED_FUND_SOURCE" was set, e.g. by AppController.start; if it is absent the
		// next line throws NullPointerException.
		FundSource fundSource = (FundSource) AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
		// The pattern dialog is passed as owner, so on success PaymentTask closes it and opens the
		// thank-you screen.
		new PaymentTask(owner, owner.getContext()).execute(new DoPayRequest(AppController.getInstance().getAppContext(), pinCode,
				AppConfig.getInstance().getDouble("PAY_AMOUNT"), AppConfig.getInstance().getString("CURRENCY_CODE"),
				fundSource.getFundSourceId(), AppConfig.getInstance().getString("TRX_GUID")));
	}
}
