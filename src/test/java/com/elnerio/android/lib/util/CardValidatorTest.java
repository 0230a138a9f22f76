/*
 * Checks CardValidator's static rules as plain JUnit asserts: getCardType maps a digit prefix to a
 * CardType, isValidNumber needs both the type's length and the checksum, and isValidCvv needs a
 * digit count set by the type. The tests share no state, so their order does not matter.
 */
package com.elnerio.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnerio.android.lib.model.CardType;

import org.junit.Test;

/** The six card rules through CardValidator (plain Java, no Android host needed). */
public class CardValidatorTest {

	@Test
	public void typeByPrefix() {
		// An empty prefix gives null, unlike the single digit "3" below, which gives Other, so
		// callers must handle both results.
		assertNull(CardValidator.getCardType(""));
		assertEquals(CardType.VISA, CardValidator.getCardType("4"));
		// 51 and 55 are the two ends of the MasterCard range, so 56 just past it must fall to
		// Other.
		assertEquals(CardType.MasterCard, CardValidator.getCardType("51"));
		assertEquals(CardType.MasterCard, CardValidator.getCardType("55"));
		assertEquals(CardType.AmericanExpress, CardValidator.getCardType("34"));
		assertEquals(CardType.AmericanExpress, CardValidator.getCardType("37"));
		assertEquals(CardType.Diners, CardValidator.getCardType("36"));
		// 305 is accepted while 306 below gives Other; 3528 and 3589 are likewise accepted as JCB
		// while 3590 is not.
		assertEquals(CardType.Diners, CardValidator.getCardType("305"));
		assertEquals(CardType.Discover, CardValidator.getCardType("65"));
		assertEquals(CardType.Discover, CardValidator.getCardType("644"));
		assertEquals(CardType.Discover, CardValidator.getCardType("6011"));
		assertEquals(CardType.Discover, CardValidator.getCardType("622126"));
		assertEquals(CardType.JCB, CardValidator.getCardType("3528"));
		assertEquals(CardType.JCB, CardValidator.getCardType("3589"));
		// prefixes just outside the ranges, or too short to tell
		assertEquals(CardType.Other, CardValidator.getCardType("56"));
		assertEquals(CardType.Other, CardValidator.getCardType("306"));
		assertEquals(CardType.Other, CardValidator.getCardType("3590"));
		assertEquals(CardType.Other, CardValidator.getCardType("3"));
	}

	@Test
	public void numberNeedsTheTypesLengthAndTheChecksum() {
		// 4111111111111111 passes the Luhn check: the eight undoubled 1s give 8, the seven doubled
		// 1s give 14 and the doubled 4 gives 8, a sum of 30.
		assertTrue(CardValidator.isValidNumber("4111111111111111", CardType.VISA));
		// The 13-digit VISA number shows that a type may accept more than one length.
		assertTrue(CardValidator.isValidNumber("4222222222222", CardType.VISA));
		assertTrue(CardValidator.isValidNumber("5555555555554444", CardType.MasterCard));
		assertTrue(CardValidator.isValidNumber("378282246310005", CardType.AmericanExpress));
		assertTrue(CardValidator.isValidNumber("30569309025904", CardType.Diners));
		assertTrue(CardValidator.isValidNumber("6011111111111117", CardType.Discover));
		assertTrue(CardValidator.isValidNumber("3530111333300000", CardType.JCB));
		// Both Other numbers pass the Luhn check (the 9 plus the final 1 makes 10 in each), so
		// only the length separates them: 12 digits pass and 11 fail.
		assertTrue(CardValidator.isValidNumber("900000000001", CardType.Other));

		// Ending in 2 instead of 1 raises the Luhn sum from 30 to 31, so the number fails.
		assertFalse(CardValidator.isValidNumber("4111111111111112", CardType.VISA));
		// A number valid as VISA fails when checked as AmericanExpress, so the given type decides,
		// not the prefix.
		assertFalse(CardValidator.isValidNumber("4111111111111111", CardType.AmericanExpress));
		// 51000008 passes the Luhn check (8 plus the doubled 5 as 1 plus 1 is 10), so it fails on
		// its eight-digit length.
		assertFalse(CardValidator.isValidNumber("51000008", CardType.MasterCard));
		assertFalse(CardValidator.isValidNumber("90000000001", CardType.Other));
		// Separators are not stripped: the dashed form of a valid number fails.
		assertFalse(CardValidator.isValidNumber("4111-1111-1111-1111", CardType.VISA));
		// A null type makes the number invalid instead of throwing.
		assertFalse(CardValidator.isValidNumber("4111111111111111", null));
	}

	@Test
	public void cvvLengthIsFourForAmexAndThreeOtherwise() {
		assertTrue(CardValidator.isValidCvv("1234", CardType.AmericanExpress));
		assertFalse(CardValidator.isValidCvv("123", CardType.AmericanExpress));
		assertTrue(CardValidator.isValidCvv("123", CardType.VISA));
		assertFalse(CardValidator.isValidCvv("1234", CardType.VISA));
		assertTrue(CardValidator.isValidCvv("123", CardType.Other));
		// A non-digit character fails even at the right length for JCB.
		assertFalse(CardValidator.isValidCvv("12a", CardType.JCB));
	}
}
