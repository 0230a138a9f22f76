package com.elnerio.android.lib.cardinput;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * This listener toggles the soft keyboard when an input field gains focus.
 */
final class SoftKeyboardFocusListener implements View.OnFocusChangeListener {
    /**
     * A card details form.
     */
    private CardDetailsView form;
    /**
     * Constructor.
     * @param cardDetails a card details form.
     */
    SoftKeyboardFocusListener(final CardDetailsView cardDetails) {
        this.form = cardDetails;
    }

    /**
     * Toggles the soft keyboard if the field gained focus.
     * @param view the input field that changed its focus.
     * @param hasFocus true if the view has focus, false otherwise.
     */
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {

            // This toggles rather than shows the keyboard, so a field gaining focus while the
            // keyboard is already visible may hide it.
            this.form.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

}
