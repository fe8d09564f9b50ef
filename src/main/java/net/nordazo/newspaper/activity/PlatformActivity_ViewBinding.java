/*
 * Binds a larger profile form: the title, header image, a grid and many text views are looked up
 * by id and written into the activity's fields. The header image, the back row, a photo label and
 * fourteen rows route clicks to the activity's onViewClicked(View). Since every listener calls
 * that one method with the tapped view, the activity must tell the sources apart from that
 * argument. Views that only receive clicks are not stored on the activity; this binding holds them
 * so unbind can detach their listeners. Construction throws if any id is absent or has the wrong
 * class, and unbind may run only once.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.CustomGridView;

import net.nordazo.newspaper.R;

public class PlatformActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind uses this to refuse a second call.
   */
  private PlatformActivity target;

  /**
   * The view fields below pair one-to-one with the listeners set in the constructor and exist only
   * to clear them.
   */
  private View viewIvHeader;

  private View viewLlTitleGoBack;

  private View viewFlIndustry;

  private View viewFlPosition;

  private View viewFlInfo;

  private View viewFlCity;

  private View viewTvPhoto;

  private View viewFlName;

  private View viewFlNickname;

  private View viewFlContact;

  private View viewFlFax;

  private View viewFlSharesCode;

  private View viewFlIntro;

  private View viewLlAddress;

  private View viewFlBankName;

  private View viewFlBank;

  private View viewFlEmail;

  @UiThread
  public PlatformActivity_ViewBinding(PlatformActivity target) {
    // Looks views up from the decor view, so this constructor must run after the activity's layout
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any root that contains these ids; the one-argument constructor passes the decor
   * view.
   */
  @UiThread
  public PlatformActivity_ViewBinding(final PlatformActivity target, View source) {
    this.target = target;

    // Reused for each click source in turn; each is saved to its own field before the next lookup
    // replaces it.
    View view;
    // Every description string here appears only in the exception message when a lookup fails.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The header image is the one view that is both an activity field and a click source, so it is
    // fetched untyped, cast, and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    viewIvHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seventeen listeners pass p0, the tapped view, to the same handler.
        target.onViewClicked(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // These text views get no listener in this binding; clicks come from the row containers
    // registered further down.
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    // No click listener is set on any of the tvCompany* views here.
    target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
    target.tvCompanyCategory = Utils.findRequiredViewAsType(source, R.id.tv_company_category, "field 'tvCompanyCategory'", TextView.class);
    target.tvCompanyCode = Utils.findRequiredViewAsType(source, R.id.tv_company_code, "field 'tvCompanyCode'", TextView.class);
    target.tvCompanyInfo = Utils.findRequiredViewAsType(source, R.id.tv_company_info, "field 'tvCompanyInfo'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvSharesCode = Utils.findRequiredViewAsType(source, R.id.tv_shares_code, "field 'tvSharesCode'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvField = Utils.findRequiredViewAsType(source, R.id.tv_field, "field 'tvField'", TextView.class);
    target.tvFax = Utils.findRequiredViewAsType(source, R.id.tv_fax, "field 'tvFax'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    // The grid is checked as CustomGridView; any other class under this id fails the cast and
    // throws.
    target.gvList = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gvList'", CustomGridView.class);
    // Unlike the other bindings in this document, the back row here is not a field on the
    // activity; it only reaches the activity through onViewClicked(View).
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Row containers are fetched with findRequiredView and never cast, so any View class in the
    // layout satisfies them; only their presence is checked.
    view = Utils.findRequiredView(source, R.id.fl_industry, "method 'onViewClicked'");
    viewFlIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_position, "method 'onViewClicked'");
    viewFlPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_info, "method 'onViewClicked'");
    viewFlInfo = view;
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
    // tv_photo gets a listener but no field, so the activity reaches it only through the click
    // argument.
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onViewClicked'");
    viewTvPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_name, "method 'onViewClicked'");
    viewFlName = view;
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
    view = Utils.findRequiredView(source, R.id.fl_contact, "method 'onViewClicked'");
    viewFlContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_fax, "method 'onViewClicked'");
    viewFlFax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_shares_code, "method 'onViewClicked'");
    viewFlSharesCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_intro, "method 'onViewClicked'");
    viewFlIntro = view;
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
    view = Utils.findRequiredView(source, R.id.fl_bank_name, "method 'onViewClicked'");
    viewFlBankName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bank, "method 'onViewClicked'");
    viewFlBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_email, "method 'onViewClicked'");
    viewFlEmail = view;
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
    PlatformActivity target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners; both steps are needed, since the activity holds the
    // view references and each view's listener holds the activity.
    target.tvTitleName = null;
    target.ivHeader = null;
    target.tvNickname = null;
    target.tvName = null;
    target.tvCity = null;
    target.tvAddress = null;
    target.tvEmail = null;
    target.tvBank = null;
    target.tvBankName = null;
    target.tvCompanyType = null;
    target.tvCompanyCategory = null;
    target.tvCompanyCode = null;
    target.tvCompanyInfo = null;
    target.tvCompanyName = null;
    target.tvContact = null;
    target.tvSharesCode = null;
    target.tvIndustry = null;
    target.tvPosition = null;
    target.tvField = null;
    target.tvFax = null;
    target.tvIntro = null;
    target.gvList = null;

    // Each detach uses the stored view rather than a new lookup, because only the header image is
    // also a field of the activity.
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewFlIndustry.setOnClickListener(null);
    viewFlIndustry = null;
    viewFlPosition.setOnClickListener(null);
    viewFlPosition = null;
    viewFlInfo.setOnClickListener(null);
    viewFlInfo = null;
    viewFlCity.setOnClickListener(null);
    viewFlCity = null;
    viewTvPhoto.setOnClickListener(null);
    viewTvPhoto = null;
    viewFlName.setOnClickListener(null);
    viewFlName = null;
    viewFlNickname.setOnClickListener(null);
    viewFlNickname = null;
    viewFlContact.setOnClickListener(null);
    viewFlContact = null;
    viewFlFax.setOnClickListener(null);
    viewFlFax = null;
    viewFlSharesCode.setOnClickListener(null);
    viewFlSharesCode = null;
    viewFlIntro.setOnClickListener(null);
    viewFlIntro = null;
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewFlBankName.setOnClickListener(null);
    viewFlBankName = null;
    viewFlBank.setOnClickListener(null);
    viewFlBank = null;
    // After this last detach, no reference to the activity remains in this binding.
    viewFlEmail.setOnClickListener(null);
    viewFlEmail = null;
  }
}
