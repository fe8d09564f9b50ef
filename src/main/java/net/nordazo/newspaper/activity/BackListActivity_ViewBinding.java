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

/**
 * Binds BackListActivity's title, list and refresh views; the back button is bound only for its click.
 */
public class BackListActivity_ViewBinding implements Unbinder {
  private BackListActivity target;

  private View llTitleGoBackView;

  @UiThread
  public BackListActivity_ViewBinding(BackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackListActivity_ViewBinding(final BackListActivity target, View source) {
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
    BackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.rvList = null;
    target.srFresh = null;

    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
  }
}
