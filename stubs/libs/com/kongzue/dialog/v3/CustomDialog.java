/*
 * Stand-in for DialogV3 (com.kongzue.dialog): a small working replacement written from this app's
 * calls, not the library's code.
 */
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * A dialog showing a layout; OnBindView gets the inflated view when it opens.
 */
public class CustomDialog extends BaseDialog {

    /**
     * Fills or wires the inflated layout.
     */
    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    public static CustomDialog show(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        CustomDialog cd = new CustomDialog();
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        Dialog d = new Dialog(context);
        d.setContentView(view);
        cd.showDialog(d);
        if (onBindView != null) {
            onBindView.onBind(cd, view);
        }
        return cd;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
