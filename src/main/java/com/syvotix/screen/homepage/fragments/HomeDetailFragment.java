/*
 * Shows the trip detail panel: route price, payment method, promotion code and the button that
 * requests a pickup. onCreateView binds views, enables promotions only when saat is 1 and calls
 * GetDirection. GetDirection asks the Google Directions service for distance and duration, then
 * fills the shared Common.mTrip with fee, time and distance. newAlert looks up a code in two
 * Firebase paths and hands the percent to PromotionFeeCal, which rewrites the trip fee in place.
 * The pickup click reads the payment choice and card token from localStorage and passes the trip
 * to the host CallDriverActivity, which every cast here requires as the host.
 */
package com.syvotix.screen.homepage.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.Remote.IGoogleAPI;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.presentation.fragment.BaseFragment;
import com.syvotix.screen.homepage.CallDriverActivity;
import com.syvotix.screen.homepage.PeymentOrderActivity;
import com.syvotix.screen.models.Platinium;
import com.syvotix.screen.models.Promosyon;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeDetailFragment extends BaseFragment {

    /**
     * location and destination are the raw strings placed into the directions URL as origin and
     * destination.
     */
    String location, destination, peymentMethod;
    @BindView(R.id.btnMonoCagirin)
    Button btnMonoCagir;
    IGoogleAPI mService;
    /**
     * Filled only by a successful directions reply: distance_value in kilometres, time_value in
     * whole minutes. saat comes from the arguments and drives both pricing and whether promotions
     * are offered.
     */
    Double distance_value;
    Integer time_value;
    int saat;
    @BindView(R.id.tvTutar)
    TextView tvTutar;
    @BindView(R.id.tvOdemeSec)
    TextView tvPeymentMethod;
    @BindView(R.id.flPromotionCode)
    FrameLayout btnPromotionCode;
    @BindView(R.id.tvPromosyon)
    TextView tvPromosyon;
    @BindView(R.id.price_info)
    ImageView price_info;

    /**
     * Assigned only inside newAlert, so they are null until the promotion dialog has been opened
     * once.
     */
    DatabaseReference ozelpromosyon, users, promosyon;
    // Static, so that a panel opened again for the same trip applies the same percent.
    static int yuzde;

    /**
     * saat travels in the bundle with the two address strings so the fragment can rebuild them
     * after recreation. When onCreate finds no bundle, saat keeps its default of 0, which hides
     * promotions.
     */
    public static HomeDetailFragment newInstance(String location, String destination, int saat) {
        HomeDetailFragment fragment = new HomeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("location", location);
        bundle.putString("destination", destination);
        bundle.putInt("saat", saat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            location = getArguments().getString("location");
            destination = getArguments().getString("destination");
            saat = getArguments().getInt("saat");

            Log.d("gecemesaisi" , String.valueOf(Common.mGecemesaisi));

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_detail_home, container, false);
        ButterKnife.bind(this, itemView);

        // mService must be set before GetDirection runs at the end of this method, because that
        // call uses it.
        mService = Common.getGoogleAPI();
        // The rider is identified on the trip by the current user's phone number.
        Common.mTrip.setRiderUid(Common.mCurrentUser.getTel());
        Common.mSelectedMono = 1; //default çağır
        btnMonoCagir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rider address strings on the trip must be non-null and non-empty. Otherwise
                // a warning dialog is shown and no request is made.
                if (Common.mTrip.getRiderLocation() != null && Common.mTrip.getRiderLocation().length() > 0 &&
                        Common.mTrip.getRiderDestination() != null && Common.mTrip.getRiderDestination().length() > 0) {
                    // A pickup is only requested when the stored payment choice equals the credit
                    // card label and a card token has been stored. Any other payment value, or an
                    // empty token, only shows the "select a card" toast.
                    String selectedPeyment = localStorage.getString("peyment_order_check", "");
                    if (selectedPeyment.equals(getString(R.string.kredikarti))) {
                        String tokenSelected = localStorage.getString("selected_card_token", "");
                        if (tokenSelected.equals("")) {
                            showToastMessage(getString(R.string.lutfen_kart_sec));
                        } else {
                            // The token and card user key ride on the shared trip, so they must be
                            // set before ButtonRequestPickup reads it. The activity's
                            // driverCallCounter is then reset to 0.
                            Common.mTrip.setPayCardToken(tokenSelected);
                            Common.mTrip.setPayCardUserkey(Common.mCurrentUser.getCardUserKey());
                            ((CallDriverActivity) getActivity()).ButtonRequestPickup(Common.mSelectedMono);
                            ((CallDriverActivity) getActivity()).driverCallCounter = 0;
                        }
                    } else {
                        showToastMessage(getString(R.string.lutfen_kart_sec));
                    }
                } else {
                    BaseActivity.showSimpleDialog(getActivity(), String.valueOf(getText(R.string.dikkat)),
                            String.valueOf(getText(R.string.adres_error)));
                }
            }
        });
        // Placeholder label; GetDirection replaces it with the wait text and then with the real
        // price.
        tvTutar.setText(getText(R.string.toplam_tutar));
        // The chosen method is not returned here; onResume reads it back from localStorage when
        // this fragment becomes visible again.
        tvPeymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PeymentOrderActivity.class);
                startActivity(intent);
            }
        });
        btnPromotionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newAlert();
            }
        });
        price_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.showSimpleDialog(getActivity(), String.valueOf(getText(R.string.dikkat)),
                        String.valueOf(getText(R.string.fiyat_kdv)));
            }
        });

        // Only when saat is 1 is a promotion offered. A fee already on the trip is applied again
        // with the static percent.
        if (saat == 1) {
            if (Common.mTrip.getPromotionFee() != null && Common.mTrip.getPromotionFee().length() > 0) {
                PromotionFeeCal(yuzde);
            } else {
                tvPromosyon.setText(R.string.promosyon_kodu);
            }
            btnPromotionCode.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space. Clearing the fee and id keeps a discount
            // from an earlier panel from staying on this trip.
            btnPromotionCode.setVisibility(View.INVISIBLE);
            Common.mTrip.setPromotionFee(null);
            Common.mTrip.setPromotiomId(null);
        }

        // Runs last, so its disabled button and wait text replace what was set above until the
        // reply arrives.
        GetDirection();
        return itemView;
    }

    // Asks for a promotion code and applies the matching discount to the trip fee.
    private void newAlert() {
        // Reset first, so a code whose record has no readable value applies 0 percent instead of a
        // percent left from an earlier code.
        yuzde = 0;
        ozelpromosyon = FirebaseDatabase.getInstance().getReference("OzelPromosyonlar");
        promosyon = FirebaseDatabase.getInstance().getReference("Promosyonlar");
        users = FirebaseDatabase.getInstance().getReference("RidersInformation");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final EditText edittext = new EditText(getContext());
        builder.setTitle(getText(R.string.promosyon_kodu_ekle));
        builder.setView(edittext);
        builder.setPositiveButton(getText(R.string.onayla), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String kod = edittext.getText().toString();
                // The code from settings is a one-time code per user. Its percent comes from the
                // OzelPromosyonlar path, and use is recorded on the user's RidersInformation
                // record.
                if (kod.equals(Common.mSetting.getOzelKod())) {
                    // When the user has already used it, only the "promotion error" toast is shown
                    // and nothing is looked up.
                    if (!Common.mCurrentUser.getIsKodUsed()) {
                        ozelpromosyon.child(kod).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists()) {
                                    Promosyon promosyon = dataSnapshot.getValue(Promosyon.class);
                                    if (promosyon != null) {
                                        yuzde = promosyon.getYuzde();
                                    }
                                    Common.mTrip.setPromotiomId(kod);
                                    PromotionFeeCal(yuzde);
                                    // Marks the code as used under the user's phone number, so a
                                    // later open of the dialog takes the already-used branch once
                                    // the local flag is set.
                                    Map<String, Object> update = new HashMap<>();
                                    update.put("isKodUsed", true);

                                    users.child(Common.mCurrentUser.getTel())
                                            .updateChildren(update)
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    if (task.isSuccessful()) {
                                                        // The local flag flips only after the database write
                                                        // succeeds. If the write fails, the discount stays
                                                        // applied but the flag stays false.
                                                        Common.mCurrentUser.setIsKodUsed(true);
                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {

                                        }
                                    });
                                    dialog.dismiss();
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                showToastMessage(String.valueOf(getText(R.string.hata)));
                            }
                        });
                    } else {
                        showToastMessage(String.valueOf(getText(R.string.hatapromosyon)));
                    }
                } else {

                    // Any other code is first looked up in OzelPromosyonlar; when it is not found
                    // there, the lookup falls back to Promosyonlar.
                    ozelpromosyon.child(kod).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // This one code needs an outside check before its discount
                                // applies; other codes found here apply at once.
                                if (kod.equals("PLTNALFY")) {


                                    // The hash input joins today's date as eight digits (yyyyMMdd,
                                    // default locale), the user's phone and a fixed suffix. The
                                    // resulting SHA-512 value therefore changes each day and
                                    // differs per user.
                                    String text = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + Common.mCurrentUser.getTel() + "YOUR_HASH_SALT";


                                    String hash = Common.get_SHA_512_SecurePassword(text);


                                    // Request body: account fields, the action name, the user's
                                    // phone as MSISDN and the hash built above.
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("USERNAME", "YOUR_USERNAME");
                                    jsonObject.addProperty("USERPASS", "YOUR_PASSWORD");
                                    jsonObject.addProperty("LOCATIONID", "YOUR_LOCATION_ID");
                                    jsonObject.addProperty("OFFERID", "YOUR_OFFER_ID");
                                    jsonObject.addProperty("ACTION", "PROCESSTRANSACTION");
                                    jsonObject.addProperty("MSISDN", Common.mCurrentUser.getTel());
                                    jsonObject.addProperty("HASH", hash);

                                    // The call is asynchronous. The percent is applied only inside
                                    // the callback, so the dialog may already be closed when the
                                    // result arrives.
                                    Common.getAlfyPlatiniumService().checkTurkcell(jsonObject).enqueue(new Callback<Platinium>() {
                                        @Override
                                        public void onResponse(Call<Platinium> call, Response<Platinium> response) {
                                            if (response.body() != null) {
                                                Platinium platinium = response.body();

                                                // Only a return code of 1 applies the discount. The
                                                // percent is read from the snapshot captured by the
                                                // outer listener, which is why that parameter is
                                                // final.
                                                if (platinium.getReturnCode() == 1) {
                                                    Log.d("platinium", String.valueOf(platinium.getReturnCode()));
                                                    Promosyon promosyon = dataSnapshot.getValue(Promosyon.class);
                                                    if (promosyon != null) {
                                                        yuzde = promosyon.getYuzde();
                                                    }
                                                    Common.mTrip.setPromotiomId(kod);
                                                    PromotionFeeCal(yuzde);
                                                    dialog.dismiss();

                                                } else {
                                                    // A null body, any other return code or a network
                                                    // failure clears the shared mPlatinium flag and
                                                    // shows the error toast.
                                                    Common.mPlatinium = false;
                                                    showToastMessage(String.valueOf(getText(R.string.hata)));
                                                }

                                            } else {
                                                Common.mPlatinium = false;
                                                showToastMessage(String.valueOf(getText(R.string.hata)));
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<Platinium> call, Throwable t) {
                                            Common.mPlatinium = false;
                                            showToastMessage(String.valueOf(getText(R.string.hata)));
                                        }
                                    });

                                } else {

                                    // Codes found in OzelPromosyonlar, other than the two handled
                                    // above, apply straight away, with no used-once check.
                                    Promosyon promosyon = dataSnapshot.getValue(Promosyon.class);
                                    if (promosyon != null) {
                                        yuzde = promosyon.getYuzde();
                                    }
                                    Common.mTrip.setPromotiomId(kod);
                                    PromotionFeeCal(yuzde);
                                    dialog.dismiss();
                                }


                            } else {
                                // A code not found in OzelPromosyonlar is looked up in
                                // Promosyonlar.
                                promosyon.child(kod).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {
                                            Promosyon promosyon = dataSnapshot.getValue(Promosyon.class);
                                            if (promosyon != null) {
                                                // Only a status of 0 lets the code apply; any other
                                                // status shows the promotion error. A record that
                                                // cannot be mapped does nothing.
                                                if (promosyon.getDurum() == 0) {
                                                    yuzde = promosyon.getYuzde();
                                                    Common.mTrip.setPromotiomId(kod);
                                                    PromotionFeeCal(yuzde);
                                                    dialog.dismiss();
                                                } else {
                                                    showToastMessage(String.valueOf(getText(R.string.hatapromosyon)));
                                                }
                                            }
                                        } else {
                                            // A code found in neither path ends with the general
                                            // error toast.
                                            showToastMessage(String.valueOf(getText(R.string.hata)));
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        showToastMessage(String.valueOf(getText(R.string.hata)));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            showToastMessage(String.valueOf(getText(R.string.hata)));
                        }
                    });

                }

            }
        });
        builder.setNegativeButton(getText(R.string.iptal), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        builder.show();
    }

    /**
     * Takes yuzde percent off the current trip fee and stores both parts on the trip. For example,
     * fee 150 and yuzde 10 give totalPrice 150*10/100 = 15 and kalan 135. So the promotion fee is
     * "15" and the new trip fee is 135.0.
     */
    void PromotionFeeCal(int yuzde) {
        double totalPrice = Common.mTrip.getTripFee()*yuzde;
        totalPrice = totalPrice/100;
        double kalan = Common.mTrip.getTripFee() - totalPrice;
        // "##.##" keeps at most two fraction digits and drops trailing zeros. For example, fee
        // 99.99 at 15 percent gives 14.9985, formatted as "15", and kalan 84.9915, formatted as
        // "84.99". Replacing the comma turns a locale decimal comma into a dot, so
        // Double.parseDouble can read the text.
        DecimalFormat df = new DecimalFormat("##.##");
        Common.mTrip.setPromotionFee(df.format(totalPrice).replaceAll(",", "."));
        // The trip fee is overwritten with the discounted value, so each further call takes the
        // percent off again. For example, 135 at 10 percent becomes 121.5. GetDirection resets the
        // fee to the full price before applying it again.
        Common.mTrip.setTripFee(Double.parseDouble(df.format(kalan).replaceAll(",", ".")));

        tvPromosyon.setText("%" + yuzde + " " + getText(R.string.promosyon_uygulandi) + " " + getText(R.string.toplam_tutar) + " " + df.format(kalan).replaceAll(",", ".") + " TL");
        tvTutar.setText(getText(R.string.toplam_tutar) + " " + df.format(kalan).replaceAll(",", ".") + " TL");
        // Disabled so only one code can be entered while this panel is shown.
        btnPromotionCode.setEnabled(false);
    }

    private void closeFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        ((CallDriverActivity) getActivity()).UserMarkerClaer();
    }


    /**
     * Disables the pickup button and shows the wait text until a directions reply has been parsed.
     * It re-enables the button only on success, so a failed or unreadable reply leaves the button
     * disabled.
     */
    private void GetDirection() {
        btnMonoCagir.setEnabled(false);
        tvTutar.setText(R.string.bekleyin);
        try {
            // Asks the Directions service for a driving route, with text in Turkish, between the
            // two address strings as given.
            String requestApi = "https://maps.googleapis.com/maps/api/directions/json?mode=driving&transit_routing_preference=less_driving&origin="
                    + location + "&destination=" + destination + "&language=tr&key=" + getResources().getString(R.string.google_key);
            mService.getPath(requestApi)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // The reply can arrive after the fragment is detached; getText and the
                            // views are not touched then.
                            if (!isAdded()) return;
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("routes");

                                // Only the first route and its first leg are used. An empty routes
                                // array throws JSONException, which the catch below handles.
                                JSONObject route = jsonArray.getJSONObject(0);
                                JSONObject leg = route.getJSONArray("legs").getJSONObject(0);

                                JSONObject distance = leg.getJSONObject("distance");
                                String starAddress = leg.getString("start_address");
                                String endAddress = leg.getString("end_address");
                                // The leg distance is in metres and is turned into kilometres. For
                                // example, "12345" becomes 12.345.
                                distance_value = Double.parseDouble(distance.getString("value").replaceAll(",", ".")) / 1000;
                                // The shown price and the stored trip fee both come from
                                // Common.getPrice with saat. The label rounds to whole units with
                                // %.0f, while the trip keeps the unrounded value.
                                tvTutar.setText(getText(R.string.toplam_tutar) + " " + String.format("%.0f", Common.getPrice(saat, 1)) + " TL");
                                Common.mTrip.setTripFee(Common.getPrice(saat, 1));

                                JSONObject duration = leg.getJSONObject("duration");
                                // Seconds become whole minutes through integer division. For
                                // example, 754 becomes 12.
                                time_value = Integer.parseInt(duration.getString("value")) / 60;

                                // The pickup becomes possible only once fee, time and distance are
                                // known.
                                btnMonoCagir.setEnabled(true);
                                Common.mTrip.setTripTime(time_value);
                                Common.mTrip.setTripAllTime(saat);
                                Common.mTrip.setTripDistance(distance_value);
                                // A promotion applied before this answer is taken off the full price.
                                if (Common.mTrip.getPromotionFee() != null && Common.mTrip.getPromotionFee().length() > 0) {
                                    PromotionFeeCal(yuzde);
                                }

                            } catch (JSONException | NullPointerException e) {
                                // A missing body (NullPointerException) or malformed JSON shows
                                // the error toast and leaves the button disabled.
                                e.printStackTrace();
                                showToastMessage(String.valueOf(getText(R.string.hata)));
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (!isAdded()) return;
                            showToastMessage(t.getMessage());
                        }
                    });
        } catch (Exception ex) {
            // Errors while building the request, such as reading the key resource, are only
            // printed; the button then stays disabled.
            ex.printStackTrace();
        }
    }


    /**
     * Runs on first display and again after returning from PeymentOrderActivity, so the label and
     * the trip pick up a newly chosen payment method.
     */
    @Override
    public void onResume() {
        super.onResume();
        peymentMethod = localStorage.getString("peyment_order_check", "");
        // With no stored choice, the label shows the credit card text and the stored value is read
        // again with that text as its default.
        if (TextUtils.isEmpty(peymentMethod)) {
            tvPeymentMethod.setText(getString(R.string.kredikarti));
            peymentMethod = localStorage.getString("peyment_order_check",
                    getString(R.string.kredikarti));
        } else {
            tvPeymentMethod.setText(peymentMethod);
        }
        // The trip takes the payment method, then the host activity draws the route again from the
        // trip's rider coordinates to its destination coordinates.
        Common.mTrip.setPeymentMethod(peymentMethod);
        ((CallDriverActivity) getActivity()).GetDirection(new LatLng(Common.mTrip.getRiderLat(), Common.mTrip.getRiderLng()),
                Common.mTrip.getRiderDestLat(), Common.mTrip.getRiderDestLng());
    }
}
