/*
 * Binds CompanyPageActivity's views from a root view and wires its three clickable views to
 * onViewClicked, then undoes all of it in unbind. The constructor writes straight into the
 * activity's package-visible fields. Each lookup fails with its description string if the id is
 * missing or the view has a different type. The three click sources are also kept here so that
 * unbind can detach their listeners.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.widget.CircleImageView;

public class CompanyPageActivity_ViewBinding implements Unbinder {
  private CompanyPageActivity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for viewIvHeader and
   * viewTvConcern.
   */
  private View viewLlTitleGoBack;

  private View viewIvHeader;

  private View viewTvConcern;

  @UiThread
  public CompanyPageActivity_ViewBinding(CompanyPageActivity target) {
    // Uses the whole window as the search root, so every id must be found somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyPageActivity_ViewBinding(final CompanyPageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    viewLlTitleGoBack = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // previous one. Otherwise it forwards to onViewClicked with the clicked view, whose id picks
    // the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    viewIvHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tvConcern' and method 'onViewClicked'");
    target.tvConcern = Utils.castView(view, R.id.tv_concern, "field 'tvConcern'", ImageView.class);
    viewTvConcern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyPageActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no views, and the listeners below are removed so the
    // views no longer reference the activity.
    target.llTitleGoBack = null;
    target.tvTitleName = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvConcern = null;
    target.tvContent = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.coordinator = null;

    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewTvConcern.setOnClickListener(null);
    viewTvConcern = null;
  }
}
