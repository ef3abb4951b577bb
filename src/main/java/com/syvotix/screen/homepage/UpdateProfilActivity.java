/*
 * Lets the signed-in rider edit their name and email and replace their profile photo, with every
 * database write keyed by the phone number held in Common.mCurrentUser. onCreate binds the views,
 * opens the "RidersInformation" node and the storage root, fills the form from the cached user and
 * wires the buttons. Saving sends only name and email and copies them into the cached user once
 * the write succeeds. The photo path runs picker, onActivityResult, upload, download-URL lookup
 * and database write in that order, each step started from the previous one's success listener,
 * while a non-cancelable progress dialog stays up until a step fails or the last one completes.
 */
package com.syvotix.screen.homepage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.presentation.activity.BaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone field is only displayed; neither save reads it, because the cached phone number is the
 * database key for the rider.
 */
public class UpdateProfilActivity extends BaseActivity {

    @BindView(R.id.edtAdsoyad)
    EditText edtAdsoyad;
    @BindView(R.id.edtTel)
    EditText edtTel;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.btnKaydet)
    Button btnKaydet;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.cImgProfilPhoto)
    CircleImageView profilPhoto;
    @BindView(R.id.imgUpdateProfil)
    ImageView imgUpdateProfil;



    /**
     * Request code given to the image chooser; onActivityResult ignores any result that does not
     * carry it. Being static and non-final, it is shared by every instance of this activity.
     */
    private static int requestImage = 1001;

    FirebaseStorage firebaseStorage;
    /**
     * Root of the default storage bucket; profile photos are written under its images/ folder.
     */
    StorageReference storageReference;

    /**
     * Both saves write into the child of this node named by the current user's phone number.
     */
    DatabaseReference riderRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_update);
        // Must follow setContentView, since the bound views are looked up in the inflated layout;
        // called earlier, every annotated field would stay null.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // firebaseDatabase is inherited from BaseActivity.
        riderRef = firebaseDatabase.getReference("RidersInformation");
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();

        // If the current user cannot be read, saving and the photo picker are disabled, so neither
        // handler runs against a missing user.
        try {
            edtAdsoyad.setText(Common.mCurrentUser.getAdsoyad());
            edtTel.setText(Common.mCurrentUser.getTel());

            edtEmail.setText(Common.mCurrentUser.getEmail());
        }catch (Exception e){
            showToastMessage(String.valueOf(getText(R.string.hata)));
            btnKaydet.setEnabled(false);
            imgUpdateProfil.setEnabled(false);
        }

        // Kept in its own try so a failing photo load does not disable the buttons; a null URL
        // leaves the layout's default image, and Picasso shows ic_person_black while loading and
        // if loading fails.
        try {
            if (Common.mCurrentUser.getResim()!=null){
                Picasso.get()
                        .load(Common.mCurrentUser.getResim()).placeholder(R.drawable.ic_person_black)
                        .error(R.drawable.ic_person_black).into(profilPhoto);
            }
        }catch (Exception e){
            showToastMessage(String.valueOf(getText(R.string.hata)));
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updateChildren changes only these two keys, so other fields of the rider node,
                // such as the stored photo URL, stay as they are.
                Map<String,Object> update = new HashMap<>();
                update.put("adsoyad",edtAdsoyad.getText().toString());
                update.put("email",edtEmail.getText().toString());

                // The key comes from the cached user, not from edtTel, so the record written is
                // always the one the user was loaded from.
                riderRef.child(Common.mCurrentUser.getTel())
                        .updateChildren(update)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()){
                                    // The cache is refreshed from the map that was written rather
                                    // than from the fields, so it matches the database even if the
                                    // fields have been edited since the click.
                                    Common.mCurrentUser.setAdsoyad(update.get("adsoyad").toString());
                                    Common.mCurrentUser.setEmail(update.get("email").toString());
                                    showSimpleDialog(UpdateProfilActivity.this,String.valueOf(getText(R.string.tebrikler)),
                                            String.valueOf(getText(R.string.basarili)));
                                }
                                else {
                                    showToastMessage(String.valueOf(getText(R.string.hata)));
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        showToastMessage(String.valueOf(getText(R.string.hata)));
                    }
                });
            }
        });

        imgUpdateProfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageChooseAndUpload();
            }
        });


    }

    /**
     * Only opens the system chooser for any image type; the upload starts in onActivityResult once
     * the chosen image returns with requestImage.
     */
    void imageChooseAndUpload(){
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,getString(R.string.resim_sec)),requestImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, another request code or a result without a URI falls through and
        // does nothing.
        if(requestCode == requestImage && resultCode == RESULT_OK && data != null && data.getData()!= null ){
            Uri imageUri= data.getData();
            if(imageUri != null){


                // Not cancelable, so the user cannot leave the wait while the chained tasks run;
                // every failure listener and the final write's completion dismiss it.
                final ProgressDialog mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(getString(R.string.bekleyin));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

                // The storage name depends only on the phone number, so a new photo replaces the
                // old file: phone 5551234567 gives images/rider5551234567.
                String currentId = "rider"+Common.mCurrentUser.getTel();
                final StorageReference imageRef = storageReference.child("images/"+currentId);
                imageRef.putFile(imageUri)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // The download URL is requested only after the upload succeeds,
                                // because it needs the stored object to exist.
                                imageRef.getDownloadUrl()
                                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                            @Override
                                            public void onSuccess(Uri uri) {
                                                Map<String,Object> map = new HashMap<>();
                                                map.put("resim",uri.toString());

                                                // The public URL is saved as "resim" in the same
                                                // rider node that the profile save updates.
                                                riderRef.child(Common.mCurrentUser.getTel())
                                                        .updateChildren(map)
                                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(Task<Void> task) {

                                                                        // The cache and the image view get the new URL, so
                                                                        // the photo changes without reloading the user. A failed
                                                                        // write is reported by the failure listener below.
                                                                        if (task.isSuccessful()) {
                                                                            showToastMessage(String.valueOf(getText(R.string.guncellendi)));
                                                                            Common.mCurrentUser.setResim(uri.toString());
                                                                            Picasso.get().load(uri.toString()).into(profilPhoto);
                                                                        }
                                                                        // Dismissed whether or not the write succeeded,
                                                                        // since this is the last step of the chain.
                                                                        mProgressDialog.dismiss();

                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        showToastMessage(String.valueOf(getText(R.string.hata)));
                                                        mProgressDialog.dismiss();
                                                    }
                                                });
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        showToastMessage(String.valueOf(getText(R.string.hata)));
                                        mProgressDialog.dismiss();
                                    }
                                });
                            }
                        })
                        .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                // The percentage is computed in whole numbers before becoming a
                                // double, so it is truncated: 500 of 2048 bytes gives 50000 / 2048
                                // = 24.
                                double ilerleme =taskSnapshot.getBytesTransferred()*100 / taskSnapshot.getTotalByteCount();
                                mProgressDialog.setMessage("2131820581%"+String.valueOf(ilerleme));
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                showToastMessage(String.valueOf(getText(R.string.hata)));
                                mProgressDialog.dismiss();
                            }
                        });
            }
        }


    }


}
