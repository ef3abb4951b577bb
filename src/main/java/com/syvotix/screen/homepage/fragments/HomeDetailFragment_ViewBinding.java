/*
 * Binds HomeDetailFragment's six view fields to views found by id in the inflated layout, and
 * clears them again in unbind.
 */
package com.syvotix.screen.homepage.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

public class HomeDetailFragment_ViewBinding implements Unbinder {
  private HomeDetailFragment target;

  @UiThread
  public HomeDetailFragment_ViewBinding(HomeDetailFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type, or it throws; the quoted
    // field name goes into that error's message.
    target.btnMonoCagir = Utils.findRequiredViewAsType(source, R.id.btnMonoCagirin, "field 'btnMonoCagir'", Button.class);
    target.tvTutar = Utils.findRequiredViewAsType(source, R.id.tvTutar, "field 'tvTutar'", TextView.class);
    target.tvPeymentMethod = Utils.findRequiredViewAsType(source, R.id.tvOdemeSec, "field 'tvPeymentMethod'", TextView.class);
    target.btnPromotionCode = Utils.findRequiredViewAsType(source, R.id.flPromotionCode, "field 'btnPromotionCode'", FrameLayout.class);
    target.tvPromosyon = Utils.findRequiredViewAsType(source, R.id.tvPromosyon, "field 'tvPromosyon'", TextView.class);
    target.price_info = Utils.findRequiredViewAsType(source, R.id.price_info, "field 'price_info'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDetailFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the fragment reference and the view fields lets the fragment stop holding destroyed
    // views.
    this.target = null;

    target.btnMonoCagir = null;
    target.tvTutar = null;
    target.tvPeymentMethod = null;
    target.btnPromotionCode = null;
    target.tvPromosyon = null;
    target.price_info = null;
  }
}
