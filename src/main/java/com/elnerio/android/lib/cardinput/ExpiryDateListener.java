/*
 * Copies a picked expiry date into the card form, shows it as month/year and moves focus on to the
 * CVV field.
 */
package com.elnerio.android.lib.cardinput;

import java.util.Calendar;

import com.elnerio.android.lib.widget.datepicker.OnDateSelectedListener;

final class ExpiryDateListener implements OnDateSelectedListener {
	private CardDetailsView owner;
	
	ExpiryDateListener(CardDetailsView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDateSelected(final Calendar date) {
		// Calendar months are zero-based, so the shown month adds one; for example, index 0
		// displays as 1.
		owner.expiryMonth = date.get(2);
		owner.expiryYear = date.get(1);
		owner.expirationField.setText(new StringBuilder().append(owner.expiryMonth + 1).append("/").append(owner.expiryYear));
		owner.cvvField.requestFocus();
	}
}
