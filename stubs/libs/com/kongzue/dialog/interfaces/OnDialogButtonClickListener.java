/*
 * Stand-in for DialogV3 (com.kongzue.dialog): a small working replacement written from this app's
 * calls, not the library's code.
 */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * A dialog button tap. Returning true keeps the dialog open; false dismisses it.
 */
public interface OnDialogButtonClickListener {

    boolean onClick(BaseDialog baseDialog, View v);
}
