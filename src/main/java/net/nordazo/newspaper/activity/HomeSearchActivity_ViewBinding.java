/*
 * Connects HomeSearchActivity to its layout with ButterKnife. The constructor looks up four
 * required views and stores them in the activity's fields, then wires two click-only views to the
 * activity's onViewClicked. The binding keeps those two views itself, not in the activity, so that
 * unbind can detach their listeners. unbind also nulls the activity fields and may run only once.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

/**
 * Binds the title, search box, list and refresh views of HomeSearchActivity; the back button and
 * the search label call onViewClicked.
 */
public class HomeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; a null here marks the binding as
   * already cleared.
   */
  private HomeSearchActivity target;

  private View llTitleGoBackView;

  private View tvSearchView;

  @UiThread
  public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
    // Without an explicit root, the whole window's decor view is searched, so every id only has to
    // exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSearchActivity_ViewBinding(final HomeSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception quoting its description string if the id is absent
    // or the view has another type, so a broken layout fails here at bind time.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    llTitleGoBackView = view;
    // Both listeners forward the clicked view, which is the only way onViewClicked can tell the
    // back button from the search label.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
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
    HomeSearchActivity target = this.target;
    // A second unbind fails here instead of reaching the already nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.etSearch = null;
    target.rvList = null;
    target.srFresh = null;

    // Removing the listener lets the view drop the anonymous class, which captures the activity.
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
