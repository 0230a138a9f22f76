/*
 * Stores the fund source picked in the radio group in the shared config, then closes the owning
 * dialog with result code 1.
 */
package com.elnerio.android.lib.cardinput;

import android.widget.RadioGroup;

import com.elnerio.android.lib.AppConfig;

final class FundSourceSelectListener implements RadioGroup.OnCheckedChangeListener {

    private FundSourceDialog owner;

    FundSourceSelectListener(FundSourceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int index) {
        // The checked id is used as a list index, so each radio button's id must equal its
        // position in fundSources.
        AppConfig.getInstance().put("SELECTED_FUND_SOURCE", owner.fundSources.get(index));
        owner.dismissWithResult(1);
    }

}
