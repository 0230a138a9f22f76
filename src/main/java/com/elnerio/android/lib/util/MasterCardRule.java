/*
 * Recognises MasterCard numbers whose first two digits are 51 to 55, and checks for 16-digit
 * numbers and 3-digit CVVs.
 */
package com.elnerio.android.lib.util;

import com.elnerio.android.lib.model.CardType;

final class MasterCardRule implements CardRule {

    @Override
    public final boolean isValidNumberLength(String number) {
        
        // Accepts 16 digits.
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
        // Two characters are needed, so 5 alone returns null. 54 matches, while 50 and 56 do not.
        // The second character must be a digit for parseInt.
        if(numberSize > 1 && cardNumber.startsWith("5"))
        {
            int startNumber = Integer.parseInt(cardNumber.substring(0, 2));
            if(startNumber >= 51 && startNumber <= 55)
            {
                returnCard = CardType.MasterCard;
            }
        }
        return returnCard;
    }
}
