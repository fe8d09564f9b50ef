/*
 * Binds MyClassDetailsActivity's views from a root view onto its fields, including the video
 * player, tab strip and pager. Clicks on the back button, the buy button and the right title text
 * all go to one onViewClicked(View). Each of these clickable views is also kept here so unbind()
 * can detach its listener. unbind() nulls the activity's fields and listeners once, and a repeat
 * call throws.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import net.nordazo.newspaper.videoview.AliyunVodPlayerView;

import net.nordazo.newspaper.R;

public class MyClassDetailsActivity_ViewBinding implements Unbinder {
  private MyClassDetailsActivity target;

  /**
   * Kept only for unbind(). The activity's own llTitleGoBack field is nulled separately.
   */
  private View viewLlTitleGoBack;

  private View viewTvBuy;

  private View viewTvTitleRight;

  @UiThread
  public MyClassDetailsActivity_ViewBinding(MyClassDetailsActivity target) {
    // Searches the window's decor view, so the views are only found once the activity's content is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyClassDetailsActivity_ViewBinding(final MyClassDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the single handler can tell the three buttons apart.
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    viewTvBuy = view;
    // Uses the same debouncing wrapper as the back button, so a fast double tap on buy calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", RelativeLayout.class);
    // The view with id aVodPlayerView must be an AliyunVodPlayerView, or the cast inside
    // findRequiredViewAsType throws with this field's name.
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.aVodPlayerView, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    viewTvTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClassDetailsActivity target = this.target;
    // A second unbind() throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleGoBack = null;
    target.tvTitleName = null;
    target.tvBuy = null;
    target.flTop = null;
    target.mAliyunVodPlayerView = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.tvTitleRight = null;
    target.ivBg = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity through target.
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTvTitleRight.setOnClickListener(null);
    viewTvTitleRight = null;
  }
}
