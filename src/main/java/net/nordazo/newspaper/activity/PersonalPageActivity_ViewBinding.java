/*
 * Wires PersonalPageActivity's @BindView fields and its onViewClicked handler to views found under
 * a root view, and undoes this in unbind. The constructor looks up each id, casts the view to the
 * field's type and assigns it. The three clickable views also get a listener that forwards to
 * onViewClicked, and they are kept in private fields so unbind can detach those listeners. unbind
 * clears the target's fields and this object's references, and a second call throws.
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

public class PersonalPageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private PersonalPageActivity target;

  private View llTitleGoBackView;
  private View ivHeaderView;
  private View tvConcernView;

  @UiThread
  public PersonalPageActivity_ViewBinding(PersonalPageActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalPageActivity_ViewBinding(final PersonalPageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    llTitleGoBackView = view;
    // The debouncing listener drops rapid repeat clicks, then passes the clicked view on so that
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tvConcern' and method 'onViewClicked'");
    // tv_concern is cast to ImageView, so the layout must give that id an ImageView-compatible
    // view or the cast check throws.
    target.tvConcern = Utils.castView(view, R.id.tv_concern, "field 'tvConcern'", ImageView.class);
    tvConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PersonalPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleGoBack = null;
    target.tvTitleName = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvConcern = null;
    target.tvContent = null;
    target.coordinator = null;
    target.slidingTabLayout = null;
    target.viewPager = null;

    // Removing the listeners stops later clicks from calling back into the activity after it is
    // unbound.
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    tvConcernView.setOnClickListener(null);
    tvConcernView = null;
  }
}
