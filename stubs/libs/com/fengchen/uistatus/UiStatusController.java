/*
 * Stand-in for UiStatus: a small working replacement written from this app's calls, not the
 * library's code.
 */
package com.fengchen.uistatus;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;

/**
 * Wraps a content view in a frame that also holds one text view per status: 1 loading,
 * 2 network error, 4 empty; 6 shows the content. The content starts shown. Tapping the error or
 * empty view calls the OnRetryListener set for that status. The content view's own visibility is
 * left to the app: the controller hides a holder around it instead.
 */
public class UiStatusController implements IUiStatusController {

    private static final int LOADING = 1;
    private static final int NETWORK_ERROR = 2;
    private static final int EMPTY = 4;
    private static final int CONTENT = 6;

    private final SparseArray<OnRetryListener> listeners = new SparseArray<>();
    private final SparseArray<TextView> statusViews = new SparseArray<>();
    private FrameLayout contentHolder;
    private int status = CONTENT;

    public static UiStatusController get() {
        return new UiStatusController();
    }

    /** Puts the wrapper where view is in its parent. */
    public void bind(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int index = parent.indexOfChild(view);
        parent.removeViewAt(index);
        FrameLayout wrapper = wrap(view, lp);
        if (parent instanceof RelativeLayout) {
            // Sibling rules such as layout_below name the view's id, so the wrapper takes it.
            wrapper.setId(view.getId());
        }
        parent.addView(wrapper, index, lp);
    }

    /** Returns the wrapper around a fragment's root view, for onCreateView to return. */
    public View bindFragment(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        FrameLayout wrapper = wrap(root, lp);
        if (lp != null) {
            wrapper.setLayoutParams(lp);
        }
        return wrapper;
    }

    private FrameLayout wrap(View view, ViewGroup.LayoutParams lp) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        int w = lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        contentHolder = new FrameLayout(view.getContext());
        contentHolder.addView(view, new FrameLayout.LayoutParams(w, h));
        wrapper.addView(contentHolder, new FrameLayout.LayoutParams(w, h));
        addStatusView(wrapper, LOADING, "加载中...");
        addStatusView(wrapper, NETWORK_ERROR, "网络错误，点击重试");
        addStatusView(wrapper, EMPTY, "暂无数据，点击重试");
        show();
        return wrapper;
    }

    private void addStatusView(FrameLayout wrapper, final int forStatus, String text) {
        final TextView tv = new TextView(wrapper.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (40 * wrapper.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        if (forStatus != LOADING) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnRetryListener listener = listeners.get(forStatus);
                    if (listener != null) {
                        listener.onUiStatusRetry(forStatus, UiStatusController.this, v);
                    }
                }
            });
        }
        wrapper.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        statusViews.put(forStatus, tv);
    }

    public void setListener(int uiStatus, OnRetryListener listener) {
        listeners.put(uiStatus, listener);
    }

    @Override
    public void changeUiStatus(int uiStatus) {
        status = uiStatus;
        show();
    }

    private void show() {
        if (contentHolder == null) {
            return;
        }
        contentHolder.setVisibility(status == CONTENT ? View.VISIBLE : View.GONE);
        for (int i = 0; i < statusViews.size(); i++) {
            statusViews.valueAt(i).setVisibility(statusViews.keyAt(i) == status ? View.VISIBLE : View.GONE);
        }
    }
}
