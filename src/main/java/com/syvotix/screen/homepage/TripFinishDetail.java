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
    String tripID;
    DatabaseReference driverRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        Trip trips= (Trip)intent.getSerializableExtra("trip");

        tripID = intent.getStringExtra("keyler");

        Log.d("keyne", tripID);

        tvTutar.setText(String.valueOf(trips.getTripFee() + " TL"));
        tvPeymentMethod.setText(trips.getPeymentMethod());

        if (trips.getPromotionFee() != null && trips.getPromotionFee().length() > 0) {
            linearLayoutPromotion.setVisibility(View.VISIBLE);
            tvPromosyon.setText(trips.getPromotionFee() + " " + getText(R.string.promosyon_uygulandi));
        }

        if (trips.isTripReservation() && !trips.isTripFinish() && !trips.isUserCancel()) {
            tvTripDurum.setText(R.string.rezervasyonlu);
        } else if (trips.isTripFinish() && !trips.isTripReservation() && !trips.isUserCancel()) {
            tvTripDurum.setText(R.string.tamamlandi);
        } else if (trips.isUserCancel() && trips.isTripFinish()) {
            tvTripDurum.setText(R.string.yolculuk_iptal);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy - HH:mm", Locale.getDefault());
        tvStartLocation.setText(trips.getRiderLocation());
        tvEndLocation.setText(trips.getRiderDestination());
        tvDate.setText(sdf.format(trips.getTripStartTime()));
        TwoDateBeetween(trips.getTripDate(), trips.getEndTripDate());

        if (trips.isTripReservation() && !trips.isUserCancel() && !trips.isTripFinish()) {
            rez_iptal.setVisibility(View.VISIBLE);
        } else {
            rez_iptal.setVisibility(View.GONE);
        }

        driverRef = firebaseDatabase.getReference("DriversInformation");

        driverRef.child(trips.getDriverUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Driver user = dataSnapshot.getValue(Driver.class);

                String adsoyad=user.getAdsoyad().trim();
                // Shorten the last name to its initial
                if (adsoyad.contains(" ")){
                    String userLastName=adsoyad.substring(adsoyad.lastIndexOf(" ")+1);

                    adsoyad=adsoyad.substring(0,adsoyad.lastIndexOf(' '))+" "+userLastName.substring(0,1)+".";
                }

                tvYolcuBilgisi.setText(adsoyad);
            }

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

    private void TwoDateBeetween(long date1, long date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM EEEE HH:mm");

        long diff = date2 - date1;

        long gun = diff / (1000 * 60 * 60);
        long dakika = diff / (1000 * 60);
        long saniye = diff / 1000;

        // The difference is a duration, so it is formatted in UTC to avoid a time zone offset
        if (gun > 00) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            tvYolculukSuresi.setText(sdf.format(diff));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            tvYolculukSuresi.setText(sdf.format(diff));
        }


    }

    private void CancelRequest() {
        DatabaseReference tripCancelRef = FirebaseDatabase.getInstance().getReference("Trip");

        Map<String, Object> driverUpdate = new HashMap<>();

        driverUpdate.put("onActiveTrip", false);
        driverUpdate.put("tripFee", 0);
        driverUpdate.put("tripFinish", true);
        driverUpdate.put("userCancel", true);
        driverUpdate.put("driverCame", true);
        driverUpdate.put("userReady", true);
        driverUpdate.put("tripReservation", false);

        Log.d("tripcancel", String.valueOf(tripCancelRef));
        Log.d("tripcancel",String.valueOf(driverUpdate));
        Log.d("tripcancel", String.valueOf(tripID));

        tripCancelRef.child(tripID).updateChildren(driverUpdate).addOnCompleteListener(new OnCompleteListener<Void>() {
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
