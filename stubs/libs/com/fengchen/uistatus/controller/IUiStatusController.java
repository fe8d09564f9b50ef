/*
 * Stand-in for UiStatus: a small working replacement written from this app's calls, not the
 * library's code.
 */
package com.fengchen.uistatus.controller;

/**
 * Switches the bound view between its statuses: 1 loading, 2 network error, 4 empty,
 * 6 content.
 */
public interface IUiStatusController {

    void changeUiStatus(int uiStatus);
}
