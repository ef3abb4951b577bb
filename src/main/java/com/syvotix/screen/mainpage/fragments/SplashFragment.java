/*
 * Startup screen. On create it sets the app language from the device locale and stores the choice,
 * and once its view exists it listens to the Setting/0 database node. When settings arrive it
 * waits two seconds, then either shows registration when no uid is saved or asks MainActivity to
 * sign in automatically. The listener is kept in a field so that onDestroyView can detach it.
 */
package com.syvotix.screen.mainpage.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.fragment.BaseFragment;
import com.syvotix.screen.mainpage.activity.MainActivity;
import com.syvotix.screen.models.Setting;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Locale;

public class SplashFragment extends BaseFragment {

    private MainActivity mainActivity;
    /**
     * Kept so that onDestroyView removes the same listener instance that was registered.
     */
    private ValueEventListener settingListener;

    public static SplashFragment newInstance(){
        SplashFragment fragment = new SplashFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * On API 24 and above the first entry of the locale list is used; older versions read the
     * single deprecated locale field.
     */
    private Locale getCurrentLocale(SplashFragment fragment){
        Locale locale;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = fragment.getResources().getConfiguration().getLocales().get(0);
        }else{
            //noinspection deprecation
            locale = fragment.getResources().getConfiguration().locale;
        }
        return locale;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both branches below end the same way, so the result depends only on the device language:
        // "en" stores en-US, and any other language, for example "de", stores tr-TR and switches
        // resources to Turkish.
        String language = localStorage.getString(Common.DIL_SECIMI,"");
        
        Log.d("DİL1",language);
        
        if (language == "")
        {
            String deviceLanguage = getCurrentLocale(this).getLanguage();
            Log.d("DİL2",deviceLanguage);
            if(deviceLanguage.equals("en"))
            {
                localStorage.setString(Common.DIL_SECIMI,"en-US");
                setLocale("en");
            }
            else
            {
                localStorage.setString(Common.DIL_SECIMI,"tr-TR");
                setLocale("tr");
            }
        }
        else
        {
            String deviceLanguage = getCurrentLocale(this).getLanguage();
            Log.d("DİL3",deviceLanguage);
            if(deviceLanguage.equals("en"))
            {
                localStorage.setString(Common.DIL_SECIMI,"en-US");
                setLocale("en");
                Log.d("DİL4",deviceLanguage);
            }
            else
            {
                localStorage.setString(Common.DIL_SECIMI,"tr-TR");
                setLocale("tr");
                Log.d("DİL4",deviceLanguage);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash,container,false);

        ButterKnife.bind(this,view);

        // Created on the main thread here, so the delayed navigation also runs on the main thread.
        final Handler handler = new Handler();

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

        // addValueEventListener fires once with the current value and again on every later change,
        // so each change schedules another delayed navigation while the listener is attached.
        settingListener = firebaseDatabase.getReference("Setting").child("0")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Shared through Common; when the node is missing, getValue yields null,
                        // which shows an error toast and stops navigation.
                        Common.mSetting = dataSnapshot.getValue(Setting.class);
                        if (Common.mSetting != null)
                        {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() 
                                {
                                    // An empty uid means no saved sign-in, so registration is
                                    // shown; otherwise autoSignin reads the rider stored under
                                    // that uid.
                                    if (localStorage.getString("uid", "").length() == 0)
                                        mainActivity.getFragmentSelection(RegisterFragment.newInstance());
                                    else
                                        mainActivity.autoSignin();
                                }
                            },2000);
                        }
                        else
                        {
                            showToastMessage(String.valueOf(getText(R.string.hata)));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        showToastMessage(databaseError.getMessage());
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Uses the same Setting/0 path as the registration so that the stored listener is actually
        // detached.
        FirebaseDatabase.getInstance().getReference("Setting").child("0").removeEventListener(settingListener);
        super.onDestroyView();
    }

    /**
     * Changes the locale on the Resources configuration in place through the deprecated
     * updateConfiguration, so text and layouts loaded afterwards use that language.
     */
    public void setLocale(String lang) {

        Locale locale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration configuration = res.getConfiguration();
        configuration.locale = locale;
        res.updateConfiguration(configuration,displayMetrics);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast ties this fragment to MainActivity, whose getFragmentSelection and autoSignin
        // the delayed navigation calls.
        mainActivity = (MainActivity) context;
    }
}
