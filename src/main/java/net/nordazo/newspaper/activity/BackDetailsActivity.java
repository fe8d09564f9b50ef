/*
 * Runs the detail screen for one recorded video item, whose id comes from the launching Intent.
 * getInfo fetches the item, stores it in info, hands its video URL to the player view and fills
 * the header, like, collect and follow controls. Popups built with EasyPopup hold the intro and
 * comment pager, comment input, delete or report menu, and sharing to WeChat, QQ and Weibo.
 * Comment changes go out as RefreshComment events on EventBus, and taps reported by the comment
 * list come back as singleComment events. Until getInfo succeeds info is null, so the actions that
 * read it return early.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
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
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.BackCommentFragment;
import net.nordazo.newspaper.fragment.BackIntroFragment;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.model.LiveDetailsResult;
import net.nordazo.newspaper.model.LiveInfo;
import net.nordazo.newspaper.model.RefreshComment;
import net.nordazo.newspaper.model.singleComment;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.ImageUtil;
import net.nordazo.newspaper.utils.KeyboardUtils;
import net.nordazo.newspaper.utils.NoProgressDeleteUtil;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;
import net.nordazo.newspaper.videoutils.PlayParameter;
import net.nordazo.newspaper.videoutils.VidStsUtil;
import net.nordazo.newspaper.videoview.BackPlayerView;
import net.nordazo.newspaper.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WbShareCallback so the Weibo share result, delivered through onActivityResult and
 * shareHandler, lands in the onWbShare methods further down.
 */
public class BackDetailsActivity extends BaseActivity implements WbShareCallback {

