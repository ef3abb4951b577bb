/*
 * Connects TripFinishDetail's twelve view fields to views in its layout and releases them again.
 * Each lookup throws when an id is missing or the view has a different class. A layout change that
 * drops or retypes one of these ids therefore fails at bind time, not when the field is first
 * used. unbind nulls the same twelve fields and can run only once.
 */
package com.syvotix.screen.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

public class TripFinishDetail_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private TripFinishDetail target;

  @UiThread
  public TripFinishDetail_ViewBinding(TripFinishDetail target) {
    // Searching from the decor view finds the activity's views only after setContentView, which
    // onCreate calls before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripFinishDetail_ViewBinding(TripFinishDetail target, View source) {
    this.target = target;

    // The quoted field name is what the exception message reports if this lookup fails.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'closeButton'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTripDurum = Utils.findRequiredViewAsType(source, R.id.tvTripDurum, "field 'tvTripDurum'", TextView.class);
    target.tvTutar = Utils.findRequiredViewAsType(source, R.id.tvTutar, "field 'tvTutar'", TextView.class);
    target.tvPeymentMethod = Utils.findRequiredViewAsType(source, R.id.tvPeymentMethod, "field 'tvPeymentMethod'", TextView.class);
    target.tvYolcuBilgisi = Utils.findRequiredViewAsType(source, R.id.tvYolcuBilgisi, "field 'tvYolcuBilgisi'", TextView.class);
    target.tvYolculukSuresi = Utils.findRequiredViewAsType(source, R.id.tvYolculukSuresi, "field 'tvYolculukSuresi'", TextView.class);
    target.tvStartLocation = Utils.findRequiredViewAsType(source, R.id.tvStartLocation, "field 'tvStartLocation'", TextView.class);
    target.tvEndLocation = Utils.findRequiredViewAsType(source, R.id.tvEndLocation, "field 'tvEndLocation'", TextView.class);
    target.tvPromosyon = Utils.findRequiredViewAsType(source, R.id.tvPromosyon, "field 'tvPromosyon'", TextView.class);
    target.rez_iptal = Utils.findRequiredViewAsType(source, R.id.rez_iptal, "field 'rez_iptal'", TextView.class);
    target.linearLayoutPromotion = Utils.findRequiredViewAsType(source, R.id.linearPromotion, "field 'linearLayoutPromotion'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripFinishDetail target = this.target;
    // A second call finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.tvDate = null;
    target.tvTripDurum = null;
    target.tvTutar = null;
    target.tvPeymentMethod = null;
    target.tvYolcuBilgisi = null;
    target.tvYolculukSuresi = null;
    target.tvStartLocation = null;
    target.tvEndLocation = null;
    target.tvPromosyon = null;
    target.rez_iptal = null;
    target.linearLayoutPromotion = null;
  }
}
