/*
 * Shows a spinner and starts the host's loading animation, waits about two seconds on AsyncTask's
 * background thread, then stops the animation and hides the spinner.
 */
package com.elnerio.android.lib.cardinput;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

final class SpinnerTask extends AsyncTask {
	
	private ProgressHost host;
	private LinearLayout spinner;
	

	public SpinnerTask(ProgressHost host, LinearLayout spinner) {
		this.host = host;
		this.spinner = spinner;
	}
	
	private static Void sleepBriefly() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// an interrupt just ends the wait early
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object[] args) {
		sleepBriefly();
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// Acts only if the host still uses this spinner. If spinnerLayout was replaced in the
		// meantime, the newer spinner keeps running.
		if (spinner.equals(host.spinnerLayout)) {
			host.loadingDialog.stopLoading();
			host.spinnerLayout.setVisibility(View.INVISIBLE);
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		spinner.setVisibility(View.VISIBLE);
		host.loadingDialog.startLoading();
	}
	
}
