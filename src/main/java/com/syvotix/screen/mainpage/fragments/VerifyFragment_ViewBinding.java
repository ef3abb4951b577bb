/*
 * Binds the seven view fields of VerifyFragment to views found by id in the inflated layout, and
 * clears them again on unbind. ButterKnife.bind(this, view) creates this binder. The constructor
 * does every lookup at once, and unbind sets every field to null, so the fragment's views must not
 * be used after unbinding.
 */
package com.syvotix.screen.mainpage.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import io.github.krtkush.lineartimer.LinearTimerView;

public class VerifyFragment_ViewBinding implements Unbinder {
  private VerifyFragment target;

  public VerifyFragment_ViewBinding(VerifyFragment target, View source) {
    this.target = target;

    // Each lookup checks that the view exists and has the given class. The quoted text names the
    // field in the exception if it does not.
    target.btnResend = Utils.findRequiredViewAsType(source, R.id.verify_lnr_resend, "field 'btnResend'", LinearLayout.class);
    target.btnDogrula = Utils.findRequiredViewAsType(source, R.id.verify_btn_dogrula, "field 'btnDogrula'", LinearLayout.class);
    target.edtKod = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'edtKod'", PinEntryEditText.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.verify_tv_number, "field 'tvSub'", TextView.class);
    target.linearTimerView = Utils.findRequiredViewAsType(source, R.id.linearTimer, "field 'linearTimerView'", LinearTimerView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.timertext, "field 'tvTimer'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    VerifyFragment target = this.target;
    // A second call to unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.btnResend = null;
    target.btnDogrula = null;
    target.edtKod = null;
    target.tvSub = null;
    target.linearTimerView = null;
    target.tvTimer = null;
    target.scrollView = null;
  }
}
