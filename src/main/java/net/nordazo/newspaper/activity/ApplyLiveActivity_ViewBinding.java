package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class ApplyLiveActivity_ViewBinding implements Unbinder {
  private ApplyLiveActivity target;

  private View viewIvCover;

  private View viewTvResolution;

  private View viewTvFluency;

  private View viewTvOpen;

  private View viewTvClose;

  private View viewLlTitleGoBack;

  private View viewLlTitleRight;

  @UiThread
  public ApplyLiveActivity_ViewBinding(ApplyLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyLiveActivity_ViewBinding(final ApplyLiveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onViewClicked'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    viewIvCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addCover = Utils.findRequiredViewAsType(source, R.id.add_cover, "field 'addCover'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'tvResolution' and method 'onViewClicked'");
    target.tvResolution = Utils.castView(view, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
    viewTvResolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fluency, "field 'tvFluency' and method 'onViewClicked'");
    target.tvFluency = Utils.castView(view, R.id.tv_fluency, "field 'tvFluency'", TextView.class);
    viewTvFluency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    viewTvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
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
    ApplyLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.addCover = null;
    target.etTitle = null;
    target.etIntro = null;
    target.tvResolution = null;
    target.tvFluency = null;
    target.tvOpen = null;
    target.tvClose = null;

    viewIvCover.setOnClickListener(null);
    viewIvCover = null;
    viewTvResolution.setOnClickListener(null);
    viewTvResolution = null;
    viewTvFluency.setOnClickListener(null);
    viewTvFluency = null;
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewLlTitleRight.setOnClickListener(null);
    viewLlTitleRight = null;
  }
}
