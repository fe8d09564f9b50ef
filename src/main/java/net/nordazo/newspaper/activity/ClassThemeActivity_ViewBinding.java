/*
 * Connects ClassThemeActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the cover image and the back button to onViewClicked. The constructor performs
 * every lookup and listener setup, and Utils fails when a required view is missing or of the wrong
 * type. unbind reverses this by nulling the fields and detaching both click listeners.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

public class ClassThemeActivity_ViewBinding implements Unbinder {
  private ClassThemeActivity target;

  private View ivBgView;
  private View llTitleGoBackView;

  @UiThread
  public ClassThemeActivity_ViewBinding(ClassThemeActivity target) {
    // With no explicit root, the window decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassThemeActivity_ViewBinding(final ClassThemeActivity target, View source) {
    this.target = target;

    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    View view;
    // iv_bg is both a field and a click source, so it is found once as a View, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.iv_bg, "field 'ivBg' and method 'onViewClicked'");
    target.ivBg = Utils.castView(view, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    ivBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestScrollView'", NestedScrollView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
    // The back button has no field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    llTitleGoBackView = view;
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
    ClassThemeActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.ivBg = null;
    target.tvTheme = null;
    target.tvNum = null;
    target.tvIntro = null;
    target.rvList = null;
    target.nestScrollView = null;
    target.srFresh = null;

    ivBgView.setOnClickListener(null);
    ivBgView = null;
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
  }
}
