/*
 * Shows one group post, chosen by the intent's "id", together with its paged comments. From this
 * screen the user can like or collect the post, share it to WeChat, QQ or Weibo, delete it if they
 * wrote it, or otherwise shield or report it. initUI binds the views, and initData starts getInfo
 * for the post and refresh for the first comment page. Each click sends a request whose callback
 * updates the views or total_list, the list CommentAdapter draws from. info stays null until
 * getInfo succeeds, page and total_list carry the paging state, and deleting or shielding the post
 * returns result 101 with the caller's position before finishing.
 */
package net.nordazo.newspaper.activity;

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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.CommentAdapter;
import net.nordazo.newspaper.adapter.GroupListPicAdapter;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.model.CommentListInfo;
import net.nordazo.newspaper.model.CommentListResult;
import net.nordazo.newspaper.model.CommentSecondInfo;
import net.nordazo.newspaper.model.GroupDetailsResult;
import net.nordazo.newspaper.model.GroupInfo;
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
import net.nordazo.newspaper.widget.CustomGridView;

/**
 * Implements WbShareCallback because onActivityResult hands Weibo results to
 * shareHandler.doResultIntent with this activity as the callback, and that is what reaches the
 * onWbShare methods at the end.
 */
public class MyGroupDetailsActivity extends BaseActivity  implements WbShareCallback {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.ll_title_right)
    LinearLayout llTitleRight;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gv_list)
    CustomGridView gvList;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNum;
    @BindView(R.id.ll_good)
    LinearLayout llGood;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_share)
    ImageView tvShare;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Row index handed in by the caller. It is never changed here and is sent back in the result
     * of setDelete and of shielding with "2", so the caller can locate its row.
     */
    private int position;
    /**
     * Null until getInfo gets a 200 reply with data. showPop, showShare and the fl_member click
     * all check it before use.
     */
    private GroupInfo info;
    /**
     * Post id from the intent, 0 when the extra is absent. It is sent as "id" or "foreign_id" in
     * every request this screen makes.
     */
    private long id;
    private UiStatusController uiStatusController;
    /**
     * One-based number of the comment page last requested. refresh sets it to 1, load more raises
     * it, and getComment lowers it again when a later page fails.
     */
    private int page;
    /**
     * The same list instance is handed to CommentAdapter in setAdapter. Every change is made in
     * place followed by an adapter call, because assigning a new list would leave the adapter
     * drawing the old one. Positions from adapter clicks index straight into it.
     */
    private ArrayList<CommentListInfo> total_list = new ArrayList<>();
    private CommentAdapter adapter;
    /**
     * Written by the background thread that showShare starts and read by the share buttons
     * whenever they are tapped. A tap can therefore find it null, or still holding the image from
     * an earlier opening.
     */
    private Bitmap bitmapFromUrl;

    private Unbinder bind;

    /**
     * Both SDK objects stay null until the first QQ or Weibo share creates them. onActivityResult
     * forwards results to each one only once it exists.
     */
    private Tencent mTencent;
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        // The @BindView fields are usable only after this call, and initData and initEvent both
        // touch them. The Unbinder is kept so onDestroy can release the views.
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        // The controller wraps scrollView. getInfo, getComment and the retry listeners in initData
        // switch its status.
        uiStatusController.bind(scrollView);
    }

    @Override
    public void initEvent() {
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // page is advanced before the request, and finishLoadMore runs at once rather than
            // when the reply arrives. A failed request takes page back.
            page++;
            getComment();
            srFresh.finishLoadMore();
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("圈子详情");
        ivTitleRight.setImageResource(R.mipmap.group_tip);

        // id must be read before getInfo and getComment, because both put it in their requests.
        id = getIntent().getLongExtra("id", 0);
        position = getIntent().getIntExtra("position", 0);
        getInfo();

        // setAdapter has to run before refresh. refresh calls adapter.notifyDataSetChanged, and
        // getComment's callback uses adapter too, so a null adapter would fail there.
        setAdapter();

        refresh();

        // 重新加载
        uiStatusController.setListener(2, (targetView, controller, target) -> {
            controller.changeUiStatus(1);// 正在加载中
            // The retry for status 2 reloads both the post and the comments, while the one for
            // status 4 below reloads only the comments.
            getInfo();
            refresh();
        });

        // 重新加载
        uiStatusController.setListener(4, (targetView, controller, target) -> {
            controller.changeUiStatus(1);// 正在加载中
            refresh();
        });
    }


    /**
     * One handler serves all eight views. iv_like and ll_good both call setGood, so either one
     * likes the post.
     */
    @OnClick({R.id.ll_title_go_back, R.id.ll_title_right, R.id.tv_comment, R.id.tv_share, R.id.fl_member, R.id.ll_good, R.id.iv_like, R.id.iv_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_like:
            case R.id.ll_good:
                setGood();
                break;
            case R.id.iv_collect:
                setCollect();
                break;
            case R.id.ll_title_right:
                showPop(llTitleRight);
                break;
            case R.id.tv_comment:
                showComment(tvComment, -1);
                break;
            case R.id.tv_share:
                showShare(tvShare);
                break;
            case R.id.fl_member:
                // A type of 0, or a post that has not loaded yet, does nothing. Type 1 opens the
                // author's personal page, and any other value opens the company page with the type
                // passed along.
                if (info != null && info.getType() != 0) {
                    if (info.getType() == 1) {
                        Intent intent5 = new Intent(this, PersonalPageActivity.class);
                        intent5.putExtra("id", info.getAdd_id());
                        startActivity(intent5);
                    } else {
                        Intent intent5 = new Intent(this, CompanyPageActivity.class);
                        intent5.putExtra("id", info.getAdd_id());
                        intent5.putExtra("type", info.getType());
                        startActivity(intent5);
                    }

                }
                break;
        }
    }

    /**
     * Menu for the post itself. The overload taking a position below is the menu for a single
     * comment.
     */
    private void showPop(View view) {
        // Nothing to show until getInfo has loaded the post.
        if (info == null) {
            return;
        }
        EasyPopup easyPopup = EasyPopup.create()
                .setContentView(this, R.layout.comment_list)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        LinearLayout ll_delete = easyPopup.findViewById(R.id.ll_delete);
        LinearLayout ll_shield = easyPopup.findViewById(R.id.ll_shield);
        LinearLayout ll_look = easyPopup.findViewById(R.id.ll_look);
        LinearLayout ll_report = easyPopup.findViewById(R.id.ll_report);

        // Only the post's author gets delete; everyone else gets shield, look and report.
        if (info.getAdd_id() == Long.valueOf(Common.u_id)) {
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

        // Delete and shield both go through confirmTips first. ll_look calls setShield("1") at
        // once with no dialog. Report opens ReportActivity with the post id and kind 2, whereas
        // comment reports send kind 1.
        ll_delete.setOnClickListener(view1 -> {
            confirmTips(1);
            easyPopup.dismiss();
        });
        ll_shield.setOnClickListener(view1 -> {
            confirmTips(2);
            easyPopup.dismiss();
        });
        ll_look.setOnClickListener(view1 -> {
            setShield("1");
            easyPopup.dismiss();
        });
        ll_report.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(this, ReportActivity.class);
            intent2.putExtra("id", info.getId());
            intent2.putExtra("kind", 2);
            startActivity(intent2);
            easyPopup.dismiss();
        });
        easyPopup.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> easyPopup.dismiss());
        // The popup is anchored to the title bar's right button, not to the bottom like the other
        // popups.
        easyPopup.showAtAnchorView(view, 2, 4);
    }

    /**
     * pos must be a valid index into total_list, since both the visibility check and the report
     * intent read that row.
     */
    private void showPop(View view, int pos) {
        EasyPopup easyPopup = EasyPopup.create()
                .setContentView(this, R.layout.comment_delete)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        LinearLayout ll_delete = easyPopup.findViewById(R.id.ll_delete);
        LinearLayout ll_report = easyPopup.findViewById(R.id.ll_report);

        // The comment's own author is shown only delete, and everyone else only report.
        if (total_list.get(pos).getMember_id() == Long.valueOf(Common.u_id)) {
            ll_delete.setVisibility(View.VISIBLE);
            ll_report.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.GONE);
            ll_report.setVisibility(View.VISIBLE);
        }

        // Deleting goes through the deleteCommentTips dialog. The report branch skips any
        // confirmation.
        ll_delete.setOnClickListener(view1 -> {
            deleteCommentTips(pos);
            easyPopup.dismiss();
        });
        ll_report.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(this, ReportActivity.class);
            intent2.putExtra("id", total_list.get(pos).getId());
            intent2.putExtra("kind", 1);
            startActivity(intent2);
            easyPopup.dismiss();
        });
        easyPopup.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> easyPopup.dismiss());
        easyPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * ty 1 asks about deleting the post and then calls setDelete. Any other value asks about
     * shielding and calls setShield("2"), which also returns result 101 to the caller.
     */
    private void confirmTips(int ty) {
        // The request is sent only from the OK button. Cancel just closes the dialog.
        MessageDialog.show(MyGroupDetailsActivity.this,
                "提示",
                ty == 1 ? "删除后将无法恢复，确定删除？" : "屏蔽后将无法恢复，确定屏蔽？",
                "确定",
                "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        if (ty == 1) {
                            setDelete();
                        } else {
                            setShield("2");
                        }
                        return false;
                    }
                });
    }

    /**
     * The comment at pos is deleted only after the user confirms. The index is passed on unchanged
     * to setDeleteComment.
     */
    private void deleteCommentTips(int pos) {
        MessageDialog.show(MyGroupDetailsActivity.this,
                "提示",
                "删除后将无法恢复，确定删除？",
                "确定",
                "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        setDeleteComment(pos);
                        return false;
                    }
                });
    }

    /**
     * pos -1 means a new top-level comment. Any other value is an index into total_list and makes
     * the text a reply to that comment.
     */
    private void showComment(View view, int pos) {
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_comment)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        EditText et_comment = mCirclePop.findViewById(R.id.et_comment);
        if (pos == -1) {
            et_comment.setHint("欢迎大家积极评论");
        } else {
            et_comment.setHint("回复" + total_list.get(pos).getNickname());
        }

        // Focus is requested before the keyboard is toggled, so the soft keyboard opens aimed at
        // the input as the popup appears.
        et_comment.requestFocus();
        et_comment.requestFocusFromTouch();
        //打开软键盘
        KeyboardUtils.toggleSoftInput(et_comment);

        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> mCirclePop.dismiss());
        mCirclePop.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty or only whitespace is refused with a toast. Otherwise the
                // trimmed text is what setComment sends.
                if (et_comment.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入评论内容");
                    return;
                }
                // Both branches just pass pos on. -1 makes a top-level comment and any other value
                // makes a reply.
                if (pos == -1) {
                    setComment(et_comment.getText().toString().trim(), -1);
                } else {
                    setComment(et_comment.getText().toString().trim(), pos);
                }
                mCirclePop.dismiss();
            }
        });
        mCirclePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showShare(View view) {
        // Nothing to share until getInfo has loaded the post.
        if (info == null) {
            return;
        }
        // Only the first image is used. It is fetched again on a separate thread each time the
        // popup opens, so a quick tap may share before it arrives.
        if (info.getThumb() != null && info.getThumb().size() > 0) {
            new Thread(() -> bitmapFromUrl = ImageUtil.getBitmapFromUrl(Common.imgUri + info.getThumb().get(0))).start();
        }

        EasyPopup share = EasyPopup.create()
                .setContentView(this, R.layout.pop_share)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        // tv_wx passes type 0, which sends to a WeChat chat, and tv_group passes type 1, which
        // posts to the timeline. See WXShare.
        share.findViewById(R.id.tv_wx).setOnClickListener(view1 -> {
            WXShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl, 0);
            share.dismiss();
        });
        share.findViewById(R.id.tv_group).setOnClickListener(view1 -> {
            WXShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl, 1);
            share.dismiss();
        });
        share.findViewById(R.id.tv_qq).setOnClickListener(view1 -> {
            // QQ sharing passes a null imageUrl, so no picture goes with it.
            qqShare(info.getTitle(), info.getContent(), info.getShare_url(), null);
            share.dismiss();
        });
        share.findViewById(R.id.tv_wb).setOnClickListener(view1 -> {
            // Weibo gets the same bitmapFromUrl object that WeChat uses. Whichever share runs
            // first recycles it.
            WBShare(info.getShare_url(), info.getTitle(), info.getContent(), bitmapFromUrl);
            share.dismiss();
        });
        share.findViewById(R.id.fl_cancel).setOnClickListener(view1 -> share.dismiss());
        share.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in initUI, after the base class has finished its own teardown.
        bind.unbind();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_group_details;
    }

    /**
     * GETs /forum/detail with the token and id. A 200 reply carrying data fills in the header,
     * stores info, sets up the picture grid and the icons, and switches the status. Any other code
     * changes nothing and shows no message, while an HTTP error shows a toast.
     */
    private void getInfo() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                GroupDetailsResult groupDetailsResult = new Gson().fromJson(body, GroupDetailsResult.class);
                if (groupDetailsResult.getCode() == 200 && groupDetailsResult.getData() != null) {
                    info = groupDetailsResult.getData();

                    tvTitle.setText(info.getTitle());
                    tvTime.setText(info.getTtime());
                    tvContent.setText(info.getContent());

                    tvName.setText(info.getNickname());
                    tvGoodNum.setText(String.valueOf(info.getGood_count()));
                    tvCommentNum.setText(String.valueOf(info.getComment_count()));

                    // The avatar path from the server is relative and is joined to Common.imgUri,
                    // as the thumbnails are.
                    Glide.with(MyGroupDetailsActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);

                    GroupListPicAdapter listPicAdapter = new GroupListPicAdapter(MyGroupDetailsActivity.this, info.getThumb());
                    gvList.setAdapter(listPicAdapter);
                    // Tapping a picture builds the full URL of every thumbnail and opens
                    // PreviewActivity at the tapped index i. For example, with three thumbnails,
                    // tapping the second sends three URLs and pos 1.
                    gvList.setOnItemClickListener((adapterView, view, i, l) -> {
                        ArrayList<String> list = new ArrayList<>();
                        for (int j = 0; j < info.getThumb().size(); j++) {
                            list.add(Common.imgUri + info.getThumb().get(j));
                        }
                        Intent intent4 = new Intent(MyGroupDetailsActivity.this, PreviewActivity.class);
                        intent4.putExtra("list", list);
                        intent4.putExtra("pos", i);
                        startActivity(intent4);
                    });

                    // Only the value 1 counts as collected. Any other value shows the plain icon,
                    // and is_good below works the same way.
                    if (info.getIs_collect() == 1) {
                        ivCollect.setImageResource(R.mipmap.has_collect);
                    } else {
                        ivCollect.setImageResource(R.mipmap.comment_love);
                    }

                    // These four views are set exactly as in setGood's reply, so a change to the
                    // liked look must be made in both places.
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
                    //成功,状态展示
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
        noProgressGetUtil.Get("/forum/detail", map);
    }

    /**
     * The list is cleared and the adapter notified before the request, so old rows disappear at
     * once. page returns to 1 because getComment appends whatever arrives.
     */
    private void refresh() {
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;

        getComment();
    }

    /**
     * Adapter row positions match total_list indexes, since the adapter is built on that list.
     */
    private void setAdapter() {
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, R.layout.comment_item_first, total_list);
        rvComment.setAdapter(adapter);
        // Tapping a row opens the reply box for that comment.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showComment(view, position);
            }
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // Avatar taps follow member_type: 1 opens a personal page and every other value, 0
                // included, opens a company page.
                if (total_list.get(position).getMember_type() == 1) {
                    Intent intent = new Intent(MyGroupDetailsActivity.this, PersonalPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getMember_id());
                    startActivity(intent);
                } else {
                    Intent intent4 = new Intent(MyGroupDetailsActivity.this, CompanyPageActivity.class);
                    intent4.putExtra("id", total_list.get(position).getMember_id());
                    intent4.putExtra("type", total_list.get(position).getMember_type());
                    startActivity(intent4);
                }
            } else if (view.getId() == R.id.ll_replay) {
                // CommentListActivity receives the whole comment, its id, the post id as
                // foreign_id and the row position. It is started for request 101 so
                // onActivityResult can refresh just that row on return.
                Intent intent1 = new Intent(this, CommentListActivity.class);
                intent1.putExtra("info", total_list.get(position));
                intent1.putExtra("id", total_list.get(position).getId());
                intent1.putExtra("foreign_id", id);
                intent1.putExtra("position", position);
                intent1.putExtra("type", 1);
                startActivityForResult(intent1, 101);
            } else if (view.getId() == R.id.ll_about) {
                showPop(view, position);
            }
        });

        // The adapter's own child-click callback opens the same reply list, with the same extras,
        // as the ll_replay branch above.
        adapter.setOnChildClickListener(new CommentAdapter.OnChildClickListener() {
            @Override
            public void OnChildClick(int position) {
                Intent intent1 = new Intent(MyGroupDetailsActivity.this, CommentListActivity.class);
                intent1.putExtra("info", total_list.get(position));
                intent1.putExtra("id", total_list.get(position).getId());
                intent1.putExtra("foreign_id", id);
                intent1.putExtra("position", position);
                intent1.putExtra("type", 1);
                startActivityForResult(intent1, 101);
            }
        });
    }

    /**
     * GETs /operate/comment for this post's id, the current page, Common.pagesize per page and
     * type 1. Whatever arrives is appended to total_list.
     */
    private void getComment() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CommentListResult commentListResult = new Gson().fromJson(body, CommentListResult.class);
                if (commentListResult.getCode() == 200) {
                    // The comment area is hidden when data is null or when the first page is
                    // empty. An empty later page keeps the rows already shown.
                    if (commentListResult.getData() == null || (page == 1 && commentListResult.getData().size() == 0)) {
                        srFresh.setVisibility(View.GONE);
                    } else {
                        srFresh.setVisibility(View.VISIBLE);
                        // A page shorter than the page size is taken as the last one. For example,
                        // with a page size of "10", a reply of 7 turns load more off and a reply
                        // of 10 leaves it on.
                        if (commentListResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                            srFresh.setEnableLoadMore(false);
                        } else {
                            srFresh.setEnableLoadMore(true);
                        }

                        // The reply is appended, not swapped in, which is why refresh must clear
                        // the list first to avoid duplicate rows.
                        total_list.addAll(commentListResult.getData());
                        adapter.notifyDataSetChanged();

                        uiStatusController.changeUiStatus(6);
                    }
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        map.put("type", "1");
        noProgressGetUtil.Get("/operate/comment", map);
    }


    /**
     * POSTs /operate/good with type "4" and the post id. The shown state and count come wholly
     * from the reply's is_good and good_count, with nothing flipped locally. The server's message
     * is shown as a toast whatever the code.
     */
    private void setGood() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CodeResult codeResult = new Gson().fromJson(body, CodeResult.class);
                if (codeResult.getCode() == 200) {
                    if (codeResult.getData().getIs_good() == 1) {
                        ivLike.setImageResource(R.mipmap.has_like);
                        ivGood.setImageResource(R.mipmap.has_good_articles);
                        llGood.setBackgroundResource(R.drawable.has_good_article_circle);
                        tvGoodNum.setTextColor(getResources().getColor(R.color.text_red));
                        tvGoodNum.setText(String.valueOf(codeResult.getData().getGood_count()));
                    } else {
                        ivLike.setImageResource(R.mipmap.comment_like);
                        ivGood.setImageResource(R.mipmap.good_articles);
                        llGood.setBackgroundResource(R.drawable.good_article_circle);
                        tvGoodNum.setTextColor(Color.parseColor("#ffa4a4a4"));
                        tvGoodNum.setText(String.valueOf(codeResult.getData().getGood_count()));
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
        map.put("type", "4");
        map.put("id", String.valueOf(id));
        postUtil.Post("/operate/good", map);
    }

    /**
     * Works like setGood against /operate/collect, but only the collect icon changes, following
     * the reply's is_collect.
     */
    private void setCollect() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CodeResult codeResult = new Gson().fromJson(body, CodeResult.class);
                if (codeResult.getCode() == 200) {
                    if (codeResult.getData().getIs_collect() == 1) {
                        ivCollect.setImageResource(R.mipmap.has_collect);
                    } else {
                        ivCollect.setImageResource(R.mipmap.comment_love);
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
        map.put("type", "4");
        map.put("id", String.valueOf(id));
        postUtil.Post("/operate/collect", map);
    }

    private void setComment(String comment, int pos) {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                // The message toast appears before the code is checked, so the user sees the
                // server's message on failure too.
                CommentItemResult commentItemResult = new Gson().fromJson(body, CommentItemResult.class);
                ToastUtils.show(commentItemResult.getMsg());

                if (commentItemResult.getCode() == 200) {
                    // A new top-level comment is not inserted locally. The list reloads from page
                    // 1 and scrolls to the top, where the new comment is expected to show.
                    if (pos == -1) {
                        refresh();
                        srFresh.scrollTo(0, 0);
                    } else {
                        if (adapter != null) {
                            // This local info hides the field of the same name and refers to the
                            // comment being replied to. The reply goes at the front of its
                            // children, with a new list created if it had none, and setData
                            // redraws that one row.
                            CommentListInfo info = total_list.get(pos);
                            ArrayList<CommentSecondInfo> children = info.getChildren();
                            if (children == null) {
                                children = new ArrayList<>();
                                info.setChildren(children);
                            }
                            children.add(0, commentItemResult.getData());
                            adapter.setData(pos, info);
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
        map.put("type", "1");
        map.put("foreign_id", String.valueOf(id));
        // comment_id is sent only for replies. Its absence is what makes a top-level comment.
        if (pos != -1) {
            map.put("comment_id", String.valueOf(total_list.get(pos).getId()));
        }
        map.put("content", comment);
        postUtil.Post("/operate/submitComment", map);
    }

    /**
     * POSTs /operate/shield with operate_type and the post id. On 200, "2" sets result 101 with
     * position before finishing so the caller can drop the row, while "1" finishes with no result.
     * The message toast shows either way.
     */
    private void setShield(String operate_type) {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CommentItemResult commentItemResult = new Gson().fromJson(body, CommentItemResult.class);
                if (commentItemResult.getCode() == 200) {
                    if (operate_type.equals("2")) {
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        setResult(101, intent);
                        finish();
                    } else {
                        finish();
                    }
                }
                ToastUtils.show(commentItemResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("operate_type", operate_type);
        map.put("foreign_id", String.valueOf(id));
        postUtil.Post("/operate/shield", map);
    }

    /**
     * Sends DELETE /forum/deleteForum for this post. On 200 it returns result 101 with position,
     * as shielding does, and closes the screen.
     */
    private void setDelete() {
        NoProgressDeleteUtil deleteUtil = new NoProgressDeleteUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CommentItemResult commentItemResult = new Gson().fromJson(body, CommentItemResult.class);
                if (commentItemResult.getCode() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(101, intent);
                    finish();
                }
                ToastUtils.show(commentItemResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        deleteUtil.Delete("/forum/deleteForum", map);
    }

    private void setDeleteComment(int pos) {
        CommentListInfo item = total_list.get(pos);
        NoProgressDeleteUtil noProgressDeleteUtil = new NoProgressDeleteUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CommentItemResult commentItemResult = new Gson().fromJson(body, CommentItemResult.class);
                if (commentItemResult.getCode() == 200) {
                    if (adapter != null && total_list.indexOf(item) != -1) {
                        // The row goes by the comment it showed when its popup opened, wherever
                        // that is now.
                        adapter.remove(total_list.indexOf(item));
                        // Once the last row is gone the whole comment area is hidden, the same
                        // look getComment gives an empty first page.
                        if (adapter.getItemCount() == 0) {
                            srFresh.setVisibility(View.GONE);
                        }
                    }
                }
                ToastUtils.show(commentItemResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(total_list.get(pos).getId()));
        noProgressDeleteUtil.Delete("/operate/deleteComment", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes only from the CommentListActivity launches in setAdapter. Missing data
        // or a position of -1 leaves the list alone.
        if (requestCode == 101) {
            if (data != null) {
                int pos = data.getIntExtra("position", -1);
                if (pos != -1) {
                    refreshComment(pos);
                }
            }
        }

        // QQ and Weibo deliver their share results through onActivityResult, so each result is
        // forwarded once a share to that service has created its object.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    /**
     * Reloads the page that holds row pos and looks up that comment by id. If found, its row is
     * replaced with the fresh copy. If the page no longer has it, the row is removed. Request
     * errors are ignored.
     */
    private void refreshComment(int pos) {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CommentListResult commentListResult = new Gson().fromJson(body, CommentListResult.class);
                if (commentListResult.getCode() == 200) {
                    if (commentListResult.getData() != null) {
                        ArrayList<CommentListInfo> data = commentListResult.getData();
                        boolean notFound = true;
                        // For example, with a page size of "10" and pos 23, page 23 / 10 + 1 = 3
                        // is fetched, covering rows 20 to 29. The id matched is the one in
                        // total_list at pos when the reply arrives.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getId() == total_list.get(pos).getId()) {
                                notFound = false;
                                adapter.setData(pos, data.get(i));
                                break;
                            }
                        }

                        if (notFound) {
                            adapter.remove(pos);
                            adapter.notifyDataSetChanged();
                        }

                        // As in setDeleteComment, the comment area is hidden once no rows remain.
                        if (adapter.getItemCount() == 0) {
                            srFresh.setVisibility(View.GONE);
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
        // This fetches the page that holds pos, each loaded page being Common.pagesize long.
        map.put("page", String.valueOf(pos / Integer.valueOf(Common.pagesize) + 1));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        map.put("type", "1");
        noProgressGetUtil.Get("/operate/comment", map);
    }

    /**
     * @param webpageUrl  网页跳转地址
     * @param title       标题
     * @param description 描述
     */
    public void WXShare(String webpageUrl, String title, String description, Bitmap thumb, int type) {
        // appId是申请微信分享功能的appID也可以理解为应用ID
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Without WeChat installed the share stops here with a toast, and the popup is already
        // dismissed.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject wXWebpageObject = new WXWebpageObject();
        wXWebpageObject.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(wXWebpageObject);
        msg.title = title;
        msg.description = description;

        // 缩略图可能尚未下载完成或已被回收
        if (thumb != null && !thumb.isRecycled()) {
            // The thumbnail is scaled to 200 by 200 and the original recycled. Since the original
            // is bitmapFromUrl itself, a second WeChat or Weibo share before the popup is reopened
            // finds it recycled and sends no thumbnail.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb, 200, 200, true);
            thumb.recycle();
            msg.setThumbImage(scaledBitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Type 1 posts to the WeChat timeline, and any other value, including the 0 from tv_wx,
        // sends to a chat.
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    public void qqShare(String title, String summary, String targetUrl, String imageUrl) {
        // A new Tencent instance is made on each call and kept in mTencent so onActivityResult can
        // pass the QQ result back to it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        final Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getString(R.string.app_name));

        // The outcome is reported only through QQListener's toasts.
        mTencent.shareToQQ(this, params, new QQListener());
    }

    /**
     * Turns the three QQ outcomes into toasts and does nothing else.
     */
    private class QQListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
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

    private void WBShare(String webpageUrl, String title, String description, Bitmap thumb) {
        // The SDK is installed and a new handler created and registered on every share. The
        // handler is stored so onActivityResult can give it the result.
        WbSdk.install(MyGroupDetailsActivity.this, new AuthInfo(MyGroupDetailsActivity.this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        shareHandler = new WbShareHandler(MyGroupDetailsActivity.this);
        shareHandler.registerApp();

        WeiboMultiMessage message = new WeiboMultiMessage();

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        // 缩略图可能尚未下载完成或已被回收
        if (thumb != null && !thumb.isRecycled()) {
            // Same scaling and recycling as in WXShare, on the same shared bitmap.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb, 200, 200, true);
            thumb.recycle();
            mediaObject.setThumbImage(scaledBitmap);
        }

        mediaObject.actionUrl = webpageUrl;
        // defaultText is set to the app name, while title and description come from the post.
        mediaObject.defaultText = getString(R.string.app_name);

        message.mediaObject = mediaObject;

        shareHandler.shareMessage(message, false);
    }

    /**
     * Reached through shareHandler.doResultIntent in onActivityResult once Weibo returns. Each
     * outcome only shows a toast.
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
