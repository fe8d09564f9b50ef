/*
 * Wires the platform-profile form of ModifyPlatformActivity to its layout. The constructor fills
 * 22 view fields, eleven of them LastInputEditText, plus a CircleImageView for the avatar and a
 * BGASortableNinePhotoLayout. It sends taps on nine views to the single onViewClicked method: the
 * avatar, the back row, six choice rows and the submit button. unbind reverses both steps in the
 * same groups and can run only once.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.LastInputEditText;

import net.nordazo.newspaper.R;

public class ModifyPlatformActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; a null here is what marks the binding
   * as released.
   */
  private ModifyPlatformActivity target;

  /**
   * The nine click targets are kept here because only ivHeader is also an activity field; without
   * these fields, unbind could not reach the rows, the back row or the submit button.
   */
  private View viewIvHeader;

  private View viewLlTitleGoBack;

  private View viewRlField;

  private View viewRlCity;

  private View viewRlBelong;

  private View viewRlPosition;

  private View viewRlIndustry;

  private View viewRlType;

  private View viewBtnSubmit;

  @UiThread
  public ModifyPlatformActivity_ViewBinding(ModifyPlatformActivity target) {
    // Uses the window's decor view as the root, so every id below must be in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPlatformActivity_ViewBinding(final ModifyPlatformActivity target, View source) {
    this.target = target;

    // view is reused for each tapped view in turn and holds only the latest lookup.
    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvField = Utils.findRequiredViewAsType(source, R.id.tv_field, "field 'tvField'", TextView.class);
    // The text inputs are requested as LastInputEditText, so a plain EditText with one of these
    // ids makes the lookup throw; et_address and et_intro are requested as plain EditText.
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", LastInputEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", LastInputEditText.class);
    target.etShareCode = Utils.findRequiredViewAsType(source, R.id.et_share_code, "field 'etShareCode'", LastInputEditText.class);
    target.etRegisterInfo = Utils.findRequiredViewAsType(source, R.id.et_register_info, "field 'etRegisterInfo'", LastInputEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", LastInputEditText.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", LastInputEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", LastInputEditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", LastInputEditText.class);
    target.etFax = Utils.findRequiredViewAsType(source, R.id.et_fax, "field 'etFax'", LastInputEditText.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'etBank'", LastInputEditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", LastInputEditText.class);
    // The avatar is the one view that is both stored and clickable: it is looked up once, cast to
    // CircleImageView and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    viewIvHeader = view;
    // The debouncing listener drops taps that arrive while another debounced tap is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The photo grid is only stored; it gets no click listener here.
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photoLayout, "field 'photoLayout'", BGASortableNinePhotoLayout.class);
    target.tvBelong = Utils.findRequiredViewAsType(source, R.id.tv_belong, "field 'tvBelong'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", EditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // The back row, the six rows and the submit button are click-only: nothing stores them in the
    // activity, and each gets its own listener instance calling the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Every listener passes the tapped view, here the rl_field row, so the shared onViewClicked
    // can only tell targets apart by that view.
    view = Utils.findRequiredView(source, R.id.rl_field, "method 'onViewClicked'");
    viewRlField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_city, "method 'onViewClicked'");
    viewRlCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_belong, "method 'onViewClicked'");
    viewRlBelong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_position, "method 'onViewClicked'");
    viewRlPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_industry, "method 'onViewClicked'");
    viewRlIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_type, "method 'onViewClicked'");
    viewRlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewBtnSubmit = view;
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
    ModifyPlatformActivity target = this.target;
    // Throws on a second call, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest means a failure further down still leaves the binding marked
    // as released.
    this.target = null;

    // All 22 fields are nulled, so the activity must not read its views after unbind.
    target.tvTitleName = null;
    target.tvField = null;
    target.etCompanyName = null;
    target.etCode = null;
    target.etShareCode = null;
    target.etRegisterInfo = null;
    target.etName = null;
    target.etNickname = null;
    target.etEmail = null;
    target.etContact = null;
    target.etFax = null;
    target.tvCity = null;
    target.etAddress = null;
    target.etBank = null;
    target.etBankName = null;
    // ivHeader is nulled with the other fields; its listener is removed with the kept views below.
    target.ivHeader = null;
    target.photoLayout = null;
    target.tvBelong = null;
    target.tvIndustry = null;
    target.tvPosition = null;
    target.etIntro = null;
    target.tvType = null;

    // Detaching the listeners releases the anonymous classes, each of which holds target.
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewRlField.setOnClickListener(null);
    viewRlField = null;
    viewRlCity.setOnClickListener(null);
    viewRlCity = null;
    viewRlBelong.setOnClickListener(null);
    viewRlBelong = null;
    viewRlPosition.setOnClickListener(null);
    viewRlPosition = null;
    viewRlIndustry.setOnClickListener(null);
    viewRlIndustry = null;
    viewRlType.setOnClickListener(null);
    viewRlType = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
