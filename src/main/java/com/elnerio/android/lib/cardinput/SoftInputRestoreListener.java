package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * This listener toggles  the soft keyboard, showing or hiding it.
 */
final class SoftInputRestoreListener implements DialogInterface.OnDismissListener {
    /**
     * The object owning the card details form.
     */
    private CardNumberWatcher2 dialog;
    /**
     * Constructor.
     * @param dialog the object owning the card details form.
     */
    SoftInputRestoreListener(final CardNumberWatcher2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // This is a toggle, so it restores the keyboard only if it was hidden when the dialog
        // opened.
        this.dialog.owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

}
