/*
 * Fills HeraldCommentFragment's four view fields with views found by id under the given root, and
 * clears them again on unbind. Each lookup uses Butter Knife's required-view helpers, which fail
 * when the id is absent or the view has the wrong type.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.R;

public class HeraldCommentFragment_ViewBinding implements Unbinder {
    private HeraldCommentFragment target;

    @UiThread
    public HeraldCommentFragment_ViewBinding(HeraldCommentFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.srFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'srFresh'", SmartRefreshLayout.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.showView = Utils.findRequiredView(source, R.id.show_View, "field 'showView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HeraldCommentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so calling unbind a second time throws instead of
        // clearing the fields again.
        this.target = null;

        target.rvList = null;
        target.srFresh = null;
        target.flContent = null;
        target.showView = null;
    }
}
