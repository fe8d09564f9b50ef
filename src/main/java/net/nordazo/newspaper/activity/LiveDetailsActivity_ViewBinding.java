/*
 * Binds LiveDetailsActivity's player screen with ButterKnife. The constructor fills thirteen
 * activity fields from the layout and gives eleven views click listeners that all call
 * onViewClicked with the clicked view. Eight views are both a field and a click target; back,
 * report and share are click targets only. The binding keeps a reference to each clickable view so
 * that unbind, which may run only once, can clear both the activity's fields and those listeners.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.videoview.LivePlayerView;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.MessagQuenView;

import net.nordazo.newspaper.R;

public class LiveDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null here means the binding was already released.
   */
  private LiveDetailsActivity target;

  /**
   * Handles for the eleven clickable views, needed only by unbind to remove their listeners.
   */
  private View viewTvName;

  private View viewTvTitle;

  private View viewIvLike;

  private View viewIvConcern;

  private View viewIvCollect;

  private View viewIvPlay;

  private View viewIvDanmu;

  private View viewTvCommentShow;

  private View viewIvBack;

  private View viewTvReport;

  private View viewTvShare;

  @UiThread
  public LiveDetailsActivity_ViewBinding(LiveDetailsActivity target) {
    // Uses the decor view as root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDetailsActivity_ViewBinding(final LiveDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The player field is typed as the app's LivePlayerView, so the view behind this id must be
    // that class or a subclass, or binding throws.
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.aVodPlayerView, "field 'mAliyunVodPlayerView'", LivePlayerView.class);
    // The header image is a plain field here with no click listener, while the name and title
    // beside it do get listeners.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    // Found once and then cast, so the activity field and the clicked view passed to onViewClicked
    // are the same object.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances. A quick
    // second tap, on this or any other debounced view, is dropped until the first click's post has
    // run.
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
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    viewIvLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_concern, "field 'ivConcern' and method 'onViewClicked'");
    target.ivConcern = Utils.castView(view, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
    viewIvConcern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    viewIvCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // danmuView uses the app's MessagQuenView type; a layout holding another type fails the cast
    // with an exception naming the field.
    target.danmuView = Utils.findRequiredViewAsType(source, R.id.danmuView, "field 'danmuView'", MessagQuenView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_danmu, "field 'ivDanmu' and method 'onViewClicked'");
    target.ivDanmu = Utils.castView(view, R.id.iv_danmu, "field 'ivDanmu'", ImageView.class);
    viewIvDanmu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_show, "field 'tvCommentShow' and method 'onViewClicked'");
    target.tvCommentShow = Utils.castView(view, R.id.tv_comment_show, "field 'tvCommentShow'", TextView.class);
    viewTvCommentShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back, report and share have no activity field; only these binding fields reach them, which
    // is why unbind can still clear their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onViewClicked'");
    viewTvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    viewTvShare = view;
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
    LiveDetailsActivity target = this.target;
    // A second unbind throws here, before any view reference is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; after this point, any code in the activity that
    // reads them gets null.
    target.mAliyunVodPlayerView = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvLike = null;
    target.ivLike = null;
    target.ivConcern = null;
    target.ivCollect = null;
    target.ivPlay = null;
    target.danmuView = null;
    target.tvCollect = null;
    target.ivDanmu = null;
    target.tvCommentShow = null;

    // Each listener is removed and then its reference dropped, so no view keeps an anonymous class
    // that holds the activity.
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewIvLike.setOnClickListener(null);
    viewIvLike = null;
    viewIvConcern.setOnClickListener(null);
    viewIvConcern = null;
    viewIvCollect.setOnClickListener(null);
    viewIvCollect = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvDanmu.setOnClickListener(null);
    viewIvDanmu = null;
    viewTvCommentShow.setOnClickListener(null);
    viewTvCommentShow = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvReport.setOnClickListener(null);
    viewTvReport = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
