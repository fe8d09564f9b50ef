/*
 * Connects ModifyPhoneSecondActivity's fields and click handler to its layout for ButterKnife. The
 * constructor looks up each view by id in the source view, assigns the activity's fields, and
 * routes clicks on three views to onViewClicked. It keeps those three views so that unbind can
 * detach their listeners and null the activity's fields exactly once.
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

public class ModifyPhoneSecondActivity_ViewBinding implements Unbinder {
    private ModifyPhoneSecondActivity target;

    private View viewBtnSubmit;
    private View viewTvCode;
    private View viewLlTitleGoBack;

    @UiThread
    public ModifyPhoneSecondActivity_ViewBinding(ModifyPhoneSecondActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPhoneSecondActivity_ViewBinding(final ModifyPhoneSecondActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // tv_code is both a bound field and a click target, so it is looked up once and then cast
        // to TextView.
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        viewTvCode = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not start two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        ModifyPhoneSecondActivity target = this.target;
        // The target is cleared first, so a second call throws instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleName = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvCode = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes.
        viewTvCode.setOnClickListener(null);
        viewTvCode = null;
        viewLlTitleGoBack.setOnClickListener(null);
        viewLlTitleGoBack = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
