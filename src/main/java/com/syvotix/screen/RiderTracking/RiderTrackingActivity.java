/*
 * Each update of the trip record is copied into Common.mTrip. A finished trip clears the stored
 * tripid and closes the screen, and opens TripFinishDetail unless the rider cancelled. An open
 * trip is mapped to a step number that decides which fragment fills R.id.tracking_container. The
 * listener is added in onCreate and removed in onDestroy.
 */
package com.syvotix.screen.RiderTracking;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.screen.homepage.TripFinishDetail;
import com.syvotix.screen.homepage.fragments.HomePilotGeliyorFragment;
import com.syvotix.screen.homepage.fragments.HomeYolculukKontrolFragment;
import com.syvotix.screen.models.Trip;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * Follows Trip/<Common.mLastTripID>: the driver on the way, then the trip itself, then its detail
 * once it is finished.
 */
public class RiderTrackingActivity extends BaseActivity {

    DatabaseReference tripRef;
    ValueEventListener tripListener;
    // 0: driver on the way, 1: driver came, 2: rider ready; -1 before the first read
    int shownStep = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_tracking);

        // Common.mLastTripID must be set before this screen starts; CallDriverActivity sets it
        // when it resumes a stored trip.
        tripRef = firebaseDatabase.getReference("Trip").child(Common.mLastTripID);
        tripListener = tripRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Trip trip = dataSnapshot.getValue(Trip.class);
                // A missing record gives null and is ignored, which leaves the current fragment on
                // screen.
                if (trip == null) {
                    return;
                }
                Common.mTrip = trip;
                if (trip.isTripFinish()) {
                    // Clearing tripid keeps CallDriverActivity from reopening this trip the next
                    // time it is created.
                    localStorage.setString("tripid", "");
                    if (!trip.isUserCancel()) {
                        // The finish screen gets the trip object and its database key as the
                        // extras "trip" and "keyler".
                        Intent intent = new Intent(RiderTrackingActivity.this, TripFinishDetail.class);
                        intent.putExtra("trip", trip);
                        intent.putExtra("keyler", Common.mLastTripID);
                        startActivity(intent);
                    }
                    finish();
                    return;
                }
                // Example: with driverCame true and userReady false the step is 1. Steps 1 and 2
                // both show HomeYolculukKontrolFragment, but a new instance replaces the old one
                // when the step moves from 1 to 2.
                int step = !trip.isDriverCame() ? 0 : !trip.isUserReady() ? 1 : 2;
                // Replacing the fragment only on a change stops repeated updates within one step
                // from recreating it; the starting value of -1 makes the first read always show
                // one.
                if (step != shownStep) {
                    shownStep = step;
                    showFragment(step == 0 ? HomePilotGeliyorFragment.newInstance(trip.getDriverUid())
                            : HomeYolculukKontrolFragment.newInstance());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tracking_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener here stops trip updates from reaching an activity that has been
        // destroyed.
        tripRef.removeEventListener(tripListener);
        super.onDestroy();
    }
}
