/*
 * Wires the account screen's views to AccountManagerActivity: the constructor looks up each view
 * under a source view and assigns the five TextView fields. Six views get debounced click
 * listeners that all forward to onViewClicked. unbind undoes this, nulling the fields and removing
 * the listeners so the views no longer reach the activity.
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

public class AccountManagerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private AccountManagerActivity target;

  /**
   * Clickable views are kept here, apart from the activity fields, so unbind can remove their
   * listeners.
   */
  private View viewTvQq;

  private View viewTvWb;

  private View viewTvWx;

  private View viewLlTitleGoBack;

  private View viewTvPassword;

  private View viewRlPhone;

  @UiThread
  public AccountManagerActivity_ViewBinding(AccountManagerActivity target) {
    // With only an activity given, lookups search its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and is used in the error raised when the id is missing or
    // the view has another type.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onViewClicked'");
    target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
    viewTvQq = view;
    // Debounced so a rapid repeat tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx, "field 'tvWx' and method 'onViewClicked'");
    target.tvWx = Utils.castView(view, R.id.tv_wx, "field 'tvWx'", TextView.class);
    viewTvWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wb, "field 'tvWb' and method 'onViewClicked'");
    target.tvWb = Utils.castView(view, R.id.tv_wb, "field 'tvWb'", TextView.class);
    viewTvWb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back, phone and password targets have no field, only a click handler, so just the saved
    // view reference remains.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onViewClicked'");
    viewRlPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password, "method 'onViewClicked'");
    viewTvPassword = view;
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
    AccountManagerActivity target = this.target;
    // A second unbind is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.tvPhone = null;
    target.tvQq = null;
    target.tvWx = null;
    target.tvWb = null;

    viewTvQq.setOnClickListener(null);
    viewTvQq = null;
    viewTvWb.setOnClickListener(null);
    viewTvWb = null;
    viewTvWx.setOnClickListener(null);
    viewTvWx = null;
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewRlPhone.setOnClickListener(null);
    viewRlPhone = null;
    viewTvPassword.setOnClickListener(null);
    viewTvPassword = null;
  }
}
