/*
 * Registration screen that collects a name, phone and email. Pressing register first shows the
 * rider agreement, and only accepting it validates the fields and passes them to
 * MainActivity.GetRegister. The privacy text opens in its own read-only dialog. The host activity
 * is captured in onAttach and used by the click handlers, so this fragment works only inside
 * MainActivity.
 */
package com.syvotix.screen.mainpage.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.presentation.fragment.BaseFragment;
import com.syvotix.screen.mainpage.activity.MainActivity;

public class RegisterFragment extends BaseFragment {

    /**
     * Set in onAttach by a cast, which throws if the host is any other activity.
     */
    private MainActivity mainActivity;
    @BindView(R.id.lnr_register_login)
    LinearLayout btnGoToLogin;
    @BindView(R.id.btn_register)
    LinearLayout btnRegister;
    @BindView(R.id.edt_adsoyad)
    EditText edtAdsoyad;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.gizlilikkontroltv)
    TextView gizlilikKontrolTv;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.edt_email)
    EditText edt_email;

    /**
     * Taken from the agreement dialog's checkbox at the moment of acceptance and passed as the
     * last GetRegister argument.
     */
    private Boolean select_bildirim = false;

    public static RegisterFragment newInstance(){
        RegisterFragment fragment = new RegisterFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register,container,false);

        // Binding must come before the listeners below, since the view fields are null until
        // bound.
        ButterKnife.bind(this,view);

        btnGoToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.getFragmentSelection(LoginFragment.newInstance());
            }
        });

        gizlilikKontrolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GizlilikSozlesmesi("GİZLİLİK SÖZLEŞMESİ",R.string.sozlesmeTxt);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration itself happens only in the dialog's accept handler.
                Sozlesme("YOLCU SÖZLEŞMESİ",R.string.sozlesmeTxt);
            }
        });


        return view;
    }

    /**
     * Reject dismisses the dialog and shows a toast without registering. Accept reads the
     * checkbox, runs validation and then dismisses, so the dialog closes even when validation
     * fails and the user must press register again.
     */
    private void Sozlesme(final String baslik, int txt) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.sozlesme_alert);

        dialog.setTitle(baslik);

        TextView sozlesmeTv = dialog.findViewById(R.id.sozlesmeTv);
        sozlesmeTv.setText(txt);

        Button sozlesmeRed = dialog.findViewById(R.id.sozlesmeRed);

        final CheckBox checkSozlesme = dialog.findViewById(R.id.checkSozlesme);

        sozlesmeRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showToastMessage("Sözleşmeyi Reddettiğiniz İçin Kaydınız Yapılamadı.");
            }
        });

        Button sozlesmeKabul = dialog.findViewById(R.id.sozlesmeKabul);
        sozlesmeKabul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_bildirim = checkSozlesme.isChecked();
                GetRegister();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Informational only, with no buttons wired; it closes by cancel or Back.
     */
    private void GizlilikSozlesmesi(String basliktext, int txtID) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.gizlilik_sozlesme_alert);

        dialog.setTitle(basliktext);
        dialog.setCancelable(true);

        TextView sozlesmeTv = dialog.findViewById(R.id.sozlesmeTv);
        sozlesmeTv.setText(txtID);

        dialog.show();
    }

    /**
     * Checks run in the order name, phone, email and stop at the first failure. Birthdate and tc
     * are passed as empty strings, and only the email is trimmed.
     */
    private void GetRegister() {

        Log.d("select_bildirim",String.valueOf(select_bildirim));

        if (TextUtils.isEmpty(edtAdsoyad.getText().toString())) {
            showSnackbar(rootLayout,String.valueOf(getText(R.string.hata_adsoyad)));
            return;
        }
        // The phone must be exactly 10 characters as typed, with no trimming; "5321234567" passes,
        // while an 11-character entry with a leading 0 fails.
        if (TextUtils.isEmpty(edtTel.getText().toString()) || edtTel.getText().length() != 10) {
            edtTel.setError(getText(R.string.hata_telefon));
            return;
        }

        if (TextUtils.isEmpty(edt_email.getText().toString())) {
            showSnackbar(rootLayout,String.valueOf(getText(R.string.hata_eposta)));
            return;
        }
        mainActivity.GetRegister(edtAdsoyad.getText().toString(),"",edtTel.getText().toString(),"",edt_email.getText().toString().trim(),select_bildirim);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to MainActivity; attaching it elsewhere throws
        // ClassCastException.
        mainActivity = (MainActivity) context;
    }
}
