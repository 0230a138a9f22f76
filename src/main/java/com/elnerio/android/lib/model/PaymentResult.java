/*
 * Plain holder for the payment id and token that AddCardAndPayRequest copies from the server
 * response; either stays null when the response omits it.
 */
package com.elnerio.android.lib.model;

public final class PaymentResult {
	private String paymentId;
	private String paymentToken;

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getPaymentToken() {
		return paymentToken;
	}

	public void setPaymentToken(String paymentToken) {
		this.paymentToken = paymentToken;
	}
}
