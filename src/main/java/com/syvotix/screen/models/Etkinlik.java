/*
 * Holds baslik and tarih strings; only baslik has a getter and a setter.
 */
package com.syvotix.screen.models;

public class Etkinlik {

    String baslik, tarih;

    public Etkinlik() {
    }

    public String getBaslik() {
        return baslik;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }
}
