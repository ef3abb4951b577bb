/*
 * Tests phone sign-in with an SMS code on top of the AppTest harness, with a fake server that
 * records the text sent to each number. Each test seeds a rider, opens the login form from the
 * register screen, types a phone number and presses login, then waits for the SMS and reads the
 * code from it. The tests check that a right code opens CallDriverActivity and stores the uid,
 * that a wrong code does not, that resend sends a new code, and that the SMS language follows the
 * device locale.
 */
package com.syvotix.screen.mainpage;

import android.widget.EditText;
import android.widget.TextView;

import com.syvotix.AppTest;
import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.screen.homepage.CallDriverActivity;
import com.syvotix.screen.mainpage.activity.MainActivity;
import com.syvotix.screen.mainpage.fragments.VerifyFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and the SMS code. */
public class LoginTest extends AppTest {

    /**
     * Opens the login form by clicking the register screen's link to it; idle() lets the fragment
     * change finish before fields are looked up.
     */
    private MainActivity loginScreen() {
        MainActivity main = launch();
        main.findViewById(R.id.lnr_register_login).performClick();
        idle();
        return main;
    }

    @Test
    public void smsCodeOpensHomeAndNextStartSignsIn() {
        addRider("5551112233", "Ayşe Yılmaz");
        CallDriverActivity home = login("5551112233");
        assertEquals(1, server.messages("5551112233").size());
        assertEquals("5551112233", home.localStorage.getString("uid", ""));
        assertEquals("Ayşe Yılmaz", Common.mCurrentUser.getAdsoyad());

        // After a successful login the stored uid makes a fresh launch forward straight to
        // CallDriverActivity.
        MainActivity again = launch();
        assertEquals(CallDriverActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPhoneAndShortPhoneGetNoSms() {
        MainActivity main = loginScreen();
        // Nine digits are rejected on the spot with the hata_telefon error, before any request is
        // made.
        type(main, R.id.edt_login_tel, "555111223");
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(main.getString(R.string.hata_telefon), ((EditText) main.findViewById(R.id.edt_login_tel)).getError().toString());
        // A well-formed ten-digit number that no rider has must send no SMS and must not open
        // VerifyFragment.
        type(main, R.id.edt_login_tel, "5559998877");
        main.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(server.messages("5559998877").isEmpty());
        // The ternary turns "VerifyFragment is shown" into a non-null value, so assertNull fails
        // only when the verify screen appeared.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VerifyFragment ? "verify" : null);
    }

    @Test
    public void wrongPinStaysAndResendSendsNewCode() {
        addRider("5551112244", "Ali Can");
        MainActivity main = loginScreen();
        type(main, R.id.edt_login_tel, "5551112244");
        main.findViewById(R.id.btn_login).performClick();
        waitFor(() -> server.messages("5551112244").size() == 1 && main.findViewById(R.id.txt_pin_entry) != null);
        String first = code(server.messages("5551112244").get(0));
        // Picks a PIN that surely differs from the real code: if the code is "000000" it types
        // "111111", otherwise "000000".
        type(main, R.id.txt_pin_entry, first.equals("000000") ? "111111" : "000000");
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Waiting 61 seconds must run the countdown down to "0"; the test then expects resend to
        // work.
        idleFor(61);
        assertEquals("0", ((TextView) main.findViewById(R.id.timertext)).getText().toString());

        // The current verify fragment is kept so the wait below can tell when resend has put a new
        // instance in its place.
        Object verify = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        main.findViewById(R.id.verify_lnr_resend).performClick();
        waitFor(() -> server.messages("5551112244").size() == 2
                && main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != verify);
        String second = code(server.messages("5551112244").get(1));
        // MainActivity.Code must hold the latest code sent, not the first one.
        assertEquals(second, main.Code);
        type(main, R.id.txt_pin_entry, second);
        idle();
        assertEquals(CallDriverActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsTextFollowsLanguage() {
        addRider("5551112255", "Ali Can");
        MainActivity main = loginScreen();
        type(main, R.id.edt_login_tel, "5551112255");
        main.findViewById(R.id.btn_login).performClick();
        waitFor(() -> server.messages("5551112255").size() == 1);
        // With no locale qualifier the SMS text is English.
        assertTrue(server.messages("5551112255").get(0).startsWith("Welcome"));
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishSmsText() {
        addRider("5551112266", "Ali Can");
        MainActivity main = loginScreen();
        type(main, R.id.edt_login_tel, "5551112266");
        main.findViewById(R.id.btn_login).performClick();
        waitFor(() -> server.messages("5551112266").size() == 1);
        // Under the tr qualifier the same SMS comes out in Turkish, checked by a word it contains.
        assertTrue(server.messages("5551112266").get(0).contains("şifreniz"));
    }
}
