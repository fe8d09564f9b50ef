/*
 * Binds MyPlatformDetailsActivity's views by id and wires the back button to onViewClicked. unbind
 * reverses every assignment so the activity drops all of its view references. The one-argument
 * constructor searches the window decor view, while the two-argument form searches any root it is
 * given.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class MyPlatformDetailsActivity_ViewBinding implements Unbinder {
    private MyPlatformDetailsActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view later.
     */
    private View llTitleGoBackView;

    @UiThread
    public MyPlatformDetailsActivity_ViewBinding(MyPlatformDetailsActivity target) {
        // Views are looked up under the window decor view, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPlatformDetailsActivity_ViewBinding(final MyPlatformDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so a missing view fails at bind
        // time rather than on first use.
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
        target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
        llTitleGoBackView = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast
        // double tap does not run onViewClicked for each tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPlatformDetailsActivity target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTitleGoBack = null;
        target.tvTitleName = null;
        target.ivPic = null;
        target.tvTitle = null;
        target.tvIntro = null;
        target.tvTime = null;
        target.webView = null;
        target.rvList = null;

        // Removing the listener stops the view's anonymous listener from keeping the activity
        // reachable.
        llTitleGoBackView.setOnClickListener(null);
        llTitleGoBackView = null;
    }
}
