/*
 * Connects InterviewFragment's annotated fields and its click handler to views in the inflated
 * layout, and undoes that on unbind. The constructor looks up eight views by id and assigns them
 * to the fragment, then attaches listeners to three of them, all of which forward to
 * onViewClicked. unbind clears those fields and detaches the listeners.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

public class InterviewFragment_ViewBinding implements Unbinder {
  private InterviewFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View heraldView;

  private View liveMoreView;

  private View backMoreView;

  @UiThread
  public InterviewFragment_ViewBinding(final InterviewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type; the quoted text names the field in that message.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.rvLive = Utils.findRequiredViewAsType(source, R.id.rv_live, "field 'rvLive'", RecyclerView.class);
    target.rvBack = Utils.findRequiredViewAsType(source, R.id.rv_back, "field 'rvBack'", RecyclerView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_herald, "field 'llHerald' and method 'onViewClicked'");
    target.llHerald = Utils.castView(view, R.id.ll_herald, "field 'llHerald'", LinearLayout.class);
    heraldView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread handles its next
    // message, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flLive = Utils.findRequiredViewAsType(source, R.id.fl_live, "field 'flLive'", FrameLayout.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_live_more, "method 'onViewClicked'");
    liveMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_more, "method 'onViewClicked'");
    backMoreView = view;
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
    InterviewFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.viewFlipper = null;
    target.rvLive = null;
    target.rvBack = null;
    target.srFresh = null;
    target.llHerald = null;
    target.flLive = null;
    target.flBack = null;

    // Removing the listeners stops the views, through the anonymous listeners that capture target,
    // from keeping the fragment reachable.
    heraldView.setOnClickListener(null);
    heraldView = null;
    liveMoreView.setOnClickListener(null);
    liveMoreView = null;
    backMoreView.setOnClickListener(null);
    backMoreView = null;
  }
}
