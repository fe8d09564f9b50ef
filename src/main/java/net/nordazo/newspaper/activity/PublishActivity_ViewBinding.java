/*
 * Connects PublishActivity to its layout: three views are found by id and stored in the activity's
 * fields. The back and right title views get click listeners that call onViewClicked. Those two
 * views are kept in fields so unbind can remove their listeners, and unbind also clears the
 * activity's fields.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import net.nordazo.newspaper.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  private View viewLlTitleGoBack;

  private View viewLlTitleRight;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // With no root view given, the search starts at the window's decor view, so the layout must
    // already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    target.etPublish = Utils.findRequiredViewAsType(source, R.id.et_publish, "field 'etPublish'", EditText.class);
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photoLayout, "field 'photoLayout'", BGASortableNinePhotoLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
    // ButterKnife's DebouncingOnClickListener lets one tap through and ignores further taps on any
    // bound view until that tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_right, "method 'onViewClicked'");
    viewLlTitleRight = view;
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
    PublishActivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPublish = null;
    target.photoLayout = null;
    target.etTitle = null;

    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewLlTitleRight.setOnClickListener(null);
    viewLlTitleRight = null;
  }
}
