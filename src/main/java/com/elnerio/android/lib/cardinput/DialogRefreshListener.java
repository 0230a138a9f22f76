package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;

import com.elnerio.android.lib.util.AppController;

/**
 * This listener refreshes the application when a dialog is dismissed.
 */
final class DialogRefreshListener implements DialogInterface.OnDismissListener {
    /**
     * The dialog this listener belongs to.
     */
    private BaseDialog dialog;
    /**
     * Constructor.
     * @param dialog the dialog this listener belongs to.
     */
    DialogRefreshListener(final BaseDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Invoked when the dialog is dismissed.
     * @param dialogInterface the dismissed dialog.
     */
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // The dismissed dialog is not inspected, so every dismissal triggers a full refresh,
        // whatever closed the dialog.
        AppController.getInstance().refresh();
    }
}
