package com.elnerio.android.lib.cardinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.PaymentResult;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.ProgressTask;

/**
 * Runs a payment request; on success hands the payment back to the caller of the checkout and opens
 * the thank-you screen, on failure shows the error and leaves the owner open.
 */
final class PaymentTask extends ProgressTask {

	private BaseDialog owner;

	PaymentTask(BaseDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected final void onError() {
		AppController.getInstance().showError(error.getMessage());
	}

	@Override
	protected final void onSuccess(final Object result) {
		// result must be a PaymentResult, or the cast throws.
		PaymentResult payment = (PaymentResult) result;
		Intent data = new Intent();
		// The caller of the checkout reads these two extras under the CheckoutActivity key names.
		data.putExtra(CheckoutActivity.ZOOZ_TRX_ID, payment.getPaymentId());
		data.putExtra(CheckoutActivity.ZOOZ_TOKEN_ID, payment.getPaymentToken());
		// The result is set here, before the screen changes, so it is in place when the activity
		// finishes.
		AppController.getInstance().getAppContext().setResult(Activity.RESULT_OK, data);
		((FundSource) AppConfig.getInstance().get("SELECTED_FUND_SOURCE")).setStatus(ApprovalStatus.APPROVED);
		// 5 is the thank-you dialog shown once a PIN exists, 4 the thank-you screen that offers one.
		owner.dismissWithResult(AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED") ? 5 : 4);
	}
}
