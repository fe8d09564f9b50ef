/*
 * Performs ButterKnife's view binding for SettingActivity. The constructor finds three TextViews
 * and eight clickable views in the source view, sets the activity's fields, and gives each
 * clickable view a debouncing listener. Every listener calls onViewClicked with the tapped view,
 * so that method's id switch decides what happens. unbind clears the fields and detaches the
 * listeners, and it can succeed only once.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * Click views are kept here, not in the activity, so unbind can detach their listeners.
   */
  private View viewLlTitleGoBack;

  private View viewRlManager;

  private View viewRlAbout;

  private View viewRlPrivacy;

  private View viewRlFeedback;

  private View viewRlData;

  private View viewTvOut;

  private View viewRlShield;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or is not a TextView; the quoted text names the
    // field in that error.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
    // The debouncing listener ignores a click that comes too soon after another, so a double tap
    // cannot trigger an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so onViewClicked can tell the eight rows apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_manager, "method 'onViewClicked'");
    viewRlManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    viewRlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onViewClicked'");
    viewRlPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    viewRlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_data, "method 'onViewClicked'");
    viewRlData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out, "method 'onViewClicked'");
    viewTvOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shield, "method 'onViewClicked'");
    viewRlShield = view;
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
    SettingActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first means this object stops holding the activity even if a
    // later step fails.
    this.target = null;

    target.tvTitleName = null;
    target.tvVersion = null;
    target.tvData = null;

    // Each listener refers to target, so detaching it stops the views from keeping the activity
    // reachable.
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewRlManager.setOnClickListener(null);
    viewRlManager = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
    viewRlPrivacy.setOnClickListener(null);
    viewRlPrivacy = null;
    viewRlFeedback.setOnClickListener(null);
    viewRlFeedback = null;
    viewRlData.setOnClickListener(null);
    viewRlData = null;
    viewTvOut.setOnClickListener(null);
    viewTvOut = null;
    viewRlShield.setOnClickListener(null);
    viewRlShield = null;
  }
}
