/*
 * Shows a live broadcast screen. It reads the broadcast id from the launching intent, loads the
 * broadcast details over HTTP, plays the returned play URL in the Aliyun player view, and overlays
 * a polled stream of viewer comments as a scrolling barrage. initData fixes the order: preferences
 * are opened before the barrage switch is applied, the player is set up before the details reply
 * can hand it a source, and the first comment poll starts last. The polling loop runs through
 * msgReceiveHandle, which also builds the barrage rows and shows the end-of-broadcast dialog.
 * Like, collect and follow need a login from Common, and follow, intro, share and report also wait
 * until info has been filled by the details reply.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zyyoona7.popup.EasyPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.BackCommentFragment;
import net.nordazo.newspaper.fragment.BackIntroFragment;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.CommentListInfo;
import net.nordazo.newspaper.model.CommentListResult;
import net.nordazo.newspaper.model.LiveDetailsResult;
import net.nordazo.newspaper.model.LiveInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.ImageUtil;
import net.nordazo.newspaper.utils.KeyboardUtils;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;
import net.nordazo.newspaper.videoutils.PlayParameter;
import net.nordazo.newspaper.videoutils.VidStsUtil;
import net.nordazo.newspaper.videoview.LivePlayerView;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.MessagQuenView;

/**
 * 阿里云播放器播放网络视频
 */
