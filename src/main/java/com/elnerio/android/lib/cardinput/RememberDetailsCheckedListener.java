package com.elnerio.android.lib.cardinput;

import android.widget.CompoundButton;

import com.elnerio.android.lib.AppConfig;

/**
 * This listener changes the <i>Enhance Account Security</i> button state as necessary, and saves the
 * checkbox selection.
 */
final class RememberDetailsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The completion screen.
     */
    private ThankYouScreen dialog;
    /**
     * Constructor.
     * @param dialog completion screen.
     */
    RememberDetailsCheckedListener(final ThankYouScreen dialog) {
        this.dialog = dialog;
    }
    /**
     * Changes the<i>Enhance Account Security</i> button state.
     * @param buttonView checkbox view.
     * @param isChecked true if the checkbox is checked, false otherwise.
     */
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The choice is saved on every toggle, so unchecking clears the remembered preference.
        AppConfig.getInstance().put("REMEMBER_USER_DETAILS", isChecked);
        // Enhanced security is only offered while details are remembered.
        this.dialog.enhanceSecurityButton.setEnabled(isChecked);
    }

}
