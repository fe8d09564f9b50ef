/*
 * Binds MyConcernActivity's title bar, list and refresh layout, and sends back-button taps to
 * onViewClicked(). Only the back button gets a listener and is kept here, so unbind clears that
 * one listener and nulls the four activity fields. A second unbind throws.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

public class MyConcernActivity_ViewBinding implements Unbinder {
  private MyConcernActivity target;

  private View llTitleGoBackView;

  @UiThread
  public MyConcernActivity_ViewBinding(MyConcernActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyConcernActivity_ViewBinding(final MyConcernActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    llTitleGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not passed on. Every tap that gets
        // through the debounce simply reaches onViewClicked().
        target.onViewClicked();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // srFresh must be a SmartRefreshLayout in the layout, or the typed lookup fails at bind time.
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConcernActivity target = this.target;
    // Clearing target before nulling the fields makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleGoBack = null;
    target.tvTitleName = null;
    target.rvList = null;
    target.srFresh = null;

    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
  }
}
