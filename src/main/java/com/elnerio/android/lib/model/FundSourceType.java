package com.elnerio.android.lib.model;

/**
 * Fund source types. The constant names are the server's tokens.
 */
public enum FundSourceType {
	/**
	 * Each name must match the server's token exactly, including case.
	 */
	CreditCard, PayPal
}
