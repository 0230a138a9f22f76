/*
 * Card types, each paired with a small and a large icon resource. Other is the fallback type, and
 * the CVV watcher uses it to decide when no CVV length applies.
 */
package com.elnerio.android.lib.model;

import com.elnerio.android.lib.R;

/**
 * Card types. The constant names are the server's tokens.
 */
public enum CardType {
	VISA(R.drawable.cards_visa_s, R.drawable.cards_visa_l),
	MasterCard(R.drawable.cards_mastercard_s, R.drawable.cards_mastercard_l),
	AmericanExpress(R.drawable.cards_americanexpress_s, R.drawable.cards_americanexpress_l),
	Diners(R.drawable.cards_diners_s, R.drawable.cards_diners_l),
	Discover(R.drawable.cards_discover_s, R.drawable.cards_discover_l),
	JCB(R.drawable.cards_jcb_s, R.drawable.cards_jcb_l),
	Other(R.drawable.cards_other_s, R.drawable.cards_other_l);

	/**
	 * getDrawableId returns only the small icon; the large one is read directly from the field.
	 */
	public final int smallIcon;
	public final int largeIcon;

	CardType(int smallIcon, int largeIcon) {
		this.smallIcon = smallIcon;
		this.largeIcon = largeIcon;
	}

	/**
	 * Gives the small icon, not the large one.
	 */
	public int getDrawableId() {
		return smallIcon;
	}
}
