/*
 * Binds HeraldDetailsActivity's views by id and sends clicks on seven of them to its
 * onViewClicked, then undoes all of it in unbind. The constructor finds each view in the given
 * source, throws if one is missing or of the wrong type, sets the eight activity fields and keeps
 * every clicked view. unbind nulls those fields, removes the listeners and drops the target, so a
 * second call throws.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import net.nordazo.newspaper.R;

/**
 * ButterKnife.bind in initUI returns an instance of this class as the activity's Unbinder.
 */
public class HeraldDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private HeraldDetailsActivity target;

    /**
     * Views that were given a click listener, kept so unbind can detach them; the last three have
     * no field in the activity.
     */
    private View tvCommentView;
    private View tvCommentNumView;
    private View ivCollectView;
    private View ivLikeView;
    private View llTitleGoBackView;
    private View tvTitleRightView;
    private View tvShareView;

    @UiThread
    public HeraldDetailsActivity_ViewBinding(HeraldDetailsActivity target) {
        // Searches the whole window's decor view, so every id below must be in the activity's
        // current layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HeraldDetailsActivity_ViewBinding(HeraldDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field in its message, if the id is absent or the view has
        // another type.
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // A view with both a field and a click handler is found once, cast for the field, kept in
        // its own reference and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
        target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
        tvCommentView = view;
        // The debouncing listener ignores a click that arrives while a previous one is still
        // pending, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view  = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'onViewClicked'");
        target.tvCommentNum = Utils.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
        tvCommentNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        // These three are click targets only, so they get no cast and no activity field.
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
        llTitleGoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onViewClicked'");
        tvTitleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Must run at most once, and an override must call this one.
     */
    @CallSuper
    @Override
    public void unbind() {
        HeraldDetailsActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The activity's fields are cleared first so it no longer holds the views.
        target.tvTitleName = null;
        target.ivPic = null;
        target.slidingTabLayout = null;
        target.viewPager = null;
        target.tvComment = null;
        target.tvCommentNum = null;
        target.ivCollect = null;
        target.ivLike = null;

        // Each listener is removed before its reference is dropped, so the views stop pointing
        // back at the activity.
        tvCommentView.setOnClickListener(null);
        tvCommentView = null;
        tvCommentNumView.setOnClickListener(null);
        tvCommentNumView = null;
        ivCollectView.setOnClickListener(null);
        ivCollectView = null;
        ivLikeView.setOnClickListener(null);
        ivLikeView = null;
        llTitleGoBackView.setOnClickListener(null);
        llTitleGoBackView = null;
        tvTitleRightView.setOnClickListener(null);
        tvTitleRightView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;

        // Marks the binding as cleared; the null check above then throws on any later call.
        this.target = null;
    }
}
