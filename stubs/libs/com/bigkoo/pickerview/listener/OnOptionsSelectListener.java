/*
 * Stand-in for PickerView (com.bigkoo.pickerview): a small working replacement written from this
 * app's calls, not the library's code.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called on confirm with the chosen index of each level (0 for levels not shown).
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
