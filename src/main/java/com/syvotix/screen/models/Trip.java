/*
 * Holds one trip's data as a plain bean: every field is private with a get/set pair, booleans are
 * read through is-getters, and nothing checks or links values, so callers own their consistency. A
 * fresh Trip, as AppTest puts into Common.mTrip before each test, has null strings, zero numbers
 * and all flags false. Serializable lets a whole Trip travel in an Intent or Bundle.
 */
package com.syvotix.screen.models;

import java.io.Serializable;

/**
 * One trip of a rider, stored under Trip/<id>. The field names are the keys that the update maps write.
 */
public class Trip implements Serializable {

    /**
     * driverUid stays null until a driver is set, so readers must allow a Trip without one.
     */
    private String riderUid;
    private String driverUid;
    /**
     * Place texts are kept apart from the coordinates below, so text and numbers agree only if the
     * writer sets both.
     */
    private String riderLocation;
    private String riderDestination;
    /**
     * Latitude/longitude doubles; the unset value 0.0, 0.0 is also a real point, so a missing
     * pickup cannot be told apart from it.
     */
    private double riderLat;
    private double riderLng;
    private double riderDestLat;
    private double riderDestLng;
    /**
     * The class holds no unit for distances or times; writers and readers must agree on them.
     */
    private double riderDistance;
    private int riderTime;
    /**
     * tripFee is a double while promotionFee is a String, so combining them needs a parse that
     * fails on empty or non-numeric text.
     */
    private double tripFee;
    private int tripTime;
    private int tripAllTime;
    private double tripDistance;
    /**
     * Stored as long, so values on the scale of System.currentTimeMillis fit, which the int
     * durations above could not hold.
     */
    private long tripStartTime;
    private long tripDate;
    private long endTripDate;
    private String peymentMethod;
    private String promotionFee;
    private String promotiomId;
    /**
     * Card token and user key as strings, the same form that Card's getters return.
     */
    private String payCardToken;
    private String payCardUserkey;
    /**
     * The tracking test advances a stored trip by writing driverCame, userReady and tripFinish one
     * key at a time, and reads userCancel after a cancel; this class imposes no order and lets any
     * mix of flags be true.
     */
    private boolean onActiveTrip;
    private boolean tripFinish;
    private boolean userCancel;
    private boolean driverCame;
    private boolean userReady;
    private boolean tripReservation;

    /**
     * No-argument constructor, which bean-style mappers need to create a Trip before filling its
     * fields.
     */
    public Trip() {
    }

    public String getRiderUid() {
        return riderUid;
    }

    public void setRiderUid(String riderUid) {
        this.riderUid = riderUid;
    }

    public String getDriverUid() {
        return driverUid;
    }

    public void setDriverUid(String driverUid) {
        this.driverUid = driverUid;
    }

    public String getRiderLocation() {
        return riderLocation;
    }

    public void setRiderLocation(String riderLocation) {
        this.riderLocation = riderLocation;
    }

    public String getRiderDestination() {
        return riderDestination;
    }

    public void setRiderDestination(String riderDestination) {
        this.riderDestination = riderDestination;
    }

    public double getRiderLat() {
        return riderLat;
    }

    public void setRiderLat(double riderLat) {
        this.riderLat = riderLat;
    }

    public double getRiderLng() {
        return riderLng;
    }

    public void setRiderLng(double riderLng) {
        this.riderLng = riderLng;
    }

    public double getRiderDestLat() {
        return riderDestLat;
    }

    public void setRiderDestLat(double riderDestLat) {
        this.riderDestLat = riderDestLat;
    }

    public double getRiderDestLng() {
        return riderDestLng;
    }

    public void setRiderDestLng(double riderDestLng) {
        this.riderDestLng = riderDestLng;
    }

    public double getRiderDistance() {
        return riderDistance;
    }

    public void setRiderDistance(double riderDistance) {
        this.riderDistance = riderDistance;
    }

    public int getRiderTime() {
        return riderTime;
    }

    public void setRiderTime(int riderTime) {
        this.riderTime = riderTime;
    }

    public double getTripFee() {
        return tripFee;
    }

    public void setTripFee(double tripFee) {
        this.tripFee = tripFee;
    }

    public int getTripTime() {
        return tripTime;
    }

    public void setTripTime(int tripTime) {
        this.tripTime = tripTime;
    }

    public int getTripAllTime() {
        return tripAllTime;
    }

    public void setTripAllTime(int tripAllTime) {
        this.tripAllTime = tripAllTime;
    }

    public double getTripDistance() {
        return tripDistance;
    }

    public void setTripDistance(double tripDistance) {
        this.tripDistance = tripDistance;
    }

    public long getTripStartTime() {
        return tripStartTime;
    }

    public void setTripStartTime(long tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    public long getTripDate() {
        return tripDate;
    }

    public void setTripDate(long tripDate) {
        this.tripDate = tripDate;
    }

    public long getEndTripDate() {
        return endTripDate;
    }

    public void setEndTripDate(long endTripDate) {
        this.endTripDate = endTripDate;
    }

    /**
     * Accessor names keep the field spelling; bean mapping derives keys from them, so renaming
     * either changes the key read and written.
     */
    public String getPeymentMethod() {
        return peymentMethod;
    }

    public void setPeymentMethod(String peymentMethod) {
        this.peymentMethod = peymentMethod;
    }

    public String getPromotionFee() {
        return promotionFee;
    }

    public void setPromotionFee(String promotionFee) {
        this.promotionFee = promotionFee;
    }

    public String getPromotiomId() {
        return promotiomId;
    }

    public void setPromotiomId(String promotiomId) {
        this.promotiomId = promotiomId;
    }

    public String getPayCardToken() {
        return payCardToken;
    }

    public void setPayCardToken(String payCardToken) {
        this.payCardToken = payCardToken;
    }

    public String getPayCardUserkey() {
        return payCardUserkey;
    }

    public void setPayCardUserkey(String payCardUserkey) {
        this.payCardUserkey = payCardUserkey;
    }

    /**
     * Bean mapping drops the is prefix, so isOnActiveTrip maps to onActiveTrip, matching the
     * field.
     */
    public boolean isOnActiveTrip() {
        return onActiveTrip;
    }

    public void setOnActiveTrip(boolean onActiveTrip) {
        this.onActiveTrip = onActiveTrip;
    }

    public boolean isTripFinish() {
        return tripFinish;
    }

    public void setTripFinish(boolean tripFinish) {
        this.tripFinish = tripFinish;
    }

    public boolean isUserCancel() {
        return userCancel;
    }

    public void setUserCancel(boolean userCancel) {
        this.userCancel = userCancel;
    }

    public boolean isDriverCame() {
        return driverCame;
    }

    public void setDriverCame(boolean driverCame) {
        this.driverCame = driverCame;
    }

    public boolean isUserReady() {
        return userReady;
    }

    public void setUserReady(boolean userReady) {
        this.userReady = userReady;
    }

    public boolean isTripReservation() {
        return tripReservation;
    }

    public void setTripReservation(boolean tripReservation) {
        this.tripReservation = tripReservation;
    }
}
