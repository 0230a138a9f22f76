package com.elnerio.android.lib.util;

import android.content.Context;

import com.elnerio.android.lib.cardinput.BaseDialog;

/**
 * Sends a request, then leaves the checkout through owner whether it worked or not.
 */
public final class RequestTask extends ProgressTask {

	private BaseDialog owner;

	public RequestTask(Context context, BaseDialog owner) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected final void onError() {
		// The failure is not shown here; it stays in error.
		owner.dismissWithExit();
	}

	@Override
	protected final void onSuccess(Object result) {
		owner.dismissWithExit();
	}
}
