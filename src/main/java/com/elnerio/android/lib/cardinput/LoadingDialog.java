/*
 * A thin ProgressDialog wrapper: display and startLoading both show it, and stopLoading dismisses
 * it.
 */
package com.elnerio.android.lib.cardinput;

import android.app.ProgressDialog;
import android.content.Context;

final class LoadingDialog extends ProgressDialog {

	LoadingDialog(Context context) {
		super(context);
	}

	void display() {
		show();
	}

	void startLoading() {
		show();
	}

	void stopLoading() {
		dismiss();
	}
}
