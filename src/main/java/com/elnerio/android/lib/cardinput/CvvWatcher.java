package com.elnerio.android.lib.cardinput;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnerio.android.lib.model.CardType;

/**
 * This listener moves the focus to the zip code field once the CVV has the full length for the card type.
 */
final class CvvWatcher implements TextWatcher {
    /**
     * A card details form.
     */
    private CardDetailsView form;
    /**
     * Constructor.
     * @param cardDetails a card details form.
     */
    CvvWatcher(final CardDetailsView cardDetails) {
        this.form = cardDetails;
    }
    /**
     * Checks the card type and the CVV length, and moves the focus to the zip code field if the CVV is complete.
     */
    @Override
    public final void afterTextChanged(final Editable editable) {
        // American Express needs a four digit CVV, other known card types need three, and
        // CardType.Other never moves focus.
        if (this.form.detectCardType(this.form.cardNumberField.getText().toString()) == CardType.AmericanExpress
                && this.form.cvvField.length() == 4) {
            // Focus only moves forward here, and nothing moves it back if the CVV is later
            // shortened.
            this.form.zipCodeField.requestFocus();
        } else if (this.form.detectCardType(this.form.cardNumberField.getText().toString()) != CardType.Other
                && this.form.detectCardType(this.form.cardNumberField.getText().toString()) != CardType.AmericanExpress
                && this.form.cvvField.length() == 3) {
            // This branch covers only known non-Amex types at exactly three digits. A fourth digit
            // makes the length 4, so it does not fire again.
            this.form.zipCodeField.requestFocus();
        }
    }
    /**
     * @see android.text.TextWatcher#beforeTextChanged(CharSequence, int, int, int) 
     */
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    /**
     * @see android.text.TextWatcher#onTextChanged(CharSequence, int, int, int)
     */
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}
