/*
 * Stand-in for DialogV3 (com.kongzue.dialog): a small working replacement written from this app's
 * calls, not the library's code.
 */
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the dialogs: holds the android Dialog, tracks whether it is showing and keeps a
 * list of open dialogs for {@link #unload()}.
 */
public abstract class BaseDialog {

    private static final List<BaseDialog> OPEN = new ArrayList<>();

    protected Dialog dialog;
    public boolean isShow;

    protected void showDialog(Dialog d) {
        dialog = d;
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                isShow = false;
                OPEN.remove(BaseDialog.this);
            }
        });
        d.show();
        isShow = true;
        OPEN.add(this);
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Dismisses every dialog still open. */
    public static void unload() {
        for (BaseDialog d : new ArrayList<>(OPEN)) {
            d.doDismiss();
        }
        OPEN.clear();
    }
}
