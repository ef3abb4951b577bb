/*
 * Connects TripsActivity's imgClose and listView fields to the imgClose and tripsListview views,
 * failing at bind time if either is missing or has the wrong type. unbind nulls both fields and
 * throws if called a second time.
 */
package com.syvotix.screen.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;

public class TripsActivity_ViewBinding implements Unbinder {
  private TripsActivity target;

  @UiThread
  public TripsActivity_ViewBinding(TripsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripsActivity_ViewBinding(TripsActivity target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.tripsListview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.listView = null;
  }
}
