/*
 * Binds MyActiveActivity's four view fields from a source view and sends clicks on the back row to
 * the activity's no-argument onViewClicked. unbind clears those fields and the back row's
 * listener, and a second call throws because target is already null.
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

public class MyActiveActivity_ViewBinding implements Unbinder {
    private MyActiveActivity target;

    /**
     * Only the back row gets a listener, so it is the one view that unbind must detach.
     */
    private View viewLlTitleGoBack;

    @UiThread
    public MyActiveActivity_ViewBinding(MyActiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyActiveActivity_ViewBinding(final MyActiveActivity target, View source) {
        this.target = target;

        View view;
        // The back row is looked up once and used both as llTitleGoBack and as the click source;
        // the debouncing listener drops a repeat tap that comes before the previous one is
        // handled.
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
        target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
        viewLlTitleGoBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
        MyActiveActivity target = this.target;
        // target is cleared first, so this check catches a second unbind before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTitleGoBack = null;
        target.tvTitleName = null;
        target.rvList = null;
        target.srFresh = null;

        viewLlTitleGoBack.setOnClickListener(null);
        viewLlTitleGoBack = null;
    }
}
