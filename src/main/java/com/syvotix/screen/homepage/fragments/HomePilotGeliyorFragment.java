/*
 * Shows the rider the driver on the way, with the driver's details from DriversInformation, a live
 * time and distance estimate, a call button and a cancel button. The trip is identified by
 * Common.mLastTripID and described by Common.mTrip, shared static state that must be set before
 * the view is created, since Init reads both at once. A listener on TripActive/<tripId> rereads
 * the GeoFire location on each change and asks the Directions API for a driver-to-rider route,
 * whose result overwrites the time and distance text. Cancelling writes end-of-trip flags to
 * Trip/<tripId> and, on success, finishes the host activity. The listener is removed in
 * onDestroyView.
 */
package com.syvotix.screen.homepage.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.Remote.IFCMService;
import com.syvotix.Remote.IGoogleAPI;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.presentation.fragment.BaseFragment;
import com.syvotix.screen.RiderTracking.RiderTrackingActivity;
import com.syvotix.screen.models.Driver;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.LocationCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePilotGeliyorFragment extends BaseFragment {

    @BindView(R.id.tv_pilot_title)
    TextView tvTitle;
    @BindView(R.id.tv_pilot_time_distance)
    TextView tvPilotTimeDistance;
    @BindView(R.id.tv_pilot_yolcu_lokasyon)
    TextView tvPilotYolcuLokasyon;
    @BindView(R.id.tv_pilot_go_price_time)
    TextView tvPilotGoPriceTime;
    @BindView(R.id.tv_pilot_name)
    TextView tvPilotName;
    @BindView(R.id.tv_pilot_plaka)
    TextView tvPilotPlaka;
    @BindView(R.id.cimg_pilot_photo)
    CircleImageView imgPilotPhoto;
    @BindView(R.id.rateBar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.imgCallDriver)
    ImageView imgCallDriver;
    /**
     * Argument key under which newInstance stores the driver id and onCreate reads it back.
     */
    private static final String ARG_DRIVERID = "driverId";

    /**
     * Key of the DriversInformation record read in Init; null when the fragment was built without
     * arguments.
     */
    String driverId;
    /**
     * Driver phone number, set once the DriversInformation read returns; the call button passes it
     * to the call service.
     */
    String caller;
    /**
     * Both are "lat,lng" strings, e.g. "41.0,29.0", used as origin (driver) and destination
     * (rider) in the Directions URL.
     */
    String riderLocation, driverLocation;
    IGoogleAPI mService;
    IFCMService mFCMService;
    GeoFire geoTripActive;
    DatabaseReference tripActiveRef;
    /**
     * Kept together with tripActiveRef so onDestroyView can detach exactly this listener.
     */
    ValueEventListener tripActiveListener;

    @BindView(R.id.btnMonoIptal)
    Button btnMonoIptal;

    public HomePilotGeliyorFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the id through arguments instead of a field lets it survive when the system
     * recreates the fragment, because arguments are restored and onCreate reads them again.
     */
    public static HomePilotGeliyorFragment newInstance(String driverId) {
        HomePilotGeliyorFragment fragment = new HomePilotGeliyorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DRIVERID, driverId);


        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            driverId = getArguments().getString(ARG_DRIVERID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pilot_geliyor, container, false);
        ButterKnife.bind(this, view);
        // Indicator mode makes the bar display-only, so the rider cannot change the driver's shown
        // rating.
        ratingBar.setIsIndicator(true);
        mService = Common.getGoogleAPI();
        mFCMService = Common.getFCMService();


        // Init must run after ButterKnife.bind, since it writes to the bound views.
        Init();

        btnMonoIptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelRequest();
            }
        });


        return view;
    }

    private void CancelRequest() {

        // Cleared first, so it stays false even when the database update below fails.
        Common.trackingStart = false;
        DatabaseReference tripRef = FirebaseDatabase.getInstance().getReference("Trip");
        // All fields go into one updateChildren call, so the trip record changes in a single write
        // rather than field by field.
        Map<String, Object> tripUpdate = new HashMap<>();
        tripUpdate.put("onActiveTrip", false);
        tripUpdate.put("tripFee", 0);
        tripUpdate.put("tripFinish", true);
        tripUpdate.put("userCancel", true);
        tripUpdate.put("driverCame", true);
        tripUpdate.put("userReady", true);
        tripUpdate.put("tripReservation", false); //rezervasyon pasif et

        // The trip record is keyed by Common.mLastTripID, the same id Init uses under TripActive.
        tripRef.child(Common.mLastTripID).updateChildren(tripUpdate)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // A complete listener also runs when the task fails. Then the activity
                        // stays open and only the failure listener's error toast shows.
                        if (task.isSuccessful()) {
                            showToastMessage(getString(R.string.rezervasyon_iptal_sonuc));
                            ((RiderTrackingActivity) getActivity()).finish();
                            closeFragment();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                showToastMessage(getString(R.string.hata));
            }
        });


    }

    private void Init() {

        tvPilotTimeDistance.setText(R.string.bekleyin);

        if(Common.mSelectedMono==0)
        {
            tvTitle.setText(R.string.surucu_geliyor);
        }
        else if(Common.mSelectedMono==1)
        {

            tvTitle.setText(R.string.surucu_geliyor);
        }else if(Common.mSelectedMono==2)
        {

            tvTitle.setText(R.string.surucu_geliyor);
        }


        //TripActive Join Trip
        final DatabaseReference tripActiveRoot = FirebaseDatabase.getInstance().getReference("TripActive");
        // GeoFire on the TripActive root keeps positions under child keys, here the trip id, so
        // getLocation below reads the driver position for this trip.
        geoTripActive = new GeoFire(tripActiveRoot);

        // Fires on every change under TripActive/<tripId> until the view is destroyed. Each time, the
        // GeoFire location is read again and a new route is requested, so the estimate follows the driver.
        tripActiveRef = tripActiveRoot.child(Common.mLastTripID);
        tripActiveListener = tripActiveRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                geoTripActive.getLocation(Common.mLastTripID, new LocationCallback() {
                    @Override
                    public void onLocationResult(String key, GeoLocation location) {
                        // A null location means no position is stored under the trip id yet; the
                        // text then keeps its last value.
                        if (location != null) {
                            driverLocation = location.latitude + "," + location.longitude;
                            riderLocation = Common.mTrip.getRiderLat() + "," + Common.mTrip.getRiderLng();
                            GetDirection();


                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // This runs before any route arrives, since the listener and GetDirection are
        // asynchronous, so the stored trip estimate shows until the first live one replaces it.
        tvPilotTimeDistance.setText(Common.mTrip.getRiderTime() + " DK " + Common.mTrip.getRiderDistance() + " KM");
        tvPilotYolcuLokasyon.setText(Common.mTrip.getRiderDestination());
        tvPilotGoPriceTime.setText(Common.mTrip.getTripFee() + " TL |" + Common.mTrip.getTripTime() + " DK");

        firebaseDatabase.getReference("DriversInformation").child(driverId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            Driver driver = dataSnapshot.getValue(Driver.class);
                            // Trimming first keeps trailing spaces from producing an empty last
                            // word below.
                            String adsoyad = driver.getAdsoyad().trim();
                            // Shortens the name to its leading words plus the initial of the last
                            // word: "Aa Bb Cc" becomes "Aa Bb C."; a single word is shown
                            // unchanged.
                            if (adsoyad.contains(" ")) {
                                String lastWord = adsoyad.substring(adsoyad.lastIndexOf(" ") + 1);
                                String firstWord = adsoyad.substring(0, adsoyad.lastIndexOf(' '));
                                adsoyad = firstWord + " " + lastWord.substring(0, 1) + ".";

                            }

                            localStorage.setString("selected_driver_sub", driver.getSubmerchantkey());
                            tvPilotName.setText(adsoyad);
                            tvPilotPlaka.setText(driver.getPlaka());
                            caller = driver.getTel();
                            // Rates are stored as text that may use a decimal comma, so "4,5"
                            // becomes "4.5" and then 4.5f.
                            float averageRate = Float.valueOf(driver.getRates().replace(",", "."));
                            ratingBar.setRating(averageRate);
                            Picasso.get().load(driver.getResim()).into(imgPilotPhoto);

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        imgCallDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                imgCallDriver.startAnimation(myAnim);

                BaseActivity.showSimpleDialog(getActivity(), String.valueOf(getText(R.string.dikkat)), String.valueOf(getText(R.string.arama_talebi)));
                // Disabled until the call request finishes, whichever callback runs, so repeated
                // taps send no extra requests while one is pending.
                imgCallDriver.setEnabled(false);

                // Asks the call service to connect the driver's number with the current user's
                // number.
                Common.getNetGsmCallService().sendCall(caller, Common.mCurrentUser.getTel()).enqueue(new Callback<ResponseBody>() {


                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        imgCallDriver.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        imgCallDriver.setEnabled(true);
                    }

                });


            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the listener would keep firing after the views are gone, starting route
        // requests whose results write to cleared view fields.
        tripActiveRef.removeEventListener(tripActiveListener);
    }

    private void closeFragment() {
        // Only removes this fragment from the activity's manager; it runs after the activity has
        // been told to finish.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    private void GetDirection() {
        try {
            // Origin is the driver and destination the rider, so the estimate is how far the
            // driver still is from the pickup.
            String url = "https://maps.googleapis.com/maps/api/directions/json?"
                    + "mode=driving&"
                    + "transit_routing_preference=less_driving&"
                    + "origin=" + driverLocation + "&"
                    + "destination=" + riderLocation + "&"
                    + "key=" + getResources().getString(R.string.google_key);

            mService.getPath(url).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        JSONArray routes = jsonObject.getJSONArray("routes");
                        // Only the first route and its first leg are read; an empty routes array
                        // throws JSONException, which is caught below and leaves the text
                        // unchanged.
                        JSONObject route = routes.getJSONObject(0);
                        JSONArray legs = route.getJSONArray("legs");
                        JSONObject leg = legs.getJSONObject(0);

                        //get distance
                        JSONObject distanceObj = leg.getJSONObject("distance");
                        String distanceValue = distanceObj.getString("text");
                        // Keeps only digits, dots and backslashes, so "3.4 km" becomes "3.4".
                        distanceValue = distanceValue.replaceAll("[^0-9\\\\.]+", "");
                        double distance = Double.parseDouble(distanceValue);
                        // Under a kilometre the text is in metres: "850 m" -> 0.85.
                        if (distanceObj.getString("text").endsWith(" m")) {
                            distance = distance / 1000;
                        }


                        //get time
                        JSONObject timeObj = leg.getJSONObject("duration");
                        // The value is in seconds, so hours count too: 9000 ("2 hours 30 mins") -> 150.
                        double time = Math.round(timeObj.getInt("value") / 60.0);

                        // The minute count is a double, so it prints with a decimal point, e.g.
                        // "150.0 DK 3.4 KM".
                        tvPilotTimeDistance.setText(time + " DK " + distance + " KM");


                    } catch (JSONException | NullPointerException e) {
                        // A failed request has no body.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network failures show the exception message; a non-success response is
                    // handled in onResponse instead.
                    showToastMessage(t.getMessage());
                }
            });
        } catch (Exception ex) {
            // Catches failures while building the URL, such as getResources throwing when the
            // fragment is no longer attached.
            ex.printStackTrace();
        }

    }

}
