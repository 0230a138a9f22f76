/*
 * Handles the add-new-fund-source button. It logs the click, then closes the owning dialog with
 * result code 9 when either config check passes, or 2 otherwise.
 */
package com.elnerio.android.lib.cardinput;

import android.view.View;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.util.Analytics;

final class AddFundSourceClickListener implements View.OnClickListener {

    private FundSourceDialog owner;

    AddFundSourceClickListener(FundSourceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Analytics.trackButtonClick(FundSourceDialog.class.getSimpleName(), "btn_Add_New_FS");
        // Either condition is enough for code 9: the boolean config flag, or a carrier billing
        // source that is not null.
        if (AppConfig.getInstance().getBoolean("IS_PAYPAL_ACCEPTED") || AppConfig.getInstance().getCarrierBillingFundSource() != null) {
            owner.dismissWithResult(9);
        } else {
            owner.dismissWithResult(2);
        }
    }
}
