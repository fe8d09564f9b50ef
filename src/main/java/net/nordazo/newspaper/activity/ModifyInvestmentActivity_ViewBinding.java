/*
 * Connects ModifyInvestmentActivity's fields and click handling to the inflated layout through
 * ButterKnife. The two-argument constructor finds each required view under source, casts it to the
 * field's type and assigns it to the activity, then sends clicks from eight views to onViewClicked
 * through debouncing listeners. Views used only for clicks are kept in private fields so unbind
 * can detach them. unbind clears every assigned field and listener, and it works only once.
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
import net.nordazo.newspaper.widget.LastInputEditText;

public class ModifyInvestmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private ModifyInvestmentActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener and drop the
   * reference.
   */
  private View ivHeaderView;
  private View llTitleGoBackView;
  private View rlTypeView;
  private View rlNatureView;
  private View rlAddressView;
  private View rlTimeView;
  private View rlHeadquartersView;
  private View btnSubmitView;

  @UiThread
  public ModifyInvestmentActivity_ViewBinding(ModifyInvestmentActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyInvestmentActivity_ViewBinding(final ModifyInvestmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type, rather than leaving a null field.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // iv_header is both a field and a click target, so it is looked up once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    ivHeaderView = view;
    // The debouncing listener folds rapid repeated taps into one onViewClicked call, so a double
    // tap on submit does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", LastInputEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", LastInputEditText.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", LastInputEditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvNature = Utils.findRequiredViewAsType(source, R.id.tv_nature, "field 'tvNature'", TextView.class);
    target.tvRegisterAddress = Utils.findRequiredViewAsType(source, R.id.tv_register_address, "field 'tvRegisterAddress'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.tvHeadquarters = Utils.findRequiredViewAsType(source, R.id.tv_headquarters, "field 'tvHeadquarters'", TextView.class);
    target.etWebsite = Utils.findRequiredViewAsType(source, R.id.et_website, "field 'etWebsite'", LastInputEditText.class);
    // Back, type, nature, address, time, headquarters and submit are bound for clicks only; the
    // activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    llTitleGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_type, "method 'onViewClicked'");
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nature, "method 'onViewClicked'");
    rlNatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'onViewClicked'");
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'onViewClicked'");
    rlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_headquarters, "method 'onViewClicked'");
    rlHeadquartersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmitView = view;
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
    ModifyInvestmentActivity target = this.target;
    // Calling unbind a second time throws here instead of failing later on the already-nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means that any later access to them after onDestroy gets null
    // instead of a detached view.
    target.tvTitleName = null;
    target.ivHeader = null;
    target.etCompanyName = null;
    target.etName = null;
    target.etNickname = null;
    target.tvType = null;
    target.tvNature = null;
    target.tvRegisterAddress = null;
    target.tvRegisterTime = null;
    target.tvHeadquarters = null;
    target.etWebsite = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the destroyed activity.
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
    rlNatureView.setOnClickListener(null);
    rlNatureView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    rlTimeView.setOnClickListener(null);
    rlTimeView = null;
    rlHeadquartersView.setOnClickListener(null);
    rlHeadquartersView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
