/*
 * Binds the three views the comment fragment uses and clears them again. The constructor looks up
 * each view by id in source and stores it in the fragment's field. unbind drops the fragment
 * reference and nulls the fields, so a second unbind throws.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

public class ClassCommentFragment_ViewBinding implements Unbinder {
  private ClassCommentFragment target;

  @UiThread
  public ClassCommentFragment_ViewBinding(ClassCommentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when a view with that id is missing or has another
    // type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srFresh = null;
    target.llBottom = null;
  }
}
