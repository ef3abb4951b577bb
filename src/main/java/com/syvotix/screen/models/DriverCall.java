/*
 * Carries three strings, a trip id, an answer and a rider id. They are set together by the full
 * constructor or one at a time through setters, and the empty constructor leaves all three null.
 */
package com.syvotix.screen.models;

public class DriverCall {

    String tripID;
    String answer;
    String riderID;

    public DriverCall() {
    }

    /**
     * Parameters come in the order trip, answer, rider. All three are Strings, so swapped
     * arguments compile without error.
     */
    public DriverCall(String tripID, String answer, String riderID) {
        this.tripID = tripID;
        this.answer = answer;
        this.riderID = riderID;
    }

    public String getTripID() {
        return tripID;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRiderID() {
        return riderID;
    }

    public void setRiderID(String riderID) {
        this.riderID = riderID;
    }
}
