/*
 * Connects ModifySchoolActivity's view fields to views looked up by id under a source view. It
 * also routes clicks on six views to the activity's onViewClicked(View), which receives the
 * clicked view. The constructor fills the activity's fields and keeps each clickable view in a
 * field of its own. unbind later clears both the fields and the listeners. Binding must happen
 * before the activity reads its fields, and unbind may run only once, since a second call throws.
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

public class ModifySchoolActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value here is how unbind detects a
     * second call.
     */
    private ModifySchoolActivity target;

    /**
     * Clickable views held so unbind can detach their listeners; ivHeader is both a field and a
     * click target, while the other five are click targets only.
     */
    private View viewIvHeader;
    private View viewLlTitleGoBack;
    private View viewRlTime;
    private View viewRlType;
    private View viewRlCity;
    private View viewBtnSubmit;

    @UiThread
    public ModifySchoolActivity_ViewBinding(ModifySchoolActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be in place or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifySchoolActivity_ViewBinding(final ModifySchoolActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType looks the id up under source and casts it; the quoted text
        // only names the field in the error raised when the view is missing or of another type.
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // ivHeader is fetched once as a plain View and then cast, because the same view serves as
        // the field and as a click target.
        view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
        target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        viewIvHeader = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The three name inputs are LastInputEditText, while etSet, etMotto and etAddress are
        // plain EditText; the class given here must match the layout's view or the cast fails.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", LastInputEditText.class);
        target.etShorthand = Utils.findRequiredViewAsType(source, R.id.et_shorthand, "field 'etShorthand'", LastInputEditText.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", LastInputEditText.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.etSet = Utils.findRequiredViewAsType(source, R.id.et_set, "field 'etSet'", EditText.class);
        target.etMotto = Utils.findRequiredViewAsType(source, R.id.et_motto, "field 'etMotto'", EditText.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        // The back row, the time, type and city rows and the submit button are not stored on the
        // activity; they are only wired to onViewClicked, which receives the clicked view.
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "method 'onViewClicked'");
        viewLlTitleGoBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_time, "method 'onViewClicked'");
        viewRlTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_type, "method 'onViewClicked'");
        viewRlType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        ModifySchoolActivity target = this.target;
        // target is cleared first, so a second call fails here before touching any field that is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views, so nothing reaches them
        // after unbind.
        target.tvTitleName = null;
        target.ivHeader = null;
        target.etName = null;
        target.etShorthand = null;
        target.etNickname = null;
        target.tvTime = null;
        target.tvType = null;
        target.etSet = null;
        target.etMotto = null;
        target.tvCity = null;
        target.etAddress = null;

        // Each listener is removed before its field is cleared, so the view no longer holds the
        // anonymous listener, which captures target.
        viewIvHeader.setOnClickListener(null);
        viewIvHeader = null;
        viewLlTitleGoBack.setOnClickListener(null);
        viewLlTitleGoBack = null;
        viewRlTime.setOnClickListener(null);
        viewRlTime = null;
        viewRlType.setOnClickListener(null);
        viewRlType = null;
        viewRlCity.setOnClickListener(null);
        viewRlCity = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
