/** Stand-in for Google Maps (play-services-maps only works through Google Play services on a device, which Robolectric lacks): state only, nothing is drawn. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
