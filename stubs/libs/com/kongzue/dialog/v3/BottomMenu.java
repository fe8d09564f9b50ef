/*
 * Stand-in for DialogV3 (com.kongzue.dialog): a small working replacement written from this app's
 * calls, not the library's code.
 */
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

/**
 * A list of choices at the bottom of the screen with a cancel button. Tapping a choice closes the
 * menu and reports its text and index.
 */
public class BottomMenu extends BaseDialog {

    public static BottomMenu show(AppCompatActivity context, List<String> menuList, OnMenuItemClickListener listener) {
        return show(context, menuList.toArray(new String[0]), listener);
    }

    public static BottomMenu show(AppCompatActivity context, final String[] menuList,
                                  final OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu();
        AlertDialog d = new AlertDialog.Builder(context)
                .setItems(menuList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (listener != null) {
                            listener.onClick(menuList[which], which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        d.getWindow().setGravity(Gravity.BOTTOM);
        menu.showDialog(d);
        return menu;
    }
}
