/*
 * Plain data holder for a rider record with String, int and Boolean fields, each with a getter and
 * setter that do no checks. The empty constructor leaves strings and Booleans null and ints 0. The
 * full constructor assigns all fourteen fields.
 */
package com.syvotix.screen.models;

public class Rider {

    private String adsoyad;
    private String tel;
    private String dogumtarih;
    private String tc;
    private String resim;
    private String cardUserKey;
    private String email;
    /**
     * A boxed Boolean, so it can be null, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean isKodUsed;
    private String subLocalty;
    /**
     * Starts with a capital letter, unlike the other fields. The constructor and setter assign it
     * without this. because their parameter name differs only in case.
     */
    private String SmsCode;
    private int bakiye;
    private int aktif;
    /**
     * Boxed like isKodUsed and subject to the same null rule, as is bildirim.
     */
    private Boolean turkcell;
    private Boolean bildirim;

    public Rider() {
    }

    /**
     * Parameter order follows the field list, with smsCode written with a lower-case s.
     */
    public Rider(String adsoyad, String tel, String dogumtarih, String tc, String resim, String cardUserKey, String email, Boolean isKodUsed, String subLocalty, String smsCode, int bakiye, int aktif, Boolean turkcell,Boolean bildirim) {
        this.adsoyad = adsoyad;
        this.tel = tel;
        this.dogumtarih = dogumtarih;
        this.tc = tc;
        this.resim = resim;
        this.cardUserKey = cardUserKey;
        this.email = email;
        this.isKodUsed = isKodUsed;
        this.subLocalty = subLocalty;
        SmsCode = smsCode;
        this.bakiye = bakiye;
        this.aktif = aktif;
        this.turkcell = turkcell;
        this.bildirim = bildirim;
    }

    public String getAdsoyad() {
        return adsoyad;
    }

    public void setAdsoyad(String adsoyad) {
        this.adsoyad = adsoyad;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDogumtarih() {
        return dogumtarih;
    }

    public void setDogumtarih(String dogumtarih) {
        this.dogumtarih = dogumtarih;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public String getCardUserKey() {
        return cardUserKey;
    }

    public void setCardUserKey(String cardUserKey) {
        this.cardUserKey = cardUserKey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The getter keeps the field name and is called getIsKodUsed rather than isKodUsed.
     */
    public Boolean getIsKodUsed() {
        return isKodUsed;
    }

    public void setIsKodUsed(Boolean isKodUsed) {
        this.isKodUsed = isKodUsed;
    }

    public String getSubLocalty() {
        return subLocalty;
    }

    public void setSubLocalty(String subLocalty) {
        this.subLocalty = subLocalty;
    }

    public String getSmsCode() {
        return SmsCode;
    }

    public void setSmsCode(String smsCode) {
        SmsCode = smsCode;
    }

    public int getBakiye() {
        return bakiye;
    }

    public void setBakiye(int bakiye) {
        this.bakiye = bakiye;
    }

    public int getAktif() {
        return aktif;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }

    public Boolean getTurkcell() {
        return turkcell;
    }

    public void setTurkcell(Boolean turkcell) {
        this.turkcell = turkcell;
    }

    public Boolean getBildirim() {
        return bildirim;
    }

    public void setBildirim(Boolean bildirim) {
        this.bildirim = bildirim;
    }
}
