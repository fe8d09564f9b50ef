/*
 * Connects ActiveOrderActivity's annotated view fields to views looked up by id, and sends clicks
 * on four views to its onViewClicked. The one-argument constructor searches the activity window's
 * decor view. unbind undoes everything: it nulls the fields and detaches every listener, and the
 * class keeps the clickable views in fields for exactly that step.
 */
package net.nordazo.newspaper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;

public class ActiveOrderActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private ActiveOrderActivity target;

    /**
     * These views carry click listeners. They are kept so that unbind can remove the listeners.
     */
    private View llTitleGoBackView;
    private View tvPayView;
    private View flWxView;
    private View flAliView;

    @UiThread
    public ActiveOrderActivity_ViewBinding(ActiveOrderActivity target) {
        // Using the decor view as the root lets any id anywhere in the activity's window be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActiveOrderActivity_ViewBinding(final ActiveOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout. The description string
        // names the field and method that depend on it, for use in the error message.
        view = Utils.findRequiredView(source, R.id.ll_title_go_back, "field 'llTitleGoBack' and method 'onViewClicked'");
        target.llTitleGoBack = Utils.castView(view, R.id.ll_title_go_back, "field 'llTitleGoBack'", LinearLayout.class);
        llTitleGoBackView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
        target.ivAli = Utils.findRequiredViewAsType(source, R.id.iv_ali, "field 'ivAli'", ImageView.class);
        target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        tvPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // fl_wx and fl_ali have no field in the activity. They are looked up only to attach click
        // listeners.
        view = Utils.findRequiredView(source, R.id.fl_wx, "method 'onViewClicked'");
        flWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_ali, "method 'onViewClicked'");
        flAliView = view;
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
        ActiveOrderActivity target = this.target;
        // Calling unbind twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding view references after it is
        // destroyed.
        target.llTitleGoBack = null;
        target.tvTitleName = null;
        target.ivBg = null;
        target.tvTitle = null;
        target.tvMoney = null;
        target.tvNum = null;
        target.ivWx = null;
        target.ivAli = null;
        target.tvAllMoney = null;
        target.tvPay = null;
        target.tvName = null;

        // Removing the listeners breaks the views' references back to the activity through the
        // anonymous listener classes.
        llTitleGoBackView.setOnClickListener(null);
        llTitleGoBackView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
        flWxView.setOnClickListener(null);
        flWxView = null;
        flAliView.setOnClickListener(null);
        flAliView = null;
    }
}