    @BindView(R.id.iv_concern)
    ImageView ivConcern;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.aVodPlayerView)
    BackPlayerView mAliyunVodPlayerView;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_comment_show)
    TextView tvCommentShow;
    /**
     * Holds the comment-input popup made by showComment. Each call replaces it, and that popup's
     * cancel and submit handlers read this field.
     */
    private EasyPopup easyPopup;
    /**
     * Null until the detail request returns code 200 with data. onViewClicked guards on it,
     * setConcern reads the author id from it, and LivePagerAdapter reads the title and content.
     */
    private LiveInfo info;
    /**
     * Item id from the Intent extra "id", or 0 when the extra is missing. It is sent as the id for
     * the detail, like and collect requests and as foreign_id for comments.
     */
    private long id;

    /**
     * Tab labels in pager order: index 0 is the intro fragment and index 1 is the comment
     * fragment, matching LivePagerAdapter.getItem and its count of 2.
     */
    private String[] titles = {"简介", "评论"};
    /**
     * Created only when a QQ share starts. onActivityResult forwards results to it only when it is
     * non-null.
     */
    private Tencent mTencent;
    /**
     * Created only when a Weibo share starts, and kept so onActivityResult can pass the returned
     * Intent to it.
     */
    private WbShareHandler shareHandler;
    /**
     * Written by the download thread started in showShare and read on the main thread by the share
     * buttons. Volatile makes the write visible. It is still null if a button is tapped before the
     * download finishes.
     */
    private volatile Bitmap bitmapFromUrl;
    private Unbinder bind;
    /**
     * Latest intro and comment pager popup, replaced on every showIntro call. The findViewById
     * override looks up the pager inside it.
     */
    private EasyPopup mCirclePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        // The Unbinder is kept so onDestroy can release the bound views.
        bind = ButterKnife.bind(this);
        // Registration makes onEventMainThread receive singleComment events. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        id = getIntent().getLongExtra("id", 0);
        // 初始化播放器
        initAliyunPlayerView();
        // The request is asynchronous. The player listeners are set up just above, before the
        // callback sets the video source.
        getInfo();
    }

    /**
     * Configures the player view once: screen kept on, control bar allowed, caching switched off,
     * auto-play on, and one listener per player event. Each listener holds the activity in a
     * WeakReference and forwards to the handlers near the end of the class.
     */
    private void initAliyunPlayerView() {
        // 保持屏幕敞亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setControlBarCanShow(true);
        // 设置边播边存
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The first argument false turns play-while-cache off. The directory under external
        // storage and the two numbers are passed through unchanged.
        mAliyunVodPlayerView.setPlayingCache(false, sdDir + "/test_save_cache", 60 * 60, 300);
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(BackDetailsActivity.this));
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(BackDetailsActivity.this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(BackDetailsActivity.this));
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(BackDetailsActivity.this));
        mAliyunVodPlayerView.setOnChangeQualityListener(new MyChangeQualityListener(BackDetailsActivity.this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(BackDetailsActivity.this));
        mAliyunVodPlayerView.setOnUrlTimeExpiredListener(new MyOnUrlTimeExpiredListener(BackDetailsActivity.this));

    }

    /**
     * 本地视频播放
     *
     * @param localPath
     * @param title
     */
    private void changePlayLocalSource(String localPath, String title) {
        AliyunLocalSource.AliyunLocalSourceBuilder localSourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        localSourceBuilder.setSource(localPath);
        localSourceBuilder.setTitle(title);
        // The path is also stored in the static PlayParameter.PLAY_PARAM_URL. That field is shared
        // across the app and outlives this screen.
        PlayParameter.PLAY_PARAM_URL = localPath;
        AliyunLocalSource localSource = localSourceBuilder.build();
        mAliyunVodPlayerView.setLocalSource(localSource);
    }

    /**
     * Single click dispatcher. Collect, follow and like first require login and otherwise open the
     * login screen. Follow, comments, share, the comment bar and the title also wait for info.
     * iv_play is bound but has no case here, so a tap on it does nothing in this method.
     */
    @OnClick({R.id.iv_back, R.id.iv_like, R.id.tv_name, R.id.iv_concern, R.id.iv_play, R.id.tv_comment, R.id.iv_collect,
            R.id.tv_share, R.id.tv_title, R.id.tv_comment_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                if (Common.unLogin()) {
                    Common.goLogin(BackDetailsActivity.this);
                    return;
                }
                // Collect and like send the item id field, not info, so they need no info check.
                setCollect();
                break;
            case R.id.iv_concern:
                if (Common.unLogin()) {
                    Common.goLogin(BackDetailsActivity.this);
                    return;
                }
                // Follow sends the author's member id, which only info carries.
                if (info == null) return;
                setConcern();
                break;
            case R.id.iv_like:
                if (Common.unLogin()) {
                    Common.goLogin(BackDetailsActivity.this);
                    return;
                }
                setGood();
                break;
            case R.id.tv_comment:
                if (info == null) return;
                // Opens the pager popup on tab 1, the comments.
                showIntro(view, 1);
                break;
            case R.id.tv_share:
                if (info == null) return;
                showShare(view);
                break;
            case R.id.tv_comment_show:
                if (info == null) return;
                showIntro(view, 1);
                // The input popup opens 500 ms after the pager popup, on the main thread's
                // Handler. Position -1 and id -1 mark a new top-level comment with no reply
                // target.
                new Handler().postDelayed(() -> showComment(view, -1, -1, ""), 500);
                break;
            case R.id.tv_title:
                if (info == null) return;
                // Tapping the title opens the same pager popup on tab 0, the intro.
                showIntro(view, 0);
                break;
        }
    }

    /**
     * Returns the ViewPager from the popup instead of the activity layout. The support
     * FragmentManager finds a fragment's container by id through the host activity, so without
     * this the pager fragments in the popup would not find their container.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        // 弹窗里的 ViewPager 需要从弹窗中查找
        if (id == R.id.viewPager && mCirclePop != null) {
            return mCirclePop.findViewById(id);
        }
        return super.findViewById(id);
    }

    /**
     * Builds a new popup on each call, full screen width and 8/11 of screen height. For example, a
     * 2200 px tall screen gives 2200 * 8 / 11 = 1600 px. A fresh LivePagerAdapter is attached and
     * the tab at position is selected.
     */
    private void showIntro(View view, int position) {
        mCirclePop = EasyPopup.create()
                .setContentView(BackDetailsActivity.this, R.layout.pop_live)
                .setWidth(ScreenSizeUtils.getInstance(BackDetailsActivity.this).getScreenWidth())
                .setHeight(ScreenSizeUtils.getInstance(BackDetailsActivity.this).getScreenHeight() * 8 / 11)
                .setFocusAndOutsideEnable(true)
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .setBackgroundDimEnable(true)

                .apply();

        SlidingTabLayout slidingTabLayout = mCirclePop.findViewById(R.id.slidingTabLayout);

        ViewPager viewPager = mCirclePop.findViewById(R.id.viewPager);
        // The adapter uses the activity's fragment manager, so its fragments belong to the
        // activity, not the popup.
        viewPager.setAdapter(new LivePagerAdapter(getSupportFragmentManager()));
        slidingTabLayout.setViewPager(viewPager, titles);

        slidingTabLayout.setCurrentTab(position, true);

        // Anchored at the bottom of the window that holds the tapped view.
        mCirclePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Type 1 opens the reply input for the comment at the given list position, with the author's
     * nickname as the hint. Type 2 opens the delete or report menu. Any other type is ignored.
     * tvCommentShow serves as the anchor because the event carries no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(singleComment singleComment) {
        if (singleComment.getType() == 1) {
            showComment(tvCommentShow, singleComment.getPosition(), singleComment.getId(), singleComment.getNickname());
        } else if (singleComment.getType() == 2) {
            showPop(tvCommentShow, singleComment.getPosition(), singleComment.getMember_id(), singleComment.getId());
        }
    }

    /**
     * memberId decides which row is offered. id is the comment sent to delete or report, and
     * position is echoed back in the refresh event after a delete.
     */
    private void showPop(View view, int position, long memberId, long id) {
        EasyPopup easyPopup = EasyPopup.create()
                .setContentView(BackDetailsActivity.this, R.layout.comment_delete)
                .setWidth(ScreenSizeUtils.getInstance(BackDetailsActivity.this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        LinearLayout ll_delete = easyPopup.findViewById(R.id.ll_delete);
        LinearLayout ll_report = easyPopup.findViewById(R.id.ll_report);
        // The comment's author is compared with the signed-in user. The author sees only delete,
        // and everyone else, signed out too, sees only report, so exactly one of the two rows is
        // visible.
        if (String.valueOf(memberId).equals(Common.u_id)) {
            ll_delete.setVisibility(View.VISIBLE);
            ll_report.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.GONE);
            ll_report.setVisibility(View.VISIBLE);
        }

        // Delete goes through a confirmation dialog first. This menu closes right after the dialog
        // is shown.
        ll_delete.setOnClickListener(v -> {
            deleteCommentTips(position, id);
            easyPopup.dismiss();
        });

        ll_report.setOnClickListener(v -> {
            Intent intent = new Intent(BackDetailsActivity.this, ReportActivity.class);
            // ReportActivity receives the comment id with kind 1.
            intent.putExtra("id", id);
            intent.putExtra("kind", 1);
            startActivity(intent);
            easyPopup.dismiss();
        });

        easyPopup.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            easyPopup.dismiss();
        });

        easyPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the OK button is wired up. It sends the delete request. The cancel button has no
     * listener here.
     */
    private void deleteCommentTips(int position, long id) {
        MessageDialog.show(BackDetailsActivity.this, "提示", "删除后将无法恢复，确定删除？", "确定", "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        setDeleteComment(position, id);
                        return false;
                    }
                });
    }

    /**
     * Sends the delete request. On code 200 it posts RefreshComment with type 2, the list position
     * and the returned data, so subscribers can drop the row. The server message is toasted
     * whatever the code is.
     */
    private void setDeleteComment(int position, long id) {
        NoProgressDeleteUtil deleteUtil = new NoProgressDeleteUtil(BackDetailsActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                // The body is parsed before its code is checked.
                CommentItemResult commentResult = new Gson().fromJson(result, CommentItemResult.class);
                if (commentResult.getCode() == 200) {
                    EventBus.getDefault().post(new RefreshComment(2, position, commentResult.getData()));
                }
                ToastUtils.show(commentResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> param = new HashMap<>();
        param.put("token", Common.token);
        param.put("id", String.valueOf(id));
        deleteUtil.Delete("/operate/deleteComment", param);
    }

    /**
     * 评论
     *
     * @param view
     * @param id
     */
    private void showComment(View view, int position, long id, String name) {
        // The result is stored in the field, replacing any earlier input popup.
        // SOFT_INPUT_ADJUST_RESIZE lets the window resize for the keyboard.
        easyPopup = EasyPopup.create()
                .setContentView(BackDetailsActivity.this, R.layout.pop_comment)
                .setWidth(ScreenSizeUtils.getInstance(BackDetailsActivity.this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .apply();
        EditText editText = easyPopup.findViewById(R.id.et_comment);
        if (position == -1) {
            editText.setHint("欢迎大家积极评论");
        } else {
            editText.setHint("回复" + name);
        }
        // Focus is requested before the keyboard is toggled, so the keyboard opens for this
        // EditText.
        editText.requestFocus();
        editText.requestFocusFromTouch();
        KeyboardUtils.toggleSoftInput(editText);
        easyPopup.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            easyPopup.dismiss();
        });
        easyPopup.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Blank or whitespace-only text is rejected before the login check, so it never leads
            // to the login screen.
            if (editText.getText().toString().trim().isEmpty()) {
                ToastUtils.show("请输入评论内容");
                return;
            }
            if (Common.unLogin()) {
                Common.goLogin(BackDetailsActivity.this);
                return;
            }
            // For a new comment -1 is passed as both position and id, so setComment leaves out
            // comment_id.
            if (position == -1) {
                setComment(editText.getText().toString().trim(), -1, -1);
            } else {
                setComment(editText.getText().toString().trim(), position, id);
            }
            // The popup closes as soon as the request is sent, before any response. A failed
            // request leaves only a toast.
            easyPopup.dismiss();
        });
        easyPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发表评论、对评论回复
     *
     * @param content
     * @param position
     * @param id
     */
    private void setComment(String content, int position, long id) {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(BackDetailsActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CommentItemResult commentResult = new Gson().fromJson(result, CommentItemResult.class);
                if (commentResult.getCode() == 200) {
                    EventBus.getDefault().post(new RefreshComment(1, position, commentResult.getData()));
                }
                ToastUtils.show(commentResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> param = new HashMap<>();
        param.put("token", Common.token);
        param.put("type", "3");
        // this.id is needed because the parameter id shadows the field. foreign_id is the item,
        // and the parameter is the parent comment.
        param.put("foreign_id", String.valueOf(this.id));
        // comment_id is sent only for replies. For a top-level comment the -1 id never reaches the
        // server.
        if (position != -1) {
            param.put("comment_id", String.valueOf(id));
        }
        param.put("content", content);

        postUtil.Post("/operate/submitComment", param);
    }

    /**
     * 分享
     *
     * @param view
     */
    private void showShare(View view) {
        // Each time the panel opens, a new thread downloads the cover image into bitmapFromUrl
        // while the panel shows at once. Whatever that field holds at tap time goes to WeChat or
        // Weibo. QQ gets the image URL instead and does not depend on the download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在子线程中加载分享图片
                bitmapFromUrl = ImageUtil.getBitmapFromUrl(Common.imgUri + info.getPic_path());
            }
        }).start();

        EasyPopup sharePop = EasyPopup.create()
                .setContentView(BackDetailsActivity.this, R.layout.pop_share)
                .setWidth(ScreenSizeUtils.getInstance(BackDetailsActivity.this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        View wx = sharePop.findViewById(R.id.tv_wx);
        View group = sharePop.findViewById(R.id.tv_group);
        View qq = sharePop.findViewById(R.id.tv_qq);
        View wb = sharePop.findViewById(R.id.tv_wb);
        View cancel = sharePop.findViewById(R.id.fl_cancel);
        wx.setOnClickListener(v -> {
            // The last argument 0 sends to a WeChat chat, and 1 in the next handler sends to the
            // timeline.
            WXShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl, 0);
            sharePop.dismiss();
        });
        group.setOnClickListener(v -> {
            WXShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl, 1);
            sharePop.dismiss();
        });
        qq.setOnClickListener(v -> {
            // QQ takes the full image URL, built from Common.imgUri and the stored relative path.
            qqShare(info.getTitle(), info.getContent(), info.getShare_url(), Common.imgUri + info.getPic_path());
            sharePop.dismiss();
        });
        wb.setOnClickListener(v -> {
            WBShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl);
            sharePop.dismiss();
        });
        cancel.setOnClickListener(v -> {
            sharePop.dismiss();
        });
        sharePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 详情
     */
    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(BackDetailsActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                LiveDetailsResult liveInfoResult = new Gson().fromJson(result, LiveDetailsResult.class);
                if (liveInfoResult.getCode() == 200) {
                    if (liveInfoResult.getData() != null) {
                        info = liveInfoResult.getData();
                        // The player gets its source only here, after initAliyunPlayerView has set
                        // it up during initData.
                        changePlayLocalSource(info.getVideo_url(),info.getTitle());
                        tvTitle.setText(info.getTitle());
                        tvLike.setText(String.valueOf(info.getGood_count()));
                        tvComment.setText(String.valueOf(info.getComment_count()));
                        tvName.setText(info.getNickname());
                        // Avatar paths are relative and get Common.imgUri in front of them.
                        Glide.with(BackDetailsActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                        // Each flag counts as set only when it equals 1. Any other value shows the
                        // unset icon.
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
                            tvLike.setTextColor(Color.parseColor("#ffa4a4a4"));
                        }
                        if (info.getIs_follow() == 1) {
                            ivConcern.setImageResource(R.mipmap.live_conern_has);
                        } else {
                            ivConcern.setImageResource(R.mipmap.live_concern);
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
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        getUtil.Get("/interview/view", map);
    }

    /**
     * Asks the server to toggle the like on this item, type 2 with the item id. The icon, color
     * and count are all taken from the response's is_good and good_count, so the count shown is
     * the server's value.
     */
    private void setGood() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(BackDetailsActivity.this, new HttpCallback() {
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
        map.put("type", "2");
        map.put("id", String.valueOf(id));
        postUtil.Post("/operate/good", map);
    }

    /**
     * Toggles following of the item's author, not the item. It reads info, which the click handler
     * has checked for null. The icon follows the response's is_follow.
     */
    private void setConcern() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(BackDetailsActivity.this, new HttpCallback() {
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
     * Toggles collecting of this item, type 2 with the item id. Only the icon changes, following
     * the response's is_collect. tvCollect is not updated here.
     */
    private void setCollect() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(BackDetailsActivity.this, new HttpCallback() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    /**
     * Installs the Weibo SDK and makes a new handler on every share, keeping it in shareHandler
     * for onActivityResult. The message is a web page card with title, description, link and
     * optional thumbnail.
     */
    private void WBShare(String shareUrl, String title, String content, Bitmap shareBmp) {
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        shareHandler = new WbShareHandler(BackDetailsActivity.this);
        shareHandler.registerApp();

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();//初始化微博的分享消息

        WebpageObject mediaObject = new WebpageObject();
        // Each share object gets a new GUID from the SDK utility.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = content;
        // 设置缩略图
        // The image may not be downloaded yet, or already recycled by an earlier share: the share
        // then goes without a thumbnail.
        if (shareBmp != null && !shareBmp.isRecycled()) {
            Bitmap bitmap = Bitmap.createScaledBitmap(shareBmp, 200, 200, true);
            shareBmp.recycle();
            mediaObject.setThumbImage(bitmap);
        }
        mediaObject.actionUrl = shareUrl;//分享链接
        // The app name is the fallback text of the Weibo message.
        mediaObject.defaultText = getString(R.string.app_name);

        weiboMultiMessage.mediaObject = mediaObject;
        shareHandler.shareMessage(weiboMultiMessage, false);
    }

    /**
     * type 1 sends to the WeChat timeline, and any other value sends to a chat. When WeChat is not
     * installed it returns before touching the bitmap, so the bitmap is not recycled on that path.
     */
    public void WXShare(String url, String title, String content, Bitmap shareBmp, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(BackDetailsActivity.this, "YOUR_WECHAT_APP_ID");
        //判断是否安装了微信
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }

        //初始化一个 WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // Same as the Weibo path: no thumbnail when the image is missing or recycled. The caller's
        // bitmap is recycled here, and only the 200x200 copy goes to WeChat.
        if (shareBmp != null && !shareBmp.isRecycled()) {
            Bitmap thumb = Bitmap.createScaledBitmap(shareBmp, 200, 200, true);
            shareBmp.recycle();
            msg.setThumbImage(thumb);
        }
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string tags the request. WeChat sends it back in its response.
        req.transaction = "webpage";
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        //调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * Creates a Tencent instance per share and keeps it in mTencent so onActivityResult can
     * forward to it. The image goes as a URL, and QQListener reports the outcome.
     */
    public void qqShare(String title, String content, String url, String imageUrl) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);//填写自己申请的appid
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);  //分享的标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);//分享的描述
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);//点击后跳转URL
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);  //分享的图片URL
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));//分享的应用名字
        mTencent.shareToQQ(this, params, new QQListener());
    }

    /**
     * Turns the QQ share outcome into a toast: success, failure or cancelled.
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
     * Called from shareHandler.doResultIntent in onActivityResult.
     */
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
     * Forwards the lifecycle to the player. The null check matters because onDestroy sets the
     * field to null.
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
     * The player is destroyed and its field set to null before super.onDestroy. The views are then
     * unbound and the EventBus registration removed, pairing with initUI.
     */
    @Override
    protected void onDestroy() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
        bind.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The player view sees each key first. If it returns false the activity returns false without
     * default handling. Default handling such as back runs only when the player returns true or
     * the view is already gone.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAliyunVodPlayerView != null &&
                !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onPrepared() {
    }

    private void onCompletion() {
    }

    /**
     * Quality change results are shown as toasts through the application context. The quality
     * value and error code are not shown.
     */
    private void onChangeQualitySuccess(String finalQuality) {
        Toast.makeText(getApplicationContext(), getString(R.string.log_change_quality_success), Toast.LENGTH_SHORT).show();
    }

    void onChangeQualityFail(int code, String msg) {
        Toast.makeText(getApplicationContext(), getString(R.string.log_change_quality_fail), Toast.LENGTH_SHORT).show();

    }

    private void onFirstFrameStart() {

    }

    private void onStopped() {

    }

    private void onReNetConnected(boolean connected) {

    }

    private void onNetUnConnected() {

    }

    /**
     * Gets a new VidSts for the video and copies its vid, key pair and security token into the
     * static PlayParameter fields. Nothing in this method reloads the player.
     */
    private void onUrlTimeExpired(String videoId, String format) {
        AliyunVidSts vidSts = VidStsUtil.getVidSts(videoId);
        PlayParameter.PLAY_PARAM_VID = vidSts.getVid();
        PlayParameter.PLAY_PARAM_AK_SECRE = vidSts.getAkSceret();
        PlayParameter.PLAY_PARAM_AK_ID = vidSts.getAcId();
        PlayParameter.PLAY_PARAM_SCU_TOKEN = vidSts.getSecurityToken();
    }

    /**
     * Each player listener is a static nested class holding the activity through a WeakReference,
     * so the player does not keep a strong reference to the screen through them.
     */
    private static class MyOnUrlTimeExpiredListener implements IAliyunVodPlayer.OnUrlTimeExpiredListener {
        WeakReference<BackDetailsActivity> weakReference;

        public MyOnUrlTimeExpiredListener(BackDetailsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onUrlTimeExpired(String videoId, String format) {
            weakReference.get().onUrlTimeExpired(videoId, format);
        }

    }

    /**
     * Forwards the player's stop event. It is skipped once the activity has been collected.
     */
    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<BackDetailsActivity> activityWeakReference;

        public MyStoppedListener(BackDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onStopped() {
            BackDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    /**
     * Forwards both quality-change outcomes when the activity is still reachable.
     */
    private static class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener {
        private WeakReference<BackDetailsActivity> activityWeakReference;

        public MyChangeQualityListener(BackDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            BackDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            BackDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    private static class MyFrameInfoListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<BackDetailsActivity> activityWeakReference;

        public MyFrameInfoListener(BackDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFirstFrameStart() {
            BackDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    /**
     * Layout id handed to BaseActivity for this screen.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_back;
    }

    /**
     * 播放完成事件
     */
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<BackDetailsActivity> activityWeakReference;

        public MyCompletionListener(BackDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            BackDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }

    }

    /**
     * Forwards the prepared event when the activity is still reachable.
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<BackDetailsActivity> activityWeakReference;

        public MyPrepareListener(BackDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            BackDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    /**
     * Receives reconnect and disconnect events from BackPlayerView and passes them to the
     * activity's network handlers.
     */
    private class MyNetConnectedListener implements BackPlayerView.NetConnectedListener {
        WeakReference<BackDetailsActivity> weakReference;

        public MyNetConnectedListener(BackDetailsActivity activity) {
            weakReference = new WeakReference<>(activity);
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
     * Supplies the two popup tabs. Position 0 is a BackIntroFragment given the item's title and
     * content as arguments, and any other position is a new BackCommentFragment. getItem reads
     * info, which showIntro callers have checked for null.
     */
    public class LivePagerAdapter extends FragmentStatePagerAdapter {

        LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                BackIntroFragment introFragment = new BackIntroFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", info.getTitle());
                bundle.putString("intro", info.getContent());
                introFragment.setArguments(bundle);
                return introFragment;

            } else {
                return new BackCommentFragment();
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, the same as the length of titles.
            return 2;
        }
    }
}
