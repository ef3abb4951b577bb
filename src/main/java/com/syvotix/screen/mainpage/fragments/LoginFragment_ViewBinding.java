/*
 * Looks up the login screen's four views in the inflated layout and assigns them to the
 * LoginFragment fields, failing if a required view is missing or has the wrong type. unbind clears
 * those fields and can succeed only once.
 */
package com.syvotix.screen.mainpage.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.btnGoToRegister = Utils.findRequiredViewAsType(source, R.id.lnr_login_register, "field 'btnGoToRegister'", LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", LinearLayout.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_login_tel, "field 'edtTel'", EditText.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoToRegister = null;
    target.btnLogin = null;
    target.edtTel = null;
    target.rootLayout = null;
  }
}
