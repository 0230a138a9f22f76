/*
 * Toggles the soft keyboard when the dialog is dismissed. toggleSoftInput flips the current state,
 * so it hides a visible keyboard and would show a hidden one.
 */
package com.elnerio.android.lib.cardinput;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class KeyboardDismissListener implements DialogInterface.OnDismissListener {

    private CardDetailsView owner;

    KeyboardDismissListener(CardDetailsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
