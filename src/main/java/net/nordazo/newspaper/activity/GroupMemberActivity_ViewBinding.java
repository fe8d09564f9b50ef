/*
 * Connects GroupMemberActivity's annotated fields to views in its layout, sends back-button clicks
 * to onViewClicked, and undoes all of this in unbind. The one-argument constructor searches the
 * window's decor view. findRequiredView and its typed form fail with the quoted field description
 * if an id is missing or a view has the wrong type.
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

public class GroupMemberActivity_ViewBinding implements Unbinder {
  private GroupMemberActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's field has been nulled.
   */
  private View llTitleGoBackView;

  @UiThread
  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberActivity_ViewBinding(final GroupMemberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    llTitleGoBackView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so one tap finishes the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberActivity target = this.target;
    // A second unbind throws, because the first call clears target.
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
