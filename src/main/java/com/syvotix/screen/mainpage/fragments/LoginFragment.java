/*
 * Collects a phone number and hands it to the host activity: onAttach keeps the host as
 * MainActivity, then onCreateView inflates the layout, binds the views and wires two clicks. One
 * asks the activity to switch to a new RegisterFragment; the other validates the number and only
 * then calls the activity's login method.
 */
package com.syvotix.screen.mainpage.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.presentation.fragment.BaseFragment;
import com.syvotix.screen.mainpage.activity.MainActivity;

public class LoginFragment extends BaseFragment {

    /**
     * Assigned in onAttach, which runs before onCreateView, so it is set before either click
     * listener exists.
     */
    private MainActivity mainActivity;
    @BindView(R.id.lnr_login_register)
    LinearLayout btnGoToRegister;
    @BindView(R.id.btn_login)
    LinearLayout btnLogin;
    @BindView(R.id.edt_login_tel)
    EditText edtTel;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    public static LoginFragment newInstance(){
        LoginFragment fragment = new LoginFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login,container,false);

        ButterKnife.bind(this,view);

        btnGoToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.getFragmentSelection(RegisterFragment.newInstance());
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly 10 characters pass; anything else, empty text included, puts the error
                // on the field and returns without calling the activity.
                if (TextUtils.isEmpty(edtTel.getText().toString()) || edtTel.getText().length() != 10) {
                    edtTel.setError(getText(R.string.hata_telefon));
                    return;
                }
                mainActivity.isLoginUser(edtTel.getText().toString());
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainActivity makes this cast throw ClassCastException.
        mainActivity = (MainActivity) context;
    }
}
