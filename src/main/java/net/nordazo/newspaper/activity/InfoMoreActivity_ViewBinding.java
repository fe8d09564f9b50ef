/*
 * Binds InfoMoreActivity's title and list views into its fields with ButterKnife and routes
 * back-button clicks to onViewClicked. unbind undoes both and may be called only once.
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

/**
 * Binds the title and list of InfoMoreActivity and sends back-button clicks to onViewClicked.
 */
public class InfoMoreActivity_ViewBinding implements Unbinder {
  private InfoMoreActivity target;

  /**
   * Held only so unbind can remove its listener, since the activity keeps no field for this view.
   */
  private View llTitleGoBackView;

  @UiThread
  public InfoMoreActivity_ViewBinding(InfoMoreActivity target) {
    // Binding against the decor view searches the whole window for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoMoreActivity_ViewBinding(final InfoMoreActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout lacks this id or holds another view type there.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    llTitleGoBackView = view;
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
    InfoMoreActivity target = this.target;
    // The target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.rvList = null;

    // Detaching the listener releases the anonymous class that captured the activity.
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
  }
}
