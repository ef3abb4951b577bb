/*
 * Tests the splash step of MainActivity and the register form. At start the app must load the
 * Setting node, store a language code taken from the device locale, and then either sign in a
 * stored rider or show RegisterFragment. The register tests fill the form, press register and
 * answer the agreement dialog, then check what reached RidersInformation and which fragment is
 * shown. Data goes through the in-memory database (db, read), so each write is visible to the app
 * only after the main looper runs.
 */
package com.syvotix.screen.mainpage;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvotix.AppTest;
import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.screen.homepage.CallDriverActivity;
import com.syvotix.screen.mainpage.activity.MainActivity;
import com.syvotix.screen.mainpage.fragments.LoginFragment;
import com.syvotix.screen.mainpage.fragments.RegisterFragment;
import com.syvotix.screen.models.Rider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (splash) and registering. */
public class StartAndRegisterTest extends AppTest {

    /**
     * Returns whatever fragment sits in fragment_container, or null if there is none.
     */
    private static Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void splashLoadsSettingAndOpensRegisterInDeviceLanguage() {
        MainActivity main = launch();
        assertTrue(shown(main) instanceof RegisterFragment);
        // The seeded Setting must be loaded by the time the splash ends; a delta of 0 requires
        // exactly 1000.
        assertEquals(1000, Common.mSetting.getAnd1saat(), 0);
        // An English device stores "en-US" under DIL_SECIMI; the tr test below expects "tr-TR".
        assertEquals("en-US", main.localStorage.getString(Common.DIL_SECIMI, ""));
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishDeviceGetsTurkish() {
        MainActivity main = launch();
        assertEquals("tr-TR", main.localStorage.getString(Common.DIL_SECIMI, ""));
    }

    @Test
    public void storedRiderSignsInAndUnknownOneRegisters() {
        addRider("5551112233", "Ayşe Yılmaz");
        // The uid is stored after setup(), so the test relies on it being read only later, within
        // the three-second idle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.localStorage.setString("uid", "5551112233");
        idleFor(3);
        assertEquals(CallDriverActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ayşe Yılmaz", Common.mCurrentUser.getAdsoyad());

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.localStorage.setString("uid", "5550000000");
        idleFor(3);
        assertTrue(shown(other) instanceof RegisterFragment);
    }

    @Test
    public void storedRiderWithoutTurkcellFlagKeepsProfile() {
        addRider("5551112233", "Ayşe Yılmaz");
        // Removing only the turkcell child must still load the profile, with getTurkcell() reading
        // false.
        db.getReference("RidersInformation/5551112233/turkcell").removeValue();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.localStorage.setString("uid", "5551112233");
        idleFor(3);
        assertEquals("Ayşe Yılmaz", Common.mCurrentUser.getAdsoyad());
        assertFalse(Common.mCurrentUser.getTurkcell());
    }

    @Test
    public void settingChangeAfterSplashLeavesScreen() {
        MainActivity main = launch();
        Object register = shown(main);
        // A Setting change after the splash must not replace the fragment shown; assertSame
        // compares the same instance.
        db.getReference("Setting/0/and1saat").setValue(1200);
        idleFor(3);
        assertSame(register, shown(main));
        // Removing Setting and idling once more runs any listener still attached; the test passes
        // only if that throws nothing.
        db.getReference("Setting").removeValue();
        idle();
    }

    @Test
    public void noSettingShowsError() {
        // With no Setting the app shows the hata toast and never reaches RegisterFragment.
        db.getReference("Setting").removeValue();
        MainActivity main = launch();
        assertEquals(main.getString(R.string.hata), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(main) instanceof RegisterFragment);
    }

    /**
     * Fills name, phone and email, presses register and returns the newest dialog, which the tests
     * treat as the agreement dialog.
     */
    private Dialog register(MainActivity main, String name, String tel, String email) {
        type(main, R.id.edt_adsoyad, name);
        type(main, R.id.edt_tel, tel);
        type(main, R.id.edt_email, email);
        main.findViewById(R.id.btn_register).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void registerWritesRiderAndOpensLogin() {
        MainActivity main = launch();
        Dialog agreement = register(main, "Ayşe Yılmaz", "5551112233", "ayse@example.com");
        ((CheckBox) agreement.findViewById(R.id.checkSozlesme)).setChecked(true);
        // The agreement box is ticked before accepting; the rider is then written with bildirim
        // true and aktif 1.
        agreement.findViewById(R.id.sozlesmeKabul).performClick();
        idle();
        Rider rider = read("RidersInformation/5551112233").getValue(Rider.class);
        assertEquals("Ayşe Yılmaz", rider.getAdsoyad());
        assertEquals("ayse@example.com", rider.getEmail());
        assertTrue(rider.getBildirim());
        assertEquals(1, rider.getAktif());
        assertTrue(shown(main) instanceof LoginFragment);

        // Back on the register form, the same number is sent again and accepted with the box left
        // unticked; RegisterFragment must stay shown.
        main.findViewById(R.id.lnr_login_register).performClick();
        idle();
        register(main, "Ayşe Yılmaz", "5551112233", "ayse@example.com").findViewById(R.id.sozlesmeKabul).performClick();
        idle();
        assertTrue(shown(main) instanceof RegisterFragment);
    }

    @Test
    public void registerRefusesBadInput() {
        MainActivity main = launch();
        // Empty name, nine-digit phone, empty email and a refused agreement each stop
        // registration; only the phone case is checked by its error text.
        register(main, "", "5551112233", "a@b.c").findViewById(R.id.sozlesmeKabul).performClick();
        register(main, "Ayşe", "555111223", "a@b.c").findViewById(R.id.sozlesmeKabul).performClick();
        assertEquals(main.getString(R.string.hata_telefon), ((EditText) main.findViewById(R.id.edt_tel)).getError().toString());
        register(main, "Ayşe", "5551112233", "").findViewById(R.id.sozlesmeKabul).performClick();
        register(main, "Ayşe", "5551112233", "a@b.c").findViewById(R.id.sozlesmeRed).performClick();
        idle();
        assertEquals("Sözleşmeyi Reddettiğiniz İçin Kaydınız Yapılamadı.", ShadowToast.getTextOfLatestToast());
        // None of the four attempts may leave a rider record behind.
        assertNull(read("RidersInformation/5551112233").getValue(Rider.class));
        assertTrue(shown(main) instanceof RegisterFragment);
    }
}
