/*
 * Connects HeraldIntroFragment's annotated view fields to views in the given hierarchy and sends
 * clicks on the like and reservation rows to onViewClicked. The constructor does the binding, and
 * unbind undoes it: it clears the fields, removes both click listeners and refuses a second call.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class HeraldIntroFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is what detects a repeated unbind.
   */
  private HeraldIntroFragment target;

  /**
   * Both row views are kept so that unbind can detach their click listeners.
   */
  private View llGoodView;
  private View llHeraldView;

  @UiThread
  public HeraldIntroFragment_ViewBinding(final HeraldIntroFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the hierarchy or the view has
    // another type, so a layout mismatch fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvHerald = Utils.findRequiredViewAsType(source, R.id.tv_herald, "field 'tvHerald'", TextView.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
    // The ll_good view serves both as the llGood field and as a click source.
    view = Utils.findRequiredView(source, R.id.ll_good, "field 'llGood' and method 'onViewClicked'");
    target.llGood = Utils.castView(view, R.id.ll_good, "field 'llGood'", LinearLayout.class);
    llGoodView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after the last one, so a fast
    // double tap sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_herald is looked up only for its click listener, and the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_herald, "method 'onViewClicked'");
    llHeraldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeraldIntroFragment target = this.target;
    // A second call throws instead of running silently against a cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvIntro = null;
    target.tvHerald = null;
    target.ivGood = null;
    target.tvGoodNum = null;
    target.llGood = null;

    // Removing the listeners stops these views from keeping the fragment reachable.
    llGoodView.setOnClickListener(null);
    llGoodView = null;
    llHeraldView.setOnClickListener(null);
    llHeraldView = null;
  }
}
