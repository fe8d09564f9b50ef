/*
 * Connects SchoolActivity to its inflated layout: it looks up each annotated view, stores it in
 * the activity's field, and sends clicks on the ten listed rows to the activity's onViewClicked.
 * The constructor does all the lookups in one pass, and unbind() reverses them once: it nulls the
 * activity fields, detaches every click listener and refuses to run a second time.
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
import net.nordazo.newspaper.widget.CircleImageView;

public class SchoolActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind() and used as a flag that the bindings are already released.
   */
  private SchoolActivity target;

  /**
   * Clickable views are kept here, even those with no matching activity field, so unbind() can
   * detach their listeners.
   */
  private View viewIvHeader;

  private View viewLlTitleGoBack;

  private View viewFlShorthand;

  private View viewFlNickname;

  private View viewFlTime;

  private View viewFlType;

  private View viewLlSet;

  private View viewLlMotto;

  private View viewFlCity;

  private View viewLlAddress;

  @UiThread
  public SchoolActivity_ViewBinding(SchoolActivity target) {
    // With no explicit root, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolActivity_ViewBinding(final SchoolActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails here at bind time and not later as a null field.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The header is both a field and a click target, so it is found once, cast to CircleImageView,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    viewIvHeader = view;
    // Every listener forwards the clicked view to one shared onViewClicked, which switches on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvShorthand = Utils.findRequiredViewAsType(source, R.id.tv_shorthand, "field 'tvShorthand'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvSet'", TextView.class);
    target.tvMotto = Utils.findRequiredViewAsType(source, R.id.tv_motto, "field 'tvMotto'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Rows bound for clicks only are not stored in the activity, only in this binding.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_shorthand, "method 'onViewClicked'");
    viewFlShorthand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_nickname, "method 'onViewClicked'");
    viewFlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_time, "method 'onViewClicked'");
    viewFlTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_type, "method 'onViewClicked'");
    viewFlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set, "method 'onViewClicked'");
    viewLlSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_motto, "method 'onViewClicked'");
    viewLlMotto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_city, "method 'onViewClicked'");
    viewFlCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    viewLlAddress = view;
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
    SchoolActivity target = this.target;
    // Calling unbind() twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity's views be freed, and any later access to them by the
    // activity fails with a null pointer.
    target.tvTitleName = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvShorthand = null;
    target.tvNickname = null;
    target.tvTime = null;
    target.tvType = null;
    target.tvSet = null;
    target.tvMotto = null;
    target.tvCity = null;
    target.tvAddress = null;

    // Listeners are detached because they hold the activity, which would otherwise stay reachable
    // from the views.
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewFlShorthand.setOnClickListener(null);
    viewFlShorthand = null;
    viewFlNickname.setOnClickListener(null);
    viewFlNickname = null;
    viewFlTime.setOnClickListener(null);
    viewFlTime = null;
    viewFlType.setOnClickListener(null);
    viewFlType = null;
    viewLlSet.setOnClickListener(null);
    viewLlSet = null;
    viewLlMotto.setOnClickListener(null);
    viewLlMotto = null;
    viewFlCity.setOnClickListener(null);
    viewFlCity = null;
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
  }
}
