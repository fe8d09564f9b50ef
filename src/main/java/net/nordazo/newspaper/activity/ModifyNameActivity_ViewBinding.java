/*
 * Looks up the title, the text field and two tappable views in the activity's layout. It stores
 * the title and text field in the activity's fields and sends taps on the other two views to the
 * activity's single onViewClicked method. unbind undoes both steps and may run only once per
 * binding; a second call throws.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

/**
 * Binds the views of ModifyNameActivity (and of ModifyIntroActivity, whose layout has the same
 * ids) and routes the back and submit clicks to onViewClicked.
 */
public class ModifyNameActivity_ViewBinding implements Unbinder {
    private ModifyNameActivity target;

    private View viewLlTitleGoBack;

    private View viewBtnSubmit;

    @UiThread
    public ModifyNameActivity_ViewBinding(ModifyNameActivity target) {
        // With no view given, the search starts at the window's decor view, so the whole window
        // hierarchy is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNameActivity_ViewBinding(final ModifyNameActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
        viewLlTitleGoBack = view;
        // Each debouncing listener captures target, which is why unbind detaches the listeners:
        // otherwise the views would keep the activity reachable.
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
        ModifyNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail on the check above instead of nulling
        // fields twice.
        this.target = null;

        target.tvTitleName = null;
        target.etContent = null;

        viewLlTitleGoBack.setOnClickListener(null);
        viewLlTitleGoBack = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
