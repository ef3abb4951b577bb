/*
 * Exposes only its status; errorMessage has no getter.
 */
package com.syvotix.screen.models;

public class DeleteCard {

    String status;
    String errorMessage;

    public DeleteCard() {
    }

    public String getStatus() {
        return status;
    }
}
