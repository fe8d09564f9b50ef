/*
 * Binds InformationActivity's screen with ButterKnife. The constructor fills twenty-two view
 * fields of the activity from the layout and gives ten views click listeners that all forward to
 * the same onViewClicked. Seven of those views are both a field and a click target; back, member
 * and comment are click targets only. The binding keeps its own reference to each of the ten so
 * that unbind, after nulling the activity's fields, can strip their listeners.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;
import net.nordazo.newspaper.widget.CircleImageView;

import net.nordazo.newspaper.R;

/**
 * One instance per bound activity; its private view fields exist only so unbind can find the
 * listeners it set.
 */
public class InformationActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind, which is how a repeated unbind is detected.
   */
  private InformationActivity target;

  /**
   * References to the ten clickable views, kept only for unbind; the constructor sets them in the
   * same order that unbind clears them.
   */
  private View viewIvHeader;

  private View viewTvConcern;

  private View viewLlGood;

  private View viewIvLike;

  private View viewIvCollect;

  private View viewTvShare;

  private View viewTvComment;

  private View viewLlTitleGoBack;

  private View viewFlMember;

  private View viewFlComment;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target) {
    // With no root given, the decor view is used, so the whole window is searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // A view that is both a field and a click target is found once and then cast, so the field and
    // the listener refer to the same object. castView throws, naming the field, if the layout
    // holds another type.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    viewIvHeader = view;
    // Every listener passes the clicked view, the only way onViewClicked can tell these ten
    // sources apart. A new clickable view needs its own lookup, listener and unbind step here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tvConcern' and method 'onViewClicked'");
    target.tvConcern = Utils.castView(view, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    viewTvConcern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and type-checked in one call; a missing id or wrong type aborts
    // the whole binding with an exception.
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The field uses the WebView from the imported com.tencent.smtt.sdk package, not the platform
    // one, so the layout must declare that class for the check to pass.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
    target.llTitleRight = Utils.findRequiredViewAsType(source, R.id.ll_title_right, "field 'llTitleRight'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_good, "field 'llGood' and method 'onViewClicked'");
    target.llGood = Utils.castView(view, R.id.ll_good, "field 'llGood'", LinearLayout.class);
    viewLlGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Counters and icons beside the clickable like, collect and comment views are bound as plain
    // fields without listeners.
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    viewIvLike = view;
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
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", ImageView.class);
    viewTvShare = view;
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
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The back, member and comment containers get listeners but no activity field, so the
    // binding's own references are the only handles unbind has on them.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    viewLlTitleGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_member, "method 'onViewClicked'");
    viewFlMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_comment, "method 'onViewClicked'");
    viewFlComment = view;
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
    InformationActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that touches these fields gets null, so nothing may use
    // them once unbind has run.
    target.tvTitleName = null;
    target.ivHeader = null;
    target.tvConcern = null;
    target.ivTitleRight = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.webView = null;
    target.rvComment = null;
    target.srFresh = null;
    target.llTitleRight = null;
    target.scrollView = null;
    target.llGood = null;
    target.tvGoodNum = null;
    target.ivGood = null;
    target.tvCommentNum = null;
    target.ivLike = null;
    target.ivCollect = null;
    target.tvShare = null;
    target.tvComment = null;
    target.llBottom = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the activity.
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewTvConcern.setOnClickListener(null);
    viewTvConcern = null;
    viewLlGood.setOnClickListener(null);
    viewLlGood = null;
    viewIvLike.setOnClickListener(null);
    viewIvLike = null;
    viewIvCollect.setOnClickListener(null);
    viewIvCollect = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvComment.setOnClickListener(null);
    viewTvComment = null;
    viewLlTitleGoBack.setOnClickListener(null);
    viewLlTitleGoBack = null;
    viewFlMember.setOnClickListener(null);
    viewFlMember = null;
    viewFlComment.setOnClickListener(null);
    viewFlComment = null;
  }
}
