/*
 * Hosts the app's five bottom tabs as fragments in one container and shows one at a time, then
 * runs some start-up work around them. initUI binds the views and takes back any fragments the
 * manager restored. initData selects the home tab, shows the circle tab only when a stored flag
 * allows it, and may schedule a privacy popup. setTable is the only switch point: in one
 * transaction it hides every known tab fragment, adds or shows the chosen one and recolours the
 * bar. onResume refreshes the login token from shared preferences once it has expired, and a
 * position received through RefreshFirst is posted back when the home tab is tapped again.
 */
package net.nordazo.newspaper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.util.BaseDialog;
import com.zyyoona7.popup.EasyPopup;

import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.ClassFragment;
import net.nordazo.newspaper.fragment.GroupFragment;
import net.nordazo.newspaper.fragment.HomeFragment;
import net.nordazo.newspaper.fragment.MineFragment;
import net.nordazo.newspaper.fragment.PlatformFragment;
import net.nordazo.newspaper.model.LoginResult;
import net.nordazo.newspaper.model.RefreshFirst;
import net.nordazo.newspaper.model.RefreshSecond;
import net.nordazo.newspaper.utils.ActivityUtils;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_page)
    ImageView ivPage;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.ll_page)
    LinearLayout llPage;

    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.ll_class)
    LinearLayout llClass;

    @BindView(R.id.iv_platform)
    ImageView ivPlatform;
    @BindView(R.id.tv_platform)
    TextView tvPlatform;
    @BindView(R.id.ll_platform)
    LinearLayout llPlatform;

    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.tv_circle)
    TextView tvCircle;
    @BindView(R.id.ll_circle)
    LinearLayout llCircle;

    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;

    private FragmentManager fragmentManager;
    private Unbinder bind;
    /**
     * Each tab fragment stays null until its tab is first chosen or initUI finds a restored one;
     * hideFragments and setTable read null as "not added yet".
     */
    private HomeFragment homeFragment;
    private ClassFragment classFragment;
    private PlatformFragment platformFragment;
    private GroupFragment groupFragment;
    private MineFragment mineFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press always shows the toast.
     */
    private long exitTime;
    /**
     * Assigned in initData but read in onResume, getToken's callback and the popup's cancel
     * handler, so all of those depend on initData having run first.
     */
    private SharedPreferences sp;
    /**
     * Last value received through RefreshFirst. It stays 0 until such an event arrives and is sent
     * back in a RefreshSecond event when the visible home tab is tapped again.
     */
    private int position;
    /**
     * Holds the delayed privacy popup so that onDestroy can cancel it with
     * removeCallbacksAndMessages.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initUI() {
        // This pairs with the unregister in onDestroy. EventBus throws if the same subscriber
        // registers twice, so initUI must run only once per instance.
        EventBus.getDefault().register(this);
        // The Unbinder is kept so that onDestroy can release the bound views.
        bind = ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager has restored the tab fragments: track them again, so
        // setTable hides and shows them instead of adding new ones on top.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof ClassFragment) {
                classFragment = (ClassFragment) fragment;
            } else if (fragment instanceof PlatformFragment) {
                platformFragment = (PlatformFragment) fragment;
            } else if (fragment instanceof GroupFragment) {
                groupFragment = (GroupFragment) fragment;
            } else if (fragment instanceof MineFragment) {
                mineFragment = (MineFragment) fragment;
            }
        }
    }

    @Override
    public void initEvent() {
        llPage.setOnClickListener(this);
        llClass.setOnClickListener(this);
        llPlatform.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        llMine.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Index 1 is the home tab. The numbers 1 to 5 follow the bar order that onClick uses.
        setTable(1);
        sp = getSharedPreferences("Newspaper", Context.MODE_PRIVATE);
        // Both flags are stored as strings. A missing key yields the "0" default, so on a fresh
        // install the circle tab is hidden and the popup is scheduled.
        String group = sp.getString("has_group", "0");
        String is_show = sp.getString("is_show", "0");
        // Any value other than "0" shows the circle tab, so "2" shows it just as "1" does.
        if (group == null || group.equals("0")) {
            llCircle.setVisibility(View.GONE);
        } else {
            llCircle.setVisibility(View.VISIBLE);
        }
        // The privacy popup appears 1 second after start until the user closes it once. Closing it
        // stores is_show = "1", and any value other than "0" suppresses it. onDestroy cancels it.
        if (is_show == null || is_show.equals("0")) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    showPop(llPage);
                }
            }, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFirst event) {
        position = event.getPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The expiry check runs only for a logged-in user, and only when both expires_in and
        // current_time are stored.
        if (!Common.unLogin()) {
            String expires_in = sp.getString("expires_in", null);
            String current_time = sp.getString("current_time", null);
            if (expires_in != null) {
                if (current_time != null) {
                    // current_time is stored in milliseconds and expires_in in seconds, so both
                    // sides are reduced to seconds. Example: a stored 5,000,000 ms becomes 5000 s
                    // and now = 12,200,000 ms becomes 12200 s. The gap of 7200 exceeds an
                    // expires_in of 7000, so a refresh starts. A gap equal to expires_in does not
                    // trigger one.
                    if (System.currentTimeMillis() / 1000 - Long.valueOf(current_time) / 1000 > Long.valueOf(expires_in)) {
                        // When no refresh_token is stored, an empty string is sent.
                        getToken(sp.getString("refresh_token", ""));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each bar item maps to its setTable index. Any other view ID falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.ll_page:
                setTable(1);
                break;
            case R.id.ll_class:
                setTable(2);
                break;
            case R.id.ll_platform:
                setTable(3);
                break;
            case R.id.ll_circle:
                setTable(4);
                break;
            case R.id.ll_mine:
                setTable(5);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A privacy popup still pending is dropped before the unbind nulls llPage, its anchor.
        handler.removeCallbacksAndMessages(null);
        bind.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled here. Returning true consumes it, so the
        // default back behaviour never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Two presses within 2000 ms exit. Example: the first press at time t toasts and sets
            // exitTime to t; a second press at t+1500 gives 1500, which is not above 2000, so the
            // app finishes. A press at t+2500 toasts again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.show("再按一次退出" + getResources().getString(R.string.app_name));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                ActivityUtils.removeAll();
                BaseDialog.unload();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the refresh token as the refresh_token parameter of a GET to /member/refreshToken. On
     * a reply with code 200, it overwrites token, refresh_token, expires_in and current_time in
     * preferences and updates Common.token, so later requests use the new token. Any other code
     * changes nothing. An HTTP error only shows its message as a toast.
     */
    private void getToken(String refresh_token) {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                Gson gson = new Gson();
                LoginResult loginResult = gson.fromJson(json, LoginResult.class);
                if (loginResult.getCode() == 200) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("token", loginResult.getData().getToken());
                    editor.putString("refresh_token", loginResult.getData().getRefresh_token());
                    editor.putString("expires_in", String.valueOf(loginResult.getData().getExpires_in()));
                    // The new issue time is taken from the local clock when the reply arrives, in
                    // milliseconds, which is the unit onResume divides by 1000.
                    editor.putString("current_time", String.valueOf(System.currentTimeMillis()));
                    editor.apply();
                    Common.token = loginResult.getData().getToken();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("refresh_token", refresh_token);
        getUtil.Get("/member/refreshToken", map);
    }

    /**
     * Builds a dimmed popup at 4/5 of the screen's width and height (a 1080 by 1920 screen gives
     * 864 by 1536), loads the policy page into its WebView and centres the popup in the window.
     * Focus and outside touches are turned off, so the code closes it only through fl_cancel.
     */
    private void showPop(View v) {
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_privacy)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth() * 4 / 5)
                .setHeight(ScreenSizeUtils.getInstance(this).getScreenHeight() * 4 / 5)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .apply();
        WebView webView = mCirclePop.findViewById(R.id.webView);
        webView.loadUrl("https://www.newspaper.example/chat.php/News/privacyPolicy");
        TextView register = mCirclePop.findViewById(R.id.tv_register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration and privacy links both open WebViewActivity and differ only in
                // the "name" extra they pass.
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("name", "注册协议");
                startActivity(intent);
            }
        });
        TextView privacy = mCirclePop.findViewById(R.id.tv_privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("name", "隐私政策");
                startActivity(intent);
            }
        });
        FrameLayout fl_cancel = mCirclePop.findViewById(R.id.fl_cancel);
        fl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("is_show", "1");
                editor.apply();
                mCirclePop.dismiss();
            }
        });
        // With Gravity.CENTER the popup is placed relative to the window, so v only supplies the
        // window token and must already be attached, which the one-second delay in initData allows
        // for.
        mCirclePop.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    //设置显示哪个fragment  并设置对应的字体和icon颜色
    private void setTable(int index) {
        //开启fragment事物
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //切换之前先隐藏所有Fragment对象
        hideFragments(transaction);
        // The hides queued by hideFragments take effect only on commit. Each early return below
        // therefore drops the whole transaction and leaves the current tab on screen, and the bar
        // colours change only on the paths that reach commit. Example: tapping class while home is
        // shown queues hide(home) and show(class) and recolours the bar; tapping class again
        // returns before anything is committed.
        switch (index) {
            case 1: //显示第一个fragment
                //现在有无这个对象,如果注册了就执行else
                if (homeFragment == null) {
                    //如果没有就去初始化并且使用事物添加到fragment
                    homeFragment = new HomeFragment();
                    //替换框架控件设置切换的fragment内容
                    transaction.add(R.id.fl_text, homeFragment);
                } else {
                    // Tapping the home tab while it is already visible does not switch tabs; it
                    // posts RefreshSecond carrying the last position received from RefreshFirst.
                    if (homeFragment.isVisible()) {
                        EventBus.getDefault().post(new RefreshSecond(position));
                        return;
                    } else {
                        //否则直接显示
                        transaction.show(homeFragment);
                    }
                }
                // Every case repaints all five items: the chosen one in home_blue with its _s icon
                // and the other four in home_gray with the plain icon. Adding or renaming a tab
                // therefore means editing every case.
                tvPage.setTextColor(getResources().getColor(R.color.home_blue));
                ivPage.setImageResource(R.mipmap.home_page_s);

                tvClass.setTextColor(getResources().getColor(R.color.home_gray));
                ivClass.setImageResource(R.mipmap.home_class);

                tvPlatform.setTextColor(getResources().getColor(R.color.home_gray));
                ivPlatform.setImageResource(R.mipmap.home_platform);

                tvCircle.setTextColor(getResources().getColor(R.color.home_gray));
                ivCircle.setImageResource(R.mipmap.home_circle);

                tvMine.setTextColor(getResources().getColor(R.color.home_gray));
                ivMine.setImageResource(R.mipmap.home_mine);
                break;
            case 2: //显示第二个fragment
                if (classFragment == null) {
                    classFragment = new ClassFragment();
                    transaction.add(R.id.fl_text, classFragment);
                } else {
                    if (classFragment.isVisible()) {
                        return;
                    } else {
                        transaction.show(classFragment);
                    }
                }
                tvPage.setTextColor(getResources().getColor(R.color.home_gray));
                ivPage.setImageResource(R.mipmap.home_page);

                tvClass.setTextColor(getResources().getColor(R.color.home_blue));
                ivClass.setImageResource(R.mipmap.home_class_s);

                tvPlatform.setTextColor(getResources().getColor(R.color.home_gray));
                ivPlatform.setImageResource(R.mipmap.home_platform);

                tvCircle.setTextColor(getResources().getColor(R.color.home_gray));
                ivCircle.setImageResource(R.mipmap.home_circle);

                tvMine.setTextColor(getResources().getColor(R.color.home_gray));
                ivMine.setImageResource(R.mipmap.home_mine);
                break;
            case 3: //显示第三个fragment
                if (platformFragment == null) {
                    platformFragment = new PlatformFragment();
                    transaction.add(R.id.fl_text, platformFragment);
                } else {
                    if (platformFragment.isVisible()) {
                        return;
                    } else transaction.show(platformFragment);
                }
                tvPage.setTextColor(getResources().getColor(R.color.home_gray));
                ivPage.setImageResource(R.mipmap.home_page);

                tvClass.setTextColor(getResources().getColor(R.color.home_gray));
                ivClass.setImageResource(R.mipmap.home_class);

                tvPlatform.setTextColor(getResources().getColor(R.color.home_blue));
                ivPlatform.setImageResource(R.mipmap.home_platform_s);

                tvCircle.setTextColor(getResources().getColor(R.color.home_gray));
                ivCircle.setImageResource(R.mipmap.home_circle);

                tvMine.setTextColor(getResources().getColor(R.color.home_gray));
                ivMine.setImageResource(R.mipmap.home_mine);
                break;
            case 4: //显示第四个fragment
                if (groupFragment == null) {
                    groupFragment = new GroupFragment();
                    transaction.add(R.id.fl_text, groupFragment);
                } else {
                    if (groupFragment.isVisible()) {
                        return;
                    } else
                        transaction.show(groupFragment);
                }
                tvPage.setTextColor(getResources().getColor(R.color.home_gray));
                ivPage.setImageResource(R.mipmap.home_page);

                tvClass.setTextColor(getResources().getColor(R.color.home_gray));
                ivClass.setImageResource(R.mipmap.home_class);

                tvPlatform.setTextColor(getResources().getColor(R.color.home_gray));
                ivPlatform.setImageResource(R.mipmap.home_platform);

                tvCircle.setTextColor(getResources().getColor(R.color.home_blue));
                ivCircle.setImageResource(R.mipmap.home_circle_s);

                tvMine.setTextColor(getResources().getColor(R.color.home_gray));
                ivMine.setImageResource(R.mipmap.home_mine);
                break;
            case 5: //显示第五个fragment
                // A logged-out user is sent to login, and the mine tab is neither added nor
                // highlighted. The dropped transaction keeps the previous tab visible.
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                } else {
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        transaction.add(R.id.fl_text, mineFragment);
                    } else {
                        if (mineFragment.isVisible()) {
                            return;
                        } else transaction.show(mineFragment);
                    }
                    tvPage.setTextColor(getResources().getColor(R.color.home_gray));
                    ivPage.setImageResource(R.mipmap.home_page);

                    tvClass.setTextColor(getResources().getColor(R.color.home_gray));
                    ivClass.setImageResource(R.mipmap.home_class);

                    tvPlatform.setTextColor(getResources().getColor(R.color.home_gray));
                    ivPlatform.setImageResource(R.mipmap.home_platform);

                    tvCircle.setTextColor(getResources().getColor(R.color.home_gray));
                    ivCircle.setImageResource(R.mipmap.home_circle);

                    tvMine.setTextColor(getResources().getColor(R.color.home_blue));
                    ivMine.setImageResource(R.mipmap.home_mine_s);
                }
                break;
        }
        //设置淡出淡入的效果
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        //提交事物
        transaction.commit();
    }

    /**
     * Only fragments already created are hidden. The fragment about to be shown is hidden as well,
     * then shown again later in the same transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {transaction.hide(homeFragment); }
        if (classFragment != null) { transaction.hide(classFragment); }
        if (platformFragment != null) { transaction.hide(platformFragment); }
        if (groupFragment != null) { transaction.hide(groupFragment); }
        if (mineFragment != null) {transaction.hide(mineFragment);  }
    }
}
