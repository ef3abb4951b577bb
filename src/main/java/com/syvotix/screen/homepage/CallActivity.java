/*
 * Places a ride request with one driver and waits for the driver's answer. onCreate saves the
 * shared trip under a new Trip key, then writes a DriverCall with answer "-1" under
 * DriverCall/<driverID>, and a value listener on that node reacts to the answer. "0" (or a timeout
 * with no answer) leads to tripRemove, which deletes the trip and call node and returns
 * isAccept=false to the caller. "1" opens RiderTrackingActivity. isRequest is shared between the
 * listener and the delayed timeout so that only one path acts on the request.
 */
package com.syvotix.screen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.screen.RiderTracking.RiderTrackingActivity;
import com.syvotix.screen.models.DriverCall;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class CallActivity extends BaseActivity {

    /**
     * Set once the driver answers; the only thing that stops the delayed timeout from removing the
     * trip.
     */
    boolean isRequest;
    String driverID, tripId;
    DatabaseReference driverCallRef, tripRef;
    ValueEventListener callListener;
    /**
     * Read from the launching intent and passed back unchanged, but only in a declined result.
     */
    int monoTur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        isRequest = false;



        PulsatorLayout mPulsator = findViewById(R.id.pulsator);
        mPulsator.start();
        ImageView logo = findViewById(R.id.logo_image);
        logo.bringToFront();

        Intent intent = getIntent();
        driverID = intent.getStringExtra("driverid");
        monoTur = intent.getIntExtra("monotur",0);

        Log.d("mtripstart",String.valueOf(Common.mTrip.getTripStartTime()));

        driverCallRef = firebaseDatabase.getReference("DriverCall");
        tripRef = firebaseDatabase.getReference("Trip");

        Common.mTrip.setDriverUid(driverID);

        // push() creates a new unique key, so each launch stores a separate Trip record; tripId is
        // later saved as the last trip on acceptance.
        tripId = tripRef.push().getKey();
        // This completion callback does not check success, so the DriverCall is written even if
        // the trip write failed.
        tripRef.child(tripId).setValue(Common.mTrip).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                final DriverCall call = new DriverCall();
                call.setTripID(tripId);
                // "-1" is the pending state; the listener below acts only on "0" and "1", so this
                // initial write and its echo are ignored.
                call.setAnswer("-1");
                call.setRiderID(Common.mCurrentUser.getTel());

                driverCallRef.child(driverID).setValue(call).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()){
                            // The runnable is not cancelled anywhere, so it still runs after the
                            // activity finishes and removes the trip unless isRequest was set.
                            // With a setting value of 10 the delay is (10 + 2) * 1000 = 12000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isRequest) {
                                        tripRemove();
                                    }
                                }
                            }, (Common.mSetting.getKabulSuresi() + 2) * 1000);
                        }
                    }
                });
            }
        });

        // Fires once with the current value and then on every change, including this activity's
        // own writes and removals, until onDestroy removes it.
        callListener = driverCallRef.child(driverID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Removing the call node also fires this callback with a missing snapshot; the
                // exists check skips it.
                if (dataSnapshot.exists()){
                    DriverCall call = dataSnapshot.getValue(DriverCall.class);

                    if (call != null) {
                        if (call.getAnswer().equals("0")) {
                            isRequest = true;

                            tripRemove();
                        } else if (call.getAnswer().equals("1")) {
                            Common.trackingStart = true;
                            isRequest = true;
                            localStorage.setString("tripid",tripId);
                            Common.mLastTripID = tripId;
                            // The call node is cleared before navigating, so its removal echo
                            // reaches this listener as a non-existent snapshot and is ignored.
                            driverCallRef.child(driverID).removeValue();
                            Intent intent = new Intent(getApplicationContext(), RiderTrackingActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Deletes the trip first and clears the call node only after that succeeds. A failed delete
     * calls this method again with no retry limit or delay.
     */
    void tripRemove(){
        tripRef.child(tripId).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()){
                    driverCallRef.child(driverID).removeValue();
                    result(false);
                }
                else {
                    tripRemove();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Every pause runs this path, including the one caused by leaving the screen, so the call
        // node is removed and the activity finishes with isAccept=true. The Trip record is left in
        // place.
        driverCallRef.child(driverID).removeValue();
        result(true);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        driverCallRef.child(driverID).removeValue();
        result(true);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The listener is detached only here, so it can still fire between finish() and
        // destruction.
        driverCallRef.child(driverID).removeEventListener(callListener);
        super.onDestroy();
    }

    /**
     * Always reports RESULT_OK; the caller must read isAccept to tell the cases apart, and monotur
     * is present only when it is false.
     */
    private void result(boolean isAccept){
        Intent result = new Intent();
        result.putExtra("isAccept", isAccept);
        if(!isAccept)
            result.putExtra("monotur",monoTur);
        setResult(RESULT_OK, result);
        finish();
    }
}
