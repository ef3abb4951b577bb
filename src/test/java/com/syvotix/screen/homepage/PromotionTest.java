/*
 * Tests promotion codes entered in the price panel: each test chooses places, applies a code
 * through applyCode, then checks tvTutar, Common.mTrip's fee and promotion fields, or the refusal
 * toast. Codes cover a percentage discount, a code a rider may use once, a code accepted for one
 * rider but refused with hata for another, and used or unknown codes.
 */
package com.syvotix.screen.homepage;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.screen.models.Rider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The price panel's promotion codes (1000 TL for one hour in the seed Setting). */
public class PromotionTest extends OnHomeScreen {

    @Test
    public void unusedCodeTakesItsDiscountOff() {
        choosePlaces();
        applyCode("INDIRIM10");
        // Ten percent of 1000 is 100, so the fee is 900, the promotion fee is stored as the string
        // "100", and the code button is disabled.
        assertEquals(home.getString(R.string.toplam_tutar) + " 900 TL", text(R.id.tvTutar));
        assertTrue(text(R.id.tvPromosyon).startsWith("%10 "));
        assertFalse(home.findViewById(R.id.flPromotionCode).isEnabled());
        assertEquals("100", Common.mTrip.getPromotionFee());
        assertEquals("INDIRIM10", Common.mTrip.getPromotiomId());
        assertEquals(900, Common.mTrip.getTripFee(), 0);
    }

    @Test
    public void codeStaysWhenThePanelOpensAgainAndGoesBeyondOneHour() {
        choosePlaces();
        applyCode("INDIRIM10");
        // Picking 14:00 reprices the panel, which keeps the code and its 900 fee; a further hour
        // then clears the code.
        home.findViewById(R.id.saatSec).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(14, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(R.id.tvTutar).endsWith(" TL"));
        assertEquals(home.getString(R.string.toplam_tutar) + " 900 TL", text(R.id.tvTutar));
        assertEquals(900, Common.mTrip.getTripFee(), 0);
        assertEquals("100", Common.mTrip.getPromotionFee());

        home.findViewById(R.id.plus).performClick();
        idle();
        assertNull(Common.mTrip.getPromotiomId());
    }

    @Test
    public void specialCodeWorksOncePerRider() {
        choosePlaces();
        // The code gives 800 and marks the rider's record as having used a code, so after logging
        // in again the same rider gets hatapromosyon and pays 1000.
        applyCode("HOSGELDIN");
        assertEquals(800, Common.mTrip.getTripFee(), 0);
        assertTrue(read("RidersInformation/5551112233").getValue(Rider.class).getIsKodUsed());

        relogin("5551112233");
        choosePlaces();
        applyCode("HOSGELDIN");
        assertEquals(home.getString(R.string.hatapromosyon), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, Common.mTrip.getTripFee(), 0);
    }

    @Test
    public void operatorCodeOnlyForItsSubscribers() {
        choosePlaces();
        applyCode("PLTNALFY");
        // This fee is waited for instead of read right after applyCode's idle.
        waitFor(() -> Common.mTrip.getTripFee() == 700);

        addRider("5559990000", "Can Öz");
        relogin("5559990000");
        choosePlaces();
        applyCode("PLTNALFY");
        waitFor(() -> home.getString(R.string.hata).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, Common.mTrip.getTripFee(), 0);
    }

    @Test
    public void usedAndUnknownCodesAreRefused() {
        choosePlaces();
        // Used and unknown codes show different toasts, hatapromosyon and hata, and neither
        // changes the 1000 fee.
        applyCode("KULLANILDI");
        assertEquals(home.getString(R.string.hatapromosyon), ShadowToast.getTextOfLatestToast());
        applyCode("YOKBOYLE");
        assertEquals(home.getString(R.string.hata), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, Common.mTrip.getTripFee(), 0);
    }
}
