package com.elnerio.android.lib.util;

import com.elnerio.android.lib.model.CardType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Card type detection and number / CVV checks through the brand rules.
 */
public final class CardValidator {

	/**
	 * In detection order; the brands' prefixes do not overlap.
	 */
	private static final Map<CardType, CardRule> RULES = new LinkedHashMap<CardType, CardRule>();

	static {
		RULES.put(CardType.VISA, new VisaCardRule());
		RULES.put(CardType.MasterCard, new MasterCardRule());
		RULES.put(CardType.AmericanExpress, new AmexCardRule());
		RULES.put(CardType.Diners, new DinersCardRule());
		RULES.put(CardType.Discover, new DiscoverCardRule());
		RULES.put(CardType.JCB, new JcbCardRule());
	}

	/**
	 * Null for an empty number, Other when no brand matches.
	 */
	public static CardType getCardType(String number) {
		if (StringUtils.isEmpty(number)) {
			return null;
		}
		// The first rule that returns a type ends the search. The type comes from the rule, not
		// from the map key.
		for (CardRule rule : RULES.values()) {
			CardType type = rule.detectCardType(number);
			if (type != null) {
				return type;
			}
		}
		return CardType.Other;
	}

	/**
	 * Digits only, the brand's length (12 to 16 for Other) and the Luhn checksum.
	 */
	public static boolean isValidNumber(String number, CardType type) {
		// The number must not be null; an empty one fails the digit check.
		if (type == null || !number.matches("[0-9]+")) {
			return false;
		}
		CardRule rule = RULES.get(type);
		boolean validLength = rule == null ? number.length() >= 12 && number.length() <= 16 : rule.isValidNumberLength(number);
		return validLength && isLuhnValid(number);
	}

	/**
	 * Digits only, of the brand's CVV length; 3 for Other or an unknown type.
	 */
	public static boolean isValidCvv(String cvv, CardType type) {
		// The cvv must not be null; an empty one fails here.
		if (!cvv.matches("[0-9]+")) {
			return false;
		}
		CardRule rule = RULES.get(type);
		return rule == null ? cvv.length() == 3 : rule.isValidCvvLength(cvv);
	}

	/**
	 * Doubles every second digit from the right, subtracting 9 from results above 9. For example,
	 * 4111111111111111 sums to 30, so it is valid.
	 */
	private static boolean isLuhnValid(String number) {
		int sum = 0;
		boolean doubled = false;
		for (int i = number.length() - 1; i >= 0; i--) {
			int digit = number.charAt(i) - '0';
			if (doubled) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
			doubled = !doubled;
		}
		return sum % 10 == 0;
	}
}
