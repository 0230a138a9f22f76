/*
 * Recognises American Express numbers by their 34 or 37 prefix and checks their lengths: 15 digits
 * for the number and 4 for the CVV.
 */
package com.elnerio.android.lib.util;

import com.elnerio.android.lib.model.CardType;

final class AmexCardRule implements CardRule {

    @Override
    public final boolean isValidNumberLength(String cardNumber) {
        return cardNumber.length() == 15;
    }

    @Override
    public final boolean isValidCvvLength(String cvv) {
        return cvv.length() == 4;
    }
    
    @Override
    public final CardType detectCardType(String cardNumber)
    {
        CardType returnCard = null;
        int numberSize = cardNumber.length();
        // At least two characters are needed. Any prefix other than 34 or 37 returns null, meaning
        // no match.
        if(numberSize > 1 && (cardNumber.startsWith("34") || cardNumber.startsWith("37")))
        {
            returnCard = CardType.AmericanExpress;
        }
        return returnCard;
    }
}
