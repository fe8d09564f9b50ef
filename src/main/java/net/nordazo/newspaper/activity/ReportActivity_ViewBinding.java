/*
 * Looks up ReportActivity's title text and list views in a view tree and sends clicks on the back
 * row and the submit button to the activity's onViewClicked. The constructor fills the fields and
 * sets the listeners, and unbind undoes both. unbind clears target and throws on a second call, so
 * each binding can be released once.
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

import net.nordazo.newspaper.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View llTitleGoBackView;

  private View btnSubmitView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    llTitleGoBackView = view;
    // Both listeners call the same onViewClicked, so the activity has to tell the back row and the
    // submit button apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmitView = view;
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
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.rvList = null;

    // Removing the listeners stops the views from keeping the anonymous classes alive, since those
    // classes hold the old target.
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
