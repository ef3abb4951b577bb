/*
 * Shows a bottom sheet dialog for a rider that carries three strings: location, destination and
 * tag. newInstance stores them in the argument bundle, onCreate copies them back into fields, and
 * onCreateView inflates the sheet layout and wires its call button. show is overridden so that
 * adding the sheet is committed even when the host's state may already be saved.
 */
package com.syvotix.screen.homepage.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syvotix.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetRiderFragment extends BottomSheetDialogFragment {
    String location, destination, tag;
    Button btnMonoCagir;
    LinearLayout lytMonoCagir, lytMonoGeliyor;
    /**
     * The values go into the arguments bundle instead of fields because the framework keeps
     * arguments when it recreates the fragment, and onCreate reads them back from there.
     */
    public static  BottomSheetRiderFragment newInstance(String location, String destination,
                                                        String tag){
        BottomSheetRiderFragment fragment = new BottomSheetRiderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("location", location);
        bundle.putString("destination", destination);
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, for example when built through the constructor rather than
        // newInstance, all three fields stay null.
        if(getArguments() != null){
            location = getArguments().getString("location");
            destination = getArguments().getString("destination");
            tag = getArguments().getString("tag");
        }
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.bottom_sheet_rider,container,false);

        btnMonoCagir = itemView.findViewById(R.id.btnMonoCagirin);
        btnMonoCagir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return itemView;
    }

    private void changeSheetPage(String tag) {
    }


    /**
     * Uses commitAllowingStateLoss instead of the base show's commit, so a call made after the
     * activity saved its state does not throw. Any IllegalStateException raised while building the
     * transaction is only logged, and the sheet is then not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

}
