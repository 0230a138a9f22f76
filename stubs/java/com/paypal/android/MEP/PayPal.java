// Stand-in for com.paypal.android.MEP.PayPal of the PayPal mobile payments library (outside code):
// only the members the checkout calls. The preapproval Intent opens PayPalActivity, which answers
// "not approved" unless a test switches it to approve.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {

	private static PayPal instance;

	private String preapprovalKey;

	/** The library instance, null before a(Context, String, int). */
	public static PayPal a() {
		return instance;
	}

	/** Initializes the library for an application id; env 0 is the sandbox, 1 the live server. */
	public static PayPal a(Context context, String appId, int env) {
		instance = new PayPal();
		return instance;
	}

	/** Sets the language, for example "en_US". */
	public void a(String language) {
	}

	/** Sets the preapproval key the payment server issued. */
	public void b(String preapprovalKey) {
		this.preapprovalKey = preapprovalKey;
	}

	/** The Intent of the preapproval screen; the key goes along as the extra "preapprovalKey". */
	public Intent a(PayPalPreapproval preapproval, Context context) {
		return new Intent(context, PayPalActivity.class).putExtra("preapprovalKey", preapprovalKey);
	}
}
