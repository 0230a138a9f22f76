package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;

import com.elnerio.android.lib.util.AppController;

import java.util.Stack;

/**
 * Goes back to the previous screen once the dialog is dismissed.
 */
final class DismissBackListener implements DialogInterface.OnDismissListener {

	DismissBackListener(BaseDialog owner) {
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The current screen is dropped, and the previous one is pushed again by sendEvent.
		Stack<Integer> history = AppController.getInstance().getScreenHistory();
		// Needs at least two entries on the history stack. With fewer, Stack.pop throws
		// EmptyStackException.
		history.pop();
		AppController.getInstance().sendEvent(history.pop(), false);
	}
}
