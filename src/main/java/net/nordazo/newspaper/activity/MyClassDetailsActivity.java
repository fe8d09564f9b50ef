/*
 * Shows one course: a video player on top, three tabbed fragments below, and buy and collect
 * actions that need a logged-in user. getInfo loads the course by the intent id into info, which
 * then drives the cover image, the collect label, the buy button and whether setSource may play a
 * lesson. Player events reach the activity through nested listener classes that hold the activity
 * only through a WeakReference and forward to its private handlers. onResume,
 * onConfigurationChanged and onWindowFocusChanged all call updatePlayerViewMode, which switches
 * between an inline 16:9 player with the page controls and a full-screen player. Static
 * PlayParameter fields carry the play URL, vid and STS credentials between setSource, the STS
 * callbacks and setPlaySource.
 */
package net.nordazo.newspaper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.ClassChapterFragment;
import net.nordazo.newspaper.fragment.ClassCommentFragment;
import net.nordazo.newspaper.fragment.ClassIntroFragment;
import net.nordazo.newspaper.model.ClassDetailsInfo;
import net.nordazo.newspaper.model.ClassDetailsResult;
import net.nordazo.newspaper.model.CodeInfo;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.videoutils.PlayParameter;
import net.nordazo.newspaper.videoutils.ScreenUtils;
import net.nordazo.newspaper.videoutils.VidStsUtil;
import net.nordazo.newspaper.videoview.AliyunScreenMode;
import net.nordazo.newspaper.videoview.AliyunVodPlayerView;
import net.nordazo.newspaper.videoview.choice.AlivcShowMoreDialog;
import net.nordazo.newspaper.videoview.control.ControlView;
import net.nordazo.newspaper.videoview.more.AliyunShowMoreValue;
import net.nordazo.newspaper.videoview.more.ShowMoreView;
import net.nordazo.newspaper.videoview.more.SpeedValue;
import net.nordazo.newspaper.videoview.tipsview.ErrorInfo;

/**
 * initData reads views that ButterKnife binds in initUI, so initUI must run before initData.
 */
