/*
 * Holds a single card token string, set through the constructor or the setter and read back
 * unchanged.
 */
package com.syvotix.screen.models;

public class CardTokens {

    String cardtoken;

    public CardTokens() {
    }

    public CardTokens(String cardtoken) {
        this.cardtoken = cardtoken;
    }

    public String getCardtoken() {
        return cardtoken;
    }

    public void setCardtoken(String cardtoken) {
        this.cardtoken = cardtoken;
    }
}
