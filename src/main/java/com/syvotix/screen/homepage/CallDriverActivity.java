/*
 * Lets the rider set the pickup and then the destination by panning the map under two pins, choose
 * an hour count and an optional reservation, and open the price panel. Each time the camera stops,
 * onCameraIdle stores the map centre as the pickup or the destination depending on which pin
 * shows, and a pickup change also redraws the nearby driver markers through findDrivers.
 * showDetail writes these choices into the shared Common.mTrip and Common.mGecemesaisi before it
 * places HomeDetailFragment. ButtonRequestPickup and onActivityResult form a loop in which each
 * declined call moves driverCallCounter to the next-nearest driver. On creation, a stored
 * unfinished trip reopens RiderTrackingActivity.
 */
package com.syvotix.screen.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.screen.RiderTracking.RiderTrackingActivity;
import com.syvotix.screen.homepage.adapters.EtkinlikAdapter;
import com.syvotix.screen.homepage.fragments.HomeDetailFragment;
import com.syvotix.screen.mainpage.activity.MainActivity;
import com.syvotix.screen.models.Driver;
import com.syvotix.screen.models.DriverMarker;
import com.syvotix.screen.models.Etkinlik;
import com.syvotix.screen.models.Trip;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.firebase.geofire.util.GeoUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: pickup and destination on the map, hours or a reservation time, the price panel,
 * the driver search and the side menu.
 */
