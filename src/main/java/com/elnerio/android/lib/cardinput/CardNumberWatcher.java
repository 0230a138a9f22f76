/*
 * Reacts to edits of a card details form's number field by detecting the card type, sizing the CVV
 * field's length filter for it, and either moving focus to the expiry field or showing an error
 * dialog. Both error paths hide the soft keyboard first and attach a dismiss listener that toggles
 * it back through the owner's input method manager. The watcher reads and changes the owner form's
 * fields directly, so cardNumberField, cvvField, expirationField and inputMethodManager must be
 * set on the owner before text changes arrive.
 */
package com.elnerio.android.lib.cardinput;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.CardType;
import com.elnerio.android.lib.util.CardValidator;
import com.elnerio.android.lib.util.ResourceUtil;

final class CardNumberWatcher implements TextWatcher {

    /**
     * Form whose fields this watcher reads and changes; the soft input listeners reach the form's
     * input method manager through this field.
     */
    final CardDetailsView owner;

    CardNumberWatcher(CardDetailsView owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // The type comes from the field's current full text, not from the editable argument.
        CardType cardType = owner.detectCardType(owner.cardNumberField.getText().toString());
        InputFilter[] fArray = new InputFilter[1];
        if (CardValidator.isValidNumber(owner.cardNumberField.getText().toString(), cardType)) {
            // Check if we accept the card type
            if (AppConfig.getInstance().isCardTypeAccepted(cardType)) {
                // American Express gets 4 CVV digits and every other accepted type gets 3;
                // setFilters replaces whatever filter the CVV field had before.
                if (cardType.equals(CardType.AmericanExpress))
                    fArray[0] = new InputFilter.LengthFilter(4);
                else
                    fArray[0] = new InputFilter.LengthFilter(3);
                owner.cvvField.setFilters(fArray);
                // This reads as (not VISA, MasterCard or Other) OR length 16. A valid 15-digit
                // American Express number moves focus at once, while a valid 13-digit VISA number
                // waits until the field holds 16 characters.
                if (!cardType.equals(CardType.VISA) &&
                        !cardType.equals(CardType.MasterCard) &&
                        !cardType.equals(CardType.Other) ||
                        owner.cardNumberField.length() == 16) {
                    owner.expirationField.requestFocus();
                }
            } else {
                owner.inputMethodManager.hideSoftInputFromWindow(this.owner.getCurrentFocus().getWindowToken(), 0);
                HelpDialog dialog = new HelpDialog(owner.getContext(),
                        ResourceUtil.getString(R.string.error),
                        cardType.name() + " " + ResourceUtil.getString(R.string.not_accepted), false, null);
                dialog.setOnDismissListener(new SoftInputRestoreListener(this));
                dialog.show();
            }
        } else {
            // A zero-length filter stops the CVV field from taking input until the number is
            // valid.
            fArray[0] = new InputFilter.LengthFilter(0);
            owner.cvvField.setFilters(fArray);
            // The invalid-number dialog only appears at 16 characters, so a number that is still
            // being typed raises no error.
            if (owner.cardNumberField.length() == 16) {
                owner.inputMethodManager.hideSoftInputFromWindow(this.owner.getCurrentFocus().getWindowToken(), 0);
                HelpDialog dialog = new HelpDialog(owner.getContext(),
                        ResourceUtil.getString(R.string.error),
                        ResourceUtil.getString(R.string.invalid_credit_card), false, null);
                dialog.setOnDismissListener(new SoftInputRestoreDismissListener(this));
                dialog.show();
            }

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The returned type is discarded here; afterTextChanged detects it again from the field's
        // text.
        owner.detectCardType(charSequence.toString());
    }
}
