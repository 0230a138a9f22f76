package com.elnerio.android.lib.cardinput;

import com.elnerio.android.lib.widget.datepicker.OnInputFocusListener;

final class FocusInputCallback implements OnInputFocusListener {
	private CardDetailsView owner;
	
	FocusInputCallback(CardDetailsView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDone() {
		// Shows the keyboard again and puts focus back on the card number.
		owner.inputMethodManager.toggleSoftInput(2, 1);
		owner.cardNumberField.requestFocus();
	}
}
