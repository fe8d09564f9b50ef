/*
 * Connects the first phone-change screen to its layout. Four view fields are filled, and taps on
 * the code button, the back row and the next button all go to onViewClicked. The code button is
 * both a field and a click target, so it gets a two-step lookup. unbind nulls the fields, removes
 * the three listeners and refuses to run twice.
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
 * Binds the views of ModifyPhoneFirstActivity and routes the back, code and next clicks to
 * onViewClicked.
 */
public class ModifyPhoneFirstActivity_ViewBinding implements Unbinder {
    private ModifyPhoneFirstActivity target;

    private View viewTvCode;

    private View viewLlTitleGoBack;

    private View viewBtnSubmit;

    @UiThread
    public ModifyPhoneFirstActivity_ViewBinding(ModifyPhoneFirstActivity target) {
        // Searching from the decor view covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPhoneFirstActivity_ViewBinding(final ModifyPhoneFirstActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // findRequiredView fetches the view once; castView then checks that it is a TextView
        // before it is stored in tvCode, and the same view keeps the listener.
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        // Kept so unbind can detach this view's listener after tvCode in the activity has been
        // nulled.
        viewTvCode = view;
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
        ModifyPhoneFirstActivity target = this.target;
        // A second unbind throws here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleName = null;
        target.tvPhone = null;
        target.etCode = null;
        // Nulling tvCode is why the activity must stop its countdown on destroy.
        target.tvCode = null;

        viewTvCode.setOnClickListener(null);
        viewTvCode = null;
        viewLlTitleGoBack.setOnClickListener(null);
        viewLlTitleGoBack = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
