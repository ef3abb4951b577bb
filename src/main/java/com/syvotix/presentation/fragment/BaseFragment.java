/*
 * Base for the fragments. It takes the Firebase database at construction and the shared
 * LocalStorage once attached, and offers toast and snackbar helpers.
 */
package com.syvotix.presentation.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syvotix.infrastructure.localstroage.LocalStorage;
import com.syvotix.infrastructure.localstroage.LocalStorageFactory;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.FirebaseDatabase;

/** What every fragment shares: the database, the local storage and messages. */
public class BaseFragment extends Fragment {

    public FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    public LocalStorage localStorage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // localStorage stays null until this point and relies on the host activity having called
        // LocalStorageFactory.init first, as BaseActivity.onCreate does before super.onCreate.
        localStorage = LocalStorageFactory.getInstance();
    }

    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
