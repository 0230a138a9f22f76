package com.elnerio.android.lib.widget.datepicker;

/**
 * Not called after Set; the date listener is called instead.
 */
public interface OnInputFocusListener {
	/**
	 * Called when the picker is left without choosing a date.
	 */
	void onDone();
}
