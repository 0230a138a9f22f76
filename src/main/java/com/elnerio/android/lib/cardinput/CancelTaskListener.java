/*
 * When the dialog is cancelled, cancels the preapproval task with interruption allowed, so a task
 * that is already running has its thread interrupted.
 */
package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {

	private PayPalPreapprovalTask task;
	private PaymentTypeScreen dialog;

	CancelTaskListener(PayPalPreapprovalTask task, PaymentTypeScreen dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		task.cancel(true);
	}

}
