/*
 * Shows one news article and its comment thread, and lets the reader act on them. The article id
 * from the launching intent drives a detail request, whose result is kept in info and fills the
 * header views and the web view. Comments come in pages into total_list, which the comment adapter
 * displays. Follow, like, collect, comment, reply and delete requests update the views from each
 * server response. Sharing to WeChat, QQ and Weibo uses info's title and link, plus a thumbnail
 * downloaded on a background thread into bitmapFromUrl. onActivityResult takes results from the
 * comment-thread screen and passes results on to the QQ and Weibo share handlers.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.CommentAdapter;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.model.CommentListInfo;
import net.nordazo.newspaper.model.CommentListResult;
import net.nordazo.newspaper.model.CommentSecondInfo;
import net.nordazo.newspaper.model.NewsDetailsResult;
import net.nordazo.newspaper.model.NewsInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.ImageUtil;
import net.nordazo.newspaper.utils.KeyboardUtils;
import net.nordazo.newspaper.utils.NoProgressDeleteUtil;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;
import net.nordazo.newspaper.widget.CircleImageView;

/**
 * Implements WbShareCallback so the Weibo share handler can report success, cancel or failure
 * through the three onWbShare methods at the end of the class.
 */
public class InformationActivity extends BaseActivity implements WbShareCallback {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    @BindView(R.id.ll_title_right)
    LinearLayout llTitleRight;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.ll_good)
    LinearLayout llGood;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNum;
    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_share)
    ImageView tvShare;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Article detail from /info/detail. It stays null until that request succeeds, and the follow,
     * profile, comment-scroll and share actions do nothing while it is null.
     */
    private NewsInfo info;
    /**
     * Article id read from the intent extra "id", or 0 when the extra is absent. It is sent as id
     * or foreign_id with the detail, comment, like, collect and submit requests.
     */
    private long id;
    private UiStatusController uiStatusController;
    private Unbinder bind;
    /**
     * 1-based comment page number. refresh resets it to 1, each load-more increments it before
     * getComment runs, and refreshComment requests whatever value it currently holds.
     */
    private int page;
    private CommentAdapter adapter;
    /**
     * Created by qqShare on each QQ share and kept here so onActivityResult can pass later results
     * to it; null until the first QQ share.
     */
    private Tencent mTencent;
    /**
     * Written by the download thread started in showShare and read by the share click handlers on
     * the UI thread, hence volatile. It stays null until the download finishes.
     */
    private volatile Bitmap bitmapFromUrl;
    /**
     * Created by WBShare on each Weibo share; onActivityResult passes results to it only once it
     * is non-null.
     */
    private WbShareHandler shareHandler;
    /**
     * Image path from the intent extra "share_img". It is prefixed with Common.imgUri both for the
     * thumbnail download and for the QQ share image URL.
     */
    private String share_img;

    /**
     * The same list instance is handed to CommentAdapter, so it must be changed in place and never
     * replaced. Every adapter position indexes straight into it.
     */
    private ArrayList<CommentListInfo> total_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_infomation;
    }

    @Override
    public void initUI() {
        // ButterKnife fills every @BindView field here, so views must not be touched before this
        // call; the returned Unbinder is released in onDestroy.
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        // Binds the status controller to the scroll view. getInfo switches its state with
        // changeUiStatus(6) once the detail has loaded.
        uiStatusController.bind(scrollView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initEvent() {
        WebSettings webSetting = webView.getSettings();
        // JavaScript and DOM storage are turned on so the article page served at detail_url can
        // run its scripts.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes the web view fetch the page from the network on every load instead
        // of serving a cached copy.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                // Returning false lets the web view load each navigated URL itself, so links open
                // inside the article view instead of another app.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Load-more only appends. The page number goes up before the request, and finishLoadMore
        // is called at once; getComment adds the rows later in its asynchronous callback.
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getComment();
            srFresh.finishLoadMore();
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("详情");
        // Reading the extras here, after views are bound, means tvTitleName and the other views
        // exist before the requests start.
        id = getIntent().getLongExtra("id", 0);
        share_img = getIntent().getStringExtra("share_img");
        getInfo();
        // setAdapter must run before refresh, because refresh calls adapter.notifyDataSetChanged
        // and getComment's callback pushes rows through the adapter.
        setAdapter();
        refresh();
    }

    @OnClick({R.id.ll_title_go_back, R.id.tv_concern, R.id.iv_header, R.id.iv_like, R.id.fl_member, R.id.ll_good, R.id.tv_share, R.id
            .tv_comment, R.id.iv_collect, R.id.fl_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_concern:
                // Follow, like, comment and collect all send Common.token, so each of them sends a
                // signed-out user to login instead. Share and profile navigation are open to
                // everyone.
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                setConcern();
                break;
            case R.id.iv_header:
            case R.id.fl_member:
                // Type 0 has no profile page, and getInfo hides the follow button for it as well.
                // Type 1 opens the personal page; any other type opens the company page with that
                // type passed along.
                if (info == null || info.getType() == 0) {
                    return;
                }
                if (info.getType() == 1) {
                    Intent intent = new Intent(this, PersonalPageActivity.class);
                    intent.putExtra("id", info.getAdd_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CompanyPageActivity.class);
                    intent.putExtra("id", info.getAdd_id());
                    intent.putExtra("type", info.getType());
                    startActivity(intent);
                }
                break;
            case R.id.iv_like:
            case R.id.ll_good:
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                setGood();
                break;
            case R.id.tv_share:
                showShare(tvShare);
                break;
            case R.id.tv_comment:
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                // -1 marks a comment on the article itself rather than a reply to a row of
                // total_list.
                showComment(tvComment, -1);
                break;
            case R.id.iv_collect:
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                setCollect();
                break;
            case R.id.fl_comment:
                // Scrolls only when there are comments. The target is srFresh's top offset inside
                // the scroll view, which is where the comment list begins.
                if (info == null || info.getComment_count() == 0) {
                    return;
                }
                scrollView.smoothScrollTo(0, srFresh.getTop());
                break;
        }
    }

    /**
     * Posts the author's add_id to /homepage/follow. The server's is_follow value sets the button:
     * 1 gives the grey followed label with no background, anything else gives the blue label with
     * the concern drawable. The server message is shown whether or not the code is 200. The
     * callback is built before the null check, but no request is sent while info is null.
     */
    private void setConcern() {
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CodeResult result = new Gson().fromJson(json, CodeResult.class);
                if (result.getCode() == 200) {
                    if (result.getData().getIs_follow() == 1) {
                        tvConcern.setText("已关注");
                        tvConcern.setTextColor(Color.parseColor("#FF999999"));
                        tvConcern.setBackground(null);
                    } else {
                        tvConcern.setText("关注");
                        tvConcern.setTextColor(Color.parseColor("#FF0089CE"));
                        tvConcern.setBackgroundResource(R.drawable.information_concern);
                    }
                }
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        if (info == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(info.getAdd_id()));
        noProgressPostUtil.Post("/homepage/follow", map);
    }

    /**
     * p is -1 for a new comment on the article, or an index into total_list for a reply. For a
     * reply, the hint shows that comment's nickname. The keyboard is toggled and focus requested
     * so the user can type at once.
     */
    private void showComment(View v, int p) {
        EasyPopup mCirclePop = EasyPopup.create().setContentView(this, R.layout.pop_comment).setWidth(ScreenSizeUtils.getInstance(this)
                .getScreenWidth()).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).apply();
        EditText et_comment = mCirclePop.findViewById(R.id.et_comment);
        if (p == -1) {
            et_comment.setHint("欢迎大家积极评论");
        } else {
            et_comment.setHint("回复" + total_list.get(p).getNickname());
        }
        KeyboardUtils.toggleSoftInput(et_comment);
        et_comment.requestFocus();
        et_comment.requestFocusFromTouch();
        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> mCirclePop.dismiss());
        mCirclePop.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is rejected with a toast and the popup stays
                // open. Otherwise the trimmed text and p go to setComment, and the popup closes
                // right away without waiting for the server.
                if (et_comment.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入评论内容");
                    return;
                }
                if (p == -1) {
                    setComment(et_comment.getText().toString().trim(), -1);
                } else {
                    setComment(et_comment.getText().toString().trim(), p);
                }
                mCirclePop.dismiss();
            }
        });
        mCirclePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void showShare(View v) {
        // Every channel shares info's title and link, so the popup waits for the detail.
        if (info == null) {
            return;
        }
        // Load the share thumbnail in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmapFromUrl = ImageUtil.getBitmapFromUrl(Common.imgUri + share_img);
            }
        }).start();
        EasyPopup mCirclePop = EasyPopup.create().setContentView(this, R.layout.pop_share).setWidth(ScreenSizeUtils.getInstance(this)
                .getScreenWidth()).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).apply();
        mCirclePop.findViewById(R.id.tv_wx).setOnClickListener(v1 -> {
            // Scene 0 sends the link to a WeChat chat; tv_group below passes 1 for the timeline.
            WXShare(info.getShare_url(), info.getTitle(), "", bitmapFromUrl, 0);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_group).setOnClickListener(v1 -> {
            WXShare(info.getShare_url(), info.getTitle(), "", bitmapFromUrl, 1);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_qq).setOnClickListener(v1 -> {
            // QQ gets the image URL directly rather than the downloaded bitmap, so it does not
            // depend on the background thread finishing.
            qqShare(info.getTitle(), "", info.getShare_url(), Common.imgUri + share_img);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_wb).setOnClickListener(v1 -> {
            WBShare(info.getShare_url(), info.getTitle(), "", bitmapFromUrl);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.fl_cancel).setOnClickListener(v1 -> mCirclePop.dismiss());
        mCirclePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view and its JavaScript timers are resumed here and paused in onPause, so the
        // page stops running while the activity is in the background.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed here so the page does not keep running after the activity
        // closes.
        super.onDestroy();
        // The web view is destroyed before unbind clears the field. The null check guards the case
        // where binding never filled the field.
        if (webView != null) {
            webView.destroy();
        }
        bind.unbind();
    }

    /**
     * Sends GET /info/detail with token and id. Only a 200 code with data fills the header; an
     * error shows a toast and leaves the status controller in its earlier state.
     */
    private void getInfo() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                NewsDetailsResult result = new Gson().fromJson(json, NewsDetailsResult.class);
                if (result.getCode() == 200 && result.getData() != null) {
                    info = result.getData();
                    tvTitle.setText(info.getTitle());
                    // The source is appended only when non-empty. For example, time text "1小时前"
                    // with source "Daily" gives "1小时前 · 来源：Daily"; with no source only the time
                    // text shows.
                    if (info.getSource() != null && !info.getSource().isEmpty()) {
                        tvTime.setText(info.getShow_time_text() + " · 来源：" + info.getSource());
                    } else {
                        tvTime.setText(info.getShow_time_text());
                    }
                    tvNum.setText("阅读：" + info.getHit());
                    tvName.setText("作者：" + info.getAuthor());
                    tvGoodNum.setText(String.valueOf(info.getGood_count()));
                    tvCommentNum.setText(String.valueOf(info.getComment_count()));
                    // Avatar paths from the server are relative and get Common.imgUri as a prefix;
                    // the share image path gets the same prefix.
                    Glide.with(InformationActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                    webView.loadUrl(info.getDetail_url());
                    // Hides the follow button for type 0, which matches onViewClicked ignoring
                    // profile taps for that type.
                    if (info.getType() == 0) {
                        tvConcern.setVisibility(View.GONE);
                    } else {
                        tvConcern.setVisibility(View.VISIBLE);
                    }
                    if (info.getIs_collect() == 1) {
                        ivCollect.setImageResource(R.mipmap.has_collect);
                    } else {
                        ivCollect.setImageResource(R.mipmap.comment_love);
                    }
                    // Uses the same follow styling as setConcern's success branch, so a change to
                    // one must be made in the other.
                    if (info.getIs_follow() == 1) {
                        tvConcern.setText("已关注");
                        tvConcern.setTextColor(Color.parseColor("#FF999999"));
                        tvConcern.setBackground(null);
                    } else {
                        tvConcern.setText("关注");
                        tvConcern.setTextColor(Color.parseColor("#FF0089CE"));
                        tvConcern.setBackgroundResource(R.drawable.information_concern);
                    }
                    // Uses the same like styling as setGood, so the like icon, the good circle and
                    // the count colour stay the same after a reload and after a toggle.
                    if (info.getIs_good() == 1) {
                        ivLike.setImageResource(R.mipmap.has_like);
                        ivGood.setImageResource(R.mipmap.has_good_articles);
                        llGood.setBackgroundResource(R.drawable.has_good_article_circle);
                        tvGoodNum.setTextColor(getResources().getColor(R.color.text_red));
                    } else {
                        ivLike.setImageResource(R.mipmap.comment_like);
                        ivGood.setImageResource(R.mipmap.good_articles);
                        llGood.setBackgroundResource(R.drawable.good_article_circle);
                        tvGoodNum.setTextColor(Color.parseColor("#ffa4a4a4"));
                    }
                    uiStatusController.changeUiStatus(6);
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
        noProgressGetUtil.Get("/info/detail", map);
    }


    /**
     * Clears the list in place because the adapter holds this same instance. Notifying at once
     * removes the old rows before page 1 comes back, and getComment then appends the fresh rows.
     */
    private void refresh() {
        if (total_list != null) {
            total_list.clear();
        }
        adapter.notifyDataSetChanged();
        page = 1;
        getComment();
    }

    /**
     * The comment list uses the comment_item_first row layout and displays total_list directly.
     */
    private void setAdapter() {
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, R.layout.comment_item_first, total_list);
        rvComment.setAdapter(adapter);
        // Tapping a row opens the reply popup for that position, after the login check.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Common.unLogin()) {
                    Common.goLogin(InformationActivity.this);
                    return;
                }
                showComment(view, position);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // Member type 1 opens the personal page. Any other type opens the company page and
                // carries the type, the same split used for the article author.
                if (total_list.get(position).getMember_type() == 1) {
                    Intent intent = new Intent(this, PersonalPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getMember_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CompanyPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getMember_id());
                    intent.putExtra("type", total_list.get(position).getMember_type());
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_replay) {
                // Opens the full reply thread for this comment. Request code 101 and the position
                // extra come back through onActivityResult, which then reloads just this row. Type
                // 2 matches the comment type used by getComment and setComment.
                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("info", total_list.get(position));
                intent.putExtra("id", total_list.get(position).getId());
                intent.putExtra("foreign_id", id);
                intent.putExtra("position", position);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 101);
            } else if (view.getId() == R.id.ll_about) {
                showPop(view, position);
            }
        });
        // The adapter's own child-click callback opens the same reply thread, with the same
        // extras, as ll_replay above.
        adapter.setOnChildClickListener(new CommentAdapter.OnChildClickListener() {
            @Override
            public void OnChildClick(int position) {
                Intent intent = new Intent(InformationActivity.this, CommentListActivity.class);
                intent.putExtra("info", total_list.get(position));
                intent.putExtra("id", total_list.get(position).getId());
                intent.putExtra("foreign_id", id);
                intent.putExtra("position", position);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 101);
            }
        });
    }

    private void showPop(View v, int p) {
        EasyPopup mCirclePop = EasyPopup.create().setContentView(this, R.layout.comment_delete).setWidth(ScreenSizeUtils.getInstance(this)
                .getScreenWidth()).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).apply();
        LinearLayout ll_delete = mCirclePop.findViewById(R.id.ll_delete);
        LinearLayout ll_report = mCirclePop.findViewById(R.id.ll_report);
        // Only the author of the comment sees delete; everyone else, signed out too, sees report.
        if (String.valueOf(total_list.get(p).getMember_id()).equals(Common.u_id)) {
            ll_delete.setVisibility(View.VISIBLE);
            ll_report.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.GONE);
            ll_report.setVisibility(View.VISIBLE);
        }
        ll_delete.setOnClickListener(v1 -> {
            deleteCommentTips(p);
            mCirclePop.dismiss();
        });
        ll_report.setOnClickListener(v1 -> {
            Intent intent = new Intent(this, ReportActivity.class);
            // Kind 1 tells the report screen that the id refers to a comment.
            intent.putExtra("id", total_list.get(p).getId());
            intent.putExtra("kind", 1);
            startActivity(intent);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> mCirclePop.dismiss());
        mCirclePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void deleteCommentTips(int p) {
        // Asks for confirmation first; only the OK button sends the delete request.
        MessageDialog.show(this, "提示", "删除后将无法恢复，确定删除？", "确定", "取消").setOkButton(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                setDeleteComment(p);
                return false;
            }
        });
    }

    /**
     * Sends DELETE /operate/deleteComment with the comment's id. A 200 code removes the row at
     * position through the adapter, and the server message is shown either way. position is the
     * index recorded when the popup opened.
     */
    private void setDeleteComment(int position) {
        NoProgressDeleteUtil noProgressDeleteUtil = new NoProgressDeleteUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CommentItemResult result = new Gson().fromJson(json, CommentItemResult.class);
                if (result.getCode() == 200) {
                    adapter.remove(position);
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
        noProgressDeleteUtil.Delete("/operate/deleteComment", map);
    }

    /**
     * Sends GET /operate/comment with the article id, page, page size and type 2, and no token. A
     * failed request changes nothing on screen.
     */
    private void getComment() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CommentListResult result = new Gson().fromJson(json, CommentListResult.class);
                if (result.getCode() == 200 && result.getData() != null) {
                    // An empty first page returns early, leaving the list empty and load-more in
                    // its current state.
                    if (page == 1 && result.getData().size() == 0) {
                        return;
                    }
                    // A page shorter than Common.pagesize is taken as the last page. With pagesize
                    // "10", 7 rows turns load-more off and 10 rows keeps it on; if the next page
                    // then comes back empty, it turns off. Common.pagesize must be a numeric
                    // string, or Integer.valueOf throws.
                    if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }
                    total_list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("type", "2");
        noProgressGetUtil.Get("/operate/comment", map);
    }

    /**
     * Sends POST /operate/submitComment with type 2 and the article id as foreign_id. comment_id
     * is added only for replies, so p == -1 sends a top-level comment.
     */
    private void setComment(String content, int p) {
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CommentItemResult result = new Gson().fromJson(json, CommentItemResult.class);
                ToastUtils.show(result.getMsg());
                if (result.getCode() == 200) {
                    // A new top-level comment reloads the list from page 1 and scrolls srFresh
                    // back to the top so the fresh list shows.
                    if (p == -1) {
                        refresh();
                        srFresh.scrollTo(0, 0);
                    } else {
                        if (adapter != null) {
                            // A reply is put at the front of that comment's children, creating the
                            // list if the server sent none. setData then redraws only row p, with
                            // no reload.
                            CommentListInfo comment = total_list.get(p);
                            ArrayList<CommentSecondInfo> children = comment.getChildren();
                            if (children == null) {
                                children = new ArrayList<>();
                                comment.setChildren(children);
                            }
                            children.add(0, result.getData());
                            adapter.setData(p, comment);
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
        map.put("type", "2");
        map.put("foreign_id", String.valueOf(id));
        if (p != -1) {
            map.put("comment_id", String.valueOf(total_list.get(p).getId()));
        }
        map.put("content", content);
        noProgressPostUtil.Post("/operate/submitComment", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 comes from the comment-thread screen. Its position extra, 0 if missing, picks
        // the row to reload.
        if (requestCode == 101 && data != null) {
            int p = data.getIntExtra("position", 0);
            refreshComment(p);
        }
        // Every result is also passed to the QQ and Weibo share objects, once they exist, so
        // QQListener and the onWbShare callbacks can receive the share outcome.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    /**
     * Requests the current page again and replaces row p with the returned comment whose id
     * matches. If no returned comment matches, the row is left as it was.
     */
    private void refreshComment(int p) {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CommentListResult result = new Gson().fromJson(json, CommentListResult.class);
                if (result.getCode() == 200 && result.getData() != null) {
                    ArrayList<CommentListInfo> data = result.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getId() == total_list.get(p).getId()) {
                            adapter.setData(p, data.get(i));
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("type", "2");
        noProgressGetUtil.Get("/operate/comment", map);
    }

    /**
     * Posts type 1 with the article id to /operate/good. The response's is_good value picks the
     * styling and its good_count replaces the shown count, so the screen follows the server and
     * not a local toggle.
     */
    private void setGood() {
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CodeResult result = new Gson().fromJson(json, CodeResult.class);
                if (result.getCode() == 200) {
                    if (result.getData().getIs_good() == 1) {
                        ivLike.setImageResource(R.mipmap.has_like);
                        ivGood.setImageResource(R.mipmap.has_good_articles);
                        llGood.setBackgroundResource(R.drawable.has_good_article_circle);
                        tvGoodNum.setTextColor(getResources().getColor(R.color.text_red));
                        tvGoodNum.setText(String.valueOf(result.getData().getGood_count()));
                    } else {
                        ivLike.setImageResource(R.mipmap.comment_like);
                        ivGood.setImageResource(R.mipmap.good_articles);
                        llGood.setBackgroundResource(R.drawable.good_article_circle);
                        tvGoodNum.setTextColor(Color.parseColor("#ffa4a4a4"));
                        tvGoodNum.setText(String.valueOf(result.getData().getGood_count()));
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
        map.put("type", "1");
        map.put("id", String.valueOf(id));
        noProgressPostUtil.Post("/operate/good", map);
    }

    /**
     * Posts type 1 with the article id to /operate/collect. The response's is_collect value
     * switches the icon between collected and not collected.
     */
    private void setCollect() {
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CodeResult result = new Gson().fromJson(json, CodeResult.class);
                if (result.getCode() == 200) {
                    if (result.getData().getIs_collect() == 1) {
                        ivCollect.setImageResource(R.mipmap.has_collect);
                    } else {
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
        map.put("type", "1");
        map.put("id", String.valueOf(id));
        noProgressPostUtil.Post("/operate/collect", map);
    }

    private void WBShare(String shareUrl, String title, String desc, Bitmap thumb) {

        // The SDK is installed and a new handler registered on every Weibo share, and the handler
        // is kept in shareHandler for onActivityResult.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        WeiboMultiMessage message = new WeiboMultiMessage();

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated for each share, so every share message gets its own
        // identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = desc;
        // The thumbnail may not be loaded yet, or already recycled by an earlier share; the share
        // then goes out without one.
        if (thumb != null && !thumb.isRecycled()) {
            // The thumbnail is scaled with filtering to a 200×200 copy before it is attached. The
            // downloaded bitmap is then recycled.
            Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 200, 200, true);
            thumb.recycle();
            mediaObject.setThumbImage(bitmap);
        }
        mediaObject.actionUrl = shareUrl;
        // The app name goes in as defaultText, the text sent along with the web page.
        mediaObject.defaultText = getString(R.string.app_name);
        message.mediaObject = mediaObject;
        shareHandler.shareMessage(message, false);
    }

    public void WXShare(String shareUrl, String title, String desc, Bitmap thumb, int scene) {
        // A WeChat API object is created on each call. If WeChat is not installed, a toast appears
        // and nothing is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // As in WBShare, a thumbnail not loaded yet or already recycled is left out.
        if (thumb != null && !thumb.isRecycled()) {
            // Scales the thumbnail to a 200×200 copy and then recycles the downloaded bitmap, the
            // same way WBShare does.
            Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 200, 200, true);
            thumb.recycle();
            msg.setThumbImage(bitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;

        // scene 1 posts to the timeline; any other value, such as the 0 from tv_wx, sends to a
        // chat.
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        wxapi.sendReq(req);
    }


    public void qqShare(String title, String summary, String targetUrl, String imageUrl) {
        // A new Tencent instance is made for each QQ share and stored in mTencent so
        // onActivityResult can pass the result to it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Bundle params = new Bundle();
        // The default share type sends title, summary, target link and image URL as one link card,
        // with the app name attached.
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(this, params, new QQListener());
    }

    /**
     * QQ share outcome shown as a toast: success, failure or cancelled. It gets these results once
     * onActivityResult passes them to mTencent.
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
     * Weibo share outcome, passed in through shareHandler.doResultIntent in onActivityResult; the
     * same three toasts as QQListener.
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
}
