/*
 * Recognises Diners numbers by a prefix of 36 or 300 to 305, and checks for 14-digit numbers and
 * 3-digit CVVs.
 */
package com.elnerio.android.lib.util;

import com.elnerio.android.lib.model.CardType;

final class DinersCardRule implements CardRule {

    @Override
    public final boolean isValidNumberLength(String number) {
        return number.length() == 14;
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
        // At least two characters are needed. 36 matches at once, while a 30 prefix needs a third
        // digit, so 3015 parses 301 and matches but 306 does not. Null means no match.
        if(numberSize > 1 && cardNumber.startsWith("3"))
        {
            if(cardNumber.startsWith("36"))
            {
                returnCard = CardType.Diners;
            }
            if(numberSize > 2 && returnCard == null)
            {
                if(cardNumber.startsWith("30"))
                {
                    int startNumber = Integer.parseInt(cardNumber.substring(0, 3));
                    if(startNumber >= 300 && startNumber <= 305)
                    {
                        returnCard = CardType.Diners;
                    }
                }
            }
        }
        return returnCard;
    }
}
