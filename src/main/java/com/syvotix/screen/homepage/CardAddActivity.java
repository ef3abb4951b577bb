/*
 * Collects card details in a form and registers the card through the card API. The save button
 * checks the input, then picks FirstCardSave when the current user has no cardUserKey, or CardSave
 * when one exists. Both send the form values to the same SaveCard endpoint; CardSave sends the
 * stored key and FirstCardSave sends the email. On a "success" status, both write the returned key
 * to RidersInformation/<tel> and push the returned token under CardTokens/<tel>, in that order.
 * After both writes succeed, they open PeymentOrderActivity and finish.
 */
package com.syvotix.screen.homepage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.screen.models.Card;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardAddActivity extends BaseActivity {

    //widget
    @BindView(R.id.edtKardAd)
    EditText edtKartadı;
    @BindView(R.id.edtKardNum)
    EditText edtKartNum;
    @BindView(R.id.spinnerAy)
    Spinner spinnerAy;
    @BindView(R.id.spinnerYıl)
    Spinner spinnerYıl;
    @BindView(R.id.edtKardAdUstunde)
    EditText edtKartSahibi;
    @BindView(R.id.btnKaydet)
    Button btnKaydet;
    @BindView(R.id.imgClose)
    ImageView imgClose;

    //variable
    String[] aylar = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * A fixed list of ten years; the spinner offers nothing outside this list.
     */
    String[] yıllar = {"2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028"};
    /**
     * Filled from the form on each save click and read later by CardSave and FirstCardSave, so
     * those methods must run after the click handler sets these fields.
     */
    String ay, yıl, kartNum, sahibi, takmaAd;

    DatabaseReference riderRef;
    DatabaseReference riderCardTokenRef;

    boolean isFirstData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_add);
        ButterKnife.bind(this);

        // Keeps the screen on while this form is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        riderRef = firebaseDatabase.getReference("RidersInformation");
        riderCardTokenRef = firebaseDatabase.getReference("CardTokens");


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ArrayAdapter adapter_ay = new ArrayAdapter(this, android.R.layout.simple_spinner_item, aylar);
        ArrayAdapter adapter_yıl = new ArrayAdapter(this, android.R.layout.simple_spinner_item, yıllar);


        spinnerAy.setAdapter(adapter_ay);
        spinnerYıl.setAdapter(adapter_yıl);

        // Both spinners start on their first entry, so an untouched form sends month "01" and the
        // first listed year.
        spinnerAy.setSelection(0);
        spinnerYıl.setSelection(0);


        btnKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapters are non-empty and a selection is set, so getSelectedItem returns an
                // item here.
                ay = spinnerAy.getSelectedItem().toString();
                yıl = spinnerYıl.getSelectedItem().toString();
                kartNum = edtKartNum.getText().toString();
                sahibi = edtKartSahibi.getText().toString();
                takmaAd = edtKartadı.getText().toString();

                // The length counts every character, so a 15-digit entry or a 16-digit number
                // typed with spaces (19 characters) is rejected with the same message.
                if (TextUtils.isEmpty(kartNum) || !(kartNum.length() == 16)) {
                    showToastMessage(String.valueOf(getText(R.string.kart_16hanehata)));
                    return;
                }
                // isEmpty checks only for zero length, so a holder name or alias made only of
                // spaces passes.
                if (TextUtils.isEmpty(sahibi)) {
                    showToastMessage(String.valueOf(getText(R.string.kart_eksik_hata)));
                    return;
                }
                if (TextUtils.isEmpty(takmaAd)) {
                    showToastMessage(String.valueOf(getText(R.string.kart_eksik_hata)));
                    return;
                }
                // A null or empty key selects the first-card path; any other value reuses the
                // rider's existing card account.
                if (TextUtils.isEmpty(Common.mCurrentUser.getCardUserKey())){
                    FirstCardSave();
                }
                else {
                    CardSave();
                }

            }
        });
    }


    /**
     * Saves a card for a rider who already has a cardUserKey. The token is stored under a new
     * generated key below CardTokens/<tel>, next to the rider's other card tokens.
     */
    private void CardSave() {
        // Non-cancelable, so the form is blocked until the Retrofit callback dismisses the dialog.
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.bekleyin));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Map<String, String> cardinfo = new HashMap<>();
        cardinfo.put("card_userkey", Common.mCurrentUser.getCardUserKey());
        cardinfo.put("card_alias", takmaAd);
        cardinfo.put("card_holdername", sahibi);
        cardinfo.put("card_number", kartNum);
        cardinfo.put("card_expire_year", yıl);
        cardinfo.put("card_expire_month", ay);

        Common.getCardAPI().SaveCard(cardinfo).enqueue(new Callback<Card>() {
            @Override
            public void onResponse(Call<Card> call, Response<Card> response) {

                // Dismissed before the body is inspected, so every response outcome clears it.
                mProgressDialog.dismiss();

                // A null body covers both an empty reply and, with Retrofit, any unsuccessful HTTP
                // status; both show kart_hata.
                if (response.body() != null) {
                    final Card card = response.body();
                    if (card.getStatus().equals("success")) {

                        Map<String, Object> updateData = new HashMap<>();
                        // Unlike FirstCardSave, this path writes the returned key to the database
                        // without updating Common.mCurrentUser.
                        updateData.put("cardUserKey", card.getCardUserKey());

                        // The token write starts only after the rider update succeeds, and
                        // navigation only after the token write succeeds. A failed step shows
                        // the error toast and stays on this screen.
                        riderRef.child(Common.mCurrentUser.getTel()).updateChildren(updateData).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (!task.isSuccessful()) {
                                    showToastMessage(String.valueOf(getText(R.string.hata)));
                                    return;
                                }
                                riderCardTokenRef.child(Common.mCurrentUser.getTel()).push().setValue(card.getCardToken()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (!task.isSuccessful()) {
                                            showToastMessage(String.valueOf(getText(R.string.hata)));
                                            return;
                                        }

                                        showToastMessage(String.valueOf(getText(R.string.kart_basarili)));
                                        Intent intent = new Intent(CardAddActivity.this, PeymentOrderActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        });
                    } else {
                        showToastMessage(String.valueOf(getText(R.string.kart_hata)));
                    }
                } else {
                    showToastMessage(String.valueOf(getText(R.string.kart_hata)));
                }

            }

            @Override
            public void onFailure(Call<Card> call, final Throwable t) {

                mProgressDialog.dismiss();
                // The message is appended directly after the localized text; a null message
                // appears as the text "null".
                showToastMessage(getText(R.string.kart_hata)+t.getMessage());

            }
        });
    }

    /**
     * Same request as CardSave except that it sends the user's email instead of a card_userkey,
     * because no key exists yet.
     */
    private void FirstCardSave() {
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.bekleyin));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Map<String, String> cardinfo = new HashMap<>();
        cardinfo.put("email", Common.mCurrentUser.getEmail());
        cardinfo.put("card_alias", takmaAd);
        cardinfo.put("card_holdername", sahibi);
        cardinfo.put("card_number", kartNum);
        cardinfo.put("card_expire_year", yıl);
        cardinfo.put("card_expire_month", ay);

        Common.getCardAPI().SaveCard(cardinfo).enqueue(new Callback<Card>() {
            @Override
            public void onResponse(Call<Card> call, Response<Card> response) {

                mProgressDialog.dismiss();

                if (response.body() != null) {
                    final Card card = response.body();
                    if (card.getStatus().equals("success")) {

                        // The in-memory key is set before the database write, so the next save in
                        // this session goes through CardSave even if the write below fails.
                        Common.mCurrentUser.setCardUserKey(card.getCardUserKey());

                        Map<String,Object> updateData = new HashMap<>();
                        updateData.put("cardUserKey", card.getCardUserKey());

                        // As in CardSave, the token write starts only after this update succeeds,
                        // and a failure at either step shows the hata toast and keeps the form
                        // open.
                        riderRef.child(Common.mCurrentUser.getTel()).updateChildren(updateData).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (!task.isSuccessful()) {
                                    showToastMessage(String.valueOf(getText(R.string.hata)));
                                    return;
                                }
                                // push() stores the token under a new generated key, as CardSave
                                // does.
                                riderCardTokenRef.child(Common.mCurrentUser.getTel()).push().setValue(card.getCardToken()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (!task.isSuccessful()) {
                                            showToastMessage(String.valueOf(getText(R.string.hata)));
                                            return;
                                        }

                                        showToastMessage(String.valueOf(getText(R.string.kart_basarili)));
                                        Intent intent = new Intent(CardAddActivity.this, PeymentOrderActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        });
                    } else {
                        showToastMessage(String.valueOf(getText(R.string.kart_hata)));
                    }
                } else {
                    showToastMessage(String.valueOf(getText(R.string.kart_hata)));
                }

            }

            @Override
            public void onFailure(Call<Card> call, final Throwable t) {

                mProgressDialog.dismiss();
                showToastMessage(getText(R.string.kart_hata)+t.getMessage());

            }
        });

    }
}
