package com.elnerio.android.lib.cardinput;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnerio.android.lib.AppConfig;

/**
 * This listener runs a particular method when a fund source is checked.
 */
final class FundSourceCheckedListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * The payment type dialog, or screen.
     */
    private PaymentTypeScreen dialog;
    /**
     * Constructor.
     * @param dialog payment type dialog, or screen.
     */
    FundSourceCheckedListener(final PaymentTypeScreen dialog) {
        this.dialog = dialog;
    }
    /**
     * Goes to another screen according to the id parameter.
     * @param group the group in which the checked button changed.
     * @param checkedId the id of the radio button that was checked.
     */
    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // The lookup is by id in the dialog, and clearCheck reports -1, so a null button or
        // unchecked state is ignored.
        RadioButton button = (RadioButton) this.dialog.findViewById(checkedId);
        if (button != null && button.isChecked()) {
            // there's a valid selection
            switch (checkedId) {
                // Id 92 keeps the configured fund source and dismisses with result 1.
                case 92:
                    // select the configured fund source
                    AppConfig.getInstance().put("SELECTED_FUND_SOURCE",
                                                     AppConfig.getInstance().getCarrierBillingFundSource());
                    this.dialog.dismissWithResult(1);
                    break;
                case 91:
                    // start the PayPal preapproval
                    new PayPalPreapprovalTask(this.dialog, this.dialog.getContext()).execute();
                    break;
                case 90:
                    // Id 90 dismisses with result 2.
                    this.dialog.dismissWithResult(2);
                    break;
                default:
                    break;
            }
        }
    }
}
