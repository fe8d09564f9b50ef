/*
 * Looks up each view the activity needs in the given root and assigns it, failing on the first
 * view that is missing or has the wrong type. The four clickable views are kept here so their
 * listeners can be cleared later. The bound fields match the @BindView fields of
 * ModifyGovernmentActivity, whose onViewClicked switches on the same four ids.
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
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.LastInputEditText;

/**
 * Binds ModifyGovernmentActivity's views to its fields and sends the header, back, city and
 * submit clicks to onViewClicked(View); unbind() undoes both.
 */
public class ModifyGovernmentActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), which is how a repeated unbind() is detected.
     */
    private ModifyGovernmentActivity target;

    /**
     * The four views below are kept only so their listeners can be detached; of them, only the
     * avatar is also a field of the activity.
     */
    private View viewIvHeader;

    private View viewLlTitleGoBack;

    private View viewRlCity;

    private View viewBtnSubmit;

    @UiThread
    public ModifyGovernmentActivity_ViewBinding(ModifyGovernmentActivity target) {
        // Uses the decor view, so binding has to happen after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyGovernmentActivity_ViewBinding(final ModifyGovernmentActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // One lookup covers both the avatar field and its click listener, and castView checks that
        // the view is a CircleImageView.
        view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
        target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        viewIvHeader = view;
        // The debouncing listener forwards the tapped view; for this id, ModifyGovernmentActivity
        // starts the photo picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", LastInputEditText.class);
        target.etSystem = Utils.findRequiredViewAsType(source, R.id.et_system, "field 'etSystem'", LastInputEditText.class);
        target.etType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'etType'", LastInputEditText.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", LastInputEditText.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", LastInputEditText.class);
        target.etFax = Utils.findRequiredViewAsType(source, R.id.et_fax, "field 'etFax'", LastInputEditText.class);
        // tvCity is a TextView that the city picker fills in; the user does not type into it.
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
        viewLlTitleGoBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The city row and the submit button go to the same handler, which tells them apart by
        // getId().
        view = Utils.findRequiredView(source, R.id.rl_city, "method 'onViewClicked'");
        viewRlCity = view;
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
        ModifyGovernmentActivity target = this.target;
        // A second unbind() throws here; ModifyGovernmentActivity calls it once, from onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleName = null;
        target.ivHeader = null;
        target.etName = null;
        target.etSystem = null;
        target.etType = null;
        target.etNickname = null;
        target.etContact = null;
        target.etFax = null;
        target.tvCity = null;
        target.etAddress = null;
        target.etIntro = null;

        // Clearing the listeners releases the anonymous classes that hold a reference to the
        // activity.
        viewIvHeader.setOnClickListener(null);
        viewIvHeader = null;
        viewLlTitleGoBack.setOnClickListener(null);
        viewLlTitleGoBack = null;
        viewRlCity.setOnClickListener(null);
        viewRlCity = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
