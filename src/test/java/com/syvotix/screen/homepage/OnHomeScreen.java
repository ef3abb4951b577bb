/*
 * Base for home-screen tests: before each test it grants fine location, simulates a GPS fix at
 * 41.0082,28.9784, registers a rider and logs in, keeping the resulting CallDriverActivity in
 * home. Subclasses act on home through helpers that log in again, apply a promotion code, fetch
 * the map, read a TextView's text and choose both places. Setup runs before every test, so each
 * test starts from its own login.
 */
package com.syvotix.screen.homepage;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syvotix.AppTest;
import com.syvotix.R;
import com.syvotix.screen.homepage.fragments.HomeDetailFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in rider on the home screen, the device at 41.0082,28.9784. */
public abstract class OnHomeScreen extends AppTest {

    protected CallDriverActivity home;

    @Before
    public void loginAtTheDeviceLocation() {
        // Permission and location come before login so the screen that login opens already has the
        // device position.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0082);
        here.setLongitude(28.9784);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // CardsTest and PromotionTest use this phone when reading the rider's database records.
        addRider("5551112233", "Ayşe Yılmaz");
        home = login("5551112233");
    }

    /** Logs out through the side menu and logs in as another (or the same) rider. */
    protected void relogin(String tel) {
        // home is replaced, so the old screen must not be used after this call.
        home.findViewById(R.id.logout).performClick();
        home = login(tel);
    }

    /**
     * The promotion dialog's view must be an EditText, or the cast fails; idling applies the
     * result before callers assert.
     */
    protected void applyCode(String code) {
        home.findViewById(R.id.flPromotionCode).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected GoogleMap map() {
        // The one-element array lets the callback store the map; idle runs the callback, and if it
        // has not run the result is null.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    protected String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Pickup at the device location, destination where the map is moved to: the price panel opens. */
    protected HomeDetailFragment choosePlaces() {
        // Order matters: blackPin is clicked before the camera moves and redPin after it, so the
        // destination is 41.0422,29.0083.
        home.findViewById(R.id.blackPin).performClick();
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0422, 29.0083), 15));
        home.findViewById(R.id.redPin).performClick();
        idle();
        HomeDetailFragment detail = (HomeDetailFragment) home.getSupportFragmentManager().findFragmentById(R.id.detail_container);
        // The fee arrives after the panel opens, so this waits until tvTutar ends in " TL".
        waitFor(() -> text(R.id.tvTutar).endsWith(" TL"));
        return detail;
    }
}
