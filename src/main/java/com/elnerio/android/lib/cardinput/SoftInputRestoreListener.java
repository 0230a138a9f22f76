package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * This listener toggles  the soft keyboard, showing or hiding it.
 */
final class SoftInputRestoreListener implements DialogInterface.OnDismissListener {
    /**
     * The card number watcher of the card details form.
     */
    private CardNumberWatcher watcher;
    /**
     * Constructor.
     * @param watcher the card number watcher of the card details form.
     */
    SoftInputRestoreListener(final CardNumberWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // This is a toggle, so it restores the keyboard only if it was hidden when the dialog
        // opened.
        this.watcher.owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
