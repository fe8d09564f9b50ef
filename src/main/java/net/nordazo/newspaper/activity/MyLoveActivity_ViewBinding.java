/*
 * Finds the title, tab strip and pager under the given root, stores them in the activity, and
 * routes the back row's clicks to onViewClicked(); unbind undoes each step. A missing or mistyped
 * view makes construction throw, naming the field in the message.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import net.nordazo.newspaper.R;

/**
 * Binds MyLoveActivity's title, tabs and pager, and sends back-button clicks to onViewClicked.
 */
public class MyLoveActivity_ViewBinding implements Unbinder {
  private MyLoveActivity target;

  /**
   * Held so the listener can be removed from this exact view when the bindings are cleared.
   */
  private View llTitleGoBackView;

  @UiThread
  public MyLoveActivity_ViewBinding(MyLoveActivity target) {
    // Roots the search at the decor view, which covers the whole window, so the layout has to be
    // inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLoveActivity_ViewBinding(final MyLoveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    llTitleGoBackView = view;
    // Rapid repeat taps are filtered by the debouncing listener, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLoveActivity target = this.target;
    // Only one unbind is allowed; target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleGoBack = null;
    target.tvTitleName = null;
    target.slidingTabLayout = null;
    target.viewPager = null;

    // Removing the listener breaks the view's link to the activity captured by the anonymous
    // class.
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
  }
}
