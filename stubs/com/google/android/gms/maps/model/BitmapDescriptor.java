/** Stand-in for Google Maps (play-services-maps only works through Google Play services on a device, which Robolectric lacks): state only, nothing is drawn. */
package com.google.android.gms.maps.model;

/** A marker icon: either a default pin of a hue or a drawable resource. */
public final class BitmapDescriptor {
    final float hue;
    final int resId;

    BitmapDescriptor(float hue, int resId) {
        this.hue = hue;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return resId != 0 ? "BitmapDescriptor(resource " + resId + ")" : "BitmapDescriptor(hue " + hue + ")";
    }
}