public class MyClassDetailsActivity extends BaseActivity{
    private Unbinder bind;
    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.fl_top)
    RelativeLayout flTop;
    @BindView(R.id.aVodPlayerView)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab titles, in the same order as the fragment list built in initData: intro, chapters,
     * comments.
     */
    private String[] titles = {"简介","章节","评论"};
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * Course id read from the "id" intent extra, defaulting to 0; it is sent as a string in the
     * detail, buy and collect requests.
     */
    private long id;
    /**
     * Stays null until getInfo gets a code-200 response with data; updatePlayerViewMode checks it
     * for null before reading the purchase flag.
     */
    private ClassDetailsInfo info;
    /**
     * 是否正在请求vidsts参数.
     */
    private boolean inRequest;

    // 判断是否为需要特殊处理的机型
    private boolean isStrangePhone() {
        // True when Build.DEVICE matches one of the listed names, ignoring case; two of the
        // entries must also match Build.MANUFACTURER. The landscape branch of updatePlayerViewMode
        // uses this to skip the full-screen window and system UI flags.
        boolean strangePhone = "mx5".equalsIgnoreCase(Build.DEVICE) || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE) || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE) || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
        // Runs on every landscape update, so this log line repeats on each rotation, resume and
        // focus change.
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + strangePhone);
        return strangePhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_class_details;
    }

    @Override
    public void initUI() {
        // The Unbinder is kept so that onDestroy can release the bindings.
        bind = ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        // The player is set up before the detail request, so its listeners are in place before any
        // source can be set.
        initAliyunPlayerView();

        tvTitleName.setText("课程");
        id = getIntent().getLongExtra("id", 0);
        // The request is asynchronous; the tabs below are built at once and do not wait for info.
        getInfo();
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(new ClassIntroFragment());
        mFragmentList.add(new ClassChapterFragment());
        mFragmentList.add(new ClassCommentFragment());
        // ViewPager position 0 is the intro, 1 the chapters and 2 the comments, matching titles.
        slidingTabLayout.setViewPager(viewPager,titles,this,mFragmentList);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Sets up the player once: screen kept on, control bar allowed, playing cache off, autoplay
     * on, and one weakly-referencing listener for each player event.
     */
    private void initAliyunPlayerView() {
        //保持屏幕常亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        //设置控制栏可显示
        mAliyunVodPlayerView.setControlBarCanShow(true);
        // Used only for the cache folder below, and the cache is turned off by the false flag.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 边播边缓存（未开启）
        mAliyunVodPlayerView.setPlayingCache(false, sdDir + "/test_save_cache"
                , 60 * 60 /*时长， 秒 */
                , 300 /*大小，MB*/);
        //开启自动播放
        mAliyunVodPlayerView.setAutoPlay(true);

        // Each listener wraps this activity and forwards its event to the handler of the same name
        // here.
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        mAliyunVodPlayerView.setOnChangeQualityListener(new MyChangeQualityListener(this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));
        mAliyunVodPlayerView.setOnUrlTimeExpiredListener(new MyOnUrlTimeExpiredListener(this));
        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener(this));
        //调试的时候，打开Log
        mAliyunVodPlayerView.enableNativeLog();
    }

    /**
     * Builds a local source from the given path and title and hands it to the player view.
     */
    private void changePlayLocalSource(String path, String title){
        // 本地播放
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(path);
        alsb.setTitle(title);
        AliyunLocalSource localSource = alsb.build();
        mAliyunVodPlayerView.setLocalSource(localSource);
    }

    @OnClick({R.id.ll_title_go_back, R.id.tv_buy, R.id.tv_title_right})
    public void onViewClicked(View view) {
        // Buy and collect need a login: when Common.unLogin() is true the user is sent to login
        // and no request is made.
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_buy:
                if(Common.unLogin()){
                    Common.goLogin(this);
                    return;
                }
                goBuy();
                break;
            case R.id.tv_title_right:
                if(Common.unLogin()){
                    Common.goLogin(this);
                    return;
                }
                setCollect();
                break;
        }
    }
    /**
     * Plays one lesson: chapterIndex picks the chapter and hourIndex the entry in its hours list,
     * so (1, 0) plays the first hour of the second chapter. Both indexes must be in range for
     * those lists.
     */
    public void setSource(int chapterIndex, int hourIndex){
        // info must already be set by getInfo, and only a purchased course (is_buy == 1) plays.
        if(info.getIs_buy() != 1) return;
        if(info.getChapter_list() != null && info.getChapter_list().size() > 0){
            // The full URL is Common.imgUri followed by the hour's video_path; it is also stored
            // in the static PlayParameter.PLAY_PARAM_URL, where setPlaySource reads it.
            PlayParameter.PLAY_PARAM_URL = Common.imgUri + info.getChapter_list().get(chapterIndex).getHours().get(hourIndex).getVideo_path();
            changePlayLocalSource(PlayParameter.PLAY_PARAM_URL,info.getChapter_list().get(chapterIndex).getHours().get(hourIndex).getTitle());
            // The cover image is hidden once a lesson source has been handed to the player.
            ivBg.setVisibility(View.GONE);
        }
    }
    /**
     * Callback that goBuy fires after a purchase that needs no payment.
     */
    public interface OnRefreshClickListener {
        void OnRefreshClick();
    }

    /**
     * Static, so one listener is shared by every instance of this activity and the last one set
     * replaces the earlier one.
     */
    public static OnRefreshClickListener refreshClickListener;

    public static void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        refreshClickListener = onRefreshClickListener;
    }

    /**
     * Toggles the collected state on the server with token, type "5" and the course id, then shows
     * the label that matches the returned is_collect.
     */
    private void setCollect() {
        NoProgressPostUtil http = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String res, String message) {
                CodeResult rs = new Gson().fromJson(res, CodeResult.class);
                // The label changes only on code 200, but the server message is shown as a toast
                // in every case.
                if (rs.getCode() == 200) {
                    if(rs.getData().getIs_collect() == 1){
                        tvTitleRight.setText("已收藏");
                    }else{
                        tvTitleRight.setText("收藏");
                    }
                }
                ToastUtils.show(rs.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("type", "5");
        map.put("id", String.valueOf(id));
        http.Post("/operate/collect", map);
    }
    /**
     * Asks the server to buy the course; the reply's need_pay flag picks between an order screen
     * and an immediate success.
     */
    private void goBuy() {
        NoProgressPostUtil http = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int code, String res, String msg) {
                CodeResult rs = new Gson().fromJson(res, CodeResult.class);
                if (rs.getCode() == 200) {
                    CodeInfo ci = rs.getData();
                    // When payment is needed, the CodeInfo and the table name "lesson" go to
                    // ActiveOrderActivity and this screen stays as it is.
                    if(ci.isNeed_pay()){
                        Intent intent = new Intent(MyClassDetailsActivity.this, ActiveOrderActivity.class);
                        intent.putExtra("info", ci);
                        intent.putExtra("table", "lesson");
                        startActivity(intent);
                    }else{
                        MessageDialog.show(MyClassDetailsActivity.this, "提示", "购买成功！", "确定");
                        refreshClickListener.OnRefreshClick();
                        // Reloading the details picks up the new is_buy value, which hides the buy
                        // button.
                        getInfo();
                    }
                }else{
                    ToastUtils.show(rs.getMsg());
                }
            }

            @Override
            public void onHttpError(int code, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        http.Post("/lesson/buyLesson", map);
    }

    /**
     * Fetches the course by id and token; on code 200 with data it stores info and updates the
     * cover, the collect label and the buy button. Other codes change nothing and show nothing,
     * while transport errors show a toast.
     */
    private void getInfo() {
        NoProgressGetUtil http = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int code, String res, String msg) {
                ClassDetailsResult rs = new Gson().fromJson(res, ClassDetailsResult.class);
                if (rs.getCode() == 200) {
                    if(rs.getData() != null){
                        info = rs.getData();

                        // The cover URL is Common.imgUri followed by pic_path, the same prefix
                        // setSource uses for videos.
                        Glide.with(MyClassDetailsActivity.this).load(Common.imgUri + info.getPic_path()).into(ivBg);

                        if(info.getIs_collect() == 1){
                            tvTitleRight.setText("已收藏");
                        }else{
                            tvTitleRight.setText("收藏");
                        }

                        // Any is_buy value other than 1 shows the buy button.
                        if(info.getIs_buy() ==1){
                            tvBuy.setVisibility(View.GONE);
                        }else{
                            tvBuy.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("token",Common.token);
        http.Get("/lesson/detail", map);

    }

    private void onStopped() {
    }

    private void onFirstFrameStart() {

    }

    private void onCompletion() {

    }

    private void onChangeQualitySuccess(String finalQuality) {
        Toast.makeText(getApplicationContext(), getString(R.string.log_change_quality_success), Toast.LENGTH_SHORT).show();
    }
    void onChangeQualityFail(int code, String msg) {
        Toast.makeText(getApplicationContext(), getString(R.string.log_change_quality_fail), Toast.LENGTH_SHORT).show();
    }

    private void onPrepared() {

    }

    /**
     * Forwards the stopped event only while the activity is still reachable.
     */
    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<MyClassDetailsActivity> activityWeakReference;
        public MyStoppedListener(MyClassDetailsActivity activity) {
            activityWeakReference = new WeakReference<MyClassDetailsActivity>(activity);
        }
        @Override
        public void onStopped() {
            MyClassDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    /**
     * Forwards the first-frame event only while the activity is still reachable.
     */
    private static class MyFrameInfoListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<MyClassDetailsActivity> activityWeakReference;
        public MyFrameInfoListener(MyClassDetailsActivity activity) {
            activityWeakReference = new WeakReference<MyClassDetailsActivity>(activity);
        }
        @Override
        public void onFirstFrameStart() {
            MyClassDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    /**
     * Forwards the completion event only while the activity is still reachable.
     */
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<MyClassDetailsActivity> activityWeakReference;
        public MyCompletionListener(MyClassDetailsActivity activity) {
            activityWeakReference = new WeakReference<MyClassDetailsActivity>(activity);
        }

        @Override
        public void onCompletion() {
            MyClassDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * Forwards both outcomes of a quality change, which show a success or failure toast.
     */
    private static class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener {
        private WeakReference<MyClassDetailsActivity> activityWeakReference;
        public MyChangeQualityListener(MyClassDetailsActivity activity) {
            activityWeakReference = new WeakReference<MyClassDetailsActivity>(activity);
        }
        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            MyClassDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            MyClassDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    /**
     * Forwards the prepared event only while the activity is still reachable.
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<MyClassDetailsActivity> activityWeakReference;
        public MyPrepareListener(MyClassDetailsActivity activity) {
            activityWeakReference = new WeakReference<MyClassDetailsActivity>(activity);
        }

        @Override
        public void onPrepared() {
            MyClassDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout mode is recomputed from the current configuration on every resume, before the
        // player itself is resumed.
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    /**
     * Written only by updatePlayerViewMode; onKeyDown reads it to decide whether Back leaves full
     * screen or closes the screen.
     */
    private boolean isFullScreen = false;
    /**
     * Holds the dialog most recently made by showMore, so that hideShowMoreDialog can dismiss it.
     */
    private AlivcShowMoreDialog showMoreDialog;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen for landscape and portrait
        updatePlayerViewMode();
    }

    /**
     * Lays out the page for the current orientation. In portrait the player is full width with a
     * 16:9 height: a width of 1080 gives 1080 * 9 / 16 = 607.5, which the int cast cuts to 607. In
     * landscape the player fills the screen and the title area, tabs, pager and buy button are
     * hidden. Orientations other than portrait and landscape change nothing.
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                isFullScreen = false;
                //显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                mAliyunVodPlayerView.setTitleBarCanShow(false);
                // The cast needs the player's parent to be a FrameLayout, since its layout params
                // must be FrameLayout.LayoutParams.
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                layoutParams1.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                layoutParams1.width = FrameLayout.LayoutParams.MATCH_PARENT;
                flTop.setVisibility(View.VISIBLE);
                slidingTabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                // The buy button comes back only once info is loaded and is_buy is exactly 0.
                if(info != null && info.getIs_buy() == 0){
                    tvBuy.setVisibility(View.VISIBLE);
                }

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The listed devices still get a full-size player below, only without the
                // full-screen window flag and immersive system UI.
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
                isFullScreen = true;
                mAliyunVodPlayerView.setTitleBarCanShow(true);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                flTop.setVisibility(View.GONE);
                tvBuy.setVisibility(View.GONE);
                slidingTabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 退出播放器时必须调用AliyunVodPlayerView.onDestroy
        if (mAliyunVodPlayerView != null) {
            // Per the player's own rule, onDestroy is called first; the field is then set to null
            // so the null checks in other methods skip the player.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
        // Unbinding happens after super.onDestroy, once the player has already been released.
        bind.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a Back key-down with a live player gets special handling; every other key goes to
        // super.
        if (mAliyunVodPlayerView != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                //交给播放器处理，未放行则不继续
                boolean goBack = mAliyunVodPlayerView.onKeyDown(keyCode, event);
                // When the player does not let Back through, false is returned and neither finish
                // nor super is reached.
                if (!goBack) {
                    return false;
                }
                //是否全屏
                if (isFullScreen) {
                    //切换为竖屏
                    mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
                    // In full screen, Back only returns the player to the small mode and keeps the
                    // activity open.
                    return true;
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The layout mode is reapplied on every focus gain or loss, so the full-screen flags are
        // set again after focus comes back.
        super.onWindowFocusChanged(hasFocus);
        /**
         * 设置全屏
         */
        updatePlayerViewMode();
    }

    /**
     * Opens the show-more dialog, passing the activity itself as the dialog context.
     */
    private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener {
        WeakReference<MyClassDetailsActivity> weakReference;

        MyShowMoreClickLisener(MyClassDetailsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void showMore() {
            MyClassDetailsActivity activity = weakReference.get();
            activity.showMore(activity);
        }
    }

    /**
     * Forwards the vid and quality of an expired play URL to onUrlTimeExpired.
     */
    private static class MyOnUrlTimeExpiredListener implements IAliyunVodPlayer.OnUrlTimeExpiredListener {

        WeakReference<MyClassDetailsActivity> weakReference;

        public MyOnUrlTimeExpiredListener(MyClassDetailsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onUrlTimeExpired(String vid, String quality) {
            MyClassDetailsActivity activity = weakReference.get();
            activity.onUrlTimeExpired(vid, quality);
        }
    }

    /**
     * Receives the result of the asynchronous VidStsUtil.getVidSts request started on reconnect
     * and routes success and failure to the activity.
     */
    private static class MyStsListener implements VidStsUtil.OnStsResultListener {
        private WeakReference<MyClassDetailsActivity> weakActivity;
        public MyStsListener(MyClassDetailsActivity activity){
            weakActivity = new WeakReference<>(activity);
        }
        @Override
        public void onSuccess(String vid, String akid, String akSecret, String token) {
            MyClassDetailsActivity activity = weakActivity.get();
            if (activity != null) {
                activity.onStsSuccess(vid, akid, akSecret, token);
            }
        }

        @Override
        public void onFail() {
            MyClassDetailsActivity activity = weakActivity.get();
            if (activity != null) {
                activity.onStsFail();
            }
        }
    }

    /**
     * Forwards network reconnect and disconnect events from the player view.
     */
    private class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<MyClassDetailsActivity> weakReference;

        public MyNetConnectedListener(MyClassDetailsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            MyClassDetailsActivity activity = weakReference.get();
            activity.onReNetConnected(isReconnect);
        }

        @Override
        public void onNetUnConnected() {
            MyClassDetailsActivity activity = weakReference.get();
            activity.onNetUnConnected();
        }
    }

    /**
     * Forwards screen-mode changes so that the show-more dialog can be closed.
     */
    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<MyClassDetailsActivity> weakReference;

        public MyOrientationChangeListener(MyClassDetailsActivity playerActivity) {
            weakReference = new WeakReference<MyClassDetailsActivity>(playerActivity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            MyClassDetailsActivity activity = weakReference.get();
            activity.hideShowMoreDialog(from, currentMode);
        }
    }
    /**
     * Shows a long failure toast and clears inRequest.
     */
    private void onStsFail() {
        Toast.makeText(getApplicationContext(), R.string.request_vidsts_fail,
                Toast.LENGTH_LONG).show();
        inRequest = false;
    }
    /**
     * Stores the new vid and STS credentials in the static PlayParameter fields, where
     * setPlaySource reads them.
     */
    private void onStsSuccess(String vid, String akid, String akSecret, String token) {
        PlayParameter.PLAY_PARAM_VID = vid;
        PlayParameter.PLAY_PARAM_AK_ID = akid;
        PlayParameter.PLAY_PARAM_AK_SECRE = akSecret;
        PlayParameter.PLAY_PARAM_SCU_TOKEN = token;
        // inRequest must be cleared before setPlaySource, or its vidsts branch would skip setting
        // the source.
        inRequest = false;
        setPlaySource();
    }
    /**
     * 切换为小屏时，关闭更多设置弹窗
     *
     * @param from              是否是点击了全屏切换按钮
     * @param currentScreenMode 切换到哪个模式
     */
    private void hideShowMoreDialog(boolean from, AliyunScreenMode currentScreenMode) {
        // Only a switch to the small mode dismisses the dialog; the from flag does not affect the
        // result.
        if (showMoreDialog != null && currentScreenMode == AliyunScreenMode.Small) {
            showMoreDialog.dismiss();
        }
    }

    private void onNetUnConnected() {
        ErrorInfo errorInfo = ErrorInfo.UnConnectInternet;
    }

    private void onReNetConnected(boolean isReconnect) {
        // Only a reconnect fetches new STS values for the current vid; the answer arrives through
        // MyStsListener at onStsSuccess or onStsFail.
        if (isReconnect) {
            VidStsUtil.getVidSts(PlayParameter.PLAY_PARAM_VID, new MyStsListener(this));
        }
    }

    private void onUrlTimeExpired(String vid, String quality) {
        // The single-argument getVidSts returns the credentials directly, and they are copied into
        // PlayParameter, where setPlaySource reads them.
        AliyunVidSts vidSts = VidStsUtil.getVidSts(vid);
        PlayParameter.PLAY_PARAM_VID = vidSts.getVid();
        PlayParameter.PLAY_PARAM_AK_SECRE = vidSts.getAkSceret();
        PlayParameter.PLAY_PARAM_AK_ID = vidSts.getAcId();
        PlayParameter.PLAY_PARAM_SCU_TOKEN = vidSts.getSecurityToken();
    }

    /**
     * 显示动态调节的view
     */
    private void showMore(Context context) {

        // A new dialog is made on every call and replaces the stored reference.
        showMoreDialog = new AlivcShowMoreDialog(context);
        AliyunShowMoreValue mShowMoreValue = new AliyunShowMoreValue();
        // The controls start from the player's current speed, volume and screen brightness.
        mShowMoreValue.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
        mShowMoreValue.setVolume(mAliyunVodPlayerView.getCurrentVolume());
        mShowMoreValue.setScreenBrightness(mAliyunVodPlayerView.getCurrentScreenBrigtness());
        ShowMoreView showMoreView = new ShowMoreView(context, mShowMoreValue);
        showMoreDialog.setContentView(showMoreView);

        // The dialog is shown before its listeners are attached; the listeners below act on the
        // player view directly.
        showMoreDialog.show();

        //倍速
        showMoreView.setOnSpeedCheckedChangedListener(new ShowMoreView.OnSpeedCheckedChangedListener() {
            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {
                // Each speed radio button id maps to one SpeedValue; an id not listed changes
                // nothing.
                if (checkedId == R.id.rb_speed_normal) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    //1.5
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    //2.0
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
                }
            }
        });

        //亮度
        showMoreView.setOnLightSeekChangeListener(new ShowMoreView.OnLightSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {
            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress is passed straight to the player as brightness, whether or
                // not the user moved the bar.
                mAliyunVodPlayerView.setCurrentScreenBrigtness(progress);
            }

            @Override
            public void onStop(SeekBar seekBar) {
            }
        });

        //声音
        showMoreView.setOnVoiceSeekChangeListener(new ShowMoreView.OnVoiceSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {

            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress is passed straight to the player as volume, whether or not
                // the user moved the bar.
                mAliyunVodPlayerView.setCurrentVolume(progress);
            }

            @Override
            public void onStop(SeekBar seekBar) {

            }
        });
    }

    /**
     * 判断是本地源还是sts源,然后进行播放
     */
    private void setPlaySource() {

        // Picks the source from PlayParameter.PLAY_PARAM_TYPE: "localSource" plays PLAY_PARAM_URL
        // and "vidsts" plays the stored STS credentials, while any other value sets no source.
        if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            alsb.setSource(PlayParameter.PLAY_PARAM_URL);

            String title = "";
            if ("rtmp".equals((Uri.parse(PlayParameter.PLAY_PARAM_URL).getScheme()))) {
                alsb.setTitle(title);
            }

            AliyunLocalSource localSource = alsb.build();
            mAliyunVodPlayerView.setLocalSource(localSource);

        } else if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            // While an STS request is in flight the stored credentials may be stale, so no source
            // is set.
            if(!inRequest) {
                AliyunVidSts vidSts = new AliyunVidSts();
                vidSts.setVid(PlayParameter.PLAY_PARAM_VID);
                vidSts.setAcId(PlayParameter.PLAY_PARAM_AK_ID);
                vidSts.setAkSceret(PlayParameter.PLAY_PARAM_AK_SECRE);
                vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setVidSts(vidSts);
                }
            }
        }
    }
}
