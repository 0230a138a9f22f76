package com.elnerio.android.lib.util;

import com.elnerio.android.lib.model.CardType;

/**
 * Number and CVV rules of one card brand.
 */
interface CardRule {

	/**
	 * CardValidator passes only digit strings to these methods.
	 */
	boolean isValidNumberLength(String number);

	boolean isValidCvvLength(String cvv);

	/**
	 * The brand's type when the number starts with one of its prefixes, else null.
	 */
	CardType detectCardType(String number);
}
