/*
 * Pairs a status with CardDetail entries; getCardDetails returns the field itself, null unless
 * filled.
 */
package com.syvotix.screen.models;

import java.util.List;

public class CardList {

    String status;
    String errorMessage;
    String cardUserKey;
    List<CardDetail> cardDetails;

    public CardList() {
    }

    public String getStatus() {
        return status;
    }

    public List<CardDetail> getCardDetails() {
        return cardDetails;
    }
}
