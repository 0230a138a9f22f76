package com.elnerio.android.lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.request.ApiRequest;

/**
 * Runs doWork (by default the first request) in the background behind a progress dialog, then calls onSuccess, or onError with
 * the failure kept in error.
 */
public abstract class ProgressTask extends AsyncTask<ApiRequest, Void, Object> {

	protected ProgressDialog progressDialog;
	protected LibraryException error;

	public ProgressTask(Context context) {
		this(context, ResourceUtil.getString(R.string.processing));
	}

	public ProgressTask(Context context, String message) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// Not cancelable, so the user cannot dismiss it while the work runs.
		progressDialog.setCancelable(false);
	}

	/**
	 * Runs the first request; tasks that do other work override it.
	 */
	protected Object doWork(Object[] params) throws LibraryException {
		// Only the first request runs; any others passed are ignored.
		return ((ApiRequest) params[0]).execute();
	}

	protected abstract void onError();

	protected abstract void onSuccess(Object result);

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected final Object doInBackground(ApiRequest... params) {
		try {
			return doWork(params);
		} catch (LibraryException e) {
			error = e;
		} catch (RuntimeException e) {
			// e.g. valueOf on a type name the server sent that the enums lack
			error = new LibraryException(e);
		}
		// Null on failure. onPostExecute checks error, not the result, so doWork may also return
		// null on success.
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the main thread; the dialog closes before either callback.
		progressDialog.dismiss();
		if (error != null) {
			onError();
		} else {
			onSuccess(result);
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled task calls neither onError nor onSuccess.
		progressDialog.dismiss();
	}
}
