/*
 * Exercises the home screen of the rider OnHomeScreen logs in: markers and place texts, the price
 * panel's fee as the hour count changes, a night reservation, a failing route service, every
 * side-menu entry through logout, and the bottom sheet. Fee, hours and coordinates are read from
 * Common.mTrip, which the screen updates as places and hours are picked. Price and route arrive
 * after the clicks, so several checks wait on a condition rather than reading at once.
 */
package com.syvotix.screen.homepage;

import android.content.Intent;
import android.widget.TextView;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.screen.homepage.fragments.BottomSheetRiderFragment;
import com.syvotix.screen.mainpage.activity.MainActivity;
import com.syvotix.screen.mainpage.fragments.RegisterFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its side menu and the bottom sheet. */
public class HomeTest extends OnHomeScreen {

    @Test
    public void placesOpenThePricePanelWithTheRoute() {
        // Before any place is chosen the map holds two markers, and the pickup text is the
        // simulated device fix with five decimals: 41.0082 shows as "41.00820".
        waitFor(() -> map().getMarkers().size() == 2);
        assertEquals("41.00820,28.97840", text(R.id.tvPickup));
        // A non-null fragment means the price panel opened.
        assertNotNull(choosePlaces());
        assertEquals("41.04220,29.00830", text(R.id.tvDestination));
        assertEquals(41.0082, Common.mTrip.getRiderLat(), 1e-9);
        assertEquals(29.0083, Common.mTrip.getRiderDestLng(), 1e-9);
        // The label comes from the toplam_tutar resource, so only the 1000 TL one-hour price is
        // fixed by the test.
        assertEquals("Toplam Tutar 1000 TL".replace("Toplam Tutar", home.getString(R.string.toplam_tutar)), text(R.id.tvTutar));
        waitFor(() -> map().getPolylines().size() == 1);
        // After the route polyline is drawn there are two markers more than before.
        assertEquals(4, map().getMarkers().size());
    }

