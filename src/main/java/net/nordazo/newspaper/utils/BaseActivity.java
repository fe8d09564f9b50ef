package net.nordazo.newspaper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: restores the saved session, sets the layout from bindLayout() and then
 * calls initUI(), initEvent() and initData() in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreSession(this);
        ActivityUtils.add(this);
        beforeContent();
        setContentView(bindLayout());
        initUI();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.remove(this);
        super.onDestroy();
    }

    /**
     * Window setup before the layout is set: a white status bar with dark icons.
     */
    void beforeContent() {
        StatusBarColors.setStatusBarLightMode(this, Color.WHITE);
    }

    public abstract int bindLayout();

    public abstract void initUI();

    public abstract void initEvent();

    public abstract void initData();

    /**
     * Copies the session written by LoginActivity ("Newspaper": token, u_id) into Common. The
     * member id is kept only while a token is saved, as sign-out clears the token.
     */
    static void restoreSession(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Newspaper", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        Common.token = token == null ? "" : token;
        Common.u_id = Common.token.isEmpty() ? "" : sp.getString("u_id", "");
    }
}
