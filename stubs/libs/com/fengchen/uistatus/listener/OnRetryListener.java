/*
 * Stand-in for UiStatus: a small working replacement written from this app's calls, not the
 * library's code.
 */
package com.fengchen.uistatus.listener;

import android.view.View;

import com.fengchen.uistatus.controller.IUiStatusController;

/**
 * Called when the status view it was set for is tapped. The first argument is that status as an
 * Integer; the last is the tapped status view.
 */
public interface OnRetryListener {

    void onUiStatusRetry(Object target, IUiStatusController controller, View trigger);
}
