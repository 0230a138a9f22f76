/*
 * Recognises Discover numbers by prefix and checks for 16-digit numbers and 3-digit CVVs.
 */
package com.elnerio.android.lib.util;

import com.elnerio.android.lib.model.CardType;

final class DiscoverCardRule implements CardRule{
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
        // Checks run from the shortest prefix to the longest, each only when the number is long
        // enough and nothing has matched yet: 65, then 644 to 649, then 6011, then the six digits
        // 622126 to 622925. For example, 622130 reaches the last check and matches. 6220 does not
        // match and, with only four characters, never reaches that check. The parsed prefixes must
        // be digits, or parseInt throws NumberFormatException.
        if(numberSize > 1 && cardNumber.startsWith("6"))
        {
            if(cardNumber.startsWith("65"))
            {
                returnCard = CardType.Discover;
            }
            if(numberSize > 2 && returnCard == null)
            {
                int startNumber = Integer.parseInt(cardNumber.substring(0, 3));
                if(startNumber >= 644 && startNumber <= 649)
                {
                    returnCard = CardType.Discover;
                }
                if(numberSize > 3 && returnCard == null)
                {
                    if(cardNumber.startsWith("6011"))
                    {
                        returnCard = CardType.Discover;
                    }
                    if(numberSize > 5 && returnCard == null)
                    {
                        startNumber = Integer.parseInt(cardNumber.substring(0, 6));
                        if(startNumber >= 622126 && startNumber <= 622925)
                        {
                            returnCard = CardType.Discover;
                        }
                        
                    }
                }
            }
        }
        return returnCard;
        
    }
}
