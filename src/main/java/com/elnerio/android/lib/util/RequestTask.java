package com.elnerio.android.lib.util;

import android.content.Context;

import com.elnerio.android.lib.cardinput.BaseDialog;
import com.elnerio.android.lib.request.ApiRequest;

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
	protected final Object doWork(Object[] requests) throws LibraryException {
		return ((ApiRequest) requests[0]).execute();
	}

	@Override
	protected final void onError() {
		owner.dismissWithExit();
	}

	@Override
	protected final void onSuccess(Object result) {
		owner.dismissWithExit();
	}
}