    @Test
    public void failingRouteServiceIsAskedOnceAndSaysSo() throws InterruptedException {
        // Route requests fail with status 500 until the finally block sets 200 again, even when an
        // assertion fails.
        server.directionsStatus(500);
        try {
            home.findViewById(R.id.blackPin).performClick();
            map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0422, 29.0083), 15));
            home.findViewById(R.id.redPin).performClick();
            waitFor(() -> home.getString(R.string.hata).equals(ShadowToast.getTextOfLatestToast()));
            // Sleeping and then idling gives any repeated request time to show its own toast, so a
            // count of exactly one shows the failure is reported once.
            Thread.sleep(300);
            idle();
            assertEquals(1, ShadowToast.shownToastCount());
            // With no route the fee text stays at bekleyin.
            assertEquals(home.getString(R.string.bekleyin), text(R.id.tvTutar));
        } finally {
            server.directionsStatus(200);
        }
    }

    @Test
    public void hoursStepThroughThePricedCountsAndStopAtBothEnds() {
        choosePlaces();
        // From one hour each plus step gives 2, 3, 4, 5 and then 9, and a further plus stays at 9;
        // prices[i] is the fee expected at expected[i].
        int[] expected = {2, 3, 4, 5, 9, 9};
        double[] prices = {1800, 2500, 3200, 3900, 6500, 6500};
        for (int i = 0; i < expected.length; i++) {
            home.findViewById(R.id.plus).performClick();
            idle();
            assertEquals(String.valueOf(expected[i]), text(R.id.sureSaat));
            // The shown hour count changes before the trip's, so the fee is read only once mTrip's
            // hour count equals the text.
            waitFor(() -> Common.mTrip.getTripAllTime() == Integer.parseInt(text(R.id.sureSaat)));
            assertEquals(prices[i], Common.mTrip.getTripFee(), 0);
        }
        // From 9, five steps reach the lower end, and the sixth shows the count stays at "1".
        for (int i = 0; i < 6; i++) {
            home.findViewById(R.id.eksi).performClick();
        }
        assertEquals("1", text(R.id.sureSaat));
    }

    @Test
    public void quickDoubleTapOnHoursKeepsHoursAndPriceInStep() {
        choosePlaces();
        // Two clicks without idling between them must both count: 3 hours and 2500, and a further
        // second of idling changes neither.
        home.findViewById(R.id.plus).performClick();
        home.findViewById(R.id.plus).performClick();
        waitFor(() -> Common.mTrip.getTripAllTime() == 3 && text(R.id.tvTutar).contains("2500"));
        idleFor(1);
        assertEquals("3", text(R.id.sureSaat));
        assertEquals(2500, Common.mTrip.getTripFee(), 0);
    }

    @Test
    public void nightReservationAddsTheNightFee() {
        choosePlaces();
        // Picking 02:30 sets the night flag and a reservation, and the fee becomes 1250, 250 above
        // the one-hour 1000.
        home.findViewById(R.id.saatSec).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(2, 30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("02:30", text(R.id.saatDeger));
        assertTrue(Common.mGecemesaisi);
        assertTrue(Common.mTrip.isTripReservation());
        waitFor(() -> Common.mTrip.getTripFee() == 1250);
    }

    @Test
    public void sideMenuOpensWhatItNames() {
        androidx.drawerlayout.widget.DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens at the END side; settle lets it finish moving before isDrawerOpen is
        // read.
        home.findViewById(R.id.menu_btn).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.END));
        home.findViewById(R.id.right_drawe_menu_btn_kapat).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.END));
        // getNextStartedActivity takes intents from the queue in turn, so each check reads the
        // intent of the click just before it.
        home.findViewById(R.id.nav_hesabim).performClick();
        assertEquals(UpdateProfilActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.nav_yolculuk).performClick();
        assertEquals(TripsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.nav_yontemler).performClick();
        assertEquals(PeymentOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // nav_bizeulasin starts a mailto intent addressed to the destek_mail resource.
        home.findViewById(R.id.nav_bizeulasin).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals("mailto:" + home.getString(R.string.destek_mail), mail.getDataString());
        // The about dialog shows Common.mSetting's getHakkimizdaen text, and sozlesme shows the
        // sozlesmeTxt resource.
        home.findViewById(R.id.nav_hakkimizda).performClick();
        assertEquals(Common.mSetting.getHakkimizdaen(), dialogMessage());
        home.findViewById(R.id.sozlesme).performClick();
        assertEquals(home.getString(R.string.sozlesmeTxt), dialogMessage());
        home.findViewById(R.id.nav_kampanya).performClick();
        idle();
        androidx.appcompat.app.AlertDialog campaigns = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(2, campaigns.getListView().getAdapter().getCount());

        // Logout finishes home and clears uid in localStorage; the MainActivity it starts shows
        // RegisterFragment after three seconds of idling.
        home.findViewById(R.id.logout).performClick();
        assertTrue(home.isFinishing());
        assertEquals("", home.localStorage.getString("uid", ""));
        MainActivity main = next(home, MainActivity.class);
        idleFor(3);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RegisterFragment);
    }

    /** The drawer slides only while it is drawn: let its time pass, then let it scroll there. */
    private static void settle(androidx.drawerlayout.widget.DrawerLayout drawer) {
        idleFor(1);
        // Nothing draws the drawer in this environment, so computeScroll is called by hand to move
        // it to where its scroller ended.
        drawer.computeScroll();
        idle();
    }

    private String dialogMessage() {
        // Idles so the dialog is showing, then casts the latest dialog to the appcompat
        // AlertDialog; another dialog type fails the cast.
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void bottomSheetShows() {
        // The sheet is shown on home's fragment manager, and the test only checks that its dialog
        // holds btnMonoCagirin.
        BottomSheetRiderFragment.newInstance("a", "b", "t").show(home.getSupportFragmentManager(), "t");
        idle();
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnMonoCagirin));
    }
}
