/*
 * Wires the profile screen: each text view and the header image are looked up by id and written
 * into the activity's fields, and the back row, the header image and nine row containers all send
 * their clicks to the activity's single onViewClicked(View). Because one handler serves every
 * clickable view, the activity must tell them apart by the View argument it receives. The row
 * containers are not stored on the activity; the binding keeps them itself only to clear their
 * listeners in unbind. The lookups throw if an id is missing from the layout or has the wrong
 * class, and unbind may run only once.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.widget.CircleImageView;

import net.nordazo.newspaper.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private MyInfoActivity target;

  /**
   * Each view field below holds a view that got a click listener in the constructor, so unbind can
   * detach it from exactly that view.
   */
  private View viewLlTitleGoBack;

  private View viewIvHeader;

  private View viewFlNickname;

  private View viewFlName;

  private View viewFlIntro;

  private View viewFlContact;

  private View viewFlEmail;

  private View viewFlBirthday;

  private View viewFlEducation;

  private View viewFlProfession;

  private View viewFlSex;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set;
    // otherwise the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    // Reused for each click source in turn; every one is copied into its own field before the next
    // lookup overwrites this variable.
    View view;
    // The description string only feeds the exception message if the view is missing or mistyped.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The back row is both an activity field and a click source, so it is fetched as a plain View,
    // then cast, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
    target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 tells the shared handler which view was tapped; every listener in this
        // constructor calls the same method.
        target.onViewClicked(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    // The header image is both a field and a click source, handled the same way as the back row.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    viewIvHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The row containers from here down are not fields of the activity; each is held in this
    // binding only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.fl_nickname, "method 'onViewClicked'");
    viewFlNickname = view;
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
    view = Utils.findRequiredView(source, R.id.fl_intro, "method 'onViewClicked'");
    viewFlIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_contact, "method 'onViewClicked'");
    viewFlContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_email, "method 'onViewClicked'");
    viewFlEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_birthday, "method 'onViewClicked'");
    viewFlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_education, "method 'onViewClicked'");
    viewFlEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_profession, "method 'onViewClicked'");
    viewFlProfession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sex, "method 'onViewClicked'");
    viewFlSex = view;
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
    MyInfoActivity target = this.target;
    // A second call finds target null and throws, because the fields below have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that touches these fields gets a NullPointerException
    // rather than a stale view.
    target.tvTitleName = null;
    target.llTitleGoBack = null;
    target.tvNickname = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvIntro = null;
    target.tvContact = null;
    target.tvEmail = null;
    target.tvBirthday = null;
    target.tvEducation = null;
    target.tvProfession = null;
    target.ivHeader = null;

    // Each listener is an anonymous class holding the activity; clearing it releases that
    // reference from the view.
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewFlNickname.setOnClickListener(null);
    viewFlNickname = null;
    viewFlName.setOnClickListener(null);
    viewFlName = null;
    viewFlIntro.setOnClickListener(null);
    viewFlIntro = null;
    viewFlContact.setOnClickListener(null);
    viewFlContact = null;
    viewFlEmail.setOnClickListener(null);
    viewFlEmail = null;
    viewFlBirthday.setOnClickListener(null);
    viewFlBirthday = null;
    viewFlEducation.setOnClickListener(null);
    viewFlEducation = null;
    viewFlProfession.setOnClickListener(null);
    viewFlProfession = null;
    viewFlSex.setOnClickListener(null);
    viewFlSex = null;
  }
}
