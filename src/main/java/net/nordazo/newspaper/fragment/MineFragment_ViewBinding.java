/*
 * Connects MineFragment's layout to its fields and its click handler. The constructor looks up
 * each required view by id and casts three of them into the fragment's fields. It attaches a
 * debouncing listener to twelve views, and every one of those listeners forwards to onViewClicked.
 * A reference to each clickable view is kept so unbind can detach its listener later. unbind works
 * only once: it clears target first, so a second call throws.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. It is used both as the object whose fields are
   * written and as the guard against a second unbind.
   */
  private MineFragment target;

  /**
   * These view fields exist only so unbind can remove their listeners. tvCompany has no such field
   * because it has no click handler.
   */
  private View ivHeaderView;
  private View tvNameView;
  private View tvActiveView;
  private View tvNewsView;
  private View tvCommentView;
  private View tvLoveView;
  private View tvPlatformView;
  private View tvConcernView;
  private View tvClassView;
  private View tvCircleView;
  private View tvNoticeView;
  private View tvSetView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler method, and it appears in the exception
    // that findRequiredView throws when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    ivHeaderView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after a
    // click. The tapped view is then passed to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvCompany is looked up and cast in one call because it needs no listener.
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    // From here on, views are bound only for clicks, and the fragment holds no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_active, "method 'onViewClicked'");
    tvActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news, "method 'onViewClicked'");
    tvNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_love, "method 'onViewClicked'");
    tvLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_platform, "method 'onViewClicked'");
    tvPlatformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_concern, "method 'onViewClicked'");
    tvConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class, "method 'onViewClicked'");
    tvClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_circle, "method 'onViewClicked'");
    tvCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'onViewClicked'");
    tvNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "method 'onViewClicked'");
    tvSetView = view;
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
    MineFragment target = this.target;
    // A second call throws, because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields, so any code that reads them after onDestroyView sees null
    // rather than a detached view.
    target.ivHeader = null;
    target.tvName = null;
    target.tvCompany = null;

    // Each listener holds the fragment, so it is removed before the view reference is dropped.
    // This is done for all twelve clickable views.
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvActiveView.setOnClickListener(null);
    tvActiveView = null;
    tvNewsView.setOnClickListener(null);
    tvNewsView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvLoveView.setOnClickListener(null);
    tvLoveView = null;
    tvPlatformView.setOnClickListener(null);
    tvPlatformView = null;
    tvConcernView.setOnClickListener(null);
    tvConcernView = null;
    tvClassView.setOnClickListener(null);
    tvClassView = null;
    tvCircleView.setOnClickListener(null);
    tvCircleView = null;
    tvNoticeView.setOnClickListener(null);
    tvNoticeView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
  }
}
