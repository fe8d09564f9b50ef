/*
 * Shows a paged list of group posts loaded from /member/myCollect with type 4, and lets the user
 * open, delete, shield, report or share each one. onViewCreated binds the views, wires
 * pull-to-refresh and load-more, builds the adapter and loads page 1. Each load appends to
 * total_list, the list given to the adapter, and page tracks which page to request next. Row
 * buttons open bottom popups whose actions post shield or delete requests and update the list on
 * success. Sharing downloads the post's first thumbnail on a background thread for WeChat and
 * Weibo, while QQ gets the image URL; QQ and Weibo results come back through onActivityResult.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import net.nordazo.newspaper.activity.MyGroupDetailsActivity;
import net.nordazo.newspaper.activity.ReportActivity;
import net.nordazo.newspaper.adapter.MyGroupAdapter;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.model.GroupInfo;
import net.nordazo.newspaper.model.GroupResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.ImageUtil;
import net.nordazo.newspaper.utils.NoProgressDeleteUtil;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;

/**
 * Implements WbShareCallback so that shareHandler.doResultIntent in onActivityResult can report
 * Weibo outcomes to the three onWbShare methods below.
 */
public class LoveGroupFragment extends Fragment implements WbShareCallback {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder unbinder;

    private UiStatusController mUiStatusController;
    /**
     * 1-based page number sent with the next getInfo call; refresh resets it to 1 and load-more
     * increments it before requesting.
     */
    private int page;
    /**
     * Backing data for groupAdapter; positions from adapter callbacks index straight into it, so
     * it has to stay in the same order as the displayed rows.
     */
    private ArrayList<GroupInfo> total_list = new ArrayList<>();
    private MyGroupAdapter groupAdapter;

    /**
     * Written by the download thread in showShare and read by the share buttons. It stays null
     * until that download finishes, and a share recycles it.
     */
    private volatile Bitmap bitmapFromUrl;
    /**
     * Set only by qqShare, and shareHandler only by WBShare; each stays null until the first share
     * of its kind, and onActivityResult forwards results only when it is set.
     */
    private Tencent mTencent;

    private WbShareHandler shareHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setLayoutId supplies the layout; the view returned by bindFragment, not the inflated
        // one, becomes the fragment's root.
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initView binds rvList and srFresh, which initEvent and initData use, and
        // initData needs the adapter from setAdapter before refresh calls notifyDataSetChanged.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            // The indicator is closed at once rather than when the response arrives; the reload
            // itself runs asynchronously in getInfo.
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {

            // Advance before requesting, because getInfo reads page when it builds its parameters
            // and appends the results instead of replacing them.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    public void initData(View view) {
        setAdapter();
        refresh();

        // retry on the error status (2) and the empty status (4)
        mUiStatusController.setListener(2, (ignore, controller, v) -> {
            // Status 1 is set before reloading; getInfo then moves to status 4, 6 or 2 depending
            // on the response.
            controller.changeUiStatus(1);
            refresh();
        });
        mUiStatusController.setListener(4, (ignore, controller, v) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls rvList and srFresh, so code that runs after this must check the view first,
        // as getInfo does with getView().
        unbinder.unbind();
    }

    private void refresh() {
        // Clearing and notifying first empties the screen right away; the page 1 results fill it
        // again.
        if (total_list != null)
            total_list.clear();
        groupAdapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(decoration);
        groupAdapter = new MyGroupAdapter(getActivity(), R.layout.my_group_item, total_list);
        rvList.setAdapter(groupAdapter);

        // Opens the detail screen with request code 101; the position sent along comes back in
        // onActivityResult so that row can be removed.
        groupAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), MyGroupDetailsActivity.class);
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

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                // Responses can arrive after onDestroyView; without this return the code below
                // would use srFresh after unbind has set it to null.
                if (getView() == null) {
                    return;
                }
                GroupResult result = new Gson().fromJson(response, GroupResult.class);
                // Only code 200 is handled; any other code leaves the list and the status
                // unchanged.
                if (result.getCode() == 200) {
                    // An empty later page does not reach status 4: it goes to the else branch,
                    // where 0 is below the page size, so load-more is turned off and the rows
                    // already shown stay.
                    if (result.getData() == null ||
                            (page == 1 && result.getData().size() == 0)) {
                        mUiStatusController.changeUiStatus(4);
                    } else {
                        // A short page means nothing more to load: with Common.pagesize "10", a
                        // reply of 7 rows turns load-more off while 10 rows keep it on.
                        // Integer.valueOf throws if pagesize is not numeric.
                        if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                            srFresh.setEnableLoadMore(false);
                        } else {
                            srFresh.setEnableLoadMore(true);
                        }
                        total_list.addAll(result.getData());
                        groupAdapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(6);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Any network failure switches to status 2, whose listener in initData retries
                // with refresh.
                mUiStatusController.changeUiStatus(2);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        getUtil.Get("/member/myCollect", map);
    }

