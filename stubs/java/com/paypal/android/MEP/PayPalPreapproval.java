// Stand-in for com.paypal.android.MEP.PayPalPreapproval of the PayPal mobile payments library
// (outside code): only the members the checkout calls.
package com.paypal.android.MEP;

public class PayPalPreapproval {

	/** Sets the currency code. */
	public void a(String currency) {
	}

	/** Sets the merchant name. */
	public void b(String merchantName) {
	}
}
