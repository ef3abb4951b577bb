/*
 * Drives the rider's payment-card screens through the rider that OnHomeScreen logs in. payments()
 * opens the card list from home, and save() fills and submits the add form from a list screen.
 * listed() waits for the list screen that a successful save starts, and row() asserts one row's
 * text. The first test chains these calls, so each save starts from the list screen the previous
 * listed() returned. Token checks compare the server's tokens for the rider's card-user key with
 * the values stored under CardTokens/<TEL>.
 */
package com.syvotix.screen.homepage;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Payment cards: added, listed, chosen, deleted; refusals; the price panel without a card. */
public class CardsTest extends OnHomeScreen {

    /**
     * Same phone OnHomeScreen registers and logs in, so paths built from it point at the logged-in
     * rider's records.
     */
    private static final String TEL = "5551112233";

    private PeymentOrderActivity payments() {
        home.findViewById(R.id.nav_yontemler).performClick();
        return next(home, PeymentOrderActivity.class);
    }

    private static CardAddActivity save(PeymentOrderActivity payments, String number, String holder, String alias) {
        // Clears earlier toasts so getTextOfLatestToast and shownToastCount after a save see only
        // what this submission showed.
        ShadowToast.reset();
        payments.findViewById(R.id.flNewCard).performClick();
        CardAddActivity form = next(payments, CardAddActivity.class);
        type(form, R.id.edtKardNum, number);
        type(form, R.id.edtKardAdUstunde, holder);
        type(form, R.id.edtKardAd, alias);
        form.findViewById(R.id.btnKaydet).performClick();
        // The form is returned even when it refuses the input, so callers can assert it stays
        // open.
        return form;
    }

    /**
     * Precondition: the save succeeded, since the form finishing is what this waits for first.
     */
    private static ListView listed(CardAddActivity form, int rows) {
        waitFor(form::isFinishing);
        ListView list = next(form, PeymentOrderActivity.class).findViewById(R.id.cardListview);
        long bothLoaded = System.currentTimeMillis() + 300; // onCreate and onResume each load the list
        // Both conditions must hold, so a row count that matches after the first load still waits
        // out the window before the list is returned.
        waitFor(() -> System.currentTimeMillis() > bothLoaded && list.getChildCount() == rows);
        return list;
    }

    /**
     * Row text is alias, newline, first six digits, six asterisks, a space and the last four:
     * "5526080000001234" under alias "İş" reads "İş\n552608****** 1234".
     */
    private static TextView row(ListView list, int i, String text) {
        TextView row = list.getChildAt(i).findViewById(R.id.tvRowCard);
        assertEquals(text, row.getText().toString());
        return row;
    }

    @Test
    public void riderAddsTwoCardsChoosesOneAndDeletesTheOther() {
        // The first save also gives the rider a card-user key, which must equal the one written
        // under RidersInformation/<TEL>/cardUserKey.
        ListView list = listed(save(payments(), "5526080000001234", "Ayşe Yılmaz", "İş"), 1);
        String key = Common.mCurrentUser.getCardUserKey();
        assertEquals(key, read("RidersInformation/" + TEL + "/cardUserKey").getValue());
        List<String> tokens = server.cardTokens(key);
        // stored() lists map values, so this equality also needs the stored order to match the
        // server's order.
        assertEquals(tokens, stored());
        row(list, 0, "İş\n552608****** 1234");
        // The first list screen is kept for the localStorage and string checks after the later
        // saves.
        PeymentOrderActivity shown = (PeymentOrderActivity) list.getContext();
        list = listed(save(shown, "4111111111111111", "Ali Can", "Ev"), 2);
        list = listed(save((PeymentOrderActivity) list.getContext(), "5400000000000005", "Ali Can", "Yol"), 3);
        tokens = server.cardTokens(key);
        assertEquals(tokens, stored()); // each card keeps its own token
        // Clicking position 1 chooses the second card; the chosen row gets ic_done_all_yellow as
        // its right-hand (index 2) compound drawable, and other rows get none.
        list.performItemClick(list.getChildAt(1), 1, 1);
        TextView chosen = row(list, 1, "Ev\n411111****** 1111");
        assertEquals(R.drawable.ic_done_all_yellow, shadowOf(chosen.getCompoundDrawables()[2]).getCreatedFromResId());
        assertNull(row(list, 0, "İş\n552608****** 1234").getCompoundDrawables()[2]);
        // tokens.get(1) is the selected token because row order follows the order of the server's
        // tokens.
        assertEquals(tokens.get(1), shown.localStorage.getString("selected_card_token", ""));
        assertEquals(shown.getString(R.string.kredikarti), shown.localStorage.getString("peyment_order_check", ""));
        // Delete on row 0 opens a confirmation dialog, and its positive button confirms it.
        list.getChildAt(0).findViewById(R.id.row_card_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown.getString(R.string.kart_silindi).equals(ShadowToast.getTextOfLatestToast()));
        // After the kart_silindi toast, the remaining work is idled through before the server and
        // list are checked.
        idle();
        // subList(1, 3) keeps indices 1 and 2, the two cards left after deleting index 0, in their
        // original order.
        assertEquals(tokens.subList(1, 3), server.cardTokens(key));
        assertEquals(tokens.subList(1, 3), stored()); // only the deleted card's token goes
        assertEquals(2, list.getAdapter().getCount());
        row(list, 0, "Ev\n411111****** 1111");
    }

    private List<Object> stored() {
        // Returns null when nothing is stored, which lets the refusal test assertNull after a
        // failed save.
        Object tokens = read("CardTokens/" + TEL).getValue();
        return tokens == null ? null : new ArrayList<>(((Map<?, ?>) tokens).values());
    }

    /**
     * Refused input must leave the form open and must create neither a card-user key nor stored
     * tokens.
     */
    @Test
    public void formAndVaultRefuseBadCards() {
        PeymentOrderActivity payments = payments();
        String n = "5526080000001234";
        // The cases are a 15-digit number (first digit dropped), an empty holder and an empty
        // alias; toasts[i] is the message expected for bad[i].
        String[][] bad = {{n.substring(1), "A", "B"}, {n, "", "B"}, {n, "A", ""}};
        int[] toasts = {R.string.kart_16hanehata, R.string.kart_eksik_hata, R.string.kart_eksik_hata};
        for (int i = 0; i < 3; i++) {
            CardAddActivity form = save(payments, bad[i][0], bad[i][1], bad[i][2]);
            // The toast is shown only after idling, and the form must not finish.
            idle();
            assertEquals(form.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // This number has 16 characters like a valid one, so it passes the check the 15-digit case
        // fails, and its refusal arrives later as kart_hata; the test therefore waits for any
        // toast.
        CardAddActivity form = save(payments, "55260800000012ab", "A", "B");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(form.getString(R.string.kart_hata), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // After all four refusals the rider still has no card-user key and nothing under
        // CardTokens/<TEL>.
        assertNull(Common.mCurrentUser.getCardUserKey());
        assertNull(read("CardTokens/" + TEL).getValue());
    }

    /**
     * A fresh login has no chosen card, so calling from the price panel only shows lutfen_kart_sec
     * and starts no activity.
     */
    @Test
    public void callWithoutChosenCardAsksForCard() {
        choosePlaces();
        home.findViewById(R.id.btnMonoCagirin).performClick();
        idle();
        assertEquals(home.getString(R.string.lutfen_kart_sec), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
