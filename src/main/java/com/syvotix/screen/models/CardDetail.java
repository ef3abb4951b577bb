/*
 * Describes one saved card by token, alias, bin number and last four digits, all read-only
 * strings; CardList holds a list of them.
 */
package com.syvotix.screen.models;

public class CardDetail {

    String cardToken;
    String cardAlias;
    String binNumber;
    String lastFourDigits;

    public CardDetail() {
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public String getBinNumber() {
        return binNumber;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }
}
