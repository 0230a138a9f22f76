package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;

/**
 * Toggles the soft keyboard when a dialog over the card form closes.
 */
final class KeyboardDismissListener implements DialogInterface.OnDismissListener {

    private CardDetailsView owner;

    KeyboardDismissListener(CardDetailsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface arg0) {
        // The flags are 2 and 1 (SHOW_FORCED, HIDE_IMPLICIT_ONLY).
        owner.inputMethodManager.toggleSoftInput(2, 1);
    }
}
