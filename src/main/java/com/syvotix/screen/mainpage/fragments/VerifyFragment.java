/*
 * Shows an SMS code check for a phone number passed in through the fragment arguments. newInstance
 * stores the number, onCreate reads it back, and onCreateView binds the views, wires the pin entry
 * and resend button to the host MainActivity, and starts two parallel 60-second countdowns: a
 * LinearTimer bar and a Handler-driven text counter. The entered pin is compared with the
 * activity's Code field; a match calls Login, and a mismatch shows a snackbar. onDestroyView
 * cancels the pending text tick.
 */
package com.syvotix.screen.mainpage.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.presentation.fragment.BaseFragment;
import com.syvotix.screen.mainpage.activity.MainActivity;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerView;

public class VerifyFragment extends BaseFragment {

    @BindView(R.id.verify_lnr_resend)
    LinearLayout btnResend;
    @BindView(R.id.verify_btn_dogrula)
    LinearLayout btnDogrula;
    @BindView(R.id.txt_pin_entry)
    PinEntryEditText edtKod;
    @BindView(R.id.verify_tv_number)
    TextView tvSub;
    @BindView(R.id.linearTimer)
    LinearTimerView linearTimerView;
    @BindView(R.id.timertext)
    TextView tvTimer;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Assigned only in onCreateView, so it is still null until the view has been created;
     * onDestroyView relies on that having happened.
     */
    Handler handler;
    /**
     * Seconds left on the text counter; each countdown tick subtracts one, so starting from 60 the
     * text reaches 0 after 60 ticks.
     */
    int sayac = 60;


    /**
     * Phone number shown after the prefix and passed to Login and CreateCode; it stays null when
     * the fragment was built without arguments.
     */
    String tel;
    public VerifyFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the number in the arguments Bundle under the key "tel", which onCreate reads back with
     * the same key.
     */
    public static VerifyFragment newInstance(String telno) {
        VerifyFragment fragment = new VerifyFragment();
        Bundle args = new Bundle();
        args.putString("tel", telno);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent if the plain constructor was used, and tel then stays null.
        if (getArguments() != null) {
            tel = getArguments().getString("tel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_verify, container, false);

        // Must run before any view field is used; it fills the seven @BindView fields through
        // VerifyFragment_ViewBinding.
        ButterKnife.bind(this, view);

        // A null tel is concatenated by Java as the text "null".
        tvSub.setText("+90"+ tel + " numarasına gönderilen sms kodunuzu doğrulamak için giriniz.");
        btnDogrula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        edtKod.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // The cast requires the host activity to be a MainActivity, or it throws
                // ClassCastException. The check is an exact string match, so a null Code never
                // matches.
                if(str.toString().equals(((MainActivity)getActivity()).Code)) {
                    ((MainActivity)getActivity()).Login(tel);
                }else{
                    ((MainActivity)getActivity()).showSnackbar("Yanlış Kod!");
                }
            }
        });

        // Asks the activity for a new code for the same number.
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).CreateCode(tel);
            }
        });

        // The 60000 ms run matches 60 one-second ticks of countdown, so the bar and the text end
        // at about the same time.
        LinearTimer linearTimer = new LinearTimer.Builder()
                .linearTimerView(linearTimerView)
                .duration(60000)
                .build();
        linearTimer.startTimer();


        handler = new Handler();
        // The first tick fires one second after the view is built, which turns the text into 59.
        handler.postDelayed(countdown, 1000);

        edtKod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // post defers the scroll to a later pass of the UI thread, so fullScroll runs
                // after the current text change has been handled.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    /**
     * Reschedules itself every 1000 ms while sayac is above zero. At zero it clamps the value and
     * removes any queued copy, which ends the chain.
     */
    Runnable countdown = new Runnable() {
        @Override
        public void run() {
            sayac--;
            tvTimer.setText(String.valueOf(sayac));
            if (sayac<=0){
                sayac = 0;
                handler.removeCallbacks(countdown);
            }else {
                handler.postDelayed(this, 1000);
            }


        }
    };

    @Override
    public void onDestroyView() {
        // Cancels the queued tick before the views go away, so countdown does not write to tvTimer
        // after the view is destroyed.
        handler.removeCallbacks(countdown);
        super.onDestroyView();
    }

}
