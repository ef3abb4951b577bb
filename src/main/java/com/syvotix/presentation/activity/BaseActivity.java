/*
 * Base for the activities. On creation it sets up the shared LocalStorage and the Firebase
 * database, and it offers fragment replacement in R.id.fragment_container plus snackbar, toast and
 * dialog helpers.
 */
package com.syvotix.presentation.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.syvotix.R;
import com.syvotix.infrastructure.localstroage.LocalStorage;
import com.syvotix.infrastructure.localstroage.LocalStorageFactory;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.FirebaseDatabase;

/** What every screen shares: the database, the local storage, fragment switching and messages. */
public class BaseActivity extends AppCompatActivity {

    public FirebaseDatabase firebaseDatabase;
    public LocalStorage localStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate because restored fragments attach inside super.onCreate,
        // and BaseFragment.onAttach then reads LocalStorageFactory.getInstance(), which is only
        // set after init.
        LocalStorageFactory.init(this);
        localStorage = LocalStorageFactory.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance();
        super.onCreate(savedInstanceState);
    }

    /**
     * commitAllowingStateLoss does not throw when called after the state has been saved; the
     * change is then lost if the activity is recreated.
     */
    public void getFragmentSelection(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    public void showSnackbar(String message) {
        // The message is anchored to the root content view, so no layout-specific view is needed.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Static, so fragments and other classes can show it with any context; the OK button only
     * closes the dialog.
     */
    public static void showSimpleDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
