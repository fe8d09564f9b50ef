/*
 * Connects GovernmentActivity's annotated view fields and its click handler to the inflated
 * layout. The constructor finds each required view by id, casts it to the field's type, and gives
 * each clickable view a listener that forwards to onViewClicked. Those clickable views are kept in
 * fields so unbind can detach them later. unbind clears the target, nulls every view field,
 * removes each listener, and throws if it is called a second time.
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

public class GovernmentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private GovernmentActivity target;

  /**
   * Kept only so unbind can remove its listener; iv_header is both a bound field and a click
   * target, so it is stored here as well.
   */
  private View ivHeaderView;
  private View llTitleGoBackView;
  private View flNicknameView;
  private View flContactView;
  private View flFaxView;
  private View flCityView;
  private View llAddressView;
  private View llIntroView;

  /**
   * Searches from the window's decor view, so any view in the activity's window can be found.
   */
  @UiThread
  public GovernmentActivity_ViewBinding(GovernmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GovernmentActivity_ViewBinding(final GovernmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is missing or the view has
    // another type; the quoted text names the field in that message.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // iv_header is looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    ivHeaderView = view;
    // The ButterKnife debouncing listener filters rapid repeated clicks before forwarding them to
    // onViewClicked, which picks the action from the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSystem = Utils.findRequiredViewAsType(source, R.id.tv_system, "field 'tvSystem'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvFax = Utils.findRequiredViewAsType(source, R.id.tv_fax, "field 'tvFax'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    // These clickable rows have no field in the activity; they are looked up only to attach the
    // shared click handler.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    llTitleGoBackView = view;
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
    view = Utils.findRequiredView(source, R.id.fl_contact, "method 'onViewClicked'");
    flContactView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_intro, "method 'onViewClicked'");
    llIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run at most once, after which the activity's view fields are all null.
   */
  @Override
  @CallSuper
  public void unbind() {
    GovernmentActivity target = this.target;
    // Clearing target before the rest of the work makes any second call fail here instead of
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means activity code running after onDestroy sees null instead of views
    // from a destroyed window.
    target.tvTitleName = null;
    target.ivHeader = null;
    target.tvSystem = null;
    target.tvType = null;
    target.tvName = null;
    target.tvNickname = null;
    target.tvContact = null;
    target.tvFax = null;
    target.tvCity = null;
    target.tvAddress = null;
    target.tvIntro = null;

    // Removes each listener before dropping the reference, so a stray click can no longer reach
    // the activity.
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
    flNicknameView.setOnClickListener(null);
    flNicknameView = null;
    flContactView.setOnClickListener(null);
    flContactView = null;
    flFaxView.setOnClickListener(null);
    flFaxView = null;
    flCityView.setOnClickListener(null);
    flCityView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    llIntroView.setOnClickListener(null);
    llIntroView = null;
  }
}
