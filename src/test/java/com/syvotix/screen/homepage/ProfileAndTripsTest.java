/*
 * Tests the profile and past-trip screens, each reached through open(), which registers and logs
 * in TEL and picks a side-menu item. Profile tests check the name and email saved to the database
 * and Common.mCurrentUser, and that a picked photo is copied under the folder named by
 * syvotix.storage.dir, with its file URI recorded. Trip tests seed Trip/t0, t1 and so on through
 * trip() and the day counter, then check list rows, the detail screen, reservation cancelling, and
 * that a destroyed list stops updating. row, shown and detail are static view-reading helpers
 * shared by these tests.
 */
package com.syvotix.screen.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvotix.AppTest;
import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.screen.models.Rider;
import com.syvotix.screen.models.Trip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.StringJoiner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and past trips, from the home screen's side menu after a real SMS login. */
public class ProfileAndTripsTest extends AppTest {

    /**
     * A rider separate from OnHomeScreen's, because this class extends AppTest directly and logs
     * in through open().
     */
    static final String TEL = "5551234567";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit creates a new instance for each test, so trip keys restart at t0 in every test.
     */
    int day;

    /**
     * Cleared after each test so later tests do not store files under a deleted temporary folder.
     */
    @After public void clearStorage() { System.clearProperty("syvotix.storage.dir"); }

    @Test public void profileSavesNameEmailAndUploadedPhoto() throws Exception {
        // Set before the screen opens so the upload writes under this test's temporary folder.
        System.setProperty("syvotix.storage.dir", tmp.newFolder().getPath());
        UpdateProfilActivity p = open(R.id.nav_hesabim, UpdateProfilActivity.class);
        type(p, R.id.edtAdsoyad, "Ayşe Yılmaz");
        type(p, R.id.edtEmail, "ayse@yeni.com");
        p.findViewById(R.id.btnKaydet).performClick();
        idle();
        // now is the live Common.mCurrentUser object, read again later to see the photo URI appear
        // on it.
        Rider saved = read("RidersInformation/" + TEL).getValue(Rider.class), now = Common.mCurrentUser;
        assertEquals("Ayşe Yılmaz|ayse@yeni.com|Ayşe Yılmaz|ayse@yeni.com",
                String.join("|", saved.getAdsoyad(), saved.getEmail(), now.getAdsoyad(), now.getEmail()));
        assertEquals(p.getString(R.string.tebrikler), shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));

