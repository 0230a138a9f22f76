package com.elnerio.android.lib.util;

import java.text.NumberFormat;
import java.util.Currency;

public final class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isBlank(String text) {
		// Whitespace alone counts as blank but not as empty.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * The amount in the currency's format, or with two decimals and the code when that is no
	 * known currency.
	 */
	public static String formatAmount(double amount, String currencyCode) {
		// Uses the default locale's symbols and separators. The fallback for 3.5 with code "AB" is
		// "3.50 AB", and with a null code just "3.50".
		try {
			NumberFormat format = NumberFormat.getCurrencyInstance();
			format.setCurrency(Currency.getInstance(currencyCode));
			return format.format(amount);
		} catch (RuntimeException e) {
			// a null code throws NullPointerException, an unknown one IllegalArgumentException
			return String.format("%.2f", amount) + (isEmpty(currencyCode) ? "" : " " + currencyCode);
		}
	}
}
