/*
 * Binds a MyMessageActivity's views. The constructor finds four required views under a source
 * view, casts them, stores them in the target's fields and hooks a debounced click on the back row
 * to the target's onViewClicked. unbind nulls those fields and detaches the listener, and it works
 * only once because it clears target on the first call.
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

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  /**
   * Kept apart from the target's field so unbind can still reach this view and remove its listener
   * after dropping the target.
   */
  private View llTitleGoBackView;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // With no explicit source, views are looked up from the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, naming both the field and the method in the message; one view
    // serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    llTitleGoBackView = view;
    // The debouncing listener ignores rapid repeat taps, so onViewClicked is not run twice for one
    // burst of clicks.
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
    MyMessageActivity target = this.target;
    // A second unbind stops here instead of clearing fields again.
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
