/*
 * Copies the views of an inflated fragment layout into the fragment's fields and sends debounced
 * clicks on the phone view to the fragment's onViewClicked. The constructor looks up each view by
 * id and throws if a required view is missing or has the wrong type. unbind clears every field and
 * removes the click listener. It may be called only once per binding.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class CompanyIntroFragment_ViewBinding implements Unbinder {
  private CompanyIntroFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can still remove the click listener after
   * that field has been set to null.
   */
  private View viewTvCompanyPhone;

  @UiThread
  public CompanyIntroFragment_ViewBinding(final CompanyIntroFragment target, View source) {
    this.target = target;

    View view;
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvCompanyCode = Utils.findRequiredViewAsType(source, R.id.tv_company_code, "field 'tvCompanyCode'", TextView.class);
    target.tvCompanyInfo = Utils.findRequiredViewAsType(source, R.id.tv_company_info, "field 'tvCompanyInfo'", TextView.class);
    target.tvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'tvCompanyAddress'", TextView.class);
    target.tvCompanyTrade = Utils.findRequiredViewAsType(source, R.id.tv_company_trade, "field 'tvCompanyTrade'", TextView.class);
    target.tvCompanyFax = Utils.findRequiredViewAsType(source, R.id.tv_company_fax, "field 'tvCompanyFax'", TextView.class);
    // One lookup serves both the field and the click handler. The description string names both so
    // that a failed lookup reports each use.
    view = Utils.findRequiredView(source, R.id.tv_company_phone, "field 'tvCompanyPhone' and method 'onViewClicked'");
    target.tvCompanyPhone = Utils.castView(view, R.id.tv_company_phone, "field 'tvCompanyPhone'", TextView.class);
    viewTvCompanyPhone = view;
    // DebouncingOnClickListener ignores repeated taps that come in quick succession, so
    // onViewClicked does not run twice for a double tap.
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
    CompanyIntroFragment target = this.target;
    // target is cleared on the first call, so a second unbind ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntro = null;
    target.rvList = null;
    target.tvCompanyCode = null;
    target.tvCompanyInfo = null;
    target.tvCompanyAddress = null;
    target.tvCompanyTrade = null;
    target.tvCompanyFax = null;
    target.tvCompanyPhone = null;

    // The anonymous listener holds the fragment, so removing it drops that reference from the
    // view.
    viewTvCompanyPhone.setOnClickListener(null);
    viewTvCompanyPhone = null;
  }
}
