/*
 * Fills all fifteen of RoleActivity's @BindView fields by finding each id in a view tree and
 * casting it to the field's declared type, and sets them back to null in unbind. It attaches no
 * listeners, because RoleActivity wires its own clicks in initEvent. unbind clears target and
 * throws on a second call, so each instance can be released once.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class RoleActivity_ViewBinding implements Unbinder {
  private RoleActivity target;

  @UiThread
  public RoleActivity_ViewBinding(RoleActivity target) {
    // With no explicit root, the lookups search the activity window's decor view, so the layout
    // must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoleActivity_ViewBinding(RoleActivity target, View source) {
    this.target = target;

    // If an id is missing or has the wrong view type, the lookup throws. The quoted field name
    // appears in that error.
    target.llTitleGoBack = Utils.findRequiredViewAsType(source, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
    target.ivCompany = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'ivCompany'", ImageView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    target.ivSchool = Utils.findRequiredViewAsType(source, R.id.iv_school, "field 'ivSchool'", ImageView.class);
    target.llSchool = Utils.findRequiredViewAsType(source, R.id.ll_school, "field 'llSchool'", LinearLayout.class);
    target.ivGovernment = Utils.findRequiredViewAsType(source, R.id.iv_government, "field 'ivGovernment'", ImageView.class);
    target.llGovernment = Utils.findRequiredViewAsType(source, R.id.ll_government, "field 'llGovernment'", LinearLayout.class);
    target.ivInvestment = Utils.findRequiredViewAsType(source, R.id.iv_investment, "field 'ivInvestment'", ImageView.class);
    target.llInvestment = Utils.findRequiredViewAsType(source, R.id.ll_investment, "field 'llInvestment'", LinearLayout.class);
    target.ivPlatform = Utils.findRequiredViewAsType(source, R.id.iv_platform, "field 'ivPlatform'", ImageView.class);
    target.llPlatform = Utils.findRequiredViewAsType(source, R.id.ll_platform, "field 'llPlatform'", LinearLayout.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the check above and fails.
    this.target = null;

    // Clearing each field lets the activity let go of its views once it is destroyed. Any later
    // use of them finds null.
    target.llTitleGoBack = null;
    target.tvTitleName = null;
    target.ivPerson = null;
    target.llPerson = null;
    target.ivCompany = null;
    target.llCompany = null;
    target.ivSchool = null;
    target.llSchool = null;
    target.ivGovernment = null;
    target.llGovernment = null;
    target.ivInvestment = null;
    target.llInvestment = null;
    target.ivPlatform = null;
    target.llPlatform = null;
    target.btnNext = null;
  }
}
