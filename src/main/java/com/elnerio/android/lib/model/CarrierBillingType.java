package com.elnerio.android.lib.model;

/**
 * Carrier billing types. The constant names are the server's tokens.
 */
public enum CarrierBillingType {
	/**
	 * Renaming this constant breaks the match with the server's value.
	 */
	SMS
}
