/*
 * Fills the fragment's ten bound view fields and clears them again. The constructor looks up each
 * view in the inflated layout by id and casts it to the field's type; ButterKnife's
 * findRequiredViewAsType throws, naming the quoted field, if a view is missing or has another
 * type. unbind nulls every field and the stored target, and a second call throws
 * IllegalStateException, so it may run at most once per binding.
 */
package com.syvotix.screen.homepage.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HomePilotGeliyorFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private HomePilotGeliyorFragment target;

  public HomePilotGeliyorFragment_ViewBinding(HomePilotGeliyorFragment target, View source) {
    this.target = target;

    target.btnMonoIptal = Utils.findRequiredViewAsType(source, R.id.btnMonoIptal, "field 'btnMonoIptal'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pilot_title, "field 'tvTitle'", TextView.class);
    target.tvPilotTimeDistance = Utils.findRequiredViewAsType(source, R.id.tv_pilot_time_distance, "field 'tvPilotTimeDistance'", TextView.class);
    target.tvPilotYolcuLokasyon = Utils.findRequiredViewAsType(source, R.id.tv_pilot_yolcu_lokasyon, "field 'tvPilotYolcuLokasyon'", TextView.class);
    target.tvPilotGoPriceTime = Utils.findRequiredViewAsType(source, R.id.tv_pilot_go_price_time, "field 'tvPilotGoPriceTime'", TextView.class);
    target.tvPilotName = Utils.findRequiredViewAsType(source, R.id.tv_pilot_name, "field 'tvPilotName'", TextView.class);
    target.tvPilotPlaka = Utils.findRequiredViewAsType(source, R.id.tv_pilot_plaka, "field 'tvPilotPlaka'", TextView.class);
    target.imgCallDriver = Utils.findRequiredViewAsType(source, R.id.imgCallDriver, "field 'imgCallDriver'", ImageView.class);
    target.imgPilotPhoto = Utils.findRequiredViewAsType(source, R.id.cimg_pilot_photo, "field 'imgPilotPhoto'", CircleImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rateBar, "field 'ratingBar'", MaterialRatingBar.class);
  }

  @Override
  public void unbind() {
    HomePilotGeliyorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later unbind call fails the check above.
    this.target = null;

    // Nulling the fields drops the references to the views, so they are not held after teardown.
    target.btnMonoIptal = null;
    target.tvTitle = null;
    target.tvPilotTimeDistance = null;
    target.tvPilotYolcuLokasyon = null;
    target.tvPilotGoPriceTime = null;
    target.tvPilotName = null;
    target.tvPilotPlaka = null;
    target.imgCallDriver = null;
    target.imgPilotPhoto = null;
    target.ratingBar = null;
  }
}
