/*
 * A key listener for the card form that lets through only the ASCII digits 0 to 9 and asks for a
 * numeric keyboard; the owner argument is ignored.
 */
package com.elnerio.android.lib.cardinput;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Accepts the digits 0 to 9 only.
 */
final class NumericKeyListener extends NumberKeyListener {

	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	NumericKeyListener(CardDetailsView owner) {
	}

	@Override
	protected final char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
