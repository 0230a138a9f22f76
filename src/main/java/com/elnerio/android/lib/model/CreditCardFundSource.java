/*
 * Credit card fund source filled from JSON or from setters: holder name, expiry, last four digits
 * and card type. The card type picks the icons and falls back to Other when unset. Two instances
 * are equal when both digits and type match, whatever their inherited fund source id.
 */
package com.elnerio.android.lib.model;

import com.elnerio.android.lib.util.LibraryException;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardFundSource extends FundSource implements Serializable {
	private String lastFourDigits;
	private CardType cardType;
	private Date validDate;
	private String cardHolderName;

	public final void setCardType(CardType cardType) {
		this.cardType = cardType;
	}

	public final void setValidDate(Date validDate) {
		this.validDate = validDate;
	}

	@Override
	public final void parseJson(JSONObject json) throws LibraryException {
		super.parseJson(json);

		try {
			if (!json.isNull("cardHolderName")) {
				cardHolderName = json.getString("cardHolderName");
			}

			if (!json.isNull("validDate")) {
				// validDate is read as a count of milliseconds since the epoch and passed to Date.
				validDate = new Date(json.getLong("validDate"));
			}

			if (!json.isNull("lastFourDigits")) {
				lastFourDigits = json.getString("lastFourDigits");
			}

			if (!json.isNull("subtype")) {
				// "subtype" must be an exact CardType constant name. Otherwise valueOf throws
				// IllegalArgumentException, which escapes the JSONException handler.
				cardType = CardType.valueOf(json.getString("subtype"));
			}
		} catch (JSONException e) {
			throw new LibraryException(e.getMessage());
		}
	}

	@Override
	public final int getSmallIcon() {
		// A card with no type yet shows the Other icon instead of failing on null.
		return (cardType == null ? CardType.Other : cardType).smallIcon;
	}

	@Override
	public final int getLargeIcon() {
		return (cardType == null ? CardType.Other : cardType).largeIcon;
	}

	/**
	 * just the last 4 digits of the card number
	 * 
	 * @param lastFourDigits
	 */
	public final void setLastFourDigits(String lastFourDigits) {
		this.lastFourDigits = lastFourDigits;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CreditCardFundSource)) {
			return false;
		}

		CreditCardFundSource other = (CreditCardFundSource) obj;

		// Null digits match only null digits. Card types compare by identity, which is enough for
		// enum constants.
		return (lastFourDigits == null ? other.lastFourDigits == null : lastFourDigits.equals(other.lastFourDigits))
				&& other.cardType == cardType;
	}

	@Override
	public int hashCode() {
		// Uses only the digits, so cards that are equal under equals always share a hash, while
		// cards that differ only by type collide.
		return lastFourDigits == null ? 0 : lastFourDigits.hashCode();
	}

	public final String getLastFourDigits() {
		return lastFourDigits;
	}

	public final CardType getCardType() {
		return cardType;
	}

	public final Date getValidDate() {
		return validDate;
	}

	public final String getCardHolderName() {
		return cardHolderName;
	}
}
