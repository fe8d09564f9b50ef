/*
 * Binds the views of MyActiveDetailsActivity's layout to its fields and wires four of them to
 * click handling. The two-argument constructor looks up each view by id under a root view, casts
 * it to the field's type and stores it on the target. The four clickable views are also kept here
 * so unbind() can detach their listeners. All four clicks go to the same onViewClicked(View), so
 * the activity has to tell them apart by the view it is passed. unbind() undoes all of this once,
 * and a second call throws.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class MyActiveDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(). Once it is null, the bindings count as cleared.
   */
  private MyActiveDetailsActivity target;

  /**
   * Kept only so unbind() can remove the click listener. The same view also sits in
   * target.ivQrCode, which unbind() nulls separately.
   */
  private View viewIvQrCode;

  private View viewLlTitleGoBack;

  private View viewTvAddress;

  private View viewTvCall;

  @UiThread
  public MyActiveDetailsActivity_ViewBinding(MyActiveDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActiveDetailsActivity_ViewBinding(final MyActiveDetailsActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView throws IllegalStateException naming this field and
    // method. castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode' and method 'onViewClicked'");
    target.ivQrCode = Utils.castView(view, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    viewIvQrCode = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    viewTvAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
    target.tvTicket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tvTicket'", TextView.class);
    target.tvActiveTime = Utils.findRequiredViewAsType(source, R.id.tv_active_time, "field 'tvActiveTime'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    viewTvCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActiveDetailsActivity target = this.target;
    // A second call throws here, because the first call clears target before doing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
    target.tvCompany = null;
    target.tvTitleName = null;
    target.llTitleGoBack = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.tvAllMoney = null;
    target.tvTicket = null;
    target.tvActiveTime = null;
    target.tvPayMoney = null;
    target.tvOrderNo = null;
    target.tvPayTime = null;
    target.tvPayType = null;
    target.rvList = null;
    target.tvCall = null;
    target.llAll = null;

    // Listeners are removed so the clickable views no longer hold anonymous classes that point at
    // the activity through target.
    viewIvQrCode.setOnClickListener(null);
    viewIvQrCode = null;
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewTvAddress.setOnClickListener(null);
    viewTvAddress = null;
    viewTvCall.setOnClickListener(null);
    viewTvCall = null;
  }
}
