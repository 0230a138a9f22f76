/*
 * Wraps the call that shows the host's loading dialog, so it can run as a Runnable.
 */
package com.elnerio.android.lib.cardinput;

final class ShowDialogRunnable implements Runnable {
	private ProgressHost host;
	ShowDialogRunnable(ProgressHost host) {
		this.host = host;
	}
	@Override
	public final void run() {
		host.loadingDialog.display();
	}
}