    private void showPop(View v, int position) {
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.comment_list)
                .setWidth(ScreenSizeUtils.getInstance(getActivity()).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        LinearLayout ll_delete = mCirclePop.findViewById(R.id.ll_delete);
        LinearLayout ll_shield = mCirclePop.findViewById(R.id.ll_shield);
        LinearLayout ll_look = mCirclePop.findViewById(R.id.ll_look);
        LinearLayout ll_report = mCirclePop.findViewById(R.id.ll_report);

        // Posts added by the current user (add_id equal to Common.u_id through Long.valueOf) offer
        // only delete; everyone else's posts offer shield, look and report instead.
        if (total_list.get(position).getAdd_id() == Long.valueOf(Common.u_id)) {
            ll_delete.setVisibility(View.VISIBLE);
            ll_shield.setVisibility(View.GONE);
            ll_look.setVisibility(View.GONE);
            ll_report.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.GONE);
            ll_shield.setVisibility(View.VISIBLE);
            ll_look.setVisibility(View.VISIBLE);
            ll_report.setVisibility(View.VISIBLE);
        }
        ll_delete.setOnClickListener(view -> {
            confirmTips(1, position);
            mCirclePop.dismiss();
        });
        ll_shield.setOnClickListener(v1 -> {
            confirmTips(2, position);
            mCirclePop.dismiss();
        });
        ll_look.setOnClickListener(view -> {
            // look sends shield type "1" without a confirm dialog; on success setShield reloads
            // the whole list rather than removing one row.
            setShield("1", position);
            mCirclePop.dismiss();
        });
        ll_report.setOnClickListener(view -> {
            // kind 2 goes to ReportActivity together with the post id.
            Intent intent = new Intent(getActivity(), ReportActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            intent.putExtra("kind", 2);
            startActivity(intent);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(v12 -> mCirclePop.dismiss());
        mCirclePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    /**
     * type 1 means delete. Any other value shields with operate type "2".
     */
    private void confirmTips(int type, int position) {
        String str;
        if (type == 1)
            str = "删除后将无法恢复，确定删除？";
        else
            str = "屏蔽后将无法恢复，确定屏蔽？";

        // Only the confirm button gets a listener, so dismissing the dialog any other way sends no
        // request.
        MessageDialog.show((AppCompatActivity) getActivity(), "提示", str, "确定", "取消").setOkButton(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                if (type == 1) {
                    setDelete(position);
                } else {
                    setShield("2", position);
                }

                return false;
            }
        });
    }

    private void showShare(View v, int position) {
        GroupInfo groupInfo = total_list.get(position);

        // Cleared first so a share pressed before this download finishes sends no thumbnail rather
        // than the image of a previously shared post.
        bitmapFromUrl = null;
        if (groupInfo.getThumb() != null && groupInfo.getThumb().size() > 0) {
            // The popup opens without waiting for this download; each share button reads
            // bitmapFromUrl when clicked, so a fast click may find it still null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bitmapFromUrl = ImageUtil.getBitmapFromUrl(Common.imgUri + groupInfo.getThumb().get(0));
                }
            }).start();

        }
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_share)
                .setWidth(ScreenSizeUtils.getInstance(getActivity()).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();

        mCirclePop.findViewById(R.id.tv_wx).setOnClickListener(view -> {
            WXShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl, 0);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_group).setOnClickListener(view -> {
            WXShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl, 1);
            mCirclePop.dismiss();
        });

        // QQ gets the image URL instead of the downloaded bitmap, so this path does not depend on
        // the background download.
        mCirclePop.findViewById(R.id.tv_qq).setOnClickListener(v1 -> {
            if (groupInfo.getThumb() != null && groupInfo.getThumb().size() > 0) {
                qqShare(groupInfo.getTitle(), groupInfo.getContent(), groupInfo.getShare_url(), Common.imgUri + groupInfo.getThumb().get(0));
            } else {
                qqShare(groupInfo.getTitle(), groupInfo.getContent(), groupInfo.getShare_url(), null);
            }
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_wb).setOnClickListener(v1 -> {
            WBShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.fl_cancel).setOnClickListener(v1 -> mCirclePop.dismiss());
        mCirclePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A detail result with a position removes that row; -1 is the default when the extra is
        // missing, and then nothing is removed.
        if (requestCode == 101 && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                groupAdapter.remove(position);
            }
        }
        // The same callback goes on to the QQ and Weibo SDKs so their share results reach
        // QQListener and the onWbShare methods.
        if (mTencent != null)
            mTencent.onActivityResult(requestCode, resultCode, data);

        if (shareHandler != null)
            shareHandler.doResultIntent(data, this);
    }

    private void setShield(String type, int position) {
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                CommentItemResult result = new Gson().fromJson(response, CommentItemResult.class);
                if (result.getCode() == 200) {
                    // Type "1" reloads from page 1, while type "2" removes only the row at
                    // position, which was captured when the popup opened.
                    if (type.equals("1")) {
                        refresh();
                    } else {
                        if (groupAdapter != null) {
                            groupAdapter.remove(position);
                        }
                    }
                }
                // The server message is shown for every successful HTTP reply, including replies
                // whose code is not 200.
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("operate_type", type);
        // The post id is read from total_list when the request is built, before any row is
        // removed.
        map.put("foreign_id", String.valueOf(total_list.get(position).getId()));
        noProgressPostUtil.Post("/operate/shield", map);
    }

    private void setDelete(int position) {
        NoProgressDeleteUtil noProgressDeleteUtil = new NoProgressDeleteUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                CommentItemResult result = new Gson().fromJson(response, CommentItemResult.class);
                if (result.getCode() == 200) {
                    if (groupAdapter != null) {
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
        map.put("id", String.valueOf(total_list.get(position).getId()));
        noProgressDeleteUtil.Delete("/forum/deleteForum", map);
    }

    private void WBShare(String shareUrl, String title, String content, Bitmap bitmap) {
        AuthInfo mAuthInfo = new AuthInfo(getActivity(), "WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
        // The SDK is installed and the handler registered on every share; shareHandler is kept in
        // the field so onActivityResult can pass the reply to doResultIntent.
        WbSdk.install(getActivity(), mAuthInfo);

        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        WebpageObject mediaObject = new WebpageObject();

        // A fresh GUID identifies each shared web object.
        mediaObject.identify = Utility.generateGUID();

        mediaObject.title = title;
        mediaObject.description = content;

        // no thumbnail when the post has no image, it is not loaded yet or a share recycled it
        if (bitmap != null && !bitmap.isRecycled()) {
            // The thumbnail is a 200 by 200 copy and the source is recycled, so the downloaded
            // bitmap serves only one share.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            bitmap.recycle();
            mediaObject.setThumbImage(thumb);
        }
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = getString(R.string.app_name);
        weiboMessage.mediaObject = mediaObject;

        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * type 1 shares to the timeline and any other value shares to a chat session. If WeChat is
     * not installed, it only shows a toast and returns.
     */
    public void WXShare(String shareUrl, String title, String content, Bitmap bitmap, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // no thumbnail when the post has no image, it is not loaded yet or a share recycled it
        if (bitmap != null && !bitmap.isRecycled()) {
            // Same 200 by 200 scaling as WBShare; recycling the source here also leaves
            // bitmapFromUrl unusable for any later share of the same download.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            bitmap.recycle();
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    public void qqShare(String title, String content, String shareUrl, String logoUrl) {
        // mTencent is kept in the field so onActivityResult can forward the result; QQListener
        // turns it into a toast.
        mTencent = Tencent.createInstance("QQ_APP_ID", getActivity());
        final Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", shareUrl);
        // logoUrl is null when the post has no thumbnail, as chosen in showShare.
        params.putString("imageUrl", logoUrl);
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(getActivity(), params, new QQListener());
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
     * Maps the three QQ share outcomes to the same success, failure and cancel toasts the Weibo
     * callbacks show.
     */
    private class QQListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError err) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("已取消");
        }
    }

    /**
     * Layout inflated by onCreateView.
     */
    public int setLayoutId() {
        return R.layout.fragment_express_news;
    }
}
