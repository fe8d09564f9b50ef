/*
 * Connects MyCompanyActivity's views to its layout and routes their clicks. The constructor looks
 * up each view by resource id under a root view and stores the typed ones in the activity's
 * fields. It gives every clickable view a DebouncingOnClickListener that passes the tapped View to
 * the activity's onViewClicked(View). This class also keeps each clickable view in a field of its
 * own, so that unbind can clear those listeners later. unbind may run only once, after the
 * constructor, and it empties both the activity's fields and this class's references.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.CustomGridView;

public class MyCompanyActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private MyCompanyActivity target;

  /**
   * Each of these fields holds one view that got a click listener. They are kept only so that
   * unbind can remove the listeners. Some of them, such as the fl_ rows and tvPhoto, have no
   * matching field in the activity.
   */
  private View llTitleGoBackView;
  private View ivHeaderView;
  private View flSharesCodeView;
  private View flInfoView;
  private View flContactView;
  private View flNicknameView;
  private View flNameView;
  private View flPositionView;
  private View flEmailView;
  private View flIndustryView;
  private View flFaxView;
  private View flCityView;
  private View llAddressView;
  private View flBankView;
  private View flBankNameView;
  private View tvPhotoView;
  private View flIntroView;

  @UiThread
  public MyCompanyActivity_ViewBinding(MyCompanyActivity target) {
    // Uses the window's decor view as the search root, so any id in the whole window can be found.
    // The layout must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCompanyActivity_ViewBinding(final MyCompanyActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves two bindings: the activity field and the click handler. The description
    // names both so an error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    // castView checks that the view is a LinearLayout before it is assigned. A layout change to
    // another view class fails here instead of at a later use.
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    llTitleGoBackView = view;
    // Every listener in this class calls the same onViewClicked with the tapped View. The view
    // passed in is therefore the only thing that tells the rows apart. The debouncing base class
    // drops a second click that comes before its pending reset runs, so a fast double tap reaches
    // the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The header image is both a field and a click target. It is cast to the custom
    // CircleImageView type, so the layout must use that class for iv_header.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to gvList the views are display-only. They get fields but no listeners, so unbind
    // only nulls them.
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvCompanyCode = Utils.findRequiredViewAsType(source, R.id.tv_company_code, "field 'tvCompanyCode'", TextView.class);
    target.tvCompanyInfo = Utils.findRequiredViewAsType(source, R.id.tv_company_info, "field 'tvCompanyInfo'", TextView.class);
    target.tvSharesCode = Utils.findRequiredViewAsType(source, R.id.tv_shares_code, "field 'tvSharesCode'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvFax = Utils.findRequiredViewAsType(source, R.id.tv_fax, "field 'tvFax'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
    target.tvCompanyCategory = Utils.findRequiredViewAsType(source, R.id.tv_company_category, "field 'tvCompanyCategory'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    // The grid must be a CustomGridView in the layout. Because the call is typed, a plain GridView
    // with this id fails the cast.
    target.gvList = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gvList'", CustomGridView.class);
    // From here on, views are bound only for clicks. The activity has no field for them, so the
    // only reference is kept in this class.
    view = Utils.findRequiredView(source, R.id.fl_shares_code, "method 'onViewClicked'");
    flSharesCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_info, "method 'onViewClicked'");
    flInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_contact, "method 'onViewClicked'");
    flContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_nickname, "method 'onViewClicked'");
    flNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_name, "method 'onViewClicked'");
    flNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_position, "method 'onViewClicked'");
    flPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_email, "method 'onViewClicked'");
    flEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_industry, "method 'onViewClicked'");
    flIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_fax, "method 'onViewClicked'");
    flFaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_city, "method 'onViewClicked'");
    flCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the fl_ rows around it, the address row is looked up under ll_address. Renaming the
    // id in the layout must be matched here.
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bank, "method 'onViewClicked'");
    flBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bank_name, "method 'onViewClicked'");
    flBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvPhoto is a text view used only as a click target. Its text is never set through this
    // binding.
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onViewClicked'");
    tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_intro, "method 'onViewClicked'");
    flIntroView = view;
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
    // The target is read into a local and then the field is cleared. A second call sees null and
    // throws instead of clearing views twice.
    MyCompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field this class filled, so the activity holds no views after unbind.
    target.llTitleGoBack = null;
    target.tvTitleName = null;
    target.ivHeader = null;
    target.tvCompanyName = null;
    target.tvCompanyCode = null;
    target.tvCompanyInfo = null;
    target.tvSharesCode = null;
    target.tvIndustry = null;
    target.tvNickname = null;
    target.tvName = null;
    target.tvPosition = null;
    target.tvEmail = null;
    target.tvFax = null;
    target.tvAddress = null;
    target.tvIntro = null;
    target.tvCompanyType = null;
    target.tvCompanyCategory = null;
    target.tvContact = null;
    target.tvCity = null;
    target.tvBank = null;
    target.tvBankName = null;
    target.gvList = null;

    // Each stored view loses its listener before its reference is dropped. After this, taps on
    // views that are still attached no longer reach the activity.
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    flSharesCodeView.setOnClickListener(null);
    flSharesCodeView = null;
    flInfoView.setOnClickListener(null);
    flInfoView = null;
    flContactView.setOnClickListener(null);
    flContactView = null;
    flNicknameView.setOnClickListener(null);
    flNicknameView = null;
    flNameView.setOnClickListener(null);
    flNameView = null;
    flPositionView.setOnClickListener(null);
    flPositionView = null;
    flEmailView.setOnClickListener(null);
    flEmailView = null;
    flIndustryView.setOnClickListener(null);
    flIndustryView = null;
    flFaxView.setOnClickListener(null);
    flFaxView = null;
    flCityView.setOnClickListener(null);
    flCityView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    flBankView.setOnClickListener(null);
    flBankView = null;
    flBankNameView.setOnClickListener(null);
    flBankNameView = null;
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
    flIntroView.setOnClickListener(null);
    flIntroView = null;
  }
}
