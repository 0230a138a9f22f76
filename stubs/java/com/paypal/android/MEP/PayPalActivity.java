// Stand-in for the PayPal library's preapproval screen (outside code): finishes at once with
// RESULT_CANCELED ("not approved"), or RESULT_OK when a test has set approve.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	/** Set only by tests: true answers RESULT_OK (approved). */
	public static boolean approve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(approve ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
