/*
 * When a pattern dialog is dismissed, asks the app controller to refresh; the dismissed dialog
 * itself is not consulted.
 */
package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;

import com.elnerio.android.lib.util.AppController;

final class DismissResetListener implements DialogInterface.OnDismissListener {

    private PatternDialog owner;

    DismissResetListener(PatternDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AppController.getInstance().refresh();
    }
}
