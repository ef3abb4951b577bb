/*
 * Handles rider sign-up and phone-code login for the screens hosted in this activity, with rider
 * records kept under the RidersInformation node and keyed by phone number. Registration runs
 * GetRegister, then isRegisterUser, then Register, which writes the rider and switches to the
 * login screen. Login runs isLoginUser, then GetLogin, then CreateCode, which stores a six-digit
 * code, sends it to the phone and opens the verify screen; Login then calls CurrentUser, which
 * loads the rider and starts CallDriverActivity. autoSignin does the same load using the phone
 * saved under "uid", and the signed-in rider is shared through static fields on Common.
 */
package com.syvotix.screen.mainpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.syvotix.screen.homepage.CallDriverActivity;
import com.syvotix.screen.mainpage.fragments.LoginFragment;
import com.syvotix.screen.mainpage.fragments.RegisterFragment;
import com.syvotix.screen.mainpage.fragments.SplashFragment;
import com.syvotix.screen.mainpage.fragments.VerifyFragment;
import com.syvotix.screen.models.Rider;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Rider root reference, assigned in onCreate; every method that writes through it depends on
     * onCreate having run first.
     */
    public DatabaseReference users;
    boolean isRegister = false;
    /**
     * Filled by GetRegister and read by Register, so Register is only meaningful after GetRegister
     * has built it.
     */
    Rider user;
    /**
     * Last generated code, rebuilt by each CreateCode call; autoSignin copies it onto the current
     * rider, where it is still the empty string unless CreateCode ran in this activity instance.
     */
    public String Code = "";
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        users = firebaseDatabase.getReference("RidersInformation");

        // The splash screen drives the next step: after settings load it either shows registration
        // or calls autoSignin.
        getFragmentSelection(SplashFragment.newInstance());

        isRegister = false;
    }

    /**
     * Builds the shared rider from the form values, with an active flag of 1, a zero balance and
     * false flags, then defers any write until the phone has been checked.
     */
    public void GetRegister(String name, String birthdate, String phone, String tc, String email,Boolean select_bildirim) {
        user = new Rider();
        user.setAdsoyad(name);
        user.setDogumtarih(birthdate);
        user.setTc("12345678910");
        user.setTel(phone);
        user.setEmail(email);
        user.setAktif(1);
        user.setBakiye(0);
        user.setIsKodUsed(false);
        user.setTurkcell(false);
        user.setBildirim(select_bildirim);
        // Register only runs from here if no rider already has this tel value, so an existing
        // record is not overwritten.
        isRegisterUser(phone);
    }

    public void GetLogin(String phone) {
        CreateCode(phone);
    }

    /**
     * Builds six digits from SecureRandom, keeping leading zeros because it concatenates strings;
     * for example, draws 0,4,7,1,9,3 give "047193". It stores the code on the phone's node and
     * sends a message containing it to the phone.
     */
    public void CreateCode(final String phone)
    {
        Code="";
        Random random = new SecureRandom();
        for(int i = 0 ; i < 6; i++)
        {
            int r = random.nextInt(10);
            Code += String.valueOf(r);
        }

        // Only a stored value of exactly "tr-TR" selects the Turkish text; any other value,
        // including an empty one, gets the English text.
        if (localStorage.getString(Common.DIL_SECIMI, "").equals("tr-TR"))
        {
            message = "Alfy Dünyasına Hoş Geldiniz :) Giriş için şifreniz: " + Code + ". İyi Yolculuklar.";
        }
        else
        {
            message = "Welcome to Alfy :) Your code to register is: " + Code + ".";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("SmsCode", Code);
        map.put("turkcell", false);

        // updateChildren changes only these two keys and leaves the rest of the rider record as it
        // is.
        users.child(phone).updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task)
            {
                if(task.isSuccessful())
                {

                    // The query result is keyed by node name, so child(phone) finds the rider only
                    // when its node key equals its tel value, which holds for records written by
                    // Register.
                    firebaseDatabase.getReference("RidersInformation").orderByChild("tel").equalTo(phone)
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists())
                                    {
                                        Common.mCurrentUser = dataSnapshot.child(phone).getValue(Rider.class);
                                        Common.mCurrentUser.setSmsCode(Code);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    showToastMessage(databaseError.getMessage());
                                }
                            });
                }
            }
        }) .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });

        // The send is queued at once and does not wait for the database write above. onResponse
        // also runs for HTTP error statuses, so the verify screen opens on any response that
        // arrives.
        Common.getNetGsmService().sendMesaage(phone,message).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                Log.d("gelencevap",String.valueOf(response));
                showSnackbar(String.valueOf(getText(R.string.kod_gonderildi)));
                getFragmentSelection(VerifyFragment.newInstance(phone));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showToastMessage(t.getMessage());
                showSnackbar(String.valueOf(getText(R.string.kod_gonderilemedi)));
            }
        });

    }

    /**
     * Loads the rider stored under this phone and continues to the main screen.
     */
    public void Login(String phone) {
        CurrentUser(phone);

    }

    /**
     * setValue replaces the whole node at the phone key with the built rider; on success the user
     * is sent to the login screen to sign in with a code.
     */
    public void Register() {
        users.child(user.getTel()).setValue(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        getFragmentSelection(LoginFragment.newInstance());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        showSnackbar("Hata!"+e.getMessage().toString());
                    }
                });
    }

    /**
     * Reads the rider at the saved uid; the splash screen calls this only when uid is non-empty.
     * When no node exists, the registration screen is shown.
     */
    public void autoSignin()
    {
        firebaseDatabase.getReference("RidersInformation").child(localStorage.getString("uid","")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists())
                {
                    Common.mCurrentUser = dataSnapshot.getValue(Rider.class);

                    Common.mCurrentUser.setSmsCode(Code);

                    // Records without the flag get it written as false by AddTurkcell, and
                    // Common.mPlatinium keeps its previous value in that branch.
                    if(Common.mCurrentUser.getTurkcell() == null){
                        AddTurkcell();
                    } else Common.mPlatinium = Common.mCurrentUser.getTurkcell();

                    startActivity(new Intent(MainActivity.this, CallDriverActivity.class));
                    // finish removes this activity so that Back does not return to the login flow.
                    finish();
                }
                else
                {
                    getFragmentSelection(RegisterFragment.newInstance());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showToastMessage(databaseError.getMessage());
            }
        });
    }

    /**
     * Sends a code only when some rider already has this tel; otherwise it shows a not-a-member
     * message.
     */
    public void isLoginUser(final String phone) {


        firebaseDatabase.getReference("RidersInformation").orderByChild("tel").equalTo(phone)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists())     //if phone number is exist in database
                        {
                            GetLogin(phone);
                        } else {
                            showSnackbar(String.valueOf(getText(R.string.hata_uyelik)));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        showToastMessage(databaseError.getMessage());
                    }
                });
    }

    /**
     * The existence check must finish before Register, because Register replaces whatever is
     * stored under the phone key.
     */
    public void isRegisterUser(String phone) {
        // Check whether the phone number is already registered

            firebaseDatabase.getReference("RidersInformation").orderByChild("tel").equalTo(phone)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists())     //if phone number is exist in database
                            {
                                showSnackbar(String.valueOf(getText(R.string.hata_uyelik_var)));
                            } else {
                                Register();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            showToastMessage(databaseError.getMessage());
                        }
                    });
    }

    /**
     * Saving the phone as uid makes later starts go through autoSignin instead of the login
     * screen.
     */
    public void CurrentUser(final String phone)
    {
        firebaseDatabase.getReference("RidersInformation").child(phone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Common.mCurrentUser = dataSnapshot.getValue(Rider.class);
                localStorage.setString("uid", phone);

                Common.mPlatinium = Common.mCurrentUser.getTurkcell();

                startActivity(new Intent(MainActivity.this, CallDriverActivity.class));
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showToastMessage(databaseError.getMessage());
            }
        });
    }

    /**
     * Writes a false flag on the saved uid's node, then reloads that rider into
     * Common.mCurrentUser with the same tel query used by CreateCode.
     */
    public void AddTurkcell() {

        Map<String, Object> map = new HashMap<>();
        map.put("turkcell", false);

        users.child(localStorage.getString("uid","")).updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task)
            {
                if(task.isSuccessful())
                {
                    firebaseDatabase.getReference("RidersInformation").orderByChild("tel").equalTo(localStorage.getString("uid",""))
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists())
                                    {
                                        Common.mCurrentUser = dataSnapshot.child(localStorage.getString("uid","")).getValue(Rider.class);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    showToastMessage(databaseError.getMessage());
                                }
                            });
                }
            }
        }) .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }
}
