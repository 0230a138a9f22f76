/*
 * Prepares a PayPal preapproval for the payment type screen. doWork sets up the PayPal object when
 * needed and records a new PayPalFundSource as the selected fund source. It then gets a
 * preapproval key from a server request and returns the Intent built for that key. onSuccess
 * starts that Intent for a result from the CheckoutActivity. onPreExecute disables the screen's
 * paymentTypeGroup; onError and onCancelled clear its selection and enable it again.
 */
package com.elnerio.android.lib.cardinput;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPreapproval;
import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.request.AddPayPalRequest;
import com.elnerio.android.lib.request.AddUserAndPayPalRequest;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.Analytics;
import com.elnerio.android.lib.util.LibraryException;
import com.elnerio.android.lib.util.ProgressTask;
import com.elnerio.android.lib.util.ResourceUtil;

/**
 * This task registers a PayPal fund source and starts the PayPal preapproval activity
 * with the received preapproval key.
 */
final class PayPalPreapprovalTask extends ProgressTask {
    /**
     * The payment type dialog, or screen.
     */
    private PaymentTypeScreen dialog;
    /**
     * Constructor.
     * @param dialog the payment type screen.
     * @param context context.
     */
    protected PayPalPreapprovalTask(final PaymentTypeScreen dialog, final Context context) {
        super(context, ResourceUtil.getString(R.string.paypal_loading));
        this.dialog = dialog;
        // The progress dialog can be cancelled, and CancelTaskListener receives both this task and
        // the screen.
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new CancelTaskListener(this, dialog));
    }
    @Override
    protected final Object doWork(final Object[] params) throws LibraryException {
        // initialize PayPal
        if (PayPal.a() == null) {
            // This setup only runs when PayPal.a() returns null; the application id is read from
            // the system variables.
            String appid = AppConfig.getInstance()
                    .getSystemVariables()
                    .getValue("PAYPAL_APPLICATION_ID");
            int mode;
            // mode is 0 only when the id equals this literal string and 1 for any other value,
            // including null, because equals is called on the literal.
            if ("PAYPAL_SANDBOX_APP_ID".equals(appid)) {
                mode = 0;
            } else {
                mode = 1;
            }
            PayPal thePayPal = PayPal.a(this.dialog.getContext(), appid, mode);
            thePayPal.a(PaymentTypeScreen.getSupportedLocale());
        }
        // create a PayPal fund source
        PayPalFundSource payPalFS = new PayPalFundSource();
        payPalFS.setStatus(ApprovalStatus.PENDING);
        // The fund source is stored as the selection with status PENDING before any request runs;
        // its key and status are filled in afterwards.
        AppConfig.getInstance().put("SELECTED_FUND_SOURCE", payPalFS);
        String preapprovalKey;
        // IS_FIRST_TIME chooses between registering the user together with the fund source and
        // adding the fund source to an existing user; either request yields the preapproval key as
        // a String.
        if (AppConfig.getInstance().getBoolean("IS_FIRST_TIME")) {
            // first time: register the user together with the PayPal fund source
            AddUserAndPayPalRequest userRequest = new AddUserAndPayPalRequest(this.dialog.getContext());
            preapprovalKey = userRequest.execute();
        } else {
            // existing user: add the PayPal fund source
            AddPayPalRequest request = new AddPayPalRequest(this.dialog.getContext());
            preapprovalKey = request.execute();
        }

        payPalFS.setPreapprovalKey(preapprovalKey);
        // Once the key is set, the status moves from PENDING to INACTIVE.
        payPalFS.setStatus(ApprovalStatus.INACTIVE);
        PayPalPreapproval preapproval = new PayPalPreapproval();
        preapproval.a(AppConfig.getInstance().getString("CURRENCY_CODE"));
        preapproval.b("Example Checkout Service");

        // create the PayPal preapproval intent with the server's preapproval key
        PayPal thePayPal = PayPal.a();
        thePayPal.b(preapprovalKey);
        // The value returned here must be an Intent, because onSuccess casts it.
        return thePayPal.a(preapproval, this.dialog.getContext());
    }
    @Override
    protected final void onError() {
        Log.e(PaymentTypeScreen.TAG, this.error.getMessage());
        // Clearing the check lets the user pick an option again, and that selection runs
        // FundSourceCheckedListener anew.
        this.dialog.paymentTypeGroup.clearCheck();
        this.dialog.paymentTypeGroup.setEnabled(true);
        AppController.getInstance().showError(ResourceUtil.getString(R.string.paypal_init_error));
    }

    @Override
    protected final void onSuccess(final Object result) {
        Intent returnIntent = (Intent) result;
        // The cast throws unless the application context held by AppController is a
        // CheckoutActivity.
        CheckoutActivity activity = (CheckoutActivity) AppController.getInstance().getAppContext();
        Analytics.trackPageView("/PayPalDialog");
        try {
            // Request code 1 identifies this result when the activity receives it.
            activity.startActivityForResult(returnIntent, 1);
        } catch (ActivityNotFoundException e) {
            // If no activity can handle the Intent, FORCE_EXIT is set before the error is shown.
            AppConfig.getInstance().put("FORCE_EXIT", true);
            activity.showError(ResourceUtil.getString(R.string.missing_paypal));
        }
    }
    @Override
    protected final void onCancelled() {
        this.dialog.paymentTypeGroup.clearCheck();
        this.dialog.paymentTypeGroup.setEnabled(true);
        super.onCancelled();
    }
    @Override
    protected final void onPreExecute() {
        // The group is disabled before the base class runs its own pre-execute step; onError and
        // onCancelled enable it again.
        this.dialog.paymentTypeGroup.setEnabled(false);
        super.onPreExecute();
    }
}
