/*
 * Connects HomeFragment's ten annotated view fields to the matching ids in the given hierarchy,
 * and unbind sets all of them back to null. No click listeners are attached here, because
 * HomeFragment sets its own in initEvent. A missing id or a view of the wrong type makes the
 * constructor throw. Calling unbind a second time throws as well.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is how a repeated unbind is detected.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The underline views are plain View fields, so they are looked up without a cast.
    target.vInfo = Utils.findRequiredView(source, R.id.v_info, "field 'vInfo'");
    target.tvInterview = Utils.findRequiredViewAsType(source, R.id.tv_interview, "field 'tvInterview'", TextView.class);
    target.vInterview = Utils.findRequiredView(source, R.id.v_interview, "field 'vInterview'");
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
    target.vActive = Utils.findRequiredView(source, R.id.v_active, "field 'vActive'");
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Throws instead of clearing fields on a fragment that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.tvInfo = null;
    target.vInfo = null;
    target.tvInterview = null;
    target.vInterview = null;
    target.tvShow = null;
    target.vShow = null;
    target.tvActive = null;
    target.vActive = null;
    target.tvApply = null;
  }
}
