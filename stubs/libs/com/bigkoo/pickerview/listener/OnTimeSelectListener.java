/*
 * Stand-in for PickerView (com.bigkoo.pickerview): a small working replacement written from this
 * app's calls, not the library's code.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Called on confirm with the chosen date.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
