/*
 * Pairs a Google Maps Marker with a Driver object. Both start null with the empty constructor, and
 * the setters store the references they are given.
 */
package com.syvotix.screen.models;

import com.google.android.gms.maps.model.Marker;

public class DriverMarker {

    private Marker marker = null;
    private Driver driver = null;

    public DriverMarker() {
    }

    public DriverMarker(Marker marker, Driver driver) {
        this.marker = marker;
        this.driver = driver;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }
}
