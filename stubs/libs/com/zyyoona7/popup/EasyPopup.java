/*
 * Stand-in for EasyPopup (com.zyyoona7.popup): a small working replacement written from this
 * app's calls, not the library's code.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A PopupWindow built by chained setters and finished by {@link #apply()}. setContentView inflates
 * the layout at once, so findViewById works right after it. With background dim on, the window
 * under the popup is darkened while it shows.
 */
public class EasyPopup {

    private final PopupWindow popup = new PopupWindow();
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutside = true;
    private boolean dimEnable;
    private ViewGroup dimmedRoot;
    private final ColorDrawable dim = new ColorDrawable(0x66000000);

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    /** true: focusable, and a touch outside or back closes it; false: neither. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.dimEnable = enable;
        return this;
    }

    public EasyPopup setInputMethodMode(int mode) {
        popup.setInputMethodMode(mode);
        return this;
    }

    public EasyPopup setSoftInputMode(int mode) {
        popup.setSoftInputMode(mode);
        return this;
    }

    public EasyPopup apply() {
        popup.setContentView(contentView);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.setFocusable(focusAndOutside);
        popup.setOutsideTouchable(focusAndOutside);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        addDim(parent);
        popup.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Shows the popup next to anchor. yGravity: 1 above the anchor, 2 below it. xGravity: 3 left
     * edges aligned, 4 right edges aligned.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        contentView.measure(measureSpec(width), measureSpec(height));
        int popupW = width > 0 ? width : contentView.getMeasuredWidth();
        int popupH = height > 0 ? height : contentView.getMeasuredHeight();
        int xOff = xGravity == 4 ? anchor.getWidth() - popupW : 0;
        int yOff = yGravity == 1 ? -(anchor.getHeight() + popupH) : 0;
        addDim(anchor);
        popup.showAsDropDown(anchor, xOff, yOff);
    }

    private static int measureSpec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    private void addDim(View anyView) {
        if (!dimEnable || dimmedRoot != null) {
            return;
        }
        View root = anyView.getRootView();
        if (root instanceof ViewGroup) {
            dimmedRoot = (ViewGroup) root;
            dim.setBounds(0, 0, root.getWidth(), root.getHeight());
            ViewGroupOverlay overlay = dimmedRoot.getOverlay();
            overlay.add(dim);
        }
    }

    private void clearDim() {
        if (dimmedRoot != null) {
            dimmedRoot.getOverlay().remove(dim);
            dimmedRoot = null;
        }
    }
}
