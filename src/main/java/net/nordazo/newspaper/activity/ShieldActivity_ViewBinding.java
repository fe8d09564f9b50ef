/*
 * Performs ButterKnife's view binding for ShieldActivity: it sets the four view fields from the
 * source view and sends back-button clicks through a debouncing listener to onViewClicked. unbind
 * clears those fields and the listener, and a second call throws.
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

public class ShieldActivity_ViewBinding implements Unbinder {
  private ShieldActivity target;

  private View viewLlTitleGoBack;

  @UiThread
  public ShieldActivity_ViewBinding(ShieldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShieldActivity_ViewBinding(final ShieldActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; castView then throws if the view is
    // not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the tapped view is not passed on.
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
    ShieldActivity target = this.target;
    // The null target left by an earlier unbind makes this call fail instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleGoBack = null;
    target.tvTitleName = null;
    target.rvList = null;
    target.srFresh = null;

    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
  }
}
