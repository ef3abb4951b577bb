/*
 * Shows the rider's saved payment cards and lets them pick credit card as the payment choice. The
 * choice is stored in localStorage under "peyment_order_check", and a tapped card's token under
 * "selected_card_token". onCreate binds the views, fetches the card list through
 * Common.getCardAPI() when the current user has a card user key, and wires the click handlers.
 * onResume repeats that fetch. GetCardList works asynchronously and, on a "success" status, stores
 * the cards in cardDetailList and passes them to setListData, which builds a new CardsAdapter. The
 * card-row handler reads cardDetailList and adapter, so it relies on a fetch having finished.
 */
package com.syvotix.screen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.presentation.widget.MyListView;
import com.syvotix.screen.homepage.adapters.CardsAdapter;
import com.syvotix.screen.models.CardDetail;
import com.syvotix.screen.models.CardList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeymentOrderActivity extends BaseActivity {

    @BindView(R.id.imgClose)
    ImageView imgClose;

    @BindView(R.id.flCrediCard)
    FrameLayout flCrediCard;

    @BindView(R.id.flNewCard)
    FrameLayout flNewCard;

    @BindView(R.id.cardListview)
    MyListView myListView;

    @BindView(R.id.tvCreditCard)
    TextView tvCrediCard;

    /**
     * Built only in setListData, so it stays null until a card-list request succeeds.
     */
    CardsAdapter adapter;

    /**
     * Replaced as a whole on each successful fetch; because the adapter is built from it, a row
     * position and an index here refer to the same card.
     */
    List<CardDetail> cardDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peyment_order);
        ButterKnife.bind(this);

        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Log.d("cardresponse", String.valueOf(Common.mCurrentUser.getCardUserKey()));

        // TextUtils.isEmpty is true for both null and "", so a user without a card user key never
        // triggers a request and the list stays empty.
        if(!TextUtils.isEmpty(Common.mCurrentUser.getCardUserKey())){
            GetCardList(Common.mCurrentUser.getCardUserKey());
        }


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Restores the check mark from the saved choice by comparing it with the localized
        // kredikarti string; the default "" never matches, so the icon starts without a check.
        if(localStorage.getString("peyment_order_check","").equals(getString(R.string.kredikarti))){
            tvCrediCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card,
                    0, R.drawable.ic_check_black, 0);
        }else{
            tvCrediCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card,
                    0, 0, 0);
        }

        // Marks and saves the credit-card choice but leaves any stored selected_card_token as it
        // was.
        flCrediCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCrediCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card,
                        0, R.drawable.ic_check_black, 0);

                localStorage.setString("peyment_order_check", getString(R.string.kredikarti));
            }
        });

        // Opens CardAddActivity; the list is fetched again in onResume when this screen comes back
        // to the front.
        flNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PeymentOrderActivity.this,CardAddActivity.class);

                startActivity(intent);
            }
        });

        // Walks every card index: the tapped one gets the selected look and its token is saved,
        // each other index gets the unselected look. Example: with three cards and position 1
        // tapped, index 1 is selected and indices 0 and 2 are unselected.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < cardDetailList.size(); i++) {
                    if (position == i) {
                        adapter.SelectedCheck(parent.getChildAt(position));

                        tvCrediCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card,
                                0, R.drawable.ic_check_black, 0);

                        localStorage.setString("peyment_order_check", getString(R.string.kredikarti));
                        localStorage.setString("selected_card_token",cardDetailList.get(i).getCardToken());
                    } else {
                        adapter.unSelectedCheck(parent.getChildAt(i));
                    }
                }
            }
        });
    }

    /**
     * Retrofit's enqueue returns at once and calls back later on the Android main thread, which is
     * why the callbacks can touch views and show toasts directly.
     */
    private void GetCardList(String cardUserKey) {
        Log.d("cardresponse", String.valueOf(cardUserKey));
        Common.getCardAPI()
                .CardList(cardUserKey).
                enqueue(new Callback<CardList>() {
                    @Override
                    public void onResponse(Call<CardList> call, Response<CardList> response) {
                        Log.d("cardresponse", String.valueOf(response));
                        // A null body and a status other than "success" both end in the same error
                        // toast and leave the previous list in place.
                        if (response.body() != null) {
                            CardList cardList = response.body();
                            if (cardList.getStatus().equals("success")) {
                                cardDetailList = cardList.getCardDetails();

                                setListData();
                            } else {

                                showToastMessage(String.valueOf(getText(R.string.hata)));
                            }
                        } else {

                            showToastMessage(String.valueOf(getText(R.string.hata)));
                        }
                    }

                    @Override
                    public void onFailure(Call<CardList> call, Throwable t) {
                        // A network or parsing failure only shows the toast; cardDetailList and
                        // the adapter keep their previous values.
                        showToastMessage(String.valueOf(getText(R.string.hata)));
                    }
                });
    }

    /**
     * A fresh adapter on every successful fetch, so any row selection look from before is dropped
     * each time.
     */
    private void setListData() {
        adapter = new CardsAdapter(PeymentOrderActivity.this, cardDetailList);
        myListView.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on first open the list is requested twice;
        // later calls refresh it on return from CardAddActivity.
        if(!TextUtils.isEmpty(Common.mCurrentUser.getCardUserKey())){
            GetCardList(Common.mCurrentUser.getCardUserKey());
        }


    }
}
