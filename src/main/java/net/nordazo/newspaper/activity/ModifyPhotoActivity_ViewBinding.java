/*
 * Connects ModifyPhotoActivity's title and photo layout fields to its layout for ButterKnife, and
 * routes clicks on the back and submit views to onViewClicked. Both clickable views are kept so
 * that unbind can remove their listeners. unbind then nulls the activity's fields and can run only
 * once.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import net.nordazo.newspaper.R;

public class ModifyPhotoActivity_ViewBinding implements Unbinder {
    private ModifyPhotoActivity target;

    private View viewLlTitleGoBack;
    private View viewBtnSubmit;

    @UiThread
    public ModifyPhotoActivity_ViewBinding(ModifyPhotoActivity target) {
        // Looks up views under the window's decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPhotoActivity_ViewBinding(final ModifyPhotoActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // Throws if the layout has no photoLayout view or if that view is not a
        // BGASortableNinePhotoLayout.
        target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photoLayout, "field 'photoLayout'", BGASortableNinePhotoLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
        viewLlTitleGoBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        viewBtnSubmit = view;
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
        ModifyPhotoActivity target = this.target;
        // Clearing the target first makes any later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleName = null;
        target.photoLayout = null;

        // Detaching the listeners keeps the views from holding the activity after it is destroyed.
        viewLlTitleGoBack.setOnClickListener(null);
        viewLlTitleGoBack = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
