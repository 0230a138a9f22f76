/*
 * A credit card saved on the server, carrying a key, label and description. Its identity comes
 * from the key alone, replacing the card-based equals of its parent.
 */
package com.elnerio.android.lib.model;

import com.elnerio.android.lib.util.StringUtils;

public final class SavedCreditCard extends CreditCardFundSource {
	private String key;
	private String label;
	private String description;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SavedCreditCard)) {
			return false;
		}

		return key == null ? ((SavedCreditCard) obj).key == null : key.equals(((SavedCreditCard) obj).key);
	}

	@Override
	public int hashCode() {
		// Blank keys hash to 0, so a null key and an empty key share a hash.
		return StringUtils.isBlank(key) ? 0 : key.hashCode();
	}
}
