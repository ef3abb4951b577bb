/*
 * One read-only int, returnCode, 0 unless filled from outside.
 */
package com.syvotix.screen.models;

public class Platinium {

    int returnCode;

    public Platinium() {
    }

    public int getReturnCode() {
        return returnCode;
    }
}
