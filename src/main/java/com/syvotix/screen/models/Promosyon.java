/*
 * Holds two int values, durum and yuzde, set by the constructor or setters and returned unchanged.
 * The empty constructor leaves both at 0.
 */
package com.syvotix.screen.models;

public class Promosyon {

    /**
     * No range check is made on either value.
     */
    int durum, yuzde;

    public Promosyon() {
    }

    public Promosyon(int durum, int yuzde) {
        this.durum = durum;
        this.yuzde = yuzde;
    }

    public int getDurum() {
        return durum;
    }

    public void setDurum(int durum) {
        this.durum = durum;
    }

    public int getYuzde() {
        return yuzde;
    }

    public void setYuzde(int yuzde) {
        this.yuzde = yuzde;
    }
}
