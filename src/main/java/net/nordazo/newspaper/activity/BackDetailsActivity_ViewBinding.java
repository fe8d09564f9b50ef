package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.videoview.BackPlayerView;
import net.nordazo.newspaper.widget.CircleImageView;

import net.nordazo.newspaper.R;

public class BackDetailsActivity_ViewBinding implements Unbinder {
  private BackDetailsActivity target;

  private View viewIvConcern;

  private View viewTvName;

  private View viewTvTitle;

  private View viewIvCollect;

  private View viewIvLike;

  private View viewTvComment;

  private View viewTvShare;

  private View viewTvCommentShow;

  private View viewIvBack;

  private View viewIvPlay;

  @UiThread
  public BackDetailsActivity_ViewBinding(BackDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackDetailsActivity_ViewBinding(final BackDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_concern, "field 'ivConcern' and method 'onViewClicked'");
    target.ivConcern = Utils.castView(view, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
    viewIvConcern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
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
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.aVodPlayerView, "field 'mAliyunVodPlayerView'", BackPlayerView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    viewIvCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    viewTvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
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
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'onViewClicked'");
    viewIvPlay = view;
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
    BackDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivConcern = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvTitle = null;
    target.mAliyunVodPlayerView = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.tvLike = null;
    target.ivLike = null;
    target.tvComment = null;
    target.tvShare = null;
    target.tvCommentShow = null;

    viewIvConcern.setOnClickListener(null);
    viewIvConcern = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewIvCollect.setOnClickListener(null);
    viewIvCollect = null;
    viewIvLike.setOnClickListener(null);
    viewIvLike = null;
    viewTvComment.setOnClickListener(null);
    viewTvComment = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvCommentShow.setOnClickListener(null);
    viewTvCommentShow = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
  }
}
