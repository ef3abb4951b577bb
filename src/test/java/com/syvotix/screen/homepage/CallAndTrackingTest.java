/*
 * Plays the driver's part against the home screen: answers go to DriverCall/<driver>/answer, trip
 * progress to keys of Trip/<id>, and the driver's position through GeoFire under TripActive. Each
 * test pays by card, chooses places and presses call. It then runs every CallActivity the home
 * screen starts and checks which driver each one targets. Results of finished calls are handed
 * back by hand, and the assertions cover both the screens and the database contents.
 */
package com.syvotix.screen.homepage;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.screen.RiderTracking.RiderTrackingActivity;
import com.syvotix.screen.homepage.fragments.HomePilotGeliyorFragment;
import com.syvotix.screen.homepage.fragments.HomeYolculukKontrolFragment;
import com.syvotix.screen.models.Trip;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling the nearest free driver and following the trip (drivers A 1 km, B 3 km, C 50 km away). */
public class CallAndTrackingTest extends OnHomeScreen {

    private void requestPickup() {
        // Card payment and a card token go into local storage before choosePlaces runs.
        home.localStorage.setString("peyment_order_check", home.getString(R.string.kredikarti));
        home.localStorage.setString("selected_card_token", "token1");
        choosePlaces();
    }

    private void callDriver() {
        home.findViewById(R.id.btnMonoCagirin).performClick();
    }

    /**
     * Controller of the latest call, kept so a test can also pause, stop and destroy that call.
     */
    private ActivityController<CallActivity> lastCall;

