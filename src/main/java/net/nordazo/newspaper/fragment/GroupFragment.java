/*
 * Shows a discussion group screen: a header with the group's name, counts, a collapsible
 * description and a cover image, a horizontal strip of up to five members, and a paged list of
 * posts with pull-to-refresh and load-more. Each server call is a GET, POST or DELETE helper with
 * a callback; the callback parses JSON with Gson, checks for code 200 and then updates the views
 * or the shared total_list that backs the post adapter. Item menus let the author delete a post
 * and let others shield, unshield or report it. A share sheet sends a post to WeChat, QQ or Weibo.
 * onActivityResult removes posts deleted on the details screen and forwards share results to the
 * QQ and Weibo SDKs.
 */
package net.nordazo.newspaper.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.CompanyPageActivity;
import net.nordazo.newspaper.activity.GroupMemberActivity;
import net.nordazo.newspaper.activity.MyGroupDetailsActivity;
import net.nordazo.newspaper.activity.PersonalPageActivity;
import net.nordazo.newspaper.activity.PublishActivity;
import net.nordazo.newspaper.activity.ReportActivity;
import net.nordazo.newspaper.adapter.GroupMemberAdapter;
import net.nordazo.newspaper.adapter.MyGroupAdapter;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.model.ConcernResult;
import net.nordazo.newspaper.model.GroupInfo;
import net.nordazo.newspaper.model.GroupMessageInfo;
import net.nordazo.newspaper.model.GroupMessageResult;
import net.nordazo.newspaper.model.GroupResult;
import net.nordazo.newspaper.model.MemberInfo;
import net.nordazo.newspaper.model.MemberResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.ImageUtil;
import net.nordazo.newspaper.utils.NoProgressDeleteUtil;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;

/**
 * The fragment is itself the Weibo share callback, so onActivityResult can pass `this` to
 * shareHandler.doResultIntent and the result lands in the onWbShare methods at the end.
 */
@SuppressLint("NonConstantResourceId")
public class GroupFragment extends Fragment implements WbShareCallback {

