/*
 * Carries a card's status, user key, token, alias and number parts as strings; only status, user
 * key and token have getters.
 */
package com.syvotix.screen.models;

public class Card {

    String status;
    String errorMessage;
    String cardUserKey;
    String cardToken;
    String cardAlias;
    String binNumber;
    String lastFourDigits;

    public Card() {
    }

    public String getStatus() {
        return status;
    }

    public String getCardUserKey() {
        return cardUserKey;
    }

    public String getCardToken() {
        return cardToken;
    }
}
