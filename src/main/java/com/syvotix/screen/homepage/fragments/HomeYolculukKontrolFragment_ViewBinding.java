/*
 * Connects the fragment's ten view fields to the views with matching ids in the given root.
 * Utils.findRequiredViewAsType fails with the quoted field name if a view is missing or of the
 * wrong type. unbind clears the same ten fields and drops the target reference.
 */
package com.syvotix.screen.homepage.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HomeYolculukKontrolFragment_ViewBinding implements Unbinder {
  private HomeYolculukKontrolFragment target;

  /**
   * All lookups run in the constructor, so the fragment's fields are filled as soon as this object
   * exists.
   */
  public HomeYolculukKontrolFragment_ViewBinding(HomeYolculukKontrolFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pilot_title, "field 'tvTitle'", TextView.class);
    target.tvPilotTimeDistance = Utils.findRequiredViewAsType(source, R.id.tv_pilot_time_distance, "field 'tvPilotTimeDistance'", TextView.class);
    target.tvPilotYolcuLokasyon = Utils.findRequiredViewAsType(source, R.id.tv_pilot_yolcu_lokasyon, "field 'tvPilotYolcuLokasyon'", TextView.class);
    target.tvPilotGoPriceTime = Utils.findRequiredViewAsType(source, R.id.tv_pilot_go_price_time, "field 'tvPilotGoPriceTime'", TextView.class);
    target.tvPilotName = Utils.findRequiredViewAsType(source, R.id.tv_pilot_name, "field 'tvPilotName'", TextView.class);
    target.tvPilotPlaka = Utils.findRequiredViewAsType(source, R.id.tv_pilot_plaka, "field 'tvPilotPlaka'", TextView.class);
    target.imgCallDriver = Utils.findRequiredViewAsType(source, R.id.imgCallDriver, "field 'imgCallDriver'", ImageView.class);
    target.imgPilotPhoto = Utils.findRequiredViewAsType(source, R.id.cimg_pilot_photo, "field 'imgPilotPhoto'", CircleImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rateBar, "field 'ratingBar'", MaterialRatingBar.class);
    target.tvPeymentMethod = Utils.findRequiredViewAsType(source, R.id.tvOdemeSec, "field 'tvPeymentMethod'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeYolculukKontrolFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call and that null is the
    // marker that the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPilotTimeDistance = null;
    target.tvPilotYolcuLokasyon = null;
    target.tvPilotGoPriceTime = null;
    target.tvPilotName = null;
    target.tvPilotPlaka = null;
    target.imgCallDriver = null;
    target.imgPilotPhoto = null;
    target.ratingBar = null;
    target.tvPeymentMethod = null;
  }
}
