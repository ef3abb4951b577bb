/*
 * Plain data holder for a driver record: twelve String fields, seven int fields and one double,
 * each with a getter and setter that store and return the value without checks. The empty
 * constructor leaves the strings null and the numbers 0. The full constructor sets every field in
 * the order of its parameters.
 */
package com.syvotix.screen.models;

public class Driver {

    private String adsoyad;
    private String mail;
    private String tel;
    private String dogumtarih;
    private String tc;
    private String iban;
    private String marka;
    private String model;
    private String submerchantkey;
    private String plaka;
    private String resim;
    /**
     * Held as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String rates;
    /**
     * Seven int fields declared on one line, all 0 under the empty constructor. The name yıl uses
     * a non-ASCII letter, and so do its getter and setter.
     */
    private int monoTur,yıl,km,aktif,kurye,toplamYolculuk,kabulEdilenYolculuk;

    /**
     * The only floating-point field. Because it is a double, values such as 0.1 are not stored
     * exactly.
     */
    private double cuzdanHesabim;

    public Driver() {
    }

    /**
     * Twenty parameters, many of the same type. Passing two Strings or two ints in swapped order
     * compiles without error, so match the order to the field list.
     */
    public Driver(String adsoyad, String mail, String tel, String dogumtarih, String tc, String iban, String marka, String model, String submerchantkey, String plaka, String resim, String rates, int monoTur, int yıl, int km, int aktif, int kurye, int toplamYolculuk, int kabulEdilenYolculuk, double cuzdanHesabim) {
        this.adsoyad = adsoyad;
        this.mail = mail;
        this.tel = tel;
        this.dogumtarih = dogumtarih;
        this.tc = tc;
        this.iban = iban;
        this.marka = marka;
        this.model = model;
        this.submerchantkey = submerchantkey;
        this.plaka = plaka;
        this.resim = resim;
        this.rates = rates;
        this.monoTur = monoTur;
        this.yıl = yıl;
        this.km = km;
        this.aktif = aktif;
        this.kurye = kurye;
        this.toplamYolculuk = toplamYolculuk;
        this.kabulEdilenYolculuk = kabulEdilenYolculuk;
        this.cuzdanHesabim = cuzdanHesabim;
    }

    public String getAdsoyad() {
        return adsoyad;
    }

    public void setAdsoyad(String adsoyad) {
        this.adsoyad = adsoyad;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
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

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getMarka() {
        return marka;
    }

    public void setMarka(String marka) {
        this.marka = marka;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSubmerchantkey() {
        return submerchantkey;
    }

    public void setSubmerchantkey(String submerchantkey) {
        this.submerchantkey = submerchantkey;
    }

    public String getPlaka() {
        return plaka;
    }

    public void setPlaka(String plaka) {
        this.plaka = plaka;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public String getRates() {
        return rates;
    }

    public void setRates(String rates) {
        this.rates = rates;
    }

    public int getMonoTur() {
        return monoTur;
    }

    public void setMonoTur(int monoTur) {
        this.monoTur = monoTur;
    }

    /**
     * The accessor names keep the dotless letter of the field, so callers must spell them getYıl
     * and setYıl exactly.
     */
    public int getYıl() {
        return yıl;
    }

    public void setYıl(int yıl) {
        this.yıl = yıl;
    }

    public int getKm() {
        return km;
    }

    public void setKm(int km) {
        this.km = km;
    }

    public int getAktif() {
        return aktif;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }

    public int getKurye() {
        return kurye;
    }

    public void setKurye(int kurye) {
        this.kurye = kurye;
    }

    public int getToplamYolculuk() {
        return toplamYolculuk;
    }

    public void setToplamYolculuk(int toplamYolculuk) {
        this.toplamYolculuk = toplamYolculuk;
    }

    public int getKabulEdilenYolculuk() {
        return kabulEdilenYolculuk;
    }

    public void setKabulEdilenYolculuk(int kabulEdilenYolculuk) {
        this.kabulEdilenYolculuk = kabulEdilenYolculuk;
    }

    public double getCuzdanHesabim() {
        return cuzdanHesabim;
    }

    public void setCuzdanHesabim(double cuzdanHesabim) {
        this.cuzdanHesabim = cuzdanHesabim;
    }
}
