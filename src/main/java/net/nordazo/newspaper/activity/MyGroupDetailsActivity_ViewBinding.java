/*
 * Binds the views of MyGroupDetailsActivity's layout to the activity's fields and attaches click
 * handlers to them, then undoes both in unbind(). The constructor looks up each id under the
 * source view and stores the result in the target's field. Clickable views have their listener set
 * and are also kept in this class's own View fields. Every listener forwards to the single
 * target.onViewClicked(View), which must tell the views apart by id. unbind() may run only once
 * after construction, and it clears the target fields and the listeners.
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

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.CustomGridView;

public class MyGroupDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as already unbound.
   */
  private MyGroupDetailsActivity target;

  /**
   * The clickable views are held here as well as in the target because unbind() nulls the target
   * fields first, and two of them (ll_title_go_back, fl_member) have no target field at all.
   */
  private View llTitleRightView;

  private View tvCommentView;

  private View ivCollectView;

  private View ivLikeView;

  private View tvShareView;

  private View llGoodView;

  private View llTitleGoBackView;

  private View flMemberView;

  @UiThread
  public MyGroupDetailsActivity_ViewBinding(MyGroupDetailsActivity target) {
    // Searches the whole window, starting from the decor view, so the layout must already be set
    // on the activity before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupDetailsActivity_ViewBinding(final MyGroupDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException if the id is absent or the view has
    // another type; the quoted text only goes into that message.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    // Finding and casting are separate steps here because the same view is needed both for the
    // target field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.ll_title_right, "field 'llTitleRight' and method 'onViewClicked'");
    target.llTitleRight = Utils.castView(view, R.id.ll_title_right, "field 'llTitleRight'", LinearLayout.class);
    llTitleRightView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its re-enable has run on
    // the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, so the view keeps the
        // activity reachable until unbind() removes the listener.
        target.onViewClicked(p0);
      }
    });
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", ImageView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_good, "field 'llGood' and method 'onViewClicked'");
    target.llGood = Utils.castView(view, R.id.ll_good, "field 'llGood'", LinearLayout.class);
    llGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.gvList = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gvList'", CustomGridView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
    // This view only gets a listener and no target field, so the local View field is the only
    // reference used to detach it later.
    view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
    llTitleGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same as the back button: listener only, dispatched to onViewClicked, which must handle the
    // fl_member id.
    view = Utils.findRequiredView(source, R.id.fl_member, "method 'onViewClicked'");
    flMemberView = view;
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
    MyGroupDetailsActivity target = this.target;
    // A second unbind() call lands here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the other work, so the call is already marked done even if a
    // later step throws.
    this.target = null;

    // Nulls the injected fields so the activity no longer holds references to views from the
    // destroyed layout.
    target.tvTitleName = null;
    target.ivTitleRight = null;
    target.llTitleRight = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvTime = null;
    target.rvComment = null;
    target.tvComment = null;
    target.tvCommentNum = null;
    target.ivCollect = null;
    target.ivLike = null;
    target.tvShare = null;
    target.llBottom = null;
    target.tvGoodNum = null;
    target.llGood = null;
    target.ivGood = null;
    target.scrollView = null;
    target.tvContent = null;
    target.gvList = null;
    target.tvTitle = null;
    target.srFresh = null;

    // Removing each listener drops the anonymous class, and with it the captured activity, from
    // the view. The View fields are then nulled too.
    llTitleRightView.setOnClickListener(null);
    llTitleRightView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    llGoodView.setOnClickListener(null);
    llGoodView = null;
    llTitleGoBackView.setOnClickListener(null);
    llTitleGoBackView = null;
    flMemberView.setOnClickListener(null);
    flMemberView = null;
  }
}
