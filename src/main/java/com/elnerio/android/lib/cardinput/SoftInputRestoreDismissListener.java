package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * This listener toggles the soft keyboard when a dialog is dismissed.
 */
final class SoftInputRestoreDismissListener implements DialogInterface.OnDismissListener {
    /**
     * The object owning the card details form.
     */
    private CardNumberWatcher2 dialog;
    /**
     * Constructor.
     * @param dialog the object owning the card details form.
     */
    SoftInputRestoreDismissListener(final CardNumberWatcher2 dialog) {
        this.dialog = dialog;
    }
    /**
     * Toggles the soft keyboard of the owning card details form.
     * @param dialogInterface the dismissed dialog.
     */
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // The keyboard is toggled rather than shown, which assumes it was hidden while the dialog
        // was open.
        this.dialog.owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }
}
