/*
 * Recognises JCB numbers whose first four digits fall in 3528 to 3589, and checks for 16-digit
 * numbers and 3-digit CVVs.
 */
package com.elnerio.android.lib.util;

import com.elnerio.android.lib.model.CardType;

final class JcbCardRule implements CardRule {

    @Override
    public final boolean isValidNumberLength(String number) {
        return number.length() == 16;
    }

    @Override
    public final boolean isValidCvvLength(String cvv) {
        return cvv.length() == 3;
    }
    
    @Override
    public final CardType detectCardType(String cardNumber)
    {
        CardType returnCard = null;
        int numberSize = cardNumber.length();
        // Four characters are needed before parsing, so 352 returns null; 3530 matches.
        if(numberSize > 3 && cardNumber.startsWith("35"))
        {
            int startNumber = Integer.parseInt(cardNumber.substring(0, 4));
            if(startNumber >= 3528 && startNumber <= 3589)
            {
                returnCard = CardType.JCB;
            }
        }
        return returnCard;
    }
}
