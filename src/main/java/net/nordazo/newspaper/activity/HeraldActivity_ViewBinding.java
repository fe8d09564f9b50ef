/*
 * Binds HeraldActivity's title, list and refresh-layout fields, sends back-button clicks to
 * onViewClicked, and clears all of this in unbind. The back button has no field on the activity,
 * so only its view is held here, for removing the listener later. A missing or wrongly typed view
 * makes the lookups fail with the quoted description.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

public class HeraldActivity_ViewBinding implements Unbinder {
  private HeraldActivity target;

  private View llTitleGoBackView;

  @UiThread
  public HeraldActivity_ViewBinding(HeraldActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeraldActivity_ViewBinding(final HeraldActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    llTitleGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeraldActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.rvList = null;
    target.srFresh = null;

    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
  }
}
