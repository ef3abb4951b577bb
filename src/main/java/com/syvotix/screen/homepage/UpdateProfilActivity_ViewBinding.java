/*
 * Connects each annotated field of UpdateProfilActivity to the view with the matching id and
 * clears those fields again on unbind. The one-argument constructor searches the activity's whole
 * window decor view, while the two-argument one searches whatever root it is given. Every lookup
 * is a required one, typed to the field's declared class.
 */
package com.syvotix.screen.homepage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UpdateProfilActivity_ViewBinding implements Unbinder {
  private UpdateProfilActivity target;

  public UpdateProfilActivity_ViewBinding(UpdateProfilActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateProfilActivity_ViewBinding(UpdateProfilActivity target, View source) {
    this.target = target;

    target.edtAdsoyad = Utils.findRequiredViewAsType(source, R.id.edtAdsoyad, "field 'edtAdsoyad'", EditText.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edtTel, "field 'edtTel'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.btnKaydet = Utils.findRequiredViewAsType(source, R.id.btnKaydet, "field 'btnKaydet'", Button.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.profilPhoto = Utils.findRequiredViewAsType(source, R.id.cImgProfilPhoto, "field 'profilPhoto'", CircleImageView.class);
    target.imgUpdateProfil = Utils.findRequiredViewAsType(source, R.id.imgUpdateProfil, "field 'imgUpdateProfil'", ImageView.class);
  }

  @Override
  public void unbind() {
    UpdateProfilActivity target = this.target;
    // unbind may run once; it nulls target first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtAdsoyad = null;
    target.edtTel = null;
    target.edtEmail = null;
    target.btnKaydet = null;
    target.imgClose = null;
    target.profilPhoto = null;
    target.imgUpdateProfil = null;
  }
}
