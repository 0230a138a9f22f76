/*
 * On the first dismissal of a dialog, swaps in a ResultDismissListener and dismisses the stored
 * BaseDialog, so the result is reported through that listener.
 */
package com.elnerio.android.lib.util;

import android.content.DialogInterface;

import com.elnerio.android.lib.cardinput.BaseDialog;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	private AppController host;
	private BaseDialog dialog;
	/**
	 * Package-visible so that ResultDismissListener can read it when it reports.
	 */
	final int type;
	
    DialogDismissListener(AppController host, BaseDialog dialog, int type) {
    	this.host = host;
    	this.dialog = dialog;
    	this.type = type;
        
    }
    
    
	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.dialog.setOnDismissListener(new ResultDismissListener(this));
		this.dialog.dismiss();
	}

}
