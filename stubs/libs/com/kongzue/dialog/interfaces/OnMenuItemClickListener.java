/*
 * Stand-in for DialogV3 (com.kongzue.dialog): a small working replacement written from this app's
 * calls, not the library's code.
 */
package com.kongzue.dialog.interfaces;

/**
 * A BottomMenu item tap, with the item's text and index.
 */
public interface OnMenuItemClickListener {

    void onClick(String text, int index);
}
