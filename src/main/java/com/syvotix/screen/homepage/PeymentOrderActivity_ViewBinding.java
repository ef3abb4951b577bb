/*
 * Connects PeymentOrderActivity's five view fields to layout views by id and clears them again.
 * The one-argument constructor searches the window's decor view. Each lookup throws if the id is
 * missing or the view has another type. unbind nulls every field and works only once.
 */
package com.syvotix.screen.homepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.R;
import com.syvotix.presentation.widget.MyListView;

public class PeymentOrderActivity_ViewBinding implements Unbinder {
  private PeymentOrderActivity target;

  @UiThread
  public PeymentOrderActivity_ViewBinding(PeymentOrderActivity target) {
    // The decor view holds the content view only after setContentView, which is why onCreate sets
    // the layout before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeymentOrderActivity_ViewBinding(PeymentOrderActivity target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.flCrediCard = Utils.findRequiredViewAsType(source, R.id.flCrediCard, "field 'flCrediCard'", FrameLayout.class);
    target.flNewCard = Utils.findRequiredViewAsType(source, R.id.flNewCard, "field 'flNewCard'", FrameLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.cardListview, "field 'myListView'", MyListView.class);
    target.tvCrediCard = Utils.findRequiredViewAsType(source, R.id.tvCreditCard, "field 'tvCrediCard'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeymentOrderActivity target = this.target;
    // A second unbind throws instead of succeeding silently, because target was already set to
    // null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.flCrediCard = null;
    target.flNewCard = null;
    target.myListView = null;
    target.tvCrediCard = null;
  }
}
