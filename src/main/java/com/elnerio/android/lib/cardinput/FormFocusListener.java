package com.elnerio.android.lib.cardinput;

import android.view.View;

/**
 * This listener shows the expiry picker if a certain input field is in focus.
 */
final class FormFocusListener implements View.OnFocusChangeListener {
    /**
     * A card details form.
     */
    private CardDetailsView form;
    /**
     * Constructor.
     * @param cardDetails a card details form.
     */
    FormFocusListener(final CardDetailsView cardDetails) {
        this.form = cardDetails;
    }

    /**
     * Shows the expiry picker if the expiry text field is in focus.
     * @param view the input field that changed its focus.
     * @param hasFocus true if the view has focus, false otherwise.
     */
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            // Any gain of focus opens the picker, so the listener is only meant for the expiry
            // field.
            this.form.showExpiryPicker();
        }
    }
}
