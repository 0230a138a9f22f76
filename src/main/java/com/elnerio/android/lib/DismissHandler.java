/*
 * Ends the checkout when the error dialog raised by CheckoutActivity.showError is dismissed: exits
 * the controller, then finishes the activity.
 */
package com.elnerio.android.lib;

import android.content.DialogInterface;

import com.elnerio.android.lib.util.AppController;

final class DismissHandler implements DialogInterface.OnDismissListener {

	private CheckoutActivity activity;
	
	DismissHandler(CheckoutActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog){
		AppController.getInstance().exit();
		activity.finish();
	}
}
