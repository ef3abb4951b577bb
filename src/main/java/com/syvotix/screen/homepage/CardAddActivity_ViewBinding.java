/*
 * ButterKnife binder for CardAddActivity. It fills the form's view fields in the constructor, and
 * unbind sets them back to null and drops its reference to the activity.
 */
package com.syvotix.screen.homepage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

/**
 * ButterKnife binder used by ButterKnife.bind(this) in CardAddActivity. Fields are matched by id,
 * e.g. R.id.edtKardAd to edtKartadı and R.id.btnKaydet to btnKaydet.
 */
public class CardAddActivity_ViewBinding implements Unbinder {
  private CardAddActivity target;

  public CardAddActivity_ViewBinding(CardAddActivity target) {
    // Uses the decor view as the root, so setContentView must already have run, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public CardAddActivity_ViewBinding(CardAddActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type, so the layout
    // must contain all seven views.
    target.edtKartadı = Utils.findRequiredViewAsType(source, R.id.edtKardAd, "field 'edtKartadı'", EditText.class);
    target.edtKartNum = Utils.findRequiredViewAsType(source, R.id.edtKardNum, "field 'edtKartNum'", EditText.class);
    target.spinnerAy = Utils.findRequiredViewAsType(source, R.id.spinnerAy, "field 'spinnerAy'", Spinner.class);
    target.spinnerYıl = Utils.findRequiredViewAsType(source, R.id.spinnerYıl, "field 'spinnerYıl'", Spinner.class);
    target.edtKartSahibi = Utils.findRequiredViewAsType(source, R.id.edtKardAdUstunde, "field 'edtKartSahibi'", EditText.class);
    target.btnKaydet = Utils.findRequiredViewAsType(source, R.id.btnKaydet, "field 'btnKaydet'", Button.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardAddActivity target = this.target;
    // A second unbind call throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtKartadı = null;
    target.edtKartNum = null;
    target.spinnerAy = null;
    target.spinnerYıl = null;
    target.edtKartSahibi = null;
    target.btnKaydet = null;
    target.imgClose = null;
  }
}
