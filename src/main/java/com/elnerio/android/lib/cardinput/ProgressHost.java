package com.elnerio.android.lib.cardinput;

import android.widget.LinearLayout;

/**
 * Holds the spinner layout and the loading dialog that SpinnerTask and ShowDialogRunnable drive.
 */
final class ProgressHost {
	/**
	 * Both fields start null, and this holder never creates them.
	 */
	LinearLayout spinnerLayout;
	LoadingDialog loadingDialog;
}
