/*
 * Fills the fragment's recycler and refresh-layout fields from the inflated view, throwing if
 * either view is missing or has the wrong type. unbind sets both fields back to null. It clears
 * target first, so calling it a second time throws IllegalStateException instead of silently doing
 * nothing.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

public class CompanyPageNewsFragment_ViewBinding implements Unbinder {
  private CompanyPageNewsFragment target;

  @UiThread
  public CompanyPageNewsFragment_ViewBinding(CompanyPageNewsFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyPageNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srFresh = null;
  }
}
