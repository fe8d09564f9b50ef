/*
 * Finds the list and refresh views of an ExpressNewsFragment in its inflated view and stores them
 * in the fragment's fields; unbind later clears those fields and may run only once.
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

public class ExpressNewsFragment_ViewBinding implements Unbinder {
  private ExpressNewsFragment target;

  @UiThread
  public ExpressNewsFragment_ViewBinding(ExpressNewsFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent or has another
    // type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressNewsFragment target = this.target;
    // A second unbind fails here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srFresh = null;
  }
}
