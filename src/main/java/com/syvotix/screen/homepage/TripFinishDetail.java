/*
 * Shows one trip passed in the "trip" extra, with its database key in "keyler", and lets the rider
 * cancel a reservation that is still open. onCreate fills the fee, payment method, optional
 * promotion, status, locations, start date and duration from the Trip object. It then reads the
 * driver's record once from DriversInformation to show a shortened name. The cancel button appears
 * only for reserved trips that are neither finished nor cancelled. Confirming it calls
 * CancelRequest, which updates the trip under tripID in the "Trip" node and returns to
 * TripsActivity on success.
 */
package com.syvotix.screen.homepage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.screen.models.Driver;
import com.syvotix.screen.models.Trip;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TripFinishDetail extends BaseActivity {
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTripDurum)
    TextView tvTripDurum;
    @BindView(R.id.tvTutar)
    TextView tvTutar;
    @BindView(R.id.tvPeymentMethod)
    TextView tvPeymentMethod;
    @BindView(R.id.tvYolcuBilgisi)
    TextView tvYolcuBilgisi;
    @BindView(R.id.tvYolculukSuresi)
    TextView tvYolculukSuresi;
    @BindView(R.id.tvStartLocation)
    TextView tvStartLocation;
    @BindView(R.id.tvEndLocation)
    TextView tvEndLocation;
    @BindView(R.id.tvPromosyon)
    TextView tvPromosyon;
    @BindView(R.id.rez_iptal)
    TextView rez_iptal;
    @BindView(R.id.imgClose)
    ImageView closeButton;
    @BindView(R.id.linearPromotion)
    LinearLayout linearLayoutPromotion;
    /**
     * Key of this trip under the "Trip" node, set in onCreate from the "keyler" extra and used
     * later by CancelRequest.
     */
    String tripID;
    DatabaseReference driverRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // TripsActivity supplies this extra together with "keyler" when a row is tapped.
        Trip trip= (Trip)intent.getSerializableExtra("trip");

        tripID = intent.getStringExtra("keyler");

        Log.d("keyne", tripID);

        tvTutar.setText(trip.getTripFee() + " TL");
        tvPeymentMethod.setText(trip.getPeymentMethod());

        // The promotion row is made visible only when promotionFee is non-null and non-empty;
        // otherwise it keeps the visibility from the layout.
        if (trip.getPromotionFee() != null && trip.getPromotionFee().length() > 0) {
            linearLayoutPromotion.setVisibility(View.VISIBLE);
            tvPromosyon.setText(trip.getPromotionFee() + " " + getText(R.string.promosyon_uygulandi));
        }

        // The status checks run in order. A trip that matches none of the three branches, for
        // example one that is cancelled but not finished, keeps the layout's default text in
        // tvTripDurum.
        if (trip.isTripReservation() && !trip.isTripFinish() && !trip.isUserCancel()) {
            tvTripDurum.setText(R.string.rezervasyonlu);
        } else if (trip.isTripFinish() && !trip.isTripReservation() && !trip.isUserCancel()) {
            tvTripDurum.setText(R.string.tamamlandi);
        } else if (trip.isUserCancel() && trip.isTripFinish()) {
            tvTripDurum.setText(R.string.yolculuk_iptal);
        }

        // Month names follow the device locale, and the time is shown in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy - HH:mm", Locale.getDefault());
        tvStartLocation.setText(trip.getRiderLocation());
        tvEndLocation.setText(trip.getRiderDestination());
        tvDate.setText(sdf.format(trip.getTripStartTime()));
        // The duration is taken from tripDate and endTripDate, not from tripStartTime, which is
        // used only for the date line above.
        TwoDateBetween(trip.getTripDate(), trip.getEndTripDate());

        if (trip.isTripReservation() && !trip.isUserCancel() && !trip.isTripFinish()) {
            rez_iptal.setVisibility(View.VISIBLE);
        } else {
            rez_iptal.setVisibility(View.GONE);
        }

        // firebaseDatabase comes from BaseActivity.
        driverRef = firebaseDatabase.getReference("DriversInformation");

        // A single read, so later changes to the driver's record do not update this screen.
        driverRef.child(trip.getDriverUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Driver driver = dataSnapshot.getValue(Driver.class);

                String adsoyad=driver.getAdsoyad().trim();
                // Shorten the last name to its initial
                if (adsoyad.contains(" ")){
                    String userLastName=adsoyad.substring(adsoyad.lastIndexOf(" ")+1);

                    // Keeps everything before the last space and adds the first letter of the
                    // final word, e.g. "First Middle Last" becomes "First Middle L."; a name with
                    // no space after trimming is shown whole.
                    adsoyad=adsoyad.substring(0,adsoyad.lastIndexOf(' '))+" "+userLastName.substring(0,1)+".";
                }

                tvYolcuBilgisi.setText(adsoyad);
            }

            // Read errors are ignored, so tvYolcuBilgisi keeps its layout text.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rez_iptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button starts the database write; the negative button just
                // lets the dialog close.
                AlertDialog.Builder builder = new AlertDialog.Builder(TripFinishDetail.this);

                builder.setTitle(R.string.rezervasyon_iptal_pop);

                builder.setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        CancelRequest();
                    }
                });

                builder.setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                builder.show();
            }
        });
    }

    /**
     * Formats the span between two epoch-millisecond times, with hours only when it reaches a full
     * hour. Example: 5,400,000 ms gives saat 1 and "01:30:00"; 150,000 ms gives saat 0 and
     * "02:30".
     */
    private void TwoDateBetween(long date1, long date2) {
        long diff = date2 - date1;

        // Integer division truncates, so any span under 60 minutes gives 0 and takes the
        // minutes-and-seconds branch.
        long saat = diff / (1000 * 60 * 60);

        // The difference is a duration, so it is formatted in UTC to avoid a time zone offset
        if (saat > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            tvYolculukSuresi.setText(sdf.format(diff));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            tvYolculukSuresi.setText(sdf.format(diff));
        }


    }

    /**
     * Writes several flags in one updateChildren call, so fields not named in the map stay as they
     * are. It clears onActiveTrip and tripReservation, zeroes tripFee, and sets tripFinish,
     * userCancel, driverCame and userReady to true. A trip in this state falls into the third
     * status branch in onCreate and no longer shows the cancel button.
     */
    private void CancelRequest() {
        DatabaseReference tripCancelRef = FirebaseDatabase.getInstance().getReference("Trip");

        Map<String, Object> tripUpdate = new HashMap<>();

        tripUpdate.put("onActiveTrip", false);
        tripUpdate.put("tripFee", 0);
        tripUpdate.put("tripFinish", true);
        tripUpdate.put("userCancel", true);
        tripUpdate.put("driverCame", true);
        tripUpdate.put("userReady", true);
        tripUpdate.put("tripReservation", false);

        Log.d("tripcancel", String.valueOf(tripCancelRef));
        Log.d("tripcancel",String.valueOf(tripUpdate));
        Log.d("tripcancel", String.valueOf(tripID));

        // On success it opens TripsActivity and finishes this screen. An unsuccessful task also
        // reaches onComplete but does nothing there; the failure listener shows the error toast.
        tripCancelRef.child(tripID).updateChildren(tripUpdate).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.d("tripcancel", String.valueOf(task));
                if (task.isSuccessful()) {
                    Intent intent=new Intent(TripFinishDetail.this,TripsActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                showToastMessage(String.valueOf(getText(R.string.hata)));
            }
        });
    }
}
