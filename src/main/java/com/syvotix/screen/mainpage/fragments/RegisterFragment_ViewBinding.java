/*
 * Looks up the registration screen's seven views by id and assigns them to the RegisterFragment
 * fields. Any missing view or wrong type throws at bind time instead of leaving a null field.
 * unbind nulls the same seven fields and releases the target.
 */
package com.syvotix.screen.mainpage.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // The description string names the field, so a failed lookup reports which field could not be
    // bound.
    target.btnGoToLogin = Utils.findRequiredViewAsType(source, R.id.lnr_register_login, "field 'btnGoToLogin'", LinearLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", LinearLayout.class);
    target.edtAdsoyad = Utils.findRequiredViewAsType(source, R.id.edt_adsoyad, "field 'edtAdsoyad'", EditText.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.gizlilikKontrolTv = Utils.findRequiredViewAsType(source, R.id.gizlilikkontroltv, "field 'gizlilikKontrolTv'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Only one unbind is allowed, because the first call clears target and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoToLogin = null;
    target.btnRegister = null;
    target.edtAdsoyad = null;
    target.edtTel = null;
    target.edt_email = null;
    target.gizlilikKontrolTv = null;
    target.rootLayout = null;
  }
}
