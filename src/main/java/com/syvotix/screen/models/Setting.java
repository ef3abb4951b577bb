/*
 * Plain data holder for a settings record. It has numeric values as doubles and ints, text values
 * (some paired with an en-suffixed variant), and a flag with its popup text. Getters and setters
 * store and return values without checks or conversions, and the full constructor sets all
 * twenty-two fields in parameter order. Some fields are private and others package-private, so
 * classes in com.syvotix.screen.models can read the package-private ones directly.
 */
package com.syvotix.screen.models;

public class Setting {

    /**
     * Package-private, unlike the String fields; these doubles are 0.0 under the empty
     * constructor.
     */
    double hizmetBedeli,mono,monoXl,monoXxl,yolcuYakinlik,minUcretKm;
    /**
     * These are ints, so they cannot hold fractional values, unlike minUcretKm.
     */
    int kabulSuresi,minKm;

    private String hakkimizda;

    private String hakkimizdaen;

    /**
     * iptalFiyat is a String, while the nearby numeric values are doubles, so it needs parsing
     * before any arithmetic.
     */
    private String iptalFiyat;
    private String ozelKod;

    /**
     * Seven separate doubles; no method here relates them to one another.
     */
    double and1saat,and2saat,and3saat,and4saat,and5saat,and9saat,geceFiyat;
    /**
     * A primitive boolean, so it is false by default and can never be null, unlike the Boolean
     * fields of Rider.
     */
    boolean fiyatPopup;

    private String fiyatPopupIcerik;

    private String fiyatPopupIcerikEn;


    public Setting() {
    }

    /**
     * Twenty-two parameters in runs of the same type: six doubles, two ints, four Strings, seven
     * doubles, then a boolean and two Strings. A swap inside a run compiles without error, so
     * match the order to the field list.
     */
    public Setting(double hizmetBedeli, double mono, double monoXl, double monoXxl, double yolcuYakinlik, double minUcretKm, int kabulSuresi, int minKm, String hakkimizda, String hakkimizdaen, String iptalFiyat, String ozelKod, double and1saat, double and2saat, double and3saat, double and4saat, double and5saat, double and9saat, double geceFiyat, boolean fiyatPopup, String fiyatPopupIcerik, String fiyatPopupIcerikEn) {
        this.hizmetBedeli = hizmetBedeli;
        this.mono = mono;
        this.monoXl = monoXl;
        this.monoXxl = monoXxl;
        this.yolcuYakinlik = yolcuYakinlik;
        this.minUcretKm = minUcretKm;
        this.kabulSuresi = kabulSuresi;
        this.minKm = minKm;
        this.hakkimizda = hakkimizda;
        this.hakkimizdaen = hakkimizdaen;
        this.iptalFiyat = iptalFiyat;
        this.ozelKod = ozelKod;
        this.and1saat = and1saat;
        this.and2saat = and2saat;
        this.and3saat = and3saat;
        this.and4saat = and4saat;
        this.and5saat = and5saat;
        this.and9saat = and9saat;
        this.geceFiyat = geceFiyat;
        this.fiyatPopup = fiyatPopup;
        this.fiyatPopupIcerik = fiyatPopupIcerik;
        this.fiyatPopupIcerikEn = fiyatPopupIcerikEn;
    }

    public double getHizmetBedeli() {
        return hizmetBedeli;
    }

    public void setHizmetBedeli(double hizmetBedeli) {
        this.hizmetBedeli = hizmetBedeli;
    }

    public double getMono() {
        return mono;
    }

    public void setMono(double mono) {
        this.mono = mono;
    }

    public double getMonoXl() {
        return monoXl;
    }

    public void setMonoXl(double monoXl) {
        this.monoXl = monoXl;
    }

    public double getMonoXxl() {
        return monoXxl;
    }

    public void setMonoXxl(double monoXxl) {
        this.monoXxl = monoXxl;
    }

    public double getYolcuYakinlik() {
        return yolcuYakinlik;
    }

    public void setYolcuYakinlik(double yolcuYakinlik) {
        this.yolcuYakinlik = yolcuYakinlik;
    }

    public int getKabulSuresi() {
        return kabulSuresi;
    }

    public void setKabulSuresi(int kabulSuresi) {
        this.kabulSuresi = kabulSuresi;
    }

    public double getMinUcretKm() {
        return minUcretKm;
    }

    public void setMinUcretKm(double minUcretKm) {
        this.minUcretKm = minUcretKm;
    }

    public int getMinKm() {
        return minKm;
    }

    public void setMinKm(int minKm) {
        this.minKm = minKm;
    }

    public String getHakkimizda() {
        return hakkimizda;
    }

    public void setHakkimizda(String hakkimizda) {
        this.hakkimizda = hakkimizda;
    }

    public String getHakkimizdaen() {
        return hakkimizdaen;
    }

    public void setHakkimizdaen(String hakkimizdaen) {
        this.hakkimizdaen = hakkimizdaen;
    }

    public String getIptalFiyat() {
        return iptalFiyat;
    }

    public void setIptalFiyat(String iptalFiyat) {
        this.iptalFiyat = iptalFiyat;
    }

    public String getOzelKod() {
        return ozelKod;
    }

    public void setOzelKod(String ozelKod) {
        this.ozelKod = ozelKod;
    }

    public double getAnd1saat() {
        return and1saat;
    }

    public void setAnd1saat(double and1saat) {
        this.and1saat = and1saat;
    }

    public double getAnd2saat() {
        return and2saat;
    }

    public void setAnd2saat(double and2saat) {
        this.and2saat = and2saat;
    }

    public double getAnd3saat() {
        return and3saat;
    }

    public void setAnd3saat(double and3saat) {
        this.and3saat = and3saat;
    }

    public double getAnd4saat() {
        return and4saat;
    }

    public void setAnd4saat(double and4saat) {
        this.and4saat = and4saat;
    }

    public double getAnd5saat() {
        return and5saat;
    }

    public void setAnd5saat(double and5saat) {
        this.and5saat = and5saat;
    }

    public double getAnd9saat() {
        return and9saat;
    }

    public void setAnd9saat(double and9saat) {
        this.and9saat = and9saat;
    }

    public double getGeceFiyat() {
        return geceFiyat;
    }

    public void setGeceFiyat(double geceFiyat) {
        this.geceFiyat = geceFiyat;
    }

    public String getFiyatPopupIcerik() {
        return fiyatPopupIcerik;
    }

    public void setFiyatPopupIcerik(String fiyatPopupIcerik) {
        this.fiyatPopupIcerik = fiyatPopupIcerik;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; the other accessors use get.
     */
    public boolean isFiyatPopup() {
        return fiyatPopup;
    }

    public void setFiyatPopup(boolean fiyatPopup) {
        this.fiyatPopup = fiyatPopup;
    }

    public String getFiyatPopupIcerikEn() {
        return fiyatPopupIcerikEn;
    }

    public void setFiyatPopupIcerikEn(String fiyatPopupIcerikEn) {
        this.fiyatPopupIcerikEn = fiyatPopupIcerikEn;
    }
}
