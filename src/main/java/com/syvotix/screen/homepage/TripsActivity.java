/*
 * Lists the current user's trips from the "Trip" node, ordered by tripStartTime and kept current
 * by a persistent listener. Each snapshot rebuilds tripsList and the parallel keyler list of
 * database keys. Only trips whose riderUid equals the phone number from getTel are kept. Tapping a
 * row sends the trip and the key at the same index to TripFinishDetail. onDestroy detaches the
 * listener registered in onCreate.
 */
package com.syvotix.screen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.screen.homepage.adapters.TripsAdapter;
import com.syvotix.screen.models.Trip;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class TripsActivity extends BaseActivity {


    @BindView(R.id.tripsListview)
    ListView listView;
    TripsAdapter adapter;
    /**
     * Filled in step with keyler, so index i in both lists refers to the same trip; the click
     * handler relies on this.
     */
    List<Trip> tripsList;
    List<String> keyler;
    DatabaseReference trips, tripRiderRef;
    /**
     * Kept so onDestroy can detach exactly the listener added in onCreate.
     */
    ValueEventListener tripsListener;

    @BindView(R.id.imgClose)
    ImageView imgClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trips);
        ButterKnife.bind(this);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        keyler = new ArrayList<>();
        tripsList = new ArrayList<>();

        // Created once over tripsList; onDataChange clears and refills that same list object and
        // then calls notifyDataSetChanged.
        adapter = new TripsAdapter(getBaseContext(), tripsList);
        listView.setAdapter(adapter);

        trips = firebaseDatabase.getReference("Trip");
        // The query sorts ascending by tripStartTime and keeps at most the last 100000 entries.
        // The rider filter runs on the device, so every trip in that range is downloaded.
        tripsListener = trips.orderByChild("tripStartTime").limitToLast(100000).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // The listener gets the whole snapshot on every change, so rebuild the lists
                tripsList.clear();
                keyler.clear();

                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Trip trip = ds.getValue(Trip.class);


                    // Rider IDs in trips are compared with the current user's phone number, not
                    // with a separate user id.
                    if (Common.mCurrentUser.getTel().equals(trip.getRiderUid())) {
                        Log.d("trip", String.valueOf(trip.getTripStartTime()));

                        tripsList.add(trip);

                        keyler.add(ds.getKey());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                showToastMessage(String.valueOf(getText(R.string.hata)));
            }
        });


        // position indexes tripsList and keyler alike, because both were filled in the same loop.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(TripsActivity.this, TripFinishDetail.class);
                intent.putExtra("trip", tripsList.get(position));
                intent.putExtra("keyler", keyler.get(position));
                Log.d("keyne", keyler.get(position));
                startActivity(intent);

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Without this call the listener would keep receiving snapshots and touching this
        // activity's lists after it is destroyed.
        trips.removeEventListener(tripsListener);
        super.onDestroy();
    }
}
