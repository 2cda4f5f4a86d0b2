package com.home.tvod.model;

/**
 * A saved payment card as listed in the card spinner; only its number is shown.
 */
public class CardModel {
    /**
     * Kept as a string, so leading zeros and spacing stay as given.
     */
    private String cardNumber;

    public String getCardNumber() {
        return cardNumber;
    }
}
