package com.syvotix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvotix.infrastructure.Common.Common;
import com.syvotix.screen.homepage.CallDriverActivity;
import com.syvotix.screen.mainpage.activity.MainActivity;
import com.syvotix.screen.models.Rider;
import com.syvotix.screen.models.Trip;
import com.syvotix.standin.StandInServer;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as the phone would: the stand-in server up, the database at its seed, the rider's state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so the server that the first test starts is reused by every later one.
     */
    protected static StandInServer server;
    protected FirebaseDatabase db;

    @Before
    public void startApp() {
        if (server == null) {
            server = StandInServer.start();
            System.setProperty("syvotix.services.url", server.url());
        }
        // Reset comes before getInstance so db is the reset instance, not one that earlier tests
        // wrote to.
        FirebaseDatabase.reset();
        db = FirebaseDatabase.getInstance();
        // Common keeps session state in static fields that outlive activities and tests; mTrip
        // gets an empty Trip rather than null.
        Common.mCurrentUser = null;
        Common.mSetting = null;
        Common.mTrip = new Trip();
        Common.mLastTripID = null;
        Common.mGecemesaisi = false;
        Common.mPlatinium = false;
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds: the stand-in server answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Wall-clock limit of ten seconds; a condition true on the first poll returns without
        // sleeping, and the 10 ms sleep leaves time to server threads between polls.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that `from` started, launched as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // With no started activity this intent is null and the next line throws; with another
        // class the assert fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(3);
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** One read of the database, as the app reads it. */
    protected DataSnapshot read(String path) {
        // The listener stores into this array; the result stays null if the read has not answered
        // after one idle, or if it is cancelled.
        final DataSnapshot[] found = new DataSnapshot[1];
        db.getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return found[0];
    }

    protected void addRider(String tel, String name) {
        Rider rider = new Rider();
        rider.setTel(tel);
        rider.setAdsoyad(name);
        // The email is the number plus a fixed domain, so every rider seeded with a distinct
        // number gets a distinct email.
        rider.setEmail(tel + "@example.com");
        rider.setAktif(1);
        rider.setIsKodUsed(false);
        rider.setTurkcell(false);
        db.getReference("RidersInformation").child(tel).setValue(rider);
    }

    /** Logs a registered rider in through the login screen and the SMS code, as a rider does. */
    protected CallDriverActivity login(String tel) {
        MainActivity main = launch();
        main.findViewById(R.id.lnr_register_login).performClick();
        idle();
        type(main, R.id.edt_login_tel, tel);
        main.findViewById(R.id.btn_login).performClick();
        // Messages already on record for this number are counted, so only a newer SMS ends the
        // wait, and its code is the one typed.
        int before = server.messages(tel).size();
        waitFor(() -> main.findViewById(R.id.txt_pin_entry) != null && server.messages(tel).size() > before);
        List<String> sms = server.messages(tel);
        // Entering the code is the last step; next then requires CallDriverActivity to have been
        // started.
        type(main, R.id.txt_pin_entry, code(sms.get(sms.size() - 1)));
        idle();
        CallDriverActivity home = next(main, CallDriverActivity.class);
        idle();
        return home;
    }

    protected static String code(String sms) {
        // Strips the non-digits around the first six-digit run, e.g. "Code 123456." becomes
        // "123456"; other digits stay, and text without such a run comes back unchanged.
        return sms.replaceAll("\\D*(\\d{6})\\D*", "$1");
    }
}
