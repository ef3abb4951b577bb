/** Stand-in for Google Maps (play-services-maps only works through Google Play services on a device, which Robolectric lacks): state only, nothing is drawn. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera target and zoom. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
