/*
 * Shows the feedback screen. It supplies its layout to BaseActivity and leaves the UI, event and
 * data hooks empty, so the screen does nothing beyond showing that layout.
 */
package net.nordazo.newspaper.activity;

import android.os.Bundle;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.utils.BaseActivity;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
