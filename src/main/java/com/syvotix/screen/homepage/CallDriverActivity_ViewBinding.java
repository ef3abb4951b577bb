/*
 * ButterKnife binder for CallDriverActivity. It fills the activity's view fields from a root view
 * in the constructor and sets them back to null in unbind. Until unbind is called, it holds the
 * activity in target.
 */
package com.syvotix.screen.homepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

public class CallDriverActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private CallDriverActivity target;

  /**
   * Uses the window's decor view as the root, so the activity must have set its content view
   * before this runs.
   */
  public CallDriverActivity_ViewBinding(CallDriverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view by id and casts it to the given class. The quoted field name is
   * only used in the exception message when the id is missing or the view has a different type, so
   * one bad id stops the whole binding.
   */
  public CallDriverActivity_ViewBinding(CallDriverActivity target, View source) {
    this.target = target;

    target.lytPlaces = Utils.findRequiredViewAsType(source, R.id.lytPlaces, "field 'lytPlaces'", LinearLayout.class);
    target.lytDateTime = Utils.findRequiredViewAsType(source, R.id.lytDateTime, "field 'lytDateTime'", RelativeLayout.class);
    target.saatSec = Utils.findRequiredViewAsType(source, R.id.saatSec, "field 'saatSec'", LinearLayout.class);
    target.tarihSec = Utils.findRequiredViewAsType(source, R.id.tarihSec, "field 'tarihSec'", LinearLayout.class);
    target.saatDeger = Utils.findRequiredViewAsType(source, R.id.saatDeger, "field 'saatDeger'", TextView.class);
    target.tarihDeger = Utils.findRequiredViewAsType(source, R.id.tarihDeger, "field 'tarihDeger'", TextView.class);
    target.eksi = Utils.findRequiredViewAsType(source, R.id.eksi, "field 'eksi'", ImageView.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", ImageView.class);
    target.sureSaat = Utils.findRequiredViewAsType(source, R.id.sureSaat, "field 'sureSaat'", TextView.class);
    target.right_drawe_menu_btn_kapat = Utils.findRequiredViewAsType(source, R.id.right_drawe_menu_btn_kapat, "field 'right_drawe_menu_btn_kapat'", ImageView.class);
    // The field name differs from the id here: R.id.slider fills sliderLayout.
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderLayout'", SliderLayout.class);
    // Likewise, R.id.custom_indicator fills pagerIndicator.
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'pagerIndicator'", PagerIndicator.class);
    target.nav_hesabim = Utils.findRequiredViewAsType(source, R.id.nav_hesabim, "field 'nav_hesabim'", FrameLayout.class);
    target.nav_yolculuk = Utils.findRequiredViewAsType(source, R.id.nav_yolculuk, "field 'nav_yolculuk'", FrameLayout.class);
    target.nav_kampanya = Utils.findRequiredViewAsType(source, R.id.nav_kampanya, "field 'nav_kampanya'", FrameLayout.class);
    target.nav_yontemler = Utils.findRequiredViewAsType(source, R.id.nav_yontemler, "field 'nav_yontemler'", FrameLayout.class);
    target.nav_hakkimizda = Utils.findRequiredViewAsType(source, R.id.nav_hakkimizda, "field 'nav_hakkimizda'", FrameLayout.class);
    target.nav_bizeulasin = Utils.findRequiredViewAsType(source, R.id.nav_bizeulasin, "field 'nav_bizeulasin'", FrameLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    target.sozlesme = Utils.findRequiredViewAsType(source, R.id.sozlesme, "field 'sozlesme'", TextView.class);
    target.blackPin = Utils.findRequiredViewAsType(source, R.id.blackPin, "field 'blackPin'", ImageView.class);
    target.redPin = Utils.findRequiredViewAsType(source, R.id.redPin, "field 'redPin'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallDriverActivity target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder stops referencing the activity even if a later line
    // fails.
    this.target = null;

    // Each bound field is set to null so the activity keeps no references to views after
    // unbinding.
    target.lytPlaces = null;
    target.lytDateTime = null;
    target.saatSec = null;
    target.tarihSec = null;
    target.saatDeger = null;
    target.tarihDeger = null;
    target.eksi = null;
    target.plus = null;
    target.sureSaat = null;
    target.right_drawe_menu_btn_kapat = null;
    target.sliderLayout = null;
    target.pagerIndicator = null;
    target.nav_hesabim = null;
    target.nav_yolculuk = null;
    target.nav_kampanya = null;
    target.nav_yontemler = null;
    target.nav_hakkimizda = null;
    target.nav_bizeulasin = null;
    target.logout = null;
    target.sozlesme = null;
    target.blackPin = null;
    target.redPin = null;
  }
}
