/*
 * Connects StartLiveActivity's fields to its layout views and routes clicks on six views to its
 * onViewClicked, and unbind reverses both. Each view is found under the source root, cast to its
 * field's type and stored. The clicked views are also kept in private fields so their listeners
 * can be removed later. The target reference doubles as the bound flag: unbind clears it first, so
 * a second call throws.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.MessagQuenView;

public class StartLiveActivity_ViewBinding implements Unbinder {
  private StartLiveActivity target;

  private View viewIvCamera;

  private View viewIvBack;

  private View viewIvDanmu;

  private View viewIvHeader;

  private View viewTvName;

  private View viewTvTitle;

  @UiThread
  public StartLiveActivity_ViewBinding(StartLiveActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartLiveActivity_ViewBinding(final StartLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, when the id is absent. castView
    // throws the same way when the view is not the field's type.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    viewIvHeader = view;
    // DebouncingOnClickListener collapses rapid repeat clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_danmu, "field 'ivDanmu' and method 'onViewClicked'");
    target.ivDanmu = Utils.castView(view, R.id.iv_danmu, "field 'ivDanmu'", ImageView.class);
    viewIvDanmu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The overlay and the surface are fields only and get no click listener.
    target.danmuView = Utils.findRequiredViewAsType(source, R.id.danmuView, "field 'danmuView'", MessagQuenView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    // iv_back and iv_camera have no field. They are kept here only so their listeners can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onViewClicked'");
    viewIvCamera = view;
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
    StartLiveActivity target = this.target;
    // Checked before anything is cleared, so a repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvTitle = null;
    target.ivDanmu = null;
    target.danmuView = null;
    target.surfaceView = null;

    // Removing the listeners drops their references to the activity, along with the nulled fields.
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewIvDanmu.setOnClickListener(null);
    viewIvDanmu = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
  }
}
