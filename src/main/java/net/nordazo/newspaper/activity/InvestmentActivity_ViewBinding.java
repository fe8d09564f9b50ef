/*
 * Connects InvestmentActivity's annotated fields and click handler to its inflated layout. The
 * constructor finds each view by id under a root view (the window's decor view by default) and
 * fills the activity's eleven view fields. It also attaches a debouncing click listener to ten
 * views, all forwarding to onViewClicked, and keeps each of those views in its own field. unbind()
 * undoes this by nulling the activity's fields, detaching the listeners and dropping the views; it
 * may run only once.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.widget.CircleImageView;

public class InvestmentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind(); a null value marks the binding as already released.
   */
  private InvestmentActivity target;

  /**
   * Each view* field holds a view that received a listener, so unbind() can detach it without
   * another lookup.
   */
  private View viewIvHeader;

  private View viewLlTitleGoBack;

  private View viewFlName;

  private View viewFlNickname;

  private View viewFlType;

  private View viewFlNature;

  private View viewFlAddress;

  private View viewFlTime;

  private View viewFlHeadquarters;

  private View viewFlWebsite;

  @UiThread
  public InvestmentActivity_ViewBinding(InvestmentActivity target) {
    // Searching from the decor view covers every view in the window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvestmentActivity_ViewBinding(final InvestmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // iv_header is both a field and a click target, so one lookup serves both and the view is cast
    // separately.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    viewIvHeader = view;
    // DebouncingOnClickListener drops a click that comes too soon after another. Its gate is
    // shared by all such listeners, so rapid taps on two different rows run only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvNature = Utils.findRequiredViewAsType(source, R.id.tv_nature, "field 'tvNature'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHeadquarters = Utils.findRequiredViewAsType(source, R.id.tv_headquarters, "field 'tvHeadquarters'", TextView.class);
    target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'tvWebsite'", TextView.class);
    // Views that only carry a click handler are looked up without a cast, because
    // setOnClickListener is all they need.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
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
    view = Utils.findRequiredView(source, R.id.fl_type, "method 'onViewClicked'");
    viewFlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_nature, "method 'onViewClicked'");
    viewFlNature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_address, "method 'onViewClicked'");
    viewFlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_time, "method 'onViewClicked'");
    viewFlTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_headquarters, "method 'onViewClicked'");
    viewFlHeadquarters = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_website, "method 'onViewClicked'");
    viewFlWebsite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws on a second call because target is already null; the listener views are non-null here,
   * since the constructor set all of them.
   */
  @Override
  @CallSuper
  public void unbind() {
    InvestmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at once instead of clearing
    // everything twice.
    this.target = null;

    target.tvTitleName = null;
    target.ivHeader = null;
    target.tvCompanyName = null;
    target.tvName = null;
    target.tvNickname = null;
    target.tvType = null;
    target.tvNature = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.tvHeadquarters = null;
    target.tvWebsite = null;

    // Removing the listeners stops clicks on a view that outlives the binding from calling back
    // into the activity.
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewFlName.setOnClickListener(null);
    viewFlName = null;
    viewFlNickname.setOnClickListener(null);
    viewFlNickname = null;
    viewFlType.setOnClickListener(null);
    viewFlType = null;
    viewFlNature.setOnClickListener(null);
    viewFlNature = null;
    viewFlAddress.setOnClickListener(null);
    viewFlAddress = null;
    viewFlTime.setOnClickListener(null);
    viewFlTime = null;
    viewFlHeadquarters.setOnClickListener(null);
    viewFlHeadquarters = null;
    viewFlWebsite.setOnClickListener(null);
    viewFlWebsite = null;
  }
}
