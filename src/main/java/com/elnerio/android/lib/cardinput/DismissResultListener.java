package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;

import com.elnerio.android.lib.util.AppController;

/**
 * Opens the screen given as the dialog's result once the dialog is dismissed.
 */
final class DismissResultListener implements DialogInterface.OnDismissListener {

	private int result;

	DismissResultListener(BaseDialog owner, int result) {
		// Fixed at construction, so every dismissal of this dialog opens the same screen.
		this.result = result;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		AppController.getInstance().sendEvent(result, false);
	}
}
