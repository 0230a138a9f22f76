package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * This listener toggles the soft keyboard when a dialog is dismissed.
 */
final class SoftInputRestoreDismissListener implements DialogInterface.OnDismissListener {
    /**
     * The card number watcher of the card details form.
     */
    private CardNumberWatcher watcher;
    /**
     * Constructor.
     * @param watcher the card number watcher of the card details form.
     */
    SoftInputRestoreDismissListener(final CardNumberWatcher watcher) {
        this.watcher = watcher;
    }
    /**
     * Toggles the soft keyboard of the owning card details form.
     * @param dialogInterface the dismissed dialog.
     */
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // The keyboard is toggled rather than shown, which assumes it was hidden while the dialog
        // was open.
        this.watcher.owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
