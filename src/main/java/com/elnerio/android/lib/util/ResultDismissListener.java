/*
 * Reports a dismissed dialog to the AppController as event 2, passing true only when the owning
 * listener's type is 1.
 */
package com.elnerio.android.lib.util;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
	
    private DialogDismissListener owner;

    ResultDismissListener(DialogDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    	AppController.getInstance().sendEvent(2, owner.type == 1);
    }
}
