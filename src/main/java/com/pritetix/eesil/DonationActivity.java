/*
 * Shows three donation images. A tap on one starts CheckoutActivity with the app key, the currency
 * code and the amount 1, 2 or 3 that its listener holds. The back key reopens the main screen with
 * a fade.
 */
package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.elnerio.android.lib.CheckoutActivity;

/**
 * Donation of 1, 2 or 3 euros through CheckoutActivity.
 */
public class DonationActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.donation);

		findViewById(R.id.imageDonate1).setOnClickListener(new DonateListener(1));
		findViewById(R.id.imageDonate2).setOnClickListener(new DonateListener(2));
		findViewById(R.id.imageDonate3).setOnClickListener(new DonateListener(3));
	}

	/*
	 * Lanza el pago con la cantidad de cada botón
	 */
	private final class DonateListener implements OnClickListener {
		/**
		 * The int literals 1, 2 and 3 widen to double here, so PAY_AMOUNT is put as a double
		 * extra.
		 */
		private double amount;
		public DonateListener(double amount) {
			this.amount = amount;
		}
		public void onClick(View v) {
			Intent intent = new Intent(DonationActivity.this, CheckoutActivity.class);
			intent.putExtra(CheckoutActivity.APP_KEY, EESILConstants.APP_KEY);
			intent.putExtra(CheckoutActivity.PAY_AMOUNT, amount);
			intent.putExtra(CheckoutActivity.CURRENCY_CODE, EESILConstants.CURRENCY_CODE);
			// This screen is not finished, so leaving the checkout comes back here.
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(DonationActivity.this, EESILActivity.class);
			// The main screen is started anew because EESILActivity finishes itself when it opens
			// this one.
			finish();
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