public class CallDriverActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * These views are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.lytPlaces)
    LinearLayout lytPlaces;
    @BindView(R.id.lytDateTime)
    RelativeLayout lytDateTime;
    @BindView(R.id.saatSec)
    LinearLayout saatSec;
    @BindView(R.id.tarihSec)
    LinearLayout tarihSec;
    @BindView(R.id.saatDeger)
    TextView saatDeger;
    @BindView(R.id.tarihDeger)
    TextView tarihDeger;
    @BindView(R.id.eksi)
    ImageView eksi;
    @BindView(R.id.plus)
    ImageView plus;
    @BindView(R.id.sureSaat)
    TextView sureSaat;
    @BindView(R.id.right_drawe_menu_btn_kapat)
    ImageView right_drawe_menu_btn_kapat;
    @BindView(R.id.slider)
    SliderLayout sliderLayout;
    @BindView(R.id.custom_indicator)
    PagerIndicator pagerIndicator;
    @BindView(R.id.nav_hesabim)
    FrameLayout nav_hesabim;
    @BindView(R.id.nav_yolculuk)
    FrameLayout nav_yolculuk;
    @BindView(R.id.nav_kampanya)
    FrameLayout nav_kampanya;
    @BindView(R.id.nav_yontemler)
    FrameLayout nav_yontemler;
    @BindView(R.id.nav_hakkimizda)
    FrameLayout nav_hakkimizda;
    @BindView(R.id.nav_bizeulasin)
    FrameLayout nav_bizeulasin;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.sozlesme)
    TextView sozlesme;
    /**
     * Which of the two pins is visible decides whether the map centre sets the pickup or the
     * destination in onCameraIdle.
     */
    @BindView(R.id.blackPin)
    ImageView blackPin;
    @BindView(R.id.redPin)
    ImageView redPin;

    /** How many drivers of the current request were called already; the next call skips them. */
    public int driverCallCounter = 0;

    // The hour counts that Setting prices (and1saat .. and5saat, and9saat).
    private static final int[] SAATLER = {1, 2, 3, 4, 5, 9};
    /**
     * The request codes keep the reply from CallActivity apart from the location permission reply.
     */
    private static final int CALL_REQUEST = 1;
    private static final int LOCATION_REQUEST = 2;

    GoogleMap mMap;
    DrawerLayout drawerLayout;
    TextView tvPickup, tvDestination;
    LatLng pickup, destination;
    /**
     * This is an index into SAATLER, not the hour count: index 0 means 1 hour and index 5 means 9
     * hours.
     */
    int saatIndex = 0;
    /**
     * Null means the trip starts now; tripStart, showDetail and the reservation flag on the trip
     * all read it.
     */
    Calendar reservation;
    /**
     * Holds the markers drawn for nearby drivers, which are removed and rebuilt whenever a new
     * driver search returns.
     */
    List<DriverMarker> driverMarkers = new ArrayList<>();
    /**
     * GetDirection draws these, and UserMarkerClaer removes them before the next drawing.
     */
    Marker pickupMarker, destinationMarker;
    Polyline route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_driver);
        ButterKnife.bind(this);

        // A new Trip on each creation keeps values from an earlier request out of the trip that
        // showDetail fills.
        Common.mTrip = new Trip();
        drawerLayout = findViewById(R.id.drawer_layout);
        tvPickup = findViewById(R.id.tvPickup);
        tvDestination = findViewById(R.id.tvDestination);
        sliderLayout.setCustomIndicator(pagerIndicator);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // Tapping the black pin fixes the pickup and switches to the red pin. It then calls
        // onCameraIdle at once, so the current centre becomes the destination without moving the
        // map. The tap is ignored until a first camera stop has set a pickup.
        blackPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickup != null) {
                    blackPin.setVisibility(View.GONE);
                    redPin.setVisibility(View.VISIBLE);
                    onCameraIdle();
                }
            }
        });
        // showDetail returns without doing anything until both points are set.
        redPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail();
            }
        });

        // Shows the starting hour count, SAATLER[0] = 1.
        sureSaat.setText(String.valueOf(SAATLER[saatIndex]));
        // Minus and plus step through SAATLER, and setSaat ignores a step past either end, so plus
        // at index 5 does nothing.
        eksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSaat(saatIndex - 1);
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSaat(saatIndex + 1);
            }
        });

        // The picker opens on the reservation date or on today. Only year, month and day are set
        // on a fresh copy, so the reservation's time of day, or the current time, is kept.
        tarihSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = reservationOrNow();
                new DatePickerDialog(CallDriverActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar chosen = reservationOrNow();
                        chosen.set(year, month, day);
                        setReservation(chosen);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The 24-hour picker edits a copy from reservationOrNow, so the reservation changes only
        // when setReservation stores the copy, and its date is kept.
        saatSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = reservationOrNow();
                new TimePickerDialog(CallDriverActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        setReservation(c);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        });

        findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        right_drawe_menu_btn_kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        nav_hesabim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallDriverActivity.this, UpdateProfilActivity.class));
            }
        });
        nav_yolculuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallDriverActivity.this, TripsActivity.class));
            }
        });
        nav_yontemler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallDriverActivity.this, PeymentOrderActivity.class));
            }
        });
        nav_kampanya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEtkinlikler();
            }
        });
        nav_hakkimizda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the English about text when the stored language is "en-US"; this needs
                // Common.mSetting to be loaded.
                showSimpleDialog(CallDriverActivity.this, getString(R.string.hakkimizda),
                        localStorage.getString(Common.DIL_SECIMI, "").equals("en-US")
                                ? Common.mSetting.getHakkimizdaen() : Common.mSetting.getHakkimizda());
            }
        });
        nav_bizeulasin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI hands the support address to a mail app.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.destek_mail))));
            }
        });
        sozlesme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimpleDialog(CallDriverActivity.this, getString(R.string.sozlesme_baslik), getString(R.string.sozlesmeTxt));
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uid marks the rider as signed out; finish keeps Back from returning to
                // this screen.
                localStorage.setString("uid", "");
                startActivity(new Intent(CallDriverActivity.this, MainActivity.class));
                finish();
            }
        });

        // A trip that was accepted and is not finished yet is followed again.
        final String tripId = localStorage.getString("tripid", "");
        // An empty stored id means there is no trip to resume.
        if (tripId.length() > 0) {
            firebaseDatabase.getReference("Trip").child(tripId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Trip trip = dataSnapshot.getValue(Trip.class);
                    // Only a trip that exists and is not finished reopens tracking;
                    // RiderTrackingActivity clears the stored id when a trip finishes.
                    if (trip != null && !trip.isTripFinish()) {
                        Common.mLastTripID = tripId;
                        Common.mTrip = trip;
                        startActivity(new Intent(CallDriverActivity.this, RiderTrackingActivity.class));
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The map calls this after each pan, zoom or programmatic move ends; the wrapper forwards
        // to the private method of the same name.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                CallDriverActivity.this.onCameraIdle();
            }
        });
        // Moving the camera to the device position triggers a camera-idle event, which sets the
        // first pickup.
        showDeviceLocation();
    }

    /** The map centre is the pickup while the black pin shows, else the destination. */
    private void onCameraIdle() {
        LatLng target = mMap.getCameraPosition().target;
        // Only pickup changes refresh the driver markers; destination changes update just their
        // text.
        if (blackPin.getVisibility() == View.VISIBLE) {
            pickup = target;
            tvPickup.setText(place(target));
            showDriverMarkers();
        } else {
            destination = target;
            tvDestination.setText(place(target));
        }
    }

    @SuppressLint("MissingPermission")
    private void showDeviceLocation() {
        // Without the permission this method asks for it and returns; onRequestPermissionsResult
        // calls it again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The last GPS fix is tried first and the network fix second. Either can be null when no
        // position is cached, and then the camera stays where it is.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The mMap check is needed because the grant can arrive before the map is ready;
        // onMapReady calls showDeviceLocation itself in that case.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
            showDeviceLocation();
        }
    }

    private String place(LatLng latLng) {
        // Locale.US keeps a dot as the decimal mark, so 12.3456789, 45.6 gives
        // "12.34568,45.60000"; this text is what the trip stores as its place.
        return String.format(Locale.US, "%.5f,%.5f", latLng.latitude, latLng.longitude);
    }

    private void setSaat(int index) {
        // Rejecting out-of-range indexes keeps SAATLER[saatIndex] valid everywhere it is read.
        if (index < 0 || index >= SAATLER.length) {
            return;
        }
        saatIndex = index;
        sureSaat.setText(String.valueOf(SAATLER[saatIndex]));
        showDetail();
    }

    private Calendar reservationOrNow() {
        // Returns a new Calendar each time, so callers can change it without touching reservation.
        Calendar c = Calendar.getInstance();
        if (reservation != null) {
            c.setTimeInMillis(reservation.getTimeInMillis());
        }
        return c;
    }

    private void setReservation(Calendar c) {
        // The Calendar passed in is stored itself, and both labels are formatted in the default
        // locale.
        reservation = c;
        tarihDeger.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(c.getTime()));
        saatDeger.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.getTime()));
        showDetail();
    }

    private long tripStart() {
        return reservation != null ? reservation.getTimeInMillis() : System.currentTimeMillis();
    }

    /** With both places set, fills the trip and opens the price panel for the chosen hours. */
    private void showDetail() {
        if (pickup == null || destination == null) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(tripStart());
        // The night flag is true for start hours 0 to 5: a reservation at 05:59 counts as night
        // and 06:00 does not. Without a reservation, the current time decides. Common.getPrice
        // adds the night fee when this flag is set.
        Common.mGecemesaisi = start.get(Calendar.HOUR_OF_DAY) < 6;

        // The location texts are the "lat,lng" strings made by place, not addresses.
        Common.mTrip.setRiderLocation(tvPickup.getText().toString());
        Common.mTrip.setRiderDestination(tvDestination.getText().toString());
        Common.mTrip.setRiderLat(pickup.latitude);
        Common.mTrip.setRiderLng(pickup.longitude);
        Common.mTrip.setRiderDestLat(destination.latitude);
        Common.mTrip.setRiderDestLng(destination.longitude);
        Common.mTrip.setTripReservation(reservation != null);

        // The panel is replaced on every call, so it reflects the latest points and hour count.
        // The points are passed with full double precision, and the hour count (not the index) is
        // passed as the last argument.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_container, HomeDetailFragment.newInstance(pickup.latitude + "," + pickup.longitude,
                        destination.latitude + "," + destination.longitude, SAATLER[saatIndex]))
                .commitAllowingStateLoss();
    }

    /** Draws the route between the two points and their markers. */
    public void GetDirection(final LatLng from, final double toLat, final double toLng) {
        // The URL is absolute; Common.getGoogleAPI may send it to another host when the services
        // property is set.
        String url = "https://maps.googleapis.com/maps/api/directions/json?mode=driving&origin="
                + from.latitude + "," + from.longitude + "&destination=" + toLat + "," + toLng
                + "&key=" + getString(R.string.google_key);
        Common.getGoogleAPI().getPath(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Only the first route and its first leg are read. A body that is missing or
                    // has no routes ends in the catch, and then the map keeps its earlier markers.
                    JSONObject leg = new JSONObject(response.body()).getJSONArray("routes").getJSONObject(0)
                            .getJSONArray("legs").getJSONObject(0);
                    JSONObject start = leg.getJSONObject("start_location");
                    JSONObject end = leg.getJSONObject("end_location");
                    // Old markers are removed only after parsing succeeds, so a failed reply
                    // leaves the previous route on the map.
                    UserMarkerClaer();
                    LatLng to = new LatLng(toLat, toLng);
                    pickupMarker = mMap.addMarker(new MarkerOptions().position(from).title(getString(R.string.alis_noktasi))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                    destinationMarker = mMap.addMarker(new MarkerOptions().position(to).title(getString(R.string.varis_noktasi))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                    // The line joins four points with straight segments: the chosen pickup, the
                    // leg start, the leg end and the chosen destination.
                    route = mMap.addPolyline(new PolylineOptions().add(from,
                            new LatLng(start.getDouble("lat"), start.getDouble("lng")),
                            new LatLng(end.getDouble("lat"), end.getDouble("lng")), to).width(8));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is shown as a toast with the throwable's message.
                showToastMessage(t.getMessage());
            }
        });
    }

    public void UserMarkerClaer() {
        // The null checks cover calls made before anything has been drawn.
        if (pickupMarker != null) {
            pickupMarker.remove();
        }
        if (destinationMarker != null) {
            destinationMarker.remove();
        }
        if (route != null) {
            route.remove();
        }
    }

    /**
     * Receives the keys sorted nearest first and already filtered to active drivers that have a
     * record; the locations map can also hold keys that were dropped.
     */
    private interface NearbyDrivers {
        void onFound(List<String> keys, Map<String, GeoLocation> locations, Map<String, Driver> drivers);
    }

    /** Active drivers within Setting.yolcuYakinlik km of the point, nearest first. */
    private void findDrivers(final LatLng center, final NearbyDrivers callback) {
        final GeoLocation here = new GeoLocation(center.latitude, center.longitude);
        final Map<String, GeoLocation> locations = new HashMap<>();
        // GeoFire takes the radius in kilometres from Common.mSetting, so the settings must be
        // loaded before a search.
        final GeoQuery query = new GeoFire(firebaseDatabase.getReference("Drivers"))
                .queryAtLocation(here, Common.mSetting.getYolcuYakinlik());
        query.addGeoQueryEventListener(new GeoQueryEventListener() {
            @Override
            public void onKeyEntered(String key, GeoLocation location) {
                locations.put(key, location);
            }

            @Override
            public void onKeyExited(String key) {
                locations.remove(key);
            }

            @Override
            public void onKeyMoved(String key, GeoLocation location) {
                locations.put(key, location);
            }

            @Override
            public void onGeoQueryReady() {
                // Removing the listeners after the first ready event turns the query into a
                // one-time snapshot, so later driver moves do not change this result.
                query.removeAllListeners();
                final List<String> keys = new ArrayList<>(locations.keySet());
                // Sorting by distance from the search point, drivers at 0.8 km (A) and 0.3 km (B)
                // give the order [B, A].
                Collections.sort(keys, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Double.compare(GeoUtils.distance(here, locations.get(a)), GeoUtils.distance(here, locations.get(b)));
                    }
                });
                final Map<String, Driver> drivers = new HashMap<>();
                // A one-element array lets the inner listeners count down the pending reads;
                // Firebase runs these callbacks on the main thread.
                final int[] waiting = {keys.size()};
                // With no keys the callback gets empty results at once, because the loop below
                // starts no reads.
                if (keys.isEmpty()) {
                    callback.onFound(keys, locations, drivers);
                }
                for (final String key : keys) {
                    firebaseDatabase.getReference("DriversInformation").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Driver driver = dataSnapshot.getValue(Driver.class);
                            // Only drivers whose getAktif() equals 1 are kept; a missing record
                            // gives null and is dropped.
                            if (driver != null && driver.getAktif() == 1) {
                                drivers.put(key, driver);
                            }
                            if (--waiting[0] == 0) {
                                // retainAll on the sorted list drops the keys that were not kept
                                // and preserves the nearest-first order.
                                keys.retainAll(drivers.keySet());
                                callback.onFound(keys, locations, drivers);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onGeoQueryError(DatabaseError error) {
                // After an error the listeners are removed and the callback is never called.
                query.removeAllListeners();
                showToastMessage(error.getMessage());
            }
        });
    }

    private void showDriverMarkers() {
        findDrivers(pickup, new NearbyDrivers() {
            @Override
            public void onFound(List<String> keys, Map<String, GeoLocation> locations, Map<String, Driver> drivers) {
                // Old markers are cleared only when new results arrive, so they stay on the map
                // during the search.
                for (DriverMarker driverMarker : driverMarkers) {
                    driverMarker.getMarker().remove();
                }
                driverMarkers.clear();
                for (String key : keys) {
                    GeoLocation location = locations.get(key);
                    // Each marker uses the driver's getPlaka value as its title, and its
                    // DriverMarker pairs the marker with the Driver.
                    Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.latitude, location.longitude))
                            .title(drivers.get(key).getPlaka())
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                    driverMarkers.add(new DriverMarker(marker, drivers.get(key)));
                }
            }
        });
    }

    /** Calls the nearest driver that this request has not called yet; CallActivity reports the answer. */
    public void ButtonRequestPickup(final int monoTur) {
        // The start is the reservation time, or the current time without a reservation, and it is
        // stored as both the trip's start time and its date.
        long start = tripStart();
        Common.mTrip.setTripStartTime(start);
        Common.mTrip.setTripDate(start);
        // Each request runs a new search, and driverCallCounter indexes into the newly sorted
        // list.
        findDrivers(pickup, new NearbyDrivers() {
            @Override
            public void onFound(List<String> keys, Map<String, GeoLocation> locations, Map<String, Driver> drivers) {
                // Example: with a counter of 1 and keys [B, A, C], driver A is called and the
                // counter becomes 2. When the counter reaches the list size, a toast reports that
                // no driver was found.
                if (driverCallCounter < keys.size()) {
                    Intent intent = new Intent(CallDriverActivity.this, CallActivity.class);
                    intent.putExtra("driverid", keys.get(driverCallCounter));
                    intent.putExtra("monotur", monoTur);
                    driverCallCounter++;
                    // CallActivity gets the driver key and monotur and sends its answer back under
                    // CALL_REQUEST.
                    startActivityForResult(intent, CALL_REQUEST);
                } else {
                    showToastMessage(getString(R.string.surucu_bulunamadi));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The next driver is called only when the reply has isAccept set to false. A missing
        // intent, or a missing extra (which defaults to true), ends the loop. monotur comes back
        // from the reply and defaults to 0.
        if (requestCode == CALL_REQUEST && data != null && !data.getBooleanExtra("isAccept", true)) {
            ButtonRequestPickup(data.getIntExtra("monotur", 0));
        }
    }

    private void showEtkinlikler() {
        // Reads Etkinlikler once, maps each child to an Etkinlik and lists them in a dialog
        // through EtkinlikAdapter.
        firebaseDatabase.getReference("Etkinlikler").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Etkinlik> etkinlikler = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    etkinlikler.add(ds.getValue(Etkinlik.class));
                }
                new AlertDialog.Builder(CallDriverActivity.this)
                        .setTitle(R.string.kampanyalar)
                        .setAdapter(new EtkinlikAdapter(CallDriverActivity.this, etkinlikler), null)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read shows the generic error text as a toast.
                showToastMessage(String.valueOf(getText(R.string.hata)));
            }
        });
    }
}
