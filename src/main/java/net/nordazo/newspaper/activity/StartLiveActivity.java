/*
 * Runs a broadcaster's live stream. It initializes a camera pusher from the config passed in the
 * intent and starts the preview the first time the SurfaceView exists, then fetches the stream
 * details, whose push URL starts streaming. After that a Handler drives a one-second loop that
 * fetches new viewer comments, shows each one as a row in an overlay, and moves a start_time
 * cursor forward each round. The overlay toggle is stored in shared preferences, and tapping the
 * title opens a popup with an intro pager. Ending the stream needs a confirm dialog and a stop
 * request answered with code 200 before the activity finishes.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.SurfaceStatus;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.BackCommentFragment;
import net.nordazo.newspaper.fragment.BackIntroFragment;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.CommentListInfo;
import net.nordazo.newspaper.model.CommentListResult;
import net.nordazo.newspaper.model.LiveDetailsResult;
import net.nordazo.newspaper.model.LiveInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.MessagQuenView;

public class StartLiveActivity extends BaseActivity {

    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_danmu)
    ImageView ivDanmu;
    @BindView(R.id.danmuView)
    MessagQuenView danmuView;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    private Unbinder bind;
    /**
     * Tab titles for the intro popup. The pager's page count is this array's length, so one entry
     * means one page.
     */
    private String[] titles = {"简介"};
    /**
     * Stream details from the view request. This stays null until getInfo succeeds, and both the
     * title click and the pager adapter read it.
     */
    private LiveInfo info;
    private String id;
    private EasyPopup mCirclePop;
    /**
     * True when the comment overlay is hidden. setClose writes it to the "close" preference.
     */
    private boolean close;
    private SharedPreferences sp;
    private AlivcLivePusher mAlivcLivePusher;
    /**
     * Tracks the preview surface so that only its first creation starts the preview and the
     * details request. A later re-creation only moves the status to RECREATED.
     */
    private SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;
    /**
     * Makes the first comment poll compute its own start time. The first successful poll clears
     * it, so later rounds reuse the cursor taken from the newest comment.
     */
    private boolean isFirst = true;

    @Override
    public int bindLayout() {
        return R.layout.activity_start_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {

        // Binding must come first because setClose below touches danmuView and ivDanmu.
        bind = ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        AlivcLivePushConfig alivcLivePushConfig = (AlivcLivePushConfig) getIntent().getSerializableExtra("info");
        // sp must be assigned before setClose runs, since setClose writes through it.
        sp = getSharedPreferences("Newspaper", Context.MODE_PRIVATE);
        close = sp.getBoolean("close", false);
        // Reapplies the stored overlay state to the views and writes the same value back.
        setClose(close);
        mAlivcLivePusher = new AlivcLivePusher();
        // Init failures are printed and not rethrown, so the activity keeps running.
        try {
            mAlivcLivePusher.init(getApplicationContext(), alivcLivePushConfig);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvent() {
        surfaceView.setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                // getInfo runs inside the same try as startPreview. If the preview throws, the
                // details request and the push that follows it are skipped.
                if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                    mSurfaceStatus = SurfaceStatus.CREATED;
                    if (mAlivcLivePusher != null) {
                        try {
                            mAlivcLivePusher.startPreview(surfaceView);
                            getInfo();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                    mSurfaceStatus = SurfaceStatus.RECREATED;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mSurfaceStatus = SurfaceStatus.CHANGED;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceStatus = SurfaceStatus.DESTROYED;
            }
        });
        // System errors are only logged. SDK errors are logged and also ask the pusher to restart
        // pushing.
        mAlivcLivePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
            @Override
            public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
                Log.e("zy", "onSystemError: " + error.getMsg() + error.getCode());
            }

            @Override
            public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
                Log.e("zy", "onSDKError: " + error.getMsg() + error.getCode());
                mAlivcLivePusher.restartPush();
            }
        });

    }

    @Override
    public void initData() {
        // Fills the header from the logged-in user. getInfo overwrites the name and avatar once
        // the details arrive, prefixing the avatar path with Common.imgUri.
        tvName.setText(Common.nickname);
        Glide.with(this).load(Common.avatar).into(ivHeader);
    }

    @OnClick({R.id.iv_header, R.id.tv_name, R.id.tv_title, R.id.iv_danmu, R.id.iv_back, R.id.iv_camera})
    public void onViewClicked(View view) {
        // iv_header and tv_name are bound for clicks but do nothing.
        switch (view.getId()) {
            case R.id.iv_header:
                break;
            case R.id.tv_name:
                break;
            case R.id.tv_title:
                // The intro pager reads info's title and content, so the popup waits until the
                // details have loaded.
                if (info == null) {
                    return;
                }
                showIntro(view);
                break;
            case R.id.iv_danmu:
                // Flips the overlay visibility and persists the new state.
                close = !close;
                setClose(close);
                break;
            case R.id.iv_back:
                closeAliveTips();
                break;
            case R.id.iv_camera:
                // Camera switching is skipped while the pusher reports ERROR status.
                if (mAlivcLivePusher.getCurrentStatus() != AlivcLivePushStats.ERROR) {
                    mAlivcLivePusher.switchCamera();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirm dialog and is consumed, so the activity finishes only
        // through close() after a successful stop request.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeAliveTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // FragmentStatePagerAdapter adds its fragments to the container whose id is the pager's,
        // and the fragment manager looks that id up through the activity. Routing viewPager to the
        // popup content lets the intro fragments attach to the pager inside the popup window.
        // Before any popup exists, the lookup falls back to the activity layout.
        if (R.id.viewPager == id) {
            if (mCirclePop != null) {
                return mCirclePop.findViewById(id);
            }
        }
        return super.findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pusher resume and pause errors are printed and not rethrown.
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the state with apply, which writes asynchronously. It then either hides the overlay
     * and shows the stopped icon, or shows the overlay with the normal icon.
     */
    private void setClose(boolean closed) {
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("close", closed);
        et.apply();
        if (closed) {
            danmuView.setVisibility(View.GONE);
            ivDanmu.setImageResource(R.mipmap.live_danmu_stop);
        } else {
            danmuView.setVisibility(View.VISIBLE);
            ivDanmu.setImageResource(R.mipmap.live_danmu);
        }
    }

    /**
     * Builds the intro popup pages. Since getCount follows titles, only position 0 is requested
     * with the current array, and that page is a BackIntroFragment given info's title and content
     * as arguments.
     */
    public class LivePagerAdapter extends FragmentStatePagerAdapter {
        LivePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                BackIntroFragment fg = new BackIntroFragment();
                Bundle bn = new Bundle();
                bn.putString("title", info.getTitle());
                bn.putString("intro", info.getContent());
                //将bundle传入Fragment，通过Fragment.getArguments()取到存入其中的值
                fg.setArguments(bn);
                return fg;
            } else {
                return new BackCommentFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

    private void showIntro(View v) {
        // Each tap builds a new popup, full screen width and 8/11 of the screen height. The
        // multiply runs before the integer divide, so a 2200-pixel screen gives 2200*8 = 17600,
        // then 17600/11 = 1600.
        mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_live)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .setHeight(ScreenSizeUtils.getInstance(this).getScreenHeight() * 8 / 11)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();

        SlidingTabLayout stl = mCirclePop.findViewById(R.id.slidingTabLayout);
        ViewPager vp = mCirclePop.findViewById(R.id.viewPager);

        // Uses the activity's fragment manager, which is why findViewById is overridden for the
        // pager id.
        vp.setAdapter(new LivePagerAdapter(getSupportFragmentManager()));
        stl.setViewPager(vp, titles);
        stl.setCurrentTab(0, true);

        //显示PopupWindow
        mCirclePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Requests the stream details. On code 200 with data, it stores info, fills the header, starts
     * pushing to info's push URL and schedules the first comment poll one second later. The
     * response message is toasted whatever the code.
     */
    private void getInfo() {

        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {

                LiveDetailsResult detailsResult = new Gson().fromJson(result, LiveDetailsResult.class);
                if (detailsResult.getCode() == 200) {
                    if (detailsResult.getData() != null) {
                        info = detailsResult.getData();
                        tvTitle.setText(info.getTitle());
                        tvName.setText(info.getNickname());
                        Glide.with(StartLiveActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                        mAlivcLivePusher.startPush(info.getPush_url());

                        // Starts the poll loop, since ACCEPT makes the handler call getDanMu.
                        msgReceiveHandle.sendEmptyMessageDelayed(ACCEPT, 1000);

                    }
                }
                ToastUtils.show(detailsResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        // id comes from the "id" intent extra.
        map.put("id", id);
        getUtil.Get("/interview/view", map);

    }

    /**
     * Lower bound, as a seconds string, for the next comment query. After each non-empty poll it
     * is set from the add_time of the batch's last element.
     */
    private String start_time;

    /**
     * Runs one poll round. It queries comments between start_time and now and hands any results to
     * the handler, and only a code-200 reply schedules the next round.
     */
    private void getDanMu() {

        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {

                CommentListResult commentResult = new Gson().fromJson(result, CommentListResult.class);
                if (commentResult.getCode() == 200) {
                    isFirst = false;
                    ArrayList<CommentListInfo> data = commentResult.getData();
                    if (data != null && data.size() > 0) {
                        sendMessages(data);

                        start_time = data.get(data.size() - 1).getAdd_time();
                    }

                    // An HTTP error or a non-200 code schedules nothing, so polling stops there.
                    msgReceiveHandle.sendEmptyMessageDelayed(ACCEPT, 1000);

                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("live_id", String.valueOf(id));
        // The first round looks back six minutes: 1000*60*6 = 360000 ms. Keeping the first ten
        // digits of a 13-digit millisecond count gives whole seconds, so 1234567890123 becomes
        // "1234567890".
        if (isFirst) {
            start_time = String.valueOf(System.currentTimeMillis() - (1000 * 60 * 6)).substring(0, 10);
        }
        map.put("start_time", start_time);
        // The upper bound is now, converted to seconds the same way.
        map.put("end_time", String.valueOf(System.currentTimeMillis()).substring(0, 10));
        getUtil.Get("/interview/getComment", map);
    }

    /**
     * Hands the batch to the handler as a SEND message instead of building the views here.
     */
    private void sendMessages(ArrayList<CommentListInfo> comments) {
        Message m = msgReceiveHandle.obtainMessage();
        m.what = SEND;
        m.obj = comments;
        msgReceiveHandle.sendMessage(m);
    }

    /**
     * Message codes: SEND renders a batch and ACCEPT triggers the next poll.
     */
    private static int SEND = 1;
    private static int ACCEPT = 2;

    @SuppressLint("HandlerLeak")
    private final Handler msgReceiveHandle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == SEND) {
                ArrayList<CommentListInfo> comments = (ArrayList<CommentListInfo>) message.obj;

                // Each comment becomes its own message_item row: the nickname plus " :" in one
                // color, a space, then the content in a second color.
                for (int i = 0; i < comments.size(); i++) {
                    View itemView = getLayoutInflater().inflate(R.layout.message_item, null);
                    TextView tv = itemView.findViewById(R.id.tv_message);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    String s = comments.get(i).getNickname() + " :";
                    SpannableString spannableString = new SpannableString(s);
                    //设置字体前景色
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF93F3FF")), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.append(spannableString);

                    String s0 = " ";
                    SpannableString spannableString0 = new SpannableString(s0);
                    builder.append(spannableString0);


                    String s1 = comments.get(i).getContent();
                    SpannableString spannableString1 = new SpannableString(s1);
                    //设置字体前景色
                    spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 0, comments.get(i).getContent().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.append(spannableString1);


                    tv.setText(builder);
                    // unbind nulls danmuView, so rows are dropped if a message arrives after
                    // unbinding.
                    if (danmuView != null) {
                        danmuView.addNewView(itemView);
                    }
                }

            } else if (message.what == ACCEPT) {
                getDanMu();
            }
        }
    };

    /**
     * The OK button calls close(), which finishes the activity only after the server confirms the
     * stop.
     */
    private void closeAliveTips() {
        MessageDialog.show(this, "提示", "确定结束直播？", "确定", "取消")
                .setOkButton((baseDialog, v) -> {
                    close();

                    return false;
                });
    }

    private void close() {
        // Sends the stop request. On code 200 the activity finishes; any other code leaves it
        // open, and an HTTP error is toasted.
        NoProgressPutUtil putUtil = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                if (baseResult.getCode() == 200) {
                    finish();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("live_id", String.valueOf(id));
        putUtil.Put("/interview/stop", map);
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views, destroys the pusher, then drops pending SEND and ACCEPT messages so
        // no queued poll or render runs.
        super.onDestroy();
        bind.unbind();
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        msgReceiveHandle.removeCallbacksAndMessages(null);
    }

}
