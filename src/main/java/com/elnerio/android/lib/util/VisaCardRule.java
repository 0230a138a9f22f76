/*
 * Recognises Visa numbers by a leading 4, and accepts numbers of 13 or 16 digits and a 3-digit
 * CVV.
 */
package com.elnerio.android.lib.util;

import com.elnerio.android.lib.model.CardType;

final class VisaCardRule implements CardRule {

    @Override
    public final boolean isValidNumberLength(String number) {
        return number.length() == 13 || number.length() == 16 ;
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
        // A single character is enough, so 4 alone already detects Visa. Anything else returns
        // null.
        if(numberSize > 0 && cardNumber.startsWith("4"))
        {
            returnCard = CardType.VISA;
        }
        return returnCard;
    }
}
