package com.syvotix.screen.homepage;

import android.app.AlertDialog;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.AppTest;
import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.screen.homepage.fragments.HomeDetailFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J10: cards added, listed, chosen, deleted; refusals; the price panel without a card. */
public class CardsTest extends AppTest {

    private static final String TEL = "5551112233";

    private Object value(String path) {
        final Object[] found = new Object[1];
        db.getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue();
            }
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return found[0];
    }

    private PeymentOrderActivity payments() {
        addRider(TEL, "Ayşe Yılmaz");
        CallDriverActivity home = login(TEL);
        home.findViewById(R.id.nav_yontemler).performClick();
        return next(home, PeymentOrderActivity.class);
    }

    private static CardAddActivity save(PeymentOrderActivity payments, String number, String holder, String alias) {
        ShadowToast.reset();
        payments.findViewById(R.id.flNewCard).performClick();
        CardAddActivity form = next(payments, CardAddActivity.class);
        type(form, R.id.edtKardNum, number);
        type(form, R.id.edtKardAdUstunde, holder);
        type(form, R.id.edtKardAd, alias);
        form.findViewById(R.id.btnKaydet).performClick();
        return form;
    }

    private static ListView listed(CardAddActivity form, int rows) {
        waitFor(form::isFinishing);
        ListView list = next(form, PeymentOrderActivity.class).findViewById(R.id.cardListview);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private static TextView row(ListView list, int i, String text) {
        TextView row = list.getChildAt(i).findViewById(R.id.tvRowCard);
        assertEquals(text, row.getText().toString());
        return row;
    }

    @Test
    public void riderAddsTwoCardsChoosesOneAndDeletesTheOther() {
        ListView list = listed(save(payments(), "5526080000001234", "Ayşe Yılmaz", "İş"), 1);
        String key = Common.mCurrentUser.getCardUserKey();
        assertEquals(key, value("RidersInformation/" + TEL + "/cardUserKey"));
        List<String> tokens = server.cardTokens(key);
        assertEquals(tokens, new ArrayList<>(((Map<?, ?>) value("CardTokens/" + TEL)).values()));
        row(list, 0, "İş\n552608****** 1234");
        PeymentOrderActivity shown = (PeymentOrderActivity) list.getContext();
        list = listed(save(shown, "4111111111111111", "Ali Can", "Ev"), 2);
        tokens = server.cardTokens(key);
        assertEquals(tokens.get(1), value("CardTokens/" + TEL + "/" + key));
        list.performItemClick(list.getChildAt(1), 1, 1);
        TextView chosen = row(list, 1, "Ev\n411111****** 1111");
        assertEquals(R.drawable.ic_done_all_yellow, shadowOf(chosen.getCompoundDrawables()[2]).getCreatedFromResId());
        assertNull(row(list, 0, "İş\n552608****** 1234").getCompoundDrawables()[2]);
        assertEquals(tokens.get(1), shown.localStorage.getString("selected_card_token", ""));
        assertEquals(shown.getString(R.string.kredikarti), shown.localStorage.getString("peyment_order_check", ""));
        list.getChildAt(0).findViewById(R.id.row_card_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown.getString(R.string.kart_silindi).equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals(tokens.subList(1, 2), server.cardTokens(key));
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0, "Ev\n411111****** 1111");
    }

    @Test
    public void formAndVaultRefuseBadCards() {
        PeymentOrderActivity payments = payments();
        String n = "5526080000001234";
        String[][] bad = {{n.substring(1), "A", "B"}, {n, "", "B"}, {n, "A", ""}};
        int[] toasts = {R.string.kart_16hanehata, R.string.kart_eksik_hata, R.string.kart_eksik_hata};
        for (int i = 0; i < 3; i++) {
            CardAddActivity form = save(payments, bad[i][0], bad[i][1], bad[i][2]);
            idle();
            assertEquals(form.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        CardAddActivity form = save(payments, "55260800000012ab", "A", "B");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(form.getString(R.string.kart_hata), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(Common.mCurrentUser.getCardUserKey());
        assertNull(value("CardTokens/" + TEL));
    }

    @Test
    public void callWithoutChosenCardAsksForCard() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location("gps");
        here.setLatitude(41.0082);
        here.setLongitude(28.9784);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", here);
        addRider(TEL, "Ayşe Yılmaz");
        CallDriverActivity home = login(TEL);

        home.findViewById(R.id.blackPin).performClick();
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(
                map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0422, 29.0083), 15)));
        idle();
        home.findViewById(R.id.redPin).performClick();
        idle();
        HomeDetailFragment panel = (HomeDetailFragment) home.getSupportFragmentManager().findFragmentById(R.id.detail_container);
        Button call = panel.getView().findViewById(R.id.btnMonoCagirin);
        waitFor(call::isEnabled);
        call.performClick();
        idle();
        assertEquals(home.getString(R.string.lutfen_kart_sec), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