    /**
     * These views are injected by ButterKnife in initView, so none of them may be touched before
     * onViewCreated has run.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rv_more)
    RecyclerView rvMore;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    /**
     * Kept so that onDestroyView can release the ButterKnife bindings made in initView.
     */
    private Unbinder unbinder;
    private UiStatusController mUiStatusController;
    /**
     * Descriptions longer than this are shown cut to this many characters with a "more" link;
     * setMore also uses it as the substring end index.
     */
    private int introLength = 50;// 介绍多少字
    /**
     * Filled asynchronously by getMemberInfo and read by the publish button; it stays null until
     * that request succeeds.
     */
    private MemberInfo memberInfo;
    private GroupMessageInfo info;// 群信息
    /**
     * One-based page number sent to /forum/forumList; refresh resets it to 1 and load-more
     * increments it before calling getInfo.
     */
    private int page;
    /**
     * The same list instance is handed to MyGroupAdapter in setAdapter and is never reassigned, so
     * clear and addAll here followed by notifyDataSetChanged is how the list on screen changes.
     */
    private ArrayList<GroupInfo> total_list = new ArrayList<>();
    private MyGroupAdapter groupAdapter;
    /**
     * Written by the download thread that showShare starts and read when a share button is tapped,
     * so it holds whatever has arrived by then, or null if nothing has.
     */
    private Bitmap bitmapFromUrl;
    // 分享
    private WbShareHandler shareHandler;
    /**
     * Like shareHandler, kept as a field so onActivityResult can hand share results back to the
     * SDK after the share screen returns.
     */
    private Tencent mTencent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout comes from setLayoutId rather than a fixed id here.
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: initView binds the views and the status controller that initEvent and
        // initData then use.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mUiStatusController = UiStatusController.get();
        // Binding the status controller to the refresh layout lets changeUiStatus swap that area
        // between loading, error, empty and content views.
        mUiStatusController.bind(srFresh);
    }

    public void initEvent(View view) {
        // finishRefresh and finishLoadMore are called right after the requests are started, not
        // when they answer, so the spinner stops before the data arrives.
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before getInfo because getInfo reads the field when it builds
            // the request.
            page = page + 1;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    public void initData(View view) {
        getMemberInfo();
        getGroupInfo();
        getMember();
        // setAdapter must run before refresh, because refresh calls
        // groupAdapter.notifyDataSetChanged and would fail on a null adapter.
        setAdapter();
        refresh();
        // The retry listeners on statuses 2 and 4 both switch the controller to status 1 and then
        // reload everything through refresh.
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object tag, @NonNull IUiStatusController controller, @NonNull View view) {
                controller.changeUiStatus(1);
                refresh();
            }
        });
        mUiStatusController.setListener(4, ((tag, controller, view1) -> {
            controller.changeUiStatus(1);
            refresh();
        }));
    }

    /**
     * Opens a bottom sheet of actions for the post at position; which rows are shown depends on
     * whether the current user added the post.
     */
    private void showPop(View view, int position) {
        EasyPopup popup = EasyPopup.create()
                .setContentView(getActivity(), R.layout.comment_list)
                .setWidth(ScreenSizeUtils.getInstance(getActivity()).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        LinearLayout delete = popup.findViewById(R.id.ll_delete);
        LinearLayout shield = popup.findViewById(R.id.ll_shield);
        LinearLayout look = popup.findViewById(R.id.ll_look);
        LinearLayout report = popup.findViewById(R.id.ll_report);
        // Common.u_id is parsed as a long and compared with the post's add_id; a match shows only
        // delete, any other value shows shield, look and report.
        if (total_list.get(position).getAdd_id() == Long.valueOf(Common.u_id).longValue()) {
            delete.setVisibility(View.VISIBLE);
            shield.setVisibility(View.GONE);
            look.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.GONE);
            shield.setVisibility(View.VISIBLE);
            look.setVisibility(View.VISIBLE);
            report.setVisibility(View.VISIBLE);
        }

        delete.setOnClickListener(v -> {
            // Delete and shield first ask for confirmation, while look calls setShield with type
            // "1" directly; each row also dismisses the sheet.
            confirmTips(1, position);
            popup.dismiss();
        });
        shield.setOnClickListener(v -> {
            confirmTips(2, position);
            popup.dismiss();
        });
        look.setOnClickListener(v -> {
            setShield("1", position);
            popup.dismiss();
        });
        report.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ReportActivity.class);
            // The report screen receives the post id and kind 2.
            intent.putExtra("id", total_list.get(position).getId());
            intent.putExtra("kind", 2);
            startActivity(intent);
            popup.dismiss();
        });

        popup.findViewById(R.id.tv_cancel).setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Type 1 confirms a delete and calls setDelete; any other type confirms a shield and calls
     * setShield with operate_type "2".
     */
    private void confirmTips(int type, int position) {
        String src;
        if (type == 1) {
            src = "删除后将无法恢复，确定删除？";
        } else {
            src = "屏蔽后将无法恢复，确定屏蔽？";
        }
        MessageDialog.show((AppCompatActivity) getActivity(), "提示", src, "确定", "取消").setOkButton(new OnDialogButtonClickListener() {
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

    /**
     * Opens the share sheet for the post at position. When the post has thumbnails, the first one
     * is downloaded on a background thread into bitmapFromUrl, and each share button reads that
     * field only at the moment it is tapped.
     */
    private void showShare(View view, int position) {
        GroupInfo groupInfo = total_list.get(position);
        if (groupInfo.getThumb() != null && groupInfo.getThumb().size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bitmapFromUrl = ImageUtil.getBitmapFromUrl(Common.imgUri + groupInfo.getThumb().get(0));
                }
            }).start();
        }
        EasyPopup popup = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_share)
                .setWidth(ScreenSizeUtils.getInstance(getActivity()).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        popup.findViewById(R.id.tv_wx).setOnClickListener(v -> {
            // The last argument picks the WeChat scene: 0 here is a chat, 1 on the next button is
            // the timeline.
            WXShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl, 0);
            popup.dismiss();
        });
        popup.findViewById(R.id.tv_group).setOnClickListener(v -> {
            WXShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl, 1);
            popup.dismiss();
        });
        popup.findViewById(R.id.tv_qq).setOnClickListener(v -> {
            if (groupInfo.getThumb() != null && groupInfo.getThumb().size() > 0) {
                // QQ is given the thumbnail's full URL instead of a bitmap, or null when the post
                // has no thumbnails.
                qqShare(groupInfo.getTitle(), groupInfo.getContent(), groupInfo.getShare_url(), Common.imgUri + groupInfo.getThumb().get(0));
            } else {
                qqShare(groupInfo.getTitle(), groupInfo.getContent(), groupInfo.getShare_url(), null);
            }
            popup.dismiss();
        });
        popup.findViewById(R.id.tv_wb).setOnClickListener(v -> {
            // Weibo receives the same downloaded bitmap as WeChat; both share methods recycle it
            // after scaling, so a later share from the same sheet finds it recycled and sends no
            // thumbnail.
            WBShare(groupInfo.getShare_url(), groupInfo.getTitle(), groupInfo.getContent(), bitmapFromUrl);
            popup.dismiss();
        });

        popup.findViewById(R.id.fl_cancel).setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings once the view hierarchy is destroyed.
        unbinder.unbind();
    }

    /**
     * Supplies the layout inflated by onCreateView.
     */
    public int setLayoutId() {
        return R.layout.fragment_group;
    }

    @OnClick({R.id.tv_more, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                startActivity(new Intent(getActivity(), GroupMemberActivity.class));
                break;
            case R.id.tv_publish:
                if (memberInfo != null) {
                    // Publishing opens only when the member's type is 1 or authentication is 1;
                    // any other member gets a prompt to complete their info. Nothing happens while
                    // memberInfo is still null.
                    if (memberInfo.getType() == 1 || memberInfo.getAuthentication() == 1) {
                        startActivity(new Intent(getActivity(), PublishActivity.class));
                    } else {
                        ToastUtils.show("请先完善信息");
                    }
                }

                break;
        }
    }

    /**
     * Loads the current member into memberInfo with the stored token; if the code is not 200 the
     * server message is shown and memberInfo keeps its previous value.
     */
    private void getMemberInfo() {
        NoProgressGetUtil get = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                MemberResult memberResult = new Gson().fromJson(result, MemberResult.class);
                if (memberResult.getCode() == 200) {
                    memberInfo = memberResult.getData();
                } else {
                    ToastUtils.show(memberResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        get.Get("/member/getMemberInfo", map);
    }

    /**
     * Downloads the image at uri on a new thread and decodes it. Palette then derives a muted
     * colour, and the result goes to handle: what 1 carries the colour in arg1, and what 2 means
     * no bitmap or no palette, so the fallback colour is used. A malformed URL or an IO failure
     * leaves bitmap null and so ends in what 2.
     */
    private void setBgColor(String uri) {
        new Thread(() -> {
            // 获取Bitmap
            URL youraddress = null;
            Bitmap bitmap = null;
            try {
                youraddress = new URL(uri);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (youraddress != null) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) youraddress.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bitmap != null) {
                // 此处就可以自己获取数据了
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(@Nullable Palette palette) {
                        if (palette != null) {
                            // If the palette has no muted swatch, the home_blue resource colour is
                            // returned instead.
                            int mutedColor = palette.getMutedColor(getResources().getColor(R.color.home_blue));
                            Message message = new Message();
                            message.arg1 = mutedColor;
                            message.what = 1;
                            handle.sendMessage(message);
                        } else {
                            handle.sendEmptyMessage(2);
                        }
                    }
                });
            } else {
                handle.sendEmptyMessage(2);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int arg1 = msg.arg1;
                    llBg.setBackgroundColor(arg1);
                    break;
                case 2:
                    llBg.setBackgroundColor(Color.parseColor("#FF0088CC"));
                    break;
            }
        }
    };

    /**
     * Fills the group header from /forum/message. The description is collapsed through setMore
     * when it exceeds introLength, the cover is loaded into ivPic with Glide, or the fallback
     * background colour is set when there is no cover, and then the status is set to 6. A non-200
     * code or null data changes nothing on screen.
     */
    private void getGroupInfo() {
        NoProgressGetUtil get = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                GroupMessageResult groupMessageResult = new Gson().fromJson(result, GroupMessageResult.class);
                if (groupMessageResult.getCode() == 200) {
                    if (groupMessageResult.getData() != null) {
                        info = groupMessageResult.getData();
                        tvTitle.setText(info.getName());
                        // With amount 12 and number 3 the label reads "帖子数量:12  参与人数:3".
                        String number = "帖子数量:" + info.getAmount() + "  参与人数:" + info.getNumber();
                        tvNum.setText(number);
                        if (info.getDescription().length() > introLength) {
                            setMore();
                        } else {
                            tvIntro.setText(info.getDescription());
                        }
                        if (info.getCover() == null || info.getCover().isEmpty()) {
                            llBg.setBackgroundColor(Color.parseColor("#FF0088CC"));
                        } else {
                            Glide.with(getActivity()).load(Common.imgUri + info.getCover()).into(ivPic);
                        }
                        mUiStatusController.changeUiStatus(6);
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
        get.Get("/forum/message", map);
    }

    /**
     * Requests page 1 with 5 entries from /forum/memberAll and shows them in a horizontal list.
     * Every successful answer builds a new layout manager and adapter, replacing the earlier ones.
     */
    private void getMember() {
        NoProgressGetUtil get = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                ConcernResult concernResult = new Gson().fromJson(result, ConcernResult.class);
                if (concernResult.getCode() == 200) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    rvMore.setLayoutManager(layoutManager);
                    GroupMemberAdapter adapter = new GroupMemberAdapter(getActivity(), R.layout.group_member_item, concernResult.getData());
                    rvMore.setAdapter(adapter);
                    adapter.setOnItemClickListener((adapter1, view, position) -> {
                        // A member of type 1 opens the personal page; any other type opens the
                        // company page, which also receives that type.
                        if (concernResult.getData().get(position).getType() == 1) {
                            Intent intent = new Intent(getActivity(), PersonalPageActivity.class);
                            intent.putExtra("id", concernResult.getData().get(position).getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CompanyPageActivity.class);
                            intent.putExtra("id", concernResult.getData().get(position).getId());
                            intent.putExtra("type", concernResult.getData().get(position).getType());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("page", "1");
        map.put("num", "5");
        get.Get("/forum/memberAll", map);
    }

    /**
     * Builds the collapsed description. With a 50-character limit and an 80-character description,
     * the text is the first 50 characters plus "...[更多]" (7 characters, 57 in all), and the
     * clickable span covers offsets 50 to 57. Tapping it calls setLess. The link colour is set to
     * white without an underline, and LinkMovementMethod is needed for the span to receive clicks.
     */
    private void setMore() {
        SpannableString spannableString = new SpannableString(info.getDescription().substring(0, introLength) + "...[更多]");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#ffffffff"));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                setLess();
            }
        }, (info.getDescription().substring(0, introLength)).length(), (info.getDescription().substring(0, introLength)).length() + 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvIntro.setText(spannableString);
        tvIntro.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the expanded description: the full text plus "[收起]", with a clickable span over those
     * last 4 characters. For an 80-character description it runs from 80 to 84, and tapping it
     * goes back to setMore, so the two methods toggle each other.
     */
    private void setLess() {
        SpannableString spannableString = new SpannableString(info.getDescription() + "[收起]");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#ffffffff"));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                setMore();
            }
        }, (info.getDescription()).length(), (info.getDescription()).length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvIntro.setText(spannableString);
        tvIntro.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Empties the shared list and notifies the adapter first, so old rows vanish before the new
     * first page arrives. It then resets page to 1 and reloads the posts, the group header and the
     * member strip.
     */
    private void refresh() {
        if (total_list != null) {
            total_list.clear();
            groupAdapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
        getGroupInfo();
        getMember();
    }

    /**
     * Wires the post list to total_list through MyGroupAdapter with a custom divider. An item tap
     * opens the details screen for result 101 and passes the position, which onActivityResult
     * later uses to remove the row. Child taps on ll_about and ll_share open the action sheet and
     * the share sheet.
     */
    private void setAdapter(){
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(dividerItemDecoration);
        groupAdapter = new MyGroupAdapter(getActivity(), R.layout.my_group_item, total_list);
        rvList.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps are ignored while the list is empty.
            if (total_list == null || total_list.size() == 0) return;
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

    /**
     * Loads the current page of posts and appends it to total_list. For example, with a page size
     * of 10, a page of 10 posts keeps load-more enabled and a page of 7 turns it off. A null list,
     * or an empty first page, sets status 4. An empty later page adds nothing and, being shorter
     * than the page size, also turns load-more off.
     */
    private void getInfo() {
        NoProgressGetUtil get = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                GroupResult groupResult = new Gson().fromJson(result, GroupResult.class);
                if (groupResult.getCode() == 200) {
                    if (groupResult.getData() == null || (page == 1 && groupResult.getData().size() == 0)) {
                        mUiStatusController.changeUiStatus(4);
                    } else {
                        if (groupResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                            srFresh.setEnableLoadMore(false);
                        } else {
                            srFresh.setEnableLoadMore(true);
                        }
                        // Rows are appended rather than replaced, so pages pile up until refresh
                        // clears the list.
                        total_list.addAll(groupResult.getData());
                        groupAdapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(6);
                    }
                } else {
                    // A code other than 200 and a network error both set status 2, whose retry
                    // listener in initData reloads through refresh.
                    mUiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                mUiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        get.Get("/forum/forumList", map);
    }

    /**
     * For request 101, a returned position other than -1 removes that row from the adapter. Every
     * result, whatever its request code, is then passed to the QQ and Weibo SDKs if they have been
     * set up, so their share callbacks fire.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    groupAdapter.remove(position);
                }
            }
        }
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    /**
     * Posts a shield operation for the post at position, with type "1" from the look row and "2"
     * from the confirmed shield. On success, type "1" reloads the whole list and any other type
     * removes just that row. The server's message is shown whatever the code.
     */
    private void setShield(String type, int position) {
        NoProgressPostUtil post = new NoProgressPostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CommentItemResult commentItemResult = new Gson().fromJson(result, CommentItemResult.class);
                if (commentItemResult.getCode() == 200) {
                    if (type.equals("1")) {
                        refresh();
                    } else {
                        if (groupAdapter != null) {
                            groupAdapter.remove(position);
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
        map.put("operate_type", type);
        // The post id is read from total_list when the request is built, using the position
        // captured when the action sheet opened.
        map.put("foreign_id", String.valueOf(total_list.get(position).getId()));
        post.Post("/operate/shield", map);
    }

    /**
     * Sends a DELETE for the post at position to /forum/deleteForum; on a 200 code the row is
     * removed from the adapter, and the server's message is always shown.
     */
    private void setDelete(int position) {
        NoProgressDeleteUtil delete = new NoProgressDeleteUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CommentItemResult commentItemResult = new Gson().fromJson(result, CommentItemResult.class);
                if (commentItemResult.getCode() == 200) {
                    if (groupAdapter != null) {
                        groupAdapter.remove(position);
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
        map.put("id", String.valueOf(total_list.get(position).getId()));
        delete.Delete("/forum/deleteForum", map);
    }

    /**
     * Sets up the Weibo SDK and a new share handler on every call, then shares the post as a web
     * page. The handler is stored in shareHandler so that onActivityResult can route the result to
     * the onWbShare callbacks.
     */
    private void WBShare(String url, String title, String description, Bitmap bitmap) {
        //微博AppKey
        String APP_ID = "YOUR_WEIBO_APP_KEY";
        // 设置微博REDIRECT_URL
        String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

        //初始化 SDK
        AuthInfo authInfo = new AuthInfo(getActivity(), APP_ID, REDIRECT_URL, "");
        WbSdk.install(getActivity(), authInfo);
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();
        //创建微博分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        //网页分享
        WebpageObject webpageObject = new WebpageObject();
        // Each shared web page gets a new GUID as its identifier.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = title;//title标题
        webpageObject.description = description;//description描述
        //缩略图200 * 200
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            // The source bitmap is recycled once the scaled copy exists, so the isRecycled check
            // skips the thumbnail on any later share that reuses it.
            bitmap.recycle();
            webpageObject.setThumbImage(thumb);
        }
        //网页链接
        webpageObject.actionUrl = url;
        //默认分享的文字
        webpageObject.defaultText = getString(R.string.app_name);
        weiboMessage.mediaObject = webpageObject;

        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Shares the post as a WeChat web page. Without WeChat installed it shows a toast and returns
     * before building anything. Type 1 posts to the timeline and any other value sends to a chat.
     */
    public void WXShare(String url, String title, String description, Bitmap bitmap, int type) {
        //微信AppId
        String APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), APP_ID);

        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        //网页链接
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //标题
        msg.title = title;
        //描述
        msg.description = description;
        //缩略图200 * 200
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            // As in WBShare, the downloaded bitmap is recycled after scaling, so it is unusable
            // for any later share.
            bitmap.recycle();
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is a fixed "webpage" label attached to the request.
        req.transaction = "webpage";
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        //发送
        api.sendReq(req);
    }

    /**
     * Creates the QQ SDK instance, stores it in mTencent for result forwarding, and shares a
     * text-and-image message. A null imageUrl is put into the bundle as is when the post has no
     * thumbnail.
     */
    public void qqShare(String title, String summary, String targetUrl, String imageUrl) {
        String APP_ID = "YOUR_QQ_APP_ID";
        mTencent = Tencent.createInstance(APP_ID, getActivity());
        //设置分享的内容
        Bundle params = new Bundle();
        //分享的类型：图文分享
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        //分享的标题
        params.putString("title", title);
        //分享的消息摘要
        params.putString("summary", summary);
        //点击后的跳转页面,内容点击后跳转
        params.putString("targetUrl", targetUrl);
        //分享的图片URL,图标显示
        params.putString("imageUrl", imageUrl);
        //应用名称
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(getActivity(), params, new QQListener());
    }

    // QQ分享监听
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
     * Called by shareHandler.doResultIntent from onActivityResult once the Weibo share screen
     * returns; the three callbacks below match the QQ listener's messages.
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
