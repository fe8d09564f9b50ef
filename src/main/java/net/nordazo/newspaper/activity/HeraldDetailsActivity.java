/*
 * Shows one item's details, looked up by the id in the launching intent, with intro and comment
 * pages under a tab strip, and lets a logged-in user collect, like and share it. initData reads
 * the id, starts getInfo and links the two fragments to the tabs; getInfo's reply fills info, the
 * comment count, the picture and both icons. Collect and like post token, type and id and set
 * their icons from the server's reply, and the intro fragment's like callback reloads the details.
 * Sharing waits for info, downloads the picture in the background and hands link, title and
 * thumbnail to the WeChat, QQ or Weibo SDK.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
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

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.HeraldCommentFragment;
import net.nordazo.newspaper.fragment.HeraldIntroFragment;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.LiveDetailsResult;
import net.nordazo.newspaper.model.LiveInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.ImageUtil;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;

/**
 * Implements WbShareCallback so that the Weibo share handler, fed the returned intent in
 * onActivityResult, reports success, cancel or failure back to this activity as a toast.
 */
public class HeraldDetailsActivity extends BaseActivity implements WbShareCallback {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_like)
    ImageView ivLike;

    /**
     * Tab titles in the same order as the fragments added in initData: index 0 labels the intro
     * page and index 1 the comment page, which the tv_comment tap jumps to.
     */
    private String[] titles = {"简介", "评论"};
    private Unbinder bind;
    /**
     * Item id from the launching intent, 0 when the extra is missing; getInfo, setCollect and
     * setGood all send it as the id parameter.
     */
    private long id;
    /**
     * Details from the last successful getInfo; null until then, and showShare and its popup
     * buttons read it with no further null checks.
     */
    private LiveInfo info;
    /**
     * Written by the download thread in showShare and read by the share buttons on the UI thread,
     * hence volatile. It stays null until a download finishes, and WXShare or WBShare recycle it
     * once they have scaled it.
     */
    private volatile Bitmap bitmapFromUrl;
    /**
     * Created on each QQ share and kept so onActivityResult can forward the result to it.
     */
    private Tencent mTencent;
    /**
     * Created on each Weibo share; onActivityResult passes the returned intent to it so that the
     * WbShareCallback methods below are called.
     */
    private WbShareHandler shareHandler;
    /**
     * Static, so one like listener is shared by every instance; set through setOnGoodClickListener
     * and called by setGood after a 200 reply.
     */
    public static OnGoodClickListener listener;
    /**
     * Static comment listener; tapping tv_comment calls it after switching to the comment page.
     */
    public static OnCommentClickListener commentClickListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_herald_details;
    }

    @Override
    public void initUI() {
        // The @BindView fields stay null until this runs; the Unbinder is kept so onDestroy can
        // clear the bindings.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        tvTitleName.setText("详情");
        // A missing extra gives 0, which is then sent as the id in every request.
        id = getIntent().getLongExtra("id", 0);
        // The details request starts here, and the fragments below are set up without waiting for
        // its reply.
        getInfo();

        ArrayList<Fragment> liveFragments = new ArrayList<>();
        HeraldIntroFragment introFragment = new HeraldIntroFragment();
        // When the intro fragment reports a like, the details are fetched again so the count and
        // icons match the server.
        introFragment.setOnGoodClickListener(new HeraldIntroFragment.OnGoodClickListener() {
            @Override
            public void OnGoodClick() {
               getInfo();
            }
        });
        liveFragments.add(introFragment);
        liveFragments.add(new HeraldCommentFragment());


        // Pages follow the list order, so titles[i] labels liveFragments.get(i).
        slidingTabLayout.setViewPager(viewPager, titles, this, liveFragments);
    }

    /**
     * One handler for every bound click; tv_comment_num is bound but has no case below, and
     * tv_title_right has an empty case, so tapping either does nothing.
     */
    @OnClick({R.id.ll_title_go_back, R.id.tv_title_right, R.id.tv_comment, R.id.tv_share, R.id.iv_collect, R.id.iv_like, R.id.tv_comment_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_title_right:
                break;
            case R.id.tv_comment:
                // Page 1 is the comment fragment; the true argument animates the switch before the
                // static comment listener is told.
                viewPager.setCurrentItem(1, true);
                commentClickListener.OnCommentClick();
                break;
            case R.id.tv_share:
                // Sharing reads info, so it does nothing until the details have loaded.
                if (info == null){
                    return;
                }
                showShare(view);
                break;
            case R.id.iv_collect:
                // Collect and like both need a logged-in user: otherwise the login screen opens
                // and no request is sent.
                if (Common.unLogin()){
                    Common.goLogin(this);
                    return;
                }
                setCollect();
                break;
            case R.id.iv_like:
                if (Common.unLogin()){
                    Common.goLogin(this);
                    return;
                }
                setGood();
                break;
        }
    }

    public static void setOnGoodClickListener(OnGoodClickListener listener){
        HeraldDetailsActivity.listener = listener;
    }

    public interface OnGoodClickListener{
        void OnGoodClick();
    }

    public static void setOnCommentClickListener(OnCommentClickListener listener){
        HeraldDetailsActivity.commentClickListener = listener;
    }

    public interface OnCommentClickListener{
        void OnCommentClick();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife view fields and click listeners after the superclass teardown has
        // run.
        bind.unbind();
    }

    /**
     * Toggles the collect state on the server with type 2 and the item id. The icon follows
     * is_collect in the reply rather than flipping locally, and the server's message is shown
     * whatever the code.
     */
    private void setCollect(){
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CodeResult result = new Gson().fromJson(body, CodeResult.class);
                // Only code 200 changes the icon; any other code just shows the message below.
                if (result.getCode() == 200){
                    if (result.getData().getIs_collect() == 1){
                        ivCollect.setImageResource(R.mipmap.has_collect);
                    }else {
                        ivCollect.setImageResource(R.mipmap.comment_love);
                    }
                }
                ToastUtils.show(result.getMsg());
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
     * Same request shape as setCollect but posted to /operate/good; a 200 reply sets the like icon
     * from is_good and then notifies the static listener.
     */
    private void setGood(){
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CodeResult result = new Gson().fromJson(body, CodeResult.class);
                if (result.getCode() == 200){
                    if (result.getData().getIs_good() == 1){
                        ivLike.setImageResource(R.mipmap.has_like);
                    }else {
                        ivLike.setImageResource(R.mipmap.comment_like);
                    }
                    // Reached only on a 200 reply, after the icon has been updated.
                    listener.OnGoodClick();
                }
                ToastUtils.show(result.getMsg());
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
     * Loads the details with token and id. A 200 reply with data stores it in info and refreshes
     * the comment count, the picture and both icons; a 200 reply without data, or any other code,
     * leaves the screen unchanged, and only transport errors show a toast.
     */
    private void getInfo(){
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                LiveDetailsResult result = new Gson().fromJson(body, LiveDetailsResult.class);
                if (result.getCode() == 200){
                    if (result.getData() == null){
                        return;
                    }
                    info = result.getData();

                    tvCommentNum.setText(String.valueOf(info.getComment_count()));

                    // The picture URL is the common image base plus pic_path, the same string
                    // later used for the QQ image and the thumbnail download.
                    Glide.with(HeraldDetailsActivity.this).load(Common.imgUri+info.getPic_path()).into(ivPic);

                    // Only exactly 1 counts as collected or liked; any other value shows the plain
                    // icon.
                    if (info.getIs_collect() == 1L) {
                        ivCollect.setImageResource(R.mipmap.has_collect);
                    }else {
                        ivCollect.setImageResource(R.mipmap.comment_love);
                    }
                    if (info.getIs_good() == 1L) {
                        ivLike.setImageResource(R.mipmap.has_like);
                    }else {
                        ivLike.setImageResource(R.mipmap.comment_like);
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
     * Each call starts a fresh download and builds a new popup. The buttons read info and
     * bitmapFromUrl when tapped, so whether a thumbnail goes out depends on the download having
     * finished by then.
     */
    private void showShare(View view) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmapFromUrl = ImageUtil.getBitmapFromUrl(Common.imgUri+info.getPic_path());
            }
        }).start();

        // Spans the full screen width, dims what lies behind it and takes focus with outside
        // touches enabled.
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_share)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();

        mCirclePop.findViewById(R.id.tv_wx).setOnClickListener(view1 -> {
            // Description is left empty; the last argument, 0 here and 1 for the next button,
            // picks the WeChat scene in WXShare.
            WXShare(info.getShare_url(), info.getTitle(), "", bitmapFromUrl, 0);
            mCirclePop.dismiss();
        });

        mCirclePop.findViewById(R.id.tv_group).setOnClickListener(view1 -> {
            WXShare(info.getShare_url(), info.getTitle(), "", bitmapFromUrl, 1);
            mCirclePop.dismiss();
        });

        mCirclePop.findViewById(R.id.tv_qq).setOnClickListener(view1 -> {
            // QQ is given the image URL instead of the bitmap, so this share does not depend on
            // the background download.
            qqShare(info.getTitle(), "", info.getShare_url(),Common.imgUri+info.getPic_path());
            mCirclePop.dismiss();
        });

        mCirclePop.findViewById(R.id.tv_wb).setOnClickListener(view1 -> {
            WBShare(info.getShare_url(), info.getTitle(), "", bitmapFromUrl);
            mCirclePop.dismiss();
        });

        mCirclePop.findViewById(R.id.fl_cancel).setOnClickListener(view1 -> mCirclePop.dismiss());
        // Shown at the bottom of the window that holds the tapped share view.
        mCirclePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // Both SDKs need the result forwarded; each is skipped when its share has not been started
        // in this activity instance.
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    private void WBShare(String targetUrl, String title, String text, Bitmap bitmap) {
        // The SDK is installed and a new handler registered on every Weibo share; the handler is
        // kept in shareHandler for onActivityResult.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        WebpageObject weicoWebpageObject = new WebpageObject();
        // Random identifier for the shared webpage object.
        weicoWebpageObject.identify = Utility.generateGUID();
        weicoWebpageObject.title = title;
        weicoWebpageObject.description = text;

        // 设置缩略图
        // Not yet downloaded, or recycled by an earlier share: the share goes without a thumbnail.
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            bitmap.recycle();

            weicoWebpageObject.setThumbImage(bmp);
        }
        weicoWebpageObject.actionUrl = targetUrl;
        // Default text is the app's name string.
        weicoWebpageObject.defaultText = getString(R.string.app_name);
        weiboMessage.mediaObject = weicoWebpageObject;
        // 发送请求消息到微博，唤起微博分享界面
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 微信分享
     *
     * @param targetUrl 链接
     * @param title     标题
     * @param text      内容
     * @param bitmap    缩略图
     * @param type      1 分享到朋友圈，其他分享给好友
     */
    public void WXShare(String targetUrl, String title, String text, Bitmap bitmap, int type) {
        // A new API object is created on each call; when WeChat is not installed the user gets a
        // toast and nothing is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }

        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;

        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;

        // Same 200x200 thumbnail as Weibo, and the source is recycled the same way; none when
        // the bitmap is missing or recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            bitmap.recycle();
            msg.setThumbImage(thumbBmp);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the fixed string webpage on every request.
        req.transaction = "webpage";
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxapi.sendReq(req);
    }

    /**
     * QQ分享
     *
     * @param title 标题
     * @param text  内容
     * @param url   链接
     * @param path  缩略图
     */
    public void qqShare(String title, String text, String url, String path) {

        // A new Tencent instance on each share, stored in mTencent so onActivityResult can forward
        // the result.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", HeraldDetailsActivity.this);
        // 构造分享参数Bundle
        Bundle params = new Bundle();
        // Default type: a link share built from title, summary, target URL and image URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, path);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));

        // QQListener turns the outcome into one of three toasts.
        mTencent.shareToQQ(HeraldDetailsActivity.this, params, new QQListener());
    }

    /**
     * Reached through shareHandler.doResultIntent in onActivityResult, like the cancel and fail
     * callbacks below.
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
     * Receives the QQ share outcome once onActivityResult has forwarded the result to mTencent.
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
}
