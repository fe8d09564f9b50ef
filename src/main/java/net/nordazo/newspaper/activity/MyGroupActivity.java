/*
 * Loads the posts returned by /member/myForum for Common.token into a paged, pull-to-refresh list,
 * and lets the user delete a post or share it to WeChat, QQ or Weibo. refresh empties total_list
 * and resets page to 1. getInfo then appends each page to total_list, which groupAdapter holds by
 * reference, and switches the status views over the list. Taps on item children open either a
 * delete popup, which goes through a confirm dialog to setDelete, or a share popup whose buttons
 * call WXShare, qqShare or WBShare. onActivityResult passes results back to the QQ and Weibo
 * objects created while sharing.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import net.nordazo.newspaper.adapter.MyGroupAdapter;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.model.GroupInfo;
import net.nordazo.newspaper.model.GroupResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.ImageUtil;
import net.nordazo.newspaper.utils.NoProgressDeleteUtil;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;

/**
 * Implements WbShareCallback so Weibo results delivered through shareHandler.doResultIntent arrive
 * in the onWbShare methods below.
 */
public class MyGroupActivity extends BaseActivity implements WbShareCallback {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    private Unbinder bind;
    /**
     * Page number sent to the server; refresh sets it to 1 and load-more increments it before each
     * getInfo.
     */
    private int page;
    private MyGroupAdapter groupAdapter;
    /**
     * The same list instance is handed to groupAdapter, and every click position from the adapter
     * indexes into it, so it must match the rows on screen.
     */
    private ArrayList<GroupInfo> total_list = new ArrayList<>();
    private UiStatusController uiStatusController;
    /**
     * Thumbnail for the post being shared, written by the download thread started in showShare; it
     * stays null until that download finishes or when the post has no thumb.
     */
    private Bitmap bitmapFromUrl;
    /**
     * Created on each Weibo share and kept so onActivityResult can hand it the result intent; null
     * until the first Weibo share.
     */
    private WbShareHandler shareHandler;
    /**
     * Created on each QQ share and kept so onActivityResult can pass the result to it; null until
     * the first QQ share.
     */
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_group;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        // Status views are bound over srFresh, so the changeUiStatus calls in getInfo swap what
        // appears in place of the list.
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            srFresh.finishRefresh();
        });
        // Load-more raises page before calling getInfo, so the reply is appended to total_list
        // rather than replacing it.
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("我的圈子");
        // setAdapter must run before refresh, because refresh calls notifyDataSetChanged on
        // groupAdapter.
        setAdapter();
        refresh();
        // Status 2 is the one getInfo sets on a failed request or a non-200 code; this listener
        // switches to status 1 and reloads from page 1.
        uiStatusController.setListener(2, (status, controller, v) -> {
            controller.changeUiStatus(1);
            refresh();
        });

        // Status 4 is the one getInfo sets when data is null or the first page is empty; it gets
        // the same reload.
        uiStatusController.setListener(4, (status, controller, v) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    /**
     * Bottom popup built from the comment_list layout with only the delete row visible; the hidden
     * rows' handlers just dismiss.
     */
    private void showPop(View view, int position) {
        EasyPopup popup = EasyPopup.create().setContentView(this, R.layout.comment_list)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth()).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).apply();
        LinearLayout ll_delete = popup.findViewById(R.id.ll_delete);
        LinearLayout ll_shield = popup.findViewById(R.id.ll_shield);
        LinearLayout ll_look = popup.findViewById(R.id.ll_look);
        LinearLayout ll_report = popup.findViewById(R.id.ll_report);
        ll_delete.setVisibility(View.VISIBLE);
        ll_shield.setVisibility(View.GONE);
        ll_look.setVisibility(View.GONE);
        ll_report.setVisibility(View.GONE);
        // The popup closes as soon as the confirm dialog opens, so the delete continues from the
        // dialog alone.
        ll_delete.setOnClickListener(v -> {
            confirmTips(position);
            popup.dismiss();
        });
        ll_shield.setOnClickListener(v -> {
            //屏蔽他的评论
            popup.dismiss();
        });
        ll_look.setOnClickListener(v -> {
            //只看他的评论
            popup.dismiss();
        });
        ll_report.setOnClickListener(v -> {
            //举报
            popup.dismiss();
        });
        popup.findViewById(R.id.tv_cancel).setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * position is the index in total_list, not the server id. setDelete looks up the server id.
     */
    private void confirmTips(int position) {
        MessageDialog.show(MyGroupActivity.this, "提示", "删除后将无法恢复，确定删除？", "确定", "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        setDelete(position);
                        return false;
                    }
                });
    }

    /**
     * Sends the delete with the post's server id and the token. On code 200 it removes the row at
     * position from the adapter, and it toasts the server message for any code.
     */
    private void setDelete(int position){
        NoProgressDeleteUtil deleteUtil = new NoProgressDeleteUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CommentItemResult result = new Gson().fromJson(body, CommentItemResult.class);
                if (result.getCode() == 200) {
                    if (groupAdapter != null){
                        groupAdapter.remove(position);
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
        // The id is read from total_list when OK is pressed, so position must still index the
        // intended post at that moment.
        map.put("id", String.valueOf(total_list.get(position).getId()));
        deleteUtil.Delete("/forum/deleteForum", map);
    }

    /**
     * 分享
     */
    private void showShare(View view, int position) {
        GroupInfo groupInfo = total_list.get(position);
        // Cleared first so a thumbnail downloaded for an earlier share is never attached to this
        // post.
        bitmapFromUrl = null;
        if (groupInfo.getThumb() != null && groupInfo.getThumb().size() > 0) {
            // The download runs off the main thread and the share buttons read bitmapFromUrl only
            // when tapped, so a tap before it finishes shares with no thumbnail.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bitmapFromUrl = ImageUtil.getBitmapFromUrl(Common.imgUri + groupInfo.getThumb().get(0));
                }
            }).start();
        }
        EasyPopup popup = EasyPopup.create().setContentView(this, R.layout.pop_share)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth()).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).apply();
        popup.findViewById(R.id.tv_wx).setOnClickListener(v -> {
            // The last argument 0 sends to a WeChat chat, and 1 on the next button sends to
            // Moments.
            WXShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl, 0);
            popup.dismiss();
        });

        popup.findViewById(R.id.tv_group).setOnClickListener(v -> {
            WXShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl, 1);
            popup.dismiss();
        });

        popup.findViewById(R.id.tv_qq).setOnClickListener(v -> {
            // QQ takes the image as a URL rather than the downloaded bitmap: the first thumb path
            // joined to Common.imgUri, or null when the post has none.
            if (groupInfo.getThumb() != null && groupInfo.getThumb().size() > 0) {
                qqShare(groupInfo.getTitle(), groupInfo.getContent(), groupInfo.getShare_url(), Common.imgUri + groupInfo.getThumb().get(0));
            } else {
                qqShare(groupInfo.getTitle(), groupInfo.getContent(), groupInfo.getShare_url(), null);
            }
            popup.dismiss();
        });

        popup.findViewById(R.id.tv_wb).setOnClickListener(v -> {
            WBShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl);
            popup.dismiss();
        });
        popup.findViewById(R.id.fl_cancel).setOnClickListener(v -> {
            popup.dismiss();
        });
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    @OnClick(R.id.ll_title_go_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    /**
     * The old rows disappear at once because the list is cleared and the adapter notified before
     * the request; setting page to 1 makes getInfo apply its first-page empty check.
     */
    private void refresh() {
        if (total_list != null) {
            total_list.clear();
        }
        groupAdapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        rvList.addItemDecoration(dividerItemDecoration);
        // The adapter is given total_list itself, so clear and addAll on that list, followed by
        // notifyDataSetChanged, are how the shown rows change.
        groupAdapter = new MyGroupAdapter(MyGroupActivity.this, R.layout.my_group_item, total_list);
        rvList.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, MyGroupDetailsActivity.class);
            // The detail screen receives the server id and the row position and is started with
            // request code 101.
            intent.putExtra("id", total_list.get(position).getId());
            intent.putExtra("position", position);
            startActivityForResult(intent, 101);
        });
        groupAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_about:
                    showPop(view, position);
                    break;
                case R.id.ll_share:
                    showShare(view, position);
                    break;
            }
        });
    }

    /**
     * Fetches one page and decides the status from the reply. On code 200 it appends the data and
     * shows status 6, a non-200 code or an HTTP error shows status 2, and empty first-page data
     * shows status 4.
     */
    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                GroupResult result = new Gson().fromJson(body, GroupResult.class);
                if (result.getCode() == 200) {
                    // A null data list always shows status 4. An empty list does so only on page
                    // 1, so an empty later page falls through, turns load-more off and keeps the
                    // rows already loaded.
                    if (result.getData() == null || (page == 1 && result.getData().size() == 0)) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }
                    // A short page is taken as the last one. With pagesize "10", a reply of 7
                    // items turns load-more off, while 10 items leaves it on for another request.
                    if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    total_list.addAll(result.getData());
                    groupAdapter.notifyDataSetChanged();
                    // A non-200 code shows the error status, as a failure does.
                    uiStatusController.changeUiStatus(6);
                } else {
                    // Only a non-200 code reaches here. It sets the same status 2 that onHttpError
                    // sets, so both paths end at the retry listener registered in initData.
                    uiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                uiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // page counts from 1 as refresh sets it, and num uses the same Common.pagesize that the
        // short-page check compares against.
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        getUtil.Get("/member/myForum", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each SDK object exists only after its kind of share has been started, hence the null
        // checks before forwarding the result.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    /**
     * 微博分享
     */
    private void WBShare(String shareUrl, String shareTitle, String shareIntro, Bitmap bitmap) {
        //认证授权
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));

        //初始化shareHandler
        shareHandler = new WbShareHandler(this);
        // The handler is rebuilt on every Weibo share and kept in the field so onActivityResult
        // can pass the share result to it.
        shareHandler.registerApp();


        //封装信息
        WeiboMultiMessage message = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a freshly generated GUID as its identifier.
        mediaObject.identify = Utility.generateGUID();
        //分享标题
        mediaObject.title = shareTitle;
        //分享简介
        mediaObject.description = shareIntro;
        //缩略图
        if (bitmap != null) {
            // The thumbnail is scaled to 200x200 and the source bitmap is then recycled, so that
            // bitmap cannot be drawn again after this call.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            bitmap.recycle();
            mediaObject.setThumbImage(thumb);
        }
        //分享链接
        mediaObject.actionUrl = shareUrl;
        // The app name is used as the default text for the Weibo post.
        mediaObject.defaultText = getString(R.string.app_name);
        message.mediaObject = mediaObject;

        //分享
        shareHandler.shareMessage(message, false);
    }

    /**
     * 微信分享
     *
     * @param type       0 好友   1朋友圈
     */
    public void WXShare(String shareUrl, String shareTitle, String shareIntro, Bitmap bitmap, int type) {
        // Returns early with a toast when WeChat is not installed, so no request is built.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        boolean isInstallWX = api.isWXAppInstalled();
        if (!isInstallWX) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = shareTitle;
        message.description = shareIntro;
        if (bitmap != null) {
            // The thumbnail is scaled to 200x200 before being attached, and the source bitmap is
            // recycled, as in WBShare.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            bitmap.recycle();
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = message;
        // Any type other than 1 goes to a chat session, so 0 and unexpected values behave the
        // same.
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    /**
     * qq分享
     */
    public void qqShare(String shareTitle, String shareIntro, String shareUrl, String imgUrl) {
        // A new instance is made on each QQ share and kept in mTencent so onActivityResult can
        // route the QQ result back to QQListener.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", shareTitle);
        params.putString("summary", shareIntro);
        params.putString("targetUrl", shareUrl);
        // imageUrl may be null here when the post has no thumbnail.
        params.putString("imageUrl", imgUrl);
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(this, params, new QQListener());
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
     * Shows a toast for the outcome of the QQ share; it is passed to shareToQQ in qqShare.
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
