/*
 * When date input is done, toggles the soft keyboard through the owner's InputMethodManager and
 * moves focus back to the card number field.
 */
package com.elnerio.android.lib.cardinput;

import android.view.inputmethod.InputMethodManager;

import com.elnerio.android.lib.widget.datepicker.OnInputFocusListener;

final class FocusInputCallback implements OnInputFocusListener {
	private CardDetailsView owner;
	
	FocusInputCallback(CardDetailsView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDone() {
		owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		owner.cardNumberField.requestFocus();
	}
}
