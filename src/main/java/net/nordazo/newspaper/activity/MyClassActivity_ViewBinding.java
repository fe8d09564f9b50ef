/*
 * Looks up MyClassActivity's four views under a root view, stores them on the activity and routes
 * back-button clicks to it; unbind() reverses this.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

/**
 * Binds MyClassActivity's views. The back button is both a field and the trigger for the
 * no-argument onViewClicked().
 */
public class MyClassActivity_ViewBinding implements Unbinder {
    private MyClassActivity target;

    /**
     * Held only so unbind() can remove the back button's click listener.
     */
    private View llTitleGoBackView;

    @UiThread
    public MyClassActivity_ViewBinding(MyClassActivity target) {
        // The decor view is the lookup root, so the content view must be set first or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyClassActivity_ViewBinding(final MyClassActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException with this description if the layout has no such id.
        // castView then throws if the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
        target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
        llTitleGoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is discarded because the activity's handler takes no argument.
                target.onViewClicked();
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyClassActivity target = this.target;
        // target is nulled on the first call, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTitleGoBack = null;
        target.tvTitleName = null;
        target.rvList = null;
        target.srFresh = null;

        llTitleGoBackView.setOnClickListener(null);
        llTitleGoBackView = null;
    }
}