    /** The driver call that the home screen started, run as the system would. */
    private CallActivity call(String driver) {
        final Intent[] started = new Intent[1];
        // Polls until an activity for result has been started; the assignment inside the condition
        // keeps its intent, and each poll takes the entry off the recorded list.
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            return next != null && (started[0] = next.intent) != null;
        });
        Intent intent = started[0];
        // The extra names the driver that the home screen chose, so this checks the calling order,
        // e.g. pilotA before pilotB.
        assertEquals(driver, intent.getStringExtra("driverid"));
        lastCall = Robolectric.buildActivity(CallActivity.class, intent).setup();
        CallActivity call = lastCall.get();
        idle();
        return call;
    }

    private void answer(String driver, String answer) {
        db.getReference("DriverCall").child(driver).child("answer").setValue(answer);
        idle();
    }

    private void returnResult(Activity call) {
        assertTrue(call.isFinishing());
        // Robolectric finds the request by matching this intent to the started one with
        // filterEquals, which ignores extras, so a bare CallActivity intent is enough.
        shadowOf(home).receiveResult(new Intent(home, CallActivity.class), shadowOf(call).getResultCode(), shadowOf(call).getResultIntent());
    }

    private void driverWrites(String key, Object value) {
        Map<String, Object> update = new HashMap<>();
        update.put(key, value);
        // updateChildren changes only the given key; Common.mLastTripID must already be set by an
        // accepted call.
        db.getReference("Trip").child(Common.mLastTripID).updateChildren(update);
        idle();
    }

    private String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void declinedDriverPassesToTheNextWhoIsFollowedToTheEnd() {
        requestPickup();
        applyCode("INDIRIM10");
        callDriver();
        CallActivity callA = call("pilotA");
        assertNotNull(read("DriverCall/pilotA").getValue());
        answer("pilotA", "0");
        // After a decline no Trip exists yet, and the call's result must reach home before the
        // next driver is called.
        assertNull(read("Trip").getValue());
        returnResult(callA);

        CallActivity callB = call("pilotB");
        answer("pilotB", "1");
        // An accept stores the same trip id in Common and in local storage under tripid.
        assertEquals(Common.mLastTripID, home.localStorage.getString("tripid", ""));
        RiderTrackingActivity tracking = next(callB, RiderTrackingActivity.class);
        idle();
        assertTrue(tracking.getSupportFragmentManager().findFragmentById(R.id.tracking_container) instanceof HomePilotGeliyorFragment);
        assertEquals("Ali V.", shown(tracking, R.id.tv_pilot_name));
        assertEquals("34 XYZ 202", shown(tracking, R.id.tv_pilot_plaka));
        assertEquals(4.8f, ((android.widget.RatingBar) tracking.findViewById(R.id.rateBar)).getRating(), 0.01f);

        new GeoFire(db.getReference("TripActive")).setLocation(Common.mLastTripID, new GeoLocation(41.0352, 28.9784), (key, error) -> { });
        waitFor(() -> shown(tracking, R.id.tv_pilot_time_distance).equals("5.0 DK 3.0 KM"));
        tracking.findViewById(R.id.imgCallDriver).performClick();
        // The call button goes through the server, which records each call as a pair of numbers,
        // checked here in order.
        waitFor(() -> server.calls().size() == 1);
        assertEquals("5320000002", server.calls().get(0)[0]);
        assertEquals("5551112233", server.calls().get(0)[1]);

        driverWrites("driverCame", true);
        // driverCame alone swaps in the trip-control fragment; its title then changes again with
        // userReady.
        assertTrue(tracking.getSupportFragmentManager().findFragmentById(R.id.tracking_container) instanceof HomeYolculukKontrolFragment);
        idle();
        assertEquals(tracking.getString(R.string.surucu_bulus), shown(tracking, R.id.tv_pilot_title));
        driverWrites("userReady", true);
        idle();
        assertEquals(tracking.getString(R.string.yolculuk_basladi), shown(tracking, R.id.tv_pilot_title));
        // The applied code's durum reads 1 by the time the trip has started.
        assertEquals(1L, read("Promosyonlar/INDIRIM10/durum").getValue());

        driverWrites("tripFinish", true);
        // tripFinish finishes tracking, clears the stored trip id and opens the finish detail with
        // the trip id under keyler.
        assertTrue(tracking.isFinishing());
        assertEquals("", tracking.localStorage.getString("tripid", ""));
        TripFinishDetail detail = next(tracking, TripFinishDetail.class);
        assertEquals(Common.mLastTripID, detail.getIntent().getStringExtra("keyler"));
    }

    @Test
    public void nearDriverWithAOneWordNameIsFollowedThroughAFailingRouteService() throws InterruptedException {
        // A one-word hyphenated name must show exactly as stored.
        db.getReference("DriversInformation/pilotA/adsoyad").setValue("Ayşe-Nur");
        requestPickup();
        callDriver();
        CallActivity call = call("pilotA");
        answer("pilotA", "1");
        RiderTrackingActivity tracking = next(call, RiderTrackingActivity.class);
        idle();
        assertEquals("Ayşe-Nur", shown(tracking, R.id.tv_pilot_name));
        GeoFire driver = new GeoFire(db.getReference("TripActive"));
        driver.setLocation(Common.mLastTripID, new GeoLocation(41.0162, 28.9784), (key, error) -> { });
        waitFor(() -> shown(tracking, R.id.tv_pilot_time_distance).equals("1.0 DK 0.89 KM"));
        // A route failure on the second move must leave tracking working; finally restores 200
        // even if a step throws, since the static server serves later tests.
        server.directionsStatus(500);
        try {
            driver.setLocation(Common.mLastTripID, new GeoLocation(41.0122, 28.9784), (key, error) -> { });
            idle();
            // The sleep lets the failing request return on its own thread before the looper runs
            // again.
            Thread.sleep(300);
            idle();
        } finally {
            server.directionsStatus(200);
        }

        driverWrites("driverCame", true);
        assertEquals("Ayşe-Nur", shown(tracking, R.id.tv_pilot_name));
        TextView firstTitle = tracking.findViewById(R.id.tv_pilot_title);
        driverWrites("userReady", true);
        // Clearing the title after userReady and finding it still empty after tripFinish shows
        // that tripFinish wrote nothing into that view.
        firstTitle.setText("");
        driverWrites("tripFinish", true);
        assertEquals("", firstTitle.getText().toString());
    }

    @Test
    public void noDriverLeftAfterADeclineAndATimeoutThenTheSameDriverAcceptsACallAgain() {
        requestPickup();
        callDriver();
        CallActivity callA = call("pilotA");
        answer("pilotA", "0");
        returnResult(callA);
        // The first call is fully torn down, so a later answer from the same driver can only reach
        // a new call.
        lastCall.pause().stop().destroy();
        CallActivity callB = call("pilotB");
        // No answer past the settings' limit plus two seconds: the call ends with no Trip written.
        idleFor(Common.mSetting.getKabulSuresi() + 2);
        assertNull(read("Trip").getValue());
        returnResult(callB);
        // Two calls counted means the 50 km driver was never called, and the home screen shows the
        // surucu_bulunamadi toast.
        waitFor(() -> home.getString(R.string.surucu_bulunamadi).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, home.driverCallCounter);

        callDriver();
        // A new call starts the order again at the nearest driver.
        CallActivity again = call("pilotA");
        // Clears starts recorded on the old call, so the check below sees only what this answer
        // triggers.
        shadowOf(callA).clearNextStartedActivities();
        answer("pilotA", "1");
        assertEquals(again.tripId, Common.mLastTripID);
        assertEquals(again.tripId, home.localStorage.getString("tripid", ""));
        RiderTrackingActivity tracking = next(again, RiderTrackingActivity.class);
        assertNull(shadowOf(callA).getNextStartedActivity()); // the closed first call opens no second one
        idle();
        assertTrue(tracking.getSupportFragmentManager().findFragmentById(R.id.tracking_container) instanceof HomePilotGeliyorFragment);
        assertEquals("Mehmet K.", shown(tracking, R.id.tv_pilot_name));
        // Idling past the limit again must leave the accepted trip in place.
        idleFor(Common.mSetting.getKabulSuresi() + 2);
        assertNotNull(read("Trip/" + again.tripId).getValue());
    }

    @Test
    public void storedTripReopensTrackingAndCancelEndsIt() {
        requestPickup();
        callDriver();
        CallActivity callA = call("pilotA");
        answer("pilotA", "1");
        // A fresh home screen opens tracking by itself from the trip id still in local storage.
        CallDriverActivity again = Robolectric.buildActivity(CallDriverActivity.class).setup().get();
        idle();
        RiderTrackingActivity tracking = next(again, RiderTrackingActivity.class);
        idle();
        // Cancel sets userCancel on the trip, finishes tracking and clears the stored id.
        tracking.findViewById(R.id.btnMonoIptal).performClick();
        idle();
        assertTrue(tracking.isFinishing());
        assertEquals(true, read("Trip/" + Common.mLastTripID + "/userCancel").getValue());
        assertEquals("", tracking.localStorage.getString("tripid", ""));

        again.findViewById(R.id.nav_yolculuk).performClick();
        TripsActivity trips = next(again, TripsActivity.class);
        idle();
        android.widget.ListView list = trips.findViewById(R.id.tripsListview);
        // The row is built straight from the adapter, so the check does not depend on list layout.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(trips.getString(R.string.yolculuk_iptal), ((TextView) row.findViewById(R.id.tvTripDurum)).getText().toString());
    }
}