public class LiveDetailsActivity extends BaseActivity implements WbShareCallback {
    /**
     * Released in onDestroy, so the bound view fields are only usable between initUI and that
     * call.
     */
    private Unbinder bind;
    /**
     * A single tab label, matching the one page that LivePagerAdapter reports.
     */
    private String[] titles = {"简介"};
    @BindView(R.id.aVodPlayerView)
    LivePlayerView mAliyunVodPlayerView;
    /**
     * Holds only the intro popup, and findViewById redirects pager lookups into it. The comment
     * and share popups use local variables of the same name instead.
     */
    private EasyPopup mCirclePop;//播放界面弹出
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_concern)
    ImageView ivConcern;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.danmuView)
    MessagQuenView danmuView;
    /**
     * Zero when the launching intent has no "id" extra. Sent as-is in every request that refers to
     * this broadcast.
     */
    private long id;//直播id
    private Tencent mTencent;
    /**
     * Written by the loader thread in showShare and read by the share buttons on the main thread;
     * volatile makes the finished write visible there. It stays null until that thread has
     * returned.
     */
    private volatile Bitmap bitmapFromUrl;
    private LiveInfo info;//直播基本信息
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.iv_danmu)
    ImageView ivDanmu;
    @BindView(R.id.tv_comment_show)
    TextView tvCommentShow;//弹幕开关，评论按钮
    /**
     * Lower bound of the next comment poll, as a decimal string of seconds. After the first reply
     * that carries comments, it follows the add_time of the last comment received.
     */
    private String start_time;//弹幕获取时间，存储
    /**
     * True means the barrage is hidden. setClose mirrors it to the "close" preference.
     */
    private boolean close;//存储弹幕是否开启
    private SharedPreferences sp;//存储
    /**
     * Message codes for msgReceiveHandle: SEND draws a batch of comments, ACCEPT starts the next
     * poll, and FINISH shows the end dialog.
     */
    private static int SEND = 1;
    private static int ACCEPT = 2;
    private static int FINISH = 3;

    /**
     * Stays true until the first poll that returns code 200, so only polls before that compute
     * start_time from the clock.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        // Binds the annotated views, and initData relies on them already being bound.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // sp must be assigned before setClose, because setClose writes the flag back through it.
        // The player is configured before getInfo, because the reply to getInfo passes the play
        // URL to the player.
        id = getIntent().getLongExtra("id", 0);
        sp = getSharedPreferences("Newspaper", MODE_PRIVATE);
        close = sp.getBoolean("close", false);
        setClose(close);
        initAliyunPlayerView();
        getInfo();
        getDanMu();
    }

    /**
     * 初始化阿里云播放器
     */
    private void initAliyunPlayerView() {
        // Keeps the display awake while the player view is attached.
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setControlBarCanShow(false);//设置底部控制器隐藏
        //外置sd卡路径
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        //缓存目录
        String savePath = sdDir + "/test_save_cache";
        //这些路径都需要读写权限
        mAliyunVodPlayerView.setPlayingCache(false/*是否开启边播边缓存*/, savePath, 60 * 60, 300);
        //设置自动播放
        mAliyunVodPlayerView.setAutoPlay(true);
        //准备成功监听
        mAliyunVodPlayerView.setOnPreparedListener(new LiveDetailsActivity.MyPrepareListener(this));
        //网络变化监听
        mAliyunVodPlayerView.setNetConnectedListener(new LiveDetailsActivity.MyNetConnectedListener(this));
        //视频播放完成监听
        mAliyunVodPlayerView.setOnCompletionListener(new LiveDetailsActivity.MyCompletionListener(this));
        //首帧显示监听
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new LiveDetailsActivity.MyFrameInfoListener(this));
        //监听切换清晰度成功
        mAliyunVodPlayerView.setOnChangeQualityListener(new LiveDetailsActivity.MyChangeQualityListener(this));
        //监听视频停止
        mAliyunVodPlayerView.setOnStoppedListener(new LiveDetailsActivity.MyStoppedListener(this));
        //阿里云token
        mAliyunVodPlayerView.setOnUrlTimeExpiredListener(new LiveDetailsActivity.MyOnUrlTimeExpiredListener(this));
    }

    /**
     * 准备成功
     */
    private void onPrepared() {

    }

    /**
     * 播放完成
     */
    private void onCompletion() {
        // Reached through MyCompletionListener when the player reports the end of playback. The
        // text appears in the player's error tip view.
        mAliyunVodPlayerView.showErrorTipView(0, 0, "当前直播已结束");
    }

    /**
     * 首帧显示
     */
    private void onFirstFrameStart() {

    }

    /**
     * 切换清晰度完成
     *
     * @param finalQuality
     */
    private void onChangeQualitySuccess(String finalQuality) {
        Toast.makeText(getApplicationContext(), getString(R.string.log_change_quality_success), Toast.LENGTH_SHORT).show();
    }

    void onChangeQualityFail(int code, String msg) {
        Toast.makeText(getApplicationContext(), getString(R.string.log_change_quality_fail), Toast.LENGTH_SHORT).show();
    }

    private void onStopped() {
        Toast.makeText(getApplicationContext(), R.string.log_play_stopped, Toast.LENGTH_SHORT).show();
    }

    /**
     * 改写sts
     *
     * @param vid
     * @param oldStsFile
     */
    private void onUrlTimeExpired(String vid, String oldStsFile) {
        // Fetches fresh STS values for the video id and stores them in PlayParameter's static
        // fields. This method only updates those fields: it neither restarts playback nor hands
        // the player a new source.
        AliyunVidSts aliyunVidSts = VidStsUtil.getVidSts(vid);
        PlayParameter.PLAY_PARAM_VID = aliyunVidSts.getVid();
        PlayParameter.PLAY_PARAM_AK_SECRE = aliyunVidSts.getAkSceret();
        PlayParameter.PLAY_PARAM_AK_ID = aliyunVidSts.getAcId();
        PlayParameter.PLAY_PARAM_SCU_TOKEN = aliyunVidSts.getSecurityToken();
    }

    private void onNetUnConnected() {

    }

    private void onReNetConnected(boolean isReconnect) {

    }

    /**
     * 本地路径渲染
     *
     * @param localPath
     */
    private void changePlayLocalSource(String localPath, String title) {
        // Wraps the play URL from the details reply as the player's source; the player was set to
        // autoplay in initAliyunPlayerView. The URL is also kept in PlayParameter.PLAY_PARAM_URL.
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(localPath); //Uri
        alsb.setTitle(title);
        PlayParameter.PLAY_PARAM_URL = localPath;
        AliyunLocalSource aliyunLocalSource = alsb.build();
        mAliyunVodPlayerView.setLocalSource(aliyunLocalSource);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_live;
    }

    @Override
    public void initEvent() {

    }

    /**
     * One handler for every clickable control. Follow, collect and like send the user to login
     * when Common reports no login. Follow, intro, share and report also return early until info
     * exists, because they read fields of the details reply. Collect and like post with the intent
     * id, so they do not need info.
     */
    @OnClick({R.id.iv_back, R.id.iv_like, R.id.iv_danmu, R.id.tv_name, R.id.iv_concern, R.id.iv_play, R.id.tv_report,
            R.id.iv_collect, R.id.tv_share, R.id.tv_title, R.id.tv_comment_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_danmu:
                // Flips the barrage state and persists the new value.
                close = !close;
                setClose(close);
                break;
            case R.id.iv_concern:
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                if (info == null) {
                    return;
                }
                setConcern();
                break;
            case R.id.iv_collect:
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                setCollect();
                break;
            case R.id.iv_like:
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                setGood();
                break;
            case R.id.tv_title:
                if (info == null) {
                    return;
                }
                showIntro(view, 0);
                break;
            case R.id.tv_comment_show:
                showComment(view);
                break;
            case R.id.tv_share:
                if (info == null) {
                    return;
                }
                showShare(view);
                break;
            case R.id.tv_report:
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(LiveDetailsActivity.this, ReportActivity.class);
                intent.putExtra("id", info.getId());
                intent.putExtra("kind", 3);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取赋予弹窗的findViewById
     *
     * @param id
     * @param <T>
     * @return
     */
    @Override
    public <T extends View> T findViewById(int id) {
        // The FragmentStatePagerAdapter in showIntro adds its pages into the container with
        // R.id.viewPager, and the fragment manager resolves that id through the activity. The
        // redirect lets it find the pager inside the popup. Before the popup first exists, or for
        // any other id, the normal activity lookup runs.
        if (id == R.id.viewPager) {
            if (mCirclePop != null) {
                return mCirclePop.findViewById(id);
            }
        }
        return super.findViewById(id);
    }

    /**
     * 设置是否弹幕
     *
     * @param close
     */
    private void setClose(boolean close) {
        // Writes the preference first so that initData reads the choice back on the next start.
        // Hiding the barrage also hides the comment button, so no comment can be typed while the
        // barrage is off.
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("close", close);
        edit.apply();
        // When close is true, the barrage and comment button are hidden and the stopped icon is
        // shown.
        if (close) {
            danmuView.setVisibility(View.GONE);
            tvCommentShow.setVisibility(View.GONE);
            ivDanmu.setImageResource(R.mipmap.live_danmu_stop);
        } else {
            danmuView.setVisibility(View.VISIBLE);
            tvCommentShow.setVisibility(View.VISIBLE);
            ivDanmu.setImageResource(R.mipmap.live_danmu);
        }
    }

    /**
     * 显示视频基本信息
     *
     * @param view
     * @param type
     */
    private void showIntro(View view, int type) {
        // Builds a new popup on every call and keeps it in mCirclePop. It is screen width wide and
        // eight elevenths of the screen height tall; for example, 2200 * 8 / 11 = 1600 pixels,
        // with integer division rounding down.
        mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_live)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .setHeight(ScreenSizeUtils.getInstance(this).getScreenHeight() * 8 / 11)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        SlidingTabLayout slidingTabLayout = mCirclePop.findViewById(R.id.slidingTabLayout);

        ViewPager viewPager = mCirclePop.findViewById(R.id.viewPager);
        // Uses the activity's fragment manager, so the page fragments are hosted by the activity
        // and their container is found through the findViewById override.
        LivePagerAdapter pagerAdapter = new LivePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager, titles);
        // type selects the opening tab; onViewClicked passes 0, which is the intro page.
        slidingTabLayout.setCurrentTab(type, true);
        mCirclePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置视频基本信息
     */
    private void getInfo() {
        // On success the reply is applied only when code is 200 and data is present. Any other
        // reply leaves info null and the screen unchanged, so the buttons that need info stay
        // inert. An HTTP error only shows its message.
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                LiveDetailsResult detailsResult = new Gson().fromJson(result, LiveDetailsResult.class);
                if (detailsResult.getCode() == 200 && detailsResult.getData() != null) {
                    info = detailsResult.getData();
                    tvTitle.setText(info.getTitle());
                    tvLike.setText(String.valueOf(info.getGood_count()));
                    tvName.setText(info.getNickname());
                    // The avatar path from the reply is appended to Common.imgUri to form the load
                    // address.
                    Glide.with(LiveDetailsActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                    // For each is_ flag, a value of 1 selects the filled icon and any other value
                    // selects the empty icon.
                    if (info.getIs_collect() == 1) {
                        ivCollect.setImageResource(R.mipmap.live_collect_has);
                    } else {
                        ivCollect.setImageResource(R.mipmap.live_collect);
                    }
                    if (info.getIs_good() == 1) {
                        ivLike.setImageResource(R.mipmap.live_like_has);
                        tvLike.setTextColor(getResources().getColor(R.color.text_red));
                    } else {
                        ivLike.setImageResource(R.mipmap.live_like);
                        tvLike.setTextColor(Color.parseColor("#ffffffff"));
                    }
                    if (info.getIs_follow() == 1) {
                        ivConcern.setImageResource(R.mipmap.live_conern_has);
                    } else {
                        ivConcern.setImageResource(R.mipmap.live_concern);
                    }
                    // Playback can only start here, because the play URL comes from this reply.
                    changePlayLocalSource(info.getPlay_url(), info.getTitle());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        // Sent as query parameters: the token from Common and the broadcast id from the intent.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        getUtil.Get("/interview/view", map);
    }

    /**
     * 点赞
     */
    private void setGood() {
        // The reply carries the new like state and count, so the icon, colour and number follow
        // the server rather than being flipped locally. The reply message is toasted whatever the
        // code.
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult codeResult = new Gson().fromJson(result, CodeResult.class);
                if (codeResult.getCode() == 200) {
                    if (codeResult.getData().getIs_good() == 1) {
                        ivLike.setImageResource(R.mipmap.live_like_has);
                        tvLike.setTextColor(getResources().getColor(R.color.text_red));
                        tvLike.setText(String.valueOf(codeResult.getData().getGood_count()));
                    } else {
                        ivLike.setImageResource(R.mipmap.live_like);
                        tvLike.setTextColor(getResources().getColor(R.color.white));
                        tvLike.setText(String.valueOf(codeResult.getData().getGood_count()));
                    }
                }
                ToastUtils.show(codeResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        // Like and collect send the same type value along with the broadcast id.
        map.put("type", "2");
        map.put("id", String.valueOf(id));
        postUtil.Post("/operate/good", map);
    }

    /**
     * 收藏
     */
    private void setCollect() {
        // Same request shape as setGood but against the collect endpoint. On code 200, only the
        // collect icon changes.
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult codeResult = new Gson().fromJson(result, CodeResult.class);
                if (codeResult.getCode() == 200) {
                    if (codeResult.getData().getIs_collect() == 1) {
                        ivCollect.setImageResource(R.mipmap.live_collect_has);
                    } else {
                        ivCollect.setImageResource(R.mipmap.live_collect);
                    }
                }
                ToastUtils.show(codeResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("type", "2");
        map.put("id", String.valueOf(id));
        postUtil.Post("/operate/collect", map);
    }

    /**
     * 关注
     */
    private void setConcern() {
        // Follows the broadcaster, not the broadcast: the id sent is the member id from info,
        // which is why onViewClicked checks info first.
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult codeResult = new Gson().fromJson(result, CodeResult.class);
                if (codeResult.getCode() == 200) {
                    if (codeResult.getData().getIs_follow() == 1) {
                        ivConcern.setImageResource(R.mipmap.live_conern_has);
                    } else {
                        ivConcern.setImageResource(R.mipmap.live_concern);
                    }
                }
                ToastUtils.show(codeResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(info.getMember_id()));
        postUtil.Post("/homepage/follow", map);
    }

    /**
     * Pager for the intro popup. getItem reads info, which onViewClicked checks before it calls
     * showIntro.
     */
    public class LivePagerAdapter extends FragmentStatePagerAdapter {
        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the intro page, with the title and content passed as arguments.
            // Because getCount returns 1, the pager asks for no other position.
            if (position == 0) {
                BackIntroFragment introFragment = new BackIntroFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", info.getTitle());
                bundle.putString("intro", info.getContent());
                introFragment.setArguments(bundle);
                return introFragment;
            }
            return new BackCommentFragment();
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * 弹幕获取
     * 延时获取
     */
    private void getDanMu() {
        // Each call sends one request for the comments between start_time and now. The callbacks
        // decide whether another request follows.
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CommentListResult commentListResult = new Gson().fromJson(result, CommentListResult.class);
                // Code 200 ends the first-poll phase even when data is empty. A non-empty list is
                // drawn, and start_time moves to the add_time of its last element.
                if (commentListResult.getCode() == 200) {
                    isFirst = false;
                    ArrayList<CommentListInfo> data = commentListResult.getData();
                    if (data != null && data.size() > 0) {
                        sendMessages(data);
                        start_time = data.get(data.size() - 1).getAdd_time();
                    }
                    // Polling continues here and after an HTTP error. After one second, ACCEPT
                    // calls getDanMu again. A 201 reply or any other code schedules no further
                    // request.
                    msgReceiveHandle.sendEmptyMessageDelayed(ACCEPT, 1000);
                } else if (commentListResult.getCode() == 201) {
                    // Code 201 stops the polling and shows the end dialog through FINISH.
                    msgReceiveHandle.sendEmptyMessage(FINISH);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A failed poll, such as a moment without network, is tried again a second later.
                msgReceiveHandle.sendEmptyMessageDelayed(ACCEPT, 1000);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("live_id", String.valueOf(id));
        if (isFirst) {
            // Before the first 200 reply, the window starts 3 * 120 * 1000 = 360000 ms, or six
            // minutes, back. substring(0, 10) turns a 13-digit millisecond count into seconds; for
            // example, 1234567890123 becomes "1234567890".
            start_time = String.valueOf(System.currentTimeMillis() - 3 * 120 * 1000).substring(0, 10);
        }
        // After a 200 reply with no comments, start_time keeps its old value, so the window keeps
        // growing from that point until a comment arrives.
        map.put("start_time", start_time);
        // The upper bound is the current time in seconds, truncated the same way.
        map.put("end_time", String.valueOf(System.currentTimeMillis()).substring(0, 10));
        getUtil.Get("/interview/getComment", map);
    }

    /**
     * Created on the main thread during construction, so its messages run on the main looper; the
     * barrage rows are built there and each new poll starts there. onDestroy removes its pending
     * messages.
     */
    @SuppressLint("HandlerLeak")
    private final Handler msgReceiveHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEND) {
                // obj is the list that sendMessages handed over.
                ArrayList<CommentListInfo> listInfos = (ArrayList<CommentListInfo>) msg.obj;
                for (int i = 0; i < listInfos.size(); i++) {
                    // Builds one inflated row per comment: the nickname and " :" in one colour,
                    // then a space, then the content in white. For example, nickname A and content
                    // hi give "A : hi".
                    View view = getLayoutInflater().inflate(R.layout.message_item, null);
                    TextView tv_message = view.findViewById(R.id.tv_message);
                    //内容
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    //赋值名字
                    String name = listInfos.get(i).getNickname() + " :";
                    SpannableString nameString = new SpannableString(name);
                    nameString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF93F3FF")),
                            0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.append(nameString);
                    builder.append(" ");
                    //赋值评论内容
                    SpannableString commentString = new SpannableString(listInfos.get(i).getContent());
                    commentString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),
                            0, listInfos.get(i).getContent().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.append(commentString);
                    tv_message.setText(builder);
                    // Guards against views that unbind cleared in onDestroy.
                    if (danmuView != null) {
                        danmuView.addNewView(view);
                    }
                }
            } else if (msg.what == ACCEPT) {
                // Runs the next poll; that poll's own callback schedules the one after it.
                getDanMu();
            } else if (msg.what == FINISH) {
                // Reached only through the 201 reply.
                closeTips();
            }
        }
    };

    /**
     * setCancelable(false) stops back and outside touches from closing the dialog, so OK, which
     * finishes the activity, is the way out.
     */
    private void closeTips() {
        MessageDialog.show(this, "提示", "直播已结束", "确定")
                .setOkButton((baseDialog, v) -> {
                    finish();
                    return false;
                }).setCancelable(false);
    }

    /**
     * 发表评论
     *
     * @param view
     */
    private void showComment(View view) {
        // A local popup that shadows the field, so it does not change the findViewById redirect.
        // It accepts text input and resizes for the keyboard, which is toggled open once focus is
        // requested.
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_comment)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .apply();
        final EditText et_comment = mCirclePop.findViewById(R.id.et_comment);
        //获取焦点
        et_comment.requestFocus();
        et_comment.requestFocusFromTouch();
        //强制弹出键盘
        KeyboardUtils.toggleSoftInput(et_comment);
        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(v -> mCirclePop.dismiss());
        mCirclePop.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text is refused before the login check. The trimmed
                // text is what gets sent.
                if (et_comment.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入内容");
                    return;
                }
                if (Common.unLogin()) {
                    Common.goLogin(LiveDetailsActivity.this);
                    return;
                }
                // The popup closes as soon as the request starts, without waiting for the reply.
                send(et_comment.getText().toString().trim());
                mCirclePop.dismiss();
            }
        });
        mCirclePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发送
     *
     * @param mess
     */
    private void send(String mess) {
        // Success shows nothing to the user; the new comment reaches the barrage only when a later
        // poll window includes it. An error toasts its message.
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult codeResult = new Gson().fromJson(result, CodeResult.class);
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("live_id", String.valueOf(id));
        map.put("content", mess);
        postUtil.Post("/interview/addComment", map);
    }

    /**
     * Hands the batch to msgReceiveHandle as a SEND message, so the rows are built in
     * handleMessage.
     */
    private void sendMessages(ArrayList<CommentListInfo> obj) {
        Message message = msgReceiveHandle.obtainMessage();
        message.what = SEND;
        message.obj = obj;
        msgReceiveHandle.sendMessage(message);
    }

    /**
     * 分享弹窗
     *
     * @param view
     */
    private void showShare(View view) {
        // Starts a new thread to load the cover image each time the popup opens. The buttons read
        // whatever bitmapFromUrl holds at the moment they are tapped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmapFromUrl = ImageUtil.getBitmapFromUrl(Common.imgUri + info.getPic_path());
            }
        }).start();
        // A local popup, shadowing the field as in showComment. Each share button dismisses it
        // after starting its share.
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_share)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        //微信
        mCirclePop.findViewById(R.id.tv_wx).setOnClickListener(v -> {
            WXShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl, 0);
            mCirclePop.dismiss();
        });
        //朋友圈
        mCirclePop.findViewById(R.id.tv_group).setOnClickListener(v -> {
            WXShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl, 1);
            mCirclePop.dismiss();
        });
        //QQ
        mCirclePop.findViewById(R.id.tv_qq).setOnClickListener(v -> {
            // QQ receives the image address instead of the bitmap, so it does not depend on the
            // loader thread or on a bitmap that an earlier share has recycled.
            qqShare(info.getTitle(), info.getContent(), info.getShare_url(), Common.imgUri + info.getPic_path());
            mCirclePop.dismiss();
        });
        //微博
        mCirclePop.findViewById(R.id.tv_wb).setOnClickListener(v -> {
            // Weibo, like WeChat, recycles the bitmap it is given. After either one has shared,
            // the other gets no thumbnail until the popup is opened again and the image reloaded.
            WBShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl);
            mCirclePop.dismiss();
        });
        //取消
        mCirclePop.findViewById(R.id.fl_cancel).setOnClickListener(v -> mCirclePop.dismiss());
        mCirclePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 微信分享
     *
     * @param webUrl       分享url
     * @param title        分享标题
     * @param description  分享内容
     * @param thumbBmp     缩略图
     * @param flag         分享场景，1为朋友圈，其余为会话
     */
    public void WXShare(String webUrl, String title, String description, Bitmap thumbBmp, int flag) {
        // Creates an API object on every share. When WeChat is missing, only a toast is shown and
        // nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // WeChat gets a 200 x 200 scaled copy as the thumbnail. The source bitmap is recycled
        // right after, so it must not be drawn again; a cover not yet loaded or already recycled
        // leaves the share without a thumbnail.
        if (thumbBmp != null && !thumbBmp.isRecycled()) {
            Bitmap thumb = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
            thumbBmp.recycle();
            msg.setThumbImage(thumb);
        }
        // The same transaction string is used for every share.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage"; // transaction字段用于唯一标识一个请求
        req.message = msg;
        if (flag == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        }
        api.sendReq(req);
    }

    /**
     * qq分享
     *
     * @param title   标题
     * @param content 内容
     * @param url     分享链接
     * @param imgUrl  图片链接
     */
    public void qqShare(String title, String content, String url, String imgUrl) {
        // Kept in mTencent so that onActivityResult can pass QQ's result back; QQListener then
        // toasts success, failure or cancel.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        final Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);//分享的类型
        params.putString("title", title);//标题
        params.putString("summary", content);//摘要
        params.putString("targetUrl", url);//内容地址
        params.putString("imageUrl", imgUrl);// 网络图片地址
        params.putString("appName", getString(R.string.app_name));// 应用名称
        mTencent.shareToQQ(this, params, new QQListener());
    }

    /**
     * 回调分享监听
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards the result to whichever share SDK objects exist. Both stay null until the first
        // QQ or Weibo share.
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    /**
     * Set by WBShare. doResultIntent delivers the outcome to this activity's onWbShare callbacks.
     */
    private WbShareHandler shareHandler;

    /**
     * 微博分享
     *
     * @param weiboUrl    分享url
     * @param title       分享标题
     * @param description 分享内容
     * @param bitmap      缩略图
     */
    private void WBShare(String weiboUrl, String title, String description, Bitmap bitmap) {
        // Installs the SDK and registers a new handler on every share, replacing any previous
        // handler.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        // Uses the same 200 x 200 thumbnail scaling and recycling as WXShare.
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            bitmap.recycle();
            mediaObject.setThumbImage(thumb);
        }
        mediaObject.actionUrl = weiboUrl;
        mediaObject.defaultText = getString(R.string.app_name);
        weiboMessage.mediaObject = mediaObject;
        // The outcome returns through onActivityResult and then reaches one of the three callbacks
        // below.
        shareHandler.shareMessage(weiboMessage, false);
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.show("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.show("已取消");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.show("分享失败");
    }

    /**
     * Receives the outcome of shareToQQ and turns each case into a toast.
     */
    private class QQListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("已取消");
        }
    }

    /**
     * Passes the lifecycle on to the player view, and skips it once onDestroy has cleared the
     * field.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
     * The player is released and its field cleared before the base call, so onResume, onStop and
     * onKeyDown skip it from then on. After the base call, the barrage scheduler stops, the views
     * are unbound, and pending handler messages are dropped, including any scheduled ACCEPT poll,
     * so no further request or view update follows.
     */
    @Override
    protected void onDestroy() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
        if (danmuView != null) {
            danmuView.shutDownSchedulSeervice();
        }
        bind.unbind();
        msgReceiveHandle.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the player view reports the key as not handled, false is returned and the default
        // handling, such as back closing the screen, is skipped. Otherwise the base class handles
        // the key.
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义Listener [准备完成监听]
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        /**
         * A weak reference, so the player holding this listener does not keep a destroyed activity
         * alive. Once the reference is cleared, the callback does nothing.
         */
        private WeakReference<LiveDetailsActivity> activityWeakReference;

        MyPrepareListener(LiveDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            LiveDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }

        }
    }

    /**
     * 自定义Listener [完成监听]
     */
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        /**
         * Forwards completion, which shows the ended tip in the player.
         */
        private WeakReference<LiveDetailsActivity> activityWeakReference;

        MyCompletionListener(LiveDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            LiveDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * 首帧显示监听
     */
    private static class MyFrameInfoListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        /**
         * Forwards the first-frame event to an empty handler.
         */
        private WeakReference<LiveDetailsActivity> activityWeakReference;

        public MyFrameInfoListener(LiveDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFirstFrameStart() {
            LiveDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    /**
     * 切换清晰度监听
     */
    private static class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener {

        /**
         * Forwards both outcomes of a quality switch; each one shows a toast.
         */
        private WeakReference<LiveDetailsActivity> activityWeakReference;

        public MyChangeQualityListener(LiveDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);

        }


        /**
         * 切换清晰度完成回调
         */
        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            LiveDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            LiveDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    /**
     * 停止监听
     */
    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        /**
         * Forwards the stop event, which shows a toast.
         */
        private WeakReference<LiveDetailsActivity> activityWeakReference;

        public MyStoppedListener(LiveDetailsActivity activity) {
            activityWeakReference = new WeakReference<LiveDetailsActivity>(activity);

        }


        @Override
        public void onStopped() {
            LiveDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }

        }
    }

    /**
     * 对应的网络连接监听
     */
    private class MyNetConnectedListener implements LivePlayerView.NetConnectedListener {
        /**
         * Forwards loss and return of the network to the activity's handlers, both of which are
         * empty.
         */
        WeakReference<LiveDetailsActivity> weakReference;

        public MyNetConnectedListener(LiveDetailsActivity activity) {
            weakReference = new WeakReference<LiveDetailsActivity>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            weakReference.get().onReNetConnected(isReconnect);
        }

        @Override
        public void onNetUnConnected() {
            weakReference.get().onNetUnConnected();
        }
    }

    /**
     * 方便内存溢出回收
     * 用了弱引用WeakReference
     */
    private static class MyOnUrlTimeExpiredListener implements IAliyunVodPlayer.OnUrlTimeExpiredListener {
        /**
         * Forwards the expired-URL signal with the video id, and the activity refreshes the STS
         * values in PlayParameter.
         */
        WeakReference<LiveDetailsActivity> weakReference;

        public MyOnUrlTimeExpiredListener(LiveDetailsActivity activity) {
            weakReference = new WeakReference<LiveDetailsActivity>(activity);
        }

        @Override
        public void onUrlTimeExpired(String vid, String token) {
            weakReference.get().onUrlTimeExpired(vid, token);
        }
    }

}