        // The click starts a chooser whose wrapped EXTRA_INTENT asks for any image through
        // GET_CONTENT.
        p.findViewById(R.id.imgUpdateProfil).performClick();
        Intent chooser = shadowOf(p).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x1 bitmap whose second pixel, 0xFFCC3300, is checked at getPixel(1, 0) at the end.
        Bitmap.createBitmap(new int[] {0xFF336699, 0xFFCC3300}, 2, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] photo = Arrays.copyOf(png.toByteArray(), 2048); // a 2 KB file: the PNG, then padding
        // The stored copy lives at images/rider<TEL> under the storage folder.
        File picked = tmp.newFile(), stored = new File(System.getProperty("syvotix.storage.dir"), "images/rider" + TEL);
        Files.write(picked.toPath(), photo);
        shadowOf(p).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ImageView view = p.findViewById(R.id.cImgProfilPhoto);
        waitFor(() -> { idleFor(1); return now.getResim() != null && view.getDrawable() instanceof BitmapDrawable; }); // Picasso batches on a timer
        // Equal bytes, padding included, show the file is copied as is and not re-encoded.
        assertArrayEquals(photo, Files.readAllBytes(stored.toPath()));
        assertEquals(Uri.fromFile(stored).toString(), read("RidersInformation/" + TEL + "/resim").getValue(String.class));
        assertEquals(Uri.fromFile(stored).toString(), now.getResim());
        // The second pixel matching shows the view displays the picked image.
        assertEquals(0xFFCC3300, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 0));
    }

    @Test public void failedUploadEndsTheWaitAndNoUserDisablesThePhotoPicker() {
        UpdateProfilActivity p = open(R.id.nav_hesabim, UpdateProfilActivity.class);
        p.findViewById(R.id.imgUpdateProfil).performClick();
        Intent chooser = shadowOf(p).getNextStartedActivityForResult().intent;
        // gone.png is never created, so the upload fails; the wait dialog must be dismissed and a
        // hata toast shown.
        shadowOf(p).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(tmp.getRoot(), "gone.png"))));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(p.getString(R.string.hata), ShadowToast.getTextOfLatestToast());
        // With no current user, a freshly built profile screen has the photo picker disabled.
        Common.mCurrentUser = null;
        assertFalse(Robolectric.buildActivity(UpdateProfilActivity.class).setup().get().findViewById(R.id.imgUpdateProfil).isEnabled());
    }

    @Test public void detailShortensAnyDriverNameAndAClosedListStopsListening() {
        trip(TEL, "F", 1, 1);
        TripsActivity list = open(R.id.nav_yolculuk, TripsActivity.class);
        // Pairs of stored and shown driver name: a one-word name shows unchanged, and a two-word
        // name with a trailing space shows the first word and the second's initial with a dot.
        for (String[] name : new String[][] {{"Jean-Paul", "Jean-Paul"}, {"Ali Veli ", "Ali V."}}) {
            // The name is changed before each detail screen opens.
            db.getReference("DriversInformation/pilotB/adsoyad").setValue(name[0]);
            assertEquals(name[1], shown(detail(list, 0), R.id.tvYolcuBilgisi));
        }
        // A second list is built and destroyed; a trip added afterwards must not reach its
        // adapter, which stays at one row.
        ActivityController<TripsActivity> closed = Robolectric.buildActivity(TripsActivity.class).setup();
        idle();
        closed.pause().stop().destroy();
        trip(TEL, "F", 2, 2);
        idle();
        assertEquals(1, closed.get().adapter.getCount());
    }

    @Test public void tripsListsOwnTripsShowsDetailAndCancelsReservation() {
        // Two trips are the rider's and one is another rider's, so the list must show two rows.
        trip(TEL, "F", 42.6, 25);
        trip("5559990000", "F", 10, 30);
        trip(TEL, "R", 0, 0);
        TripsActivity list = open(R.id.nav_yolculuk, TripsActivity.class);
        assertEquals(2, ((ListView) list.findViewById(R.id.tripsListview)).getCount());
        // The row rounds the fee (42.6 shows as 43 TL), while the detail shows 42.6 TL.
        assertEquals("43 TL|" + list.getString(R.string.tamamlandi), shown(row(list, 0), R.id.tvTripFee, R.id.tvTripDurum));
        assertEquals(list.getString(R.string.rezervasyonlu), shown(row(list, 1), R.id.tvTripDurum));

        TripFinishDetail done = detail(list, 0);
        assertEquals("42.6 TL|Kredi Kartı|Kadıköy|Beşiktaş|05 March 2024 - 14:30|25:00|Ali V.", shown(done, R.id.tvTutar,
                R.id.tvPeymentMethod, R.id.tvStartLocation, R.id.tvEndLocation, R.id.tvDate, R.id.tvYolculukSuresi, R.id.tvYolcuBilgisi));
        // A finished trip has no cancel button.
        assertEquals(View.GONE, done.findViewById(R.id.rez_iptal).getVisibility());

        TripFinishDetail rez = detail(list, 1);
        // Confirming the cancel on the reservation, the third trip and so key t2, writes
        // user-cancel and finished, clears the reservation, and opens a new list where row 1 shows
        // yolculuk_iptal.
        rez.findViewById(R.id.rez_iptal).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Trip cancelled = read("Trip/t2").getValue(Trip.class);
        assertTrue(cancelled.isUserCancel() && cancelled.isTripFinish() && !cancelled.isTripReservation());
        TripsActivity after = next(rez, TripsActivity.class);
        idle();
        assertEquals(list.getString(R.string.yolculuk_iptal), shown(row(after, 1), R.id.tvTripDurum));
    }

    @Test public void statusCancelButtonAndDurationFollowTheTrip() {
        // Durations show hours only from 60 minutes up: 60 gives "01:00:00", 70 gives "01:10:00",
        // 59 gives "59:00" and 0 gives "00:00".
        String[] flags = {"F", "R", "FC", ""}, duration = {"01:00:00", "01:10:00", "59:00", "00:00"}; // FC as a cancel writes it
        int[] minutes = {60, 70, 59, 0};
        for (int i = 0; i < 4; i++) trip(TEL, flags[i], 1, minutes[i]);
        TripsActivity list = open(R.id.nav_yolculuk, TripsActivity.class);
        int[] status = {R.string.tamamlandi, R.string.rezervasyonlu, R.string.yolculuk_iptal};
        for (int i = 0; i < 4; i++) {
            String want = i < 3 ? list.getString(status[i]) : ""; // a running trip has no status yet
            TripFinishDetail d = detail(list, i);
            // The row and the detail must show the same status.
            assertEquals(want + "|" + want + "|" + duration[i], shown(row(list, i), R.id.tvTripDurum) + "|" + shown(d, R.id.tvTripDurum, R.id.tvYolculukSuresi));
            // Only the reservation, index 1, shows the cancel button.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, d.findViewById(R.id.rez_iptal).getVisibility());
        }
    }

    <T extends Activity> T open(int menuItem, Class<T> type) {
        // Clicks menu_btn before the menu item, then idles on the screen that item starts.
        addRider(TEL, "Ayse");
        CallDriverActivity home = login(TEL);
        home.findViewById(R.id.menu_btn).performClick();
        home.findViewById(menuItem).performClick();
        T screen = next(home, type);
        idle();
        return screen;
    }

    /** Trip/t0, t1, ... a day apart; flags: F finished, R reservation, C cancelled. */
    void trip(String tel, String flags, double fee, int minutes) {
        // Each trip starts one day after the previous one, at 14:30; its end is start plus minutes
        // times 60000 ms, so 25 minutes adds 1,500,000 ms.
        long start = new GregorianCalendar(2024, 2, 5 + day, 14, 30).getTimeInMillis();
        Trip t = new Trip();
        t.setRiderUid(tel); t.setDriverUid("pilotB"); t.setPeymentMethod("Kredi Kartı"); t.setTripFee(fee);
        t.setRiderLocation("Kadıköy"); t.setRiderDestination("Beşiktaş");
        t.setTripStartTime(start); t.setTripDate(start); t.setEndTripDate(start + minutes * 60000L);
        // Flags are checked by contains, so "FC" marks a trip both finished and cancelled.
        t.setTripFinish(flags.contains("F")); t.setTripReservation(flags.contains("R")); t.setUserCancel(flags.contains("C"));
        // The key uses day before it is incremented: t0 for the first trip, t1 for the next.
        db.getReference("Trip").child("t" + day++).setValue(t);
    }

    static View row(Activity trips, int i) {
        ListView list = trips.findViewById(R.id.tripsListview);
        // Builds a fresh view from the adapter with no recycled view, so rows not laid out on
        // screen can be read too.
        return list.getAdapter().getView(i, null, list);
    }

    static String shown(Object in, int... ids) {
        // Takes an Activity (its decor view is searched) or a View; each id must be a TextView,
        // and the texts are joined with "|".
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        StringJoiner texts = new StringJoiner("|");
        for (int id : ids) texts.add(((TextView) root.findViewById(id)).getText());
        return texts.toString();
    }

    static TripFinishDetail detail(TripsActivity trips, int i) {
        ((ListView) trips.findViewById(R.id.tripsListview)).performItemClick(row(trips, i), i, i);
        // Clicks row i, then idles on the TripFinishDetail that the click starts.
        TripFinishDetail d = next(trips, TripFinishDetail.class);
        idle();
        return d;
    }
}
