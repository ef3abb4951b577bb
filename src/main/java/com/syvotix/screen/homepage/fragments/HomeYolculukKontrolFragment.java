/*
 * Shows the rider the state of the current trip, reading the shared Common.mTrip and
 * Common.mLastTripID. onCreate takes the driver id, and onCreateView binds the views and runs
 * Init, then GetReady if the trip already has userReady set. Init registers two persistent
 * listeners: Trip/<id> drives the title, and TripActive/<id> refreshes the driver and rider
 * coordinate strings. It also loads the driver profile once and wires the call button. Both
 * persistent listeners must be removed in onDestroyView. onResume pushes the stored payment method
 * back into Common.mTrip.
 */
package com.syvotix.screen.homepage.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.syvotix.screen.models.Driver;
import com.syvotix.screen.models.Trip;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.LocationCallback;
import com.google.android.gms.tasks.OnCompleteListener;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeYolculukKontrolFragment extends BaseFragment {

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

    @BindView(R.id.imgCallDriver)
    ImageView imgCallDriver;

    @BindView(R.id.cimg_pilot_photo)
    CircleImageView imgPilotPhoto;

    @BindView(R.id.rateBar)
    MaterialRatingBar ratingBar;

    @BindView(R.id.tvOdemeSec)
    TextView tvPeymentMethod;

    String peymentMethod;

    /**
     * driverLocation and riderLocation hold "lat,lng" strings, for example "41.0,29.0", and are
     * rewritten on each TripActive change that has a stored location.
     */
    String driverId,driverLocation,riderLocation;

    /**
     * Driver phone number, left null until the DriversInformation read succeeds, and passed to the
     * call service by the call button.
     */
    String caller;

    GeoFire geoTripActive;

    /**
     * These references and listeners are kept as fields so that onDestroyView can detach exactly
     * the listeners that Init attached.
     */
    DatabaseReference tripRef, tripActiveRef;
    ValueEventListener tripListener, tripActiveListener;

    IGoogleAPI mService;
    IFCMService mIFCMService;

    public HomeYolculukKontrolFragment() {
        // Required empty public constructor
    }

    /**
     * An empty Bundle is always attached, which makes getArguments() non-null in onCreate and so
     * lets driverId be set.
     */
    public static HomeYolculukKontrolFragment newInstance() {
        HomeYolculukKontrolFragment fragment = new HomeYolculukKontrolFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            // driverId must be set here, before onCreateView runs Init, because Init uses it as a
            // child key of DriversInformation.
            driverId = Common.mTrip.getDriverUid();


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_yolcuk_kontrol, container, false);
        // Bind the views to the fragment
        ButterKnife.bind(this, view);

        mIFCMService = Common.getFCMService();


        Init();

        // GetReady writes userReady=true back to Trip/<id>, which fires tripListener again.
        if (Common.mTrip.isUserReady()){
            GetReady();
        }


        return view;
    }

    private void Init() {

        tvPilotTimeDistance.setText("Hesaplanıyor...");

        // This listener stays registered until the view is destroyed, so the title follows each
        // change to Trip/<mLastTripID>, not just the first read.
        tripRef = FirebaseDatabase.getInstance().getReference("Trip").child(Common.mLastTripID);
        tripListener = tripRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The title follows the trip's phase: not arrived, arrived but rider not
                        // ready, or both true. All three values of Common.mSelectedMono (0, 1 and
                        // 2) pick the same string in each phase, and any other value leaves the
                        // title as it was.
                        if (dataSnapshot.exists()) {
                            Trip trip = dataSnapshot.getValue(Trip.class);

                            if (!trip.isDriverCame()) {
                                if (Common.mSelectedMono == 0){
                                    tvTitle.setText(R.string.surucu_geliyor);

                                }
                                else if (Common.mSelectedMono == 1) {
                                    tvTitle.setText(R.string.surucu_geliyor);

                                } else if (Common.mSelectedMono == 2) {
                                   tvTitle.setText(R.string.surucu_geliyor);

                                }
                             }
                                else if (trip.isDriverCame() && !trip.isUserReady()) {
                                if (Common.mSelectedMono == 0){
                                    tvTitle.setText(R.string.surucu_bulus);

                                }
                                else if (Common.mSelectedMono == 1) {
                                    tvTitle.setText(R.string.surucu_bulus);

                                } else if (Common.mSelectedMono == 2) {
                                    tvTitle.setText(R.string.surucu_bulus);

                                }
                            }
                            else if (trip.isDriverCame() && trip.isUserReady()) {
                                if (Common.mSelectedMono == 0){
                                    tvTitle.setText(R.string.yolculuk_basladi);

                                }
                                else if (Common.mSelectedMono == 1) {
                                    tvTitle.setText(R.string.yolculuk_basladi);

                                } else if (Common.mSelectedMono == 2) {
                                    tvTitle.setText(R.string.yolculuk_basladi);

                                }
                            }

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        DatabaseReference tripActiveRoot = FirebaseDatabase.getInstance().getReference("TripActive");
        geoTripActive = new GeoFire(tripActiveRoot);

        tripActiveRef = tripActiveRoot.child(Common.mLastTripID);
        // Each change under TripActive/<id> triggers a fresh GeoFire lookup for the same key,
        // instead of reading the snapshot directly.
        tripActiveListener = tripActiveRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                geoTripActive.getLocation(Common.mLastTripID, new LocationCallback() {
                    @Override
                    public void onLocationResult(String key, GeoLocation location) {
                        // A null location means no GeoFire entry exists for the key, so both
                        // coordinate strings keep their previous values.
                        if (location != null){
                            driverLocation = location.latitude + "," + location.longitude;
                            riderLocation = Common.mTrip.getRiderLat() + "," + Common.mTrip.getRiderLng();

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // For example, riderTime 12 and riderDistance 3.4 give "12 DK 3.4 KM", and tripFee 45 with
        // tripTime 20 below gives "45 TL |20 DK".
        tvPilotTimeDistance.setText(Common.mTrip.getRiderTime() + " DK"
                +" "+Common.mTrip.getRiderDistance() + " KM");

        tvPilotYolcuLokasyon.setText(Common.mTrip.getRiderDestination());

        tvPilotGoPriceTime.setText(Common.mTrip.getTripFee()+" TL |"
                +Common.mTrip.getTripTime()+" DK");





        // This is a single read, so later changes to the driver's profile are not shown while the
        // fragment is open.
        firebaseDatabase.getReference("DriversInformation")
        .child(driverId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null){
                    Driver driver = dataSnapshot.getValue(Driver.class);
                    String adsoyad = driver.getAdsoyad().trim();
                    // Shorten the surname to its initial, e.g. "Name S."
                    String[] splitStr = adsoyad.split(" ");
                    // Because of the trim, the last character is never a space, so lastWord has at
                    // least one character. For example, "first middle last" becomes "first middle
                    // l.", and a one-word name is left as it is.
                    if (splitStr.length > 1){
                        String lastWord = adsoyad.substring(adsoyad.lastIndexOf(" ") + 1);
                        adsoyad = adsoyad.substring(0,adsoyad.lastIndexOf(' ')) + " " + lastWord.substring(0,1)+".";
                    }
                    localStorage.setString("selected_driver_sub",driver.getSubmerchantkey());
                     tvPilotName.setText(adsoyad);
                     tvPilotPlaka.setText(driver.getPlaka());
                     caller = driver.getTel();
                     // The comma is turned into a dot because Float.valueOf accepts only a dot as
                     // the decimal separator, so "4,5" becomes 4.5.
                     ratingBar.setRating(Float.valueOf(driver.getRates().replace(",",".")));

                    Picasso.get().load(driver.getResim()).into(imgPilotPhoto);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        imgCallDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                imgCallDriver.startAnimation(shakeAnimation);

                BaseActivity.showSimpleDialog(getActivity(),String.valueOf(getText(R.string.dikkat))
                        ,String.valueOf(getText(R.string.arama_talebi)));
                // The button stays disabled while the call request is pending, and is re-enabled
                // on either response or failure, which blocks repeated requests from rapid taps.
                imgCallDriver.setEnabled(false);

                Common.getNetGsmCallService()
                        .sendCall(caller,
                                Common.mCurrentUser.getTel())
                        .enqueue(new Callback<ResponseBody>() {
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





    /**
     * Takes no action on a failed write: both completion listeners are empty.
     */
    private void GetReady(){
        Log.d("userready","ready");



        // The promotion is marked with durum=1 only if the node Promosyonlar/<promotionId> exists.
        // The existence check comes first so that updateChildren does not create a new node for an
        // unknown id.
        if (Common.mTrip.getPromotiomId() != null){
            DatabaseReference promosyon = FirebaseDatabase.getInstance().getReference("Promosyonlar");
            promosyon.child(Common.mTrip.getPromotiomId()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {

                        Map<String, Object> promoMap = new HashMap<>();
                        promoMap.put("durum", 1);

                        promosyon.child(Common.mTrip.getPromotiomId()).updateChildren(promoMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        DatabaseReference trips = firebaseDatabase.getReference("Trip");
        Map<String, Object> updaterReady = new HashMap<>();
        updaterReady.put("userReady",true);

        // This write is observed by tripListener, which switches the title to the started-trip
        // string once driverCame is also true.
        trips.child(Common.mLastTripID).updateChildren(updaterReady).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners touch bound views, so they are detached here. Otherwise later database
        // changes would call setText on views that no longer belong to a live layout.
        tripRef.removeEventListener(tripListener);
        tripActiveRef.removeEventListener(tripActiveListener);
    }

    private void closeFragment()
    {
        // Removes only this fragment, through the host activity's support fragment manager, and
        // commits asynchronously.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so a payment choice made on another screen is picked up when the
        // rider returns.
        peymentMethod = localStorage.getString("peyment_order_check","");

        // When nothing is stored, the label shows the kredikarti resource. The value given to
        // Common.mTrip then comes from a second read that uses that resource as its default.
        if (TextUtils.isEmpty(peymentMethod)){


            tvPeymentMethod.setText(getString(R.string.kredikarti));
            peymentMethod =localStorage.getString("peyment_order_check",getString(R.string.kredikarti));
        } else {

            tvPeymentMethod.setText(peymentMethod);


        }
        Common.mTrip.setPeymentMethod(peymentMethod);
    }
}
