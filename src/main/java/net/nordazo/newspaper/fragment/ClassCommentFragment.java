/*
 * Shows the comment list for one lesson and lets a buyer post a new comment. The lesson id comes
 * from the hosting activity's intent. A detail request first decides whether the bottom comment
 * bar is shown, and only its successful reply triggers the first page load. Paging shares page and
 * total_list: refresh clears the list and restarts at page 1, load-more increments page, and each
 * reply appends to total_list, which the adapter displays directly. A successfully posted comment
 * reloads the list from page 1.
 */
package net.nordazo.newspaper.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.ClassCommentAdapter;
import net.nordazo.newspaper.model.ClassCommentInfo;
import net.nordazo.newspaper.model.ClassCommentResult;
import net.nordazo.newspaper.model.ClassDetailsInfo;
import net.nordazo.newspaper.model.ClassDetailsResult;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.KeyboardUtils;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;

public class ClassCommentFragment extends Fragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    Unbinder unbinder;

    private UiStatusController mUiStatusController;

    //当前页数
    private int page;

    /**
     * Lesson id read from the intent extra "id". It stays 0 when the extra is missing or no
     * activity is attached, and is sent unchanged in every request.
     */
    private long id;
    //总共的信息列表
    private ArrayList<ClassCommentInfo> total_list = new ArrayList<>();
    //适配器
    private ClassCommentAdapter adapter;
    /**
     * Detail from the last successful detail reply; in this class it is read only for is_buy.
     */
    private ClassDetailsInfo info;

    public int setLayoutId() {
        return R.layout.fragment_class_comment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, since initEvent and initData use the bound fields, which are
        // null until ButterKnife.bind runs.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mUiStatusController = UiStatusController.get();
        mUiStatusController.bind(srFresh);
    }

    public void initEvent(View view) {
        llBottom.setOnClickListener(v -> showComment(v));
        // Refresh and load-more close their indicators right after the request is started, not
        // from the reply callback.
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // page is advanced before the request and is not rolled back if the request fails; the
            // next refresh resets it to 1.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    public void initData(View view) {
        if (getActivity() != null) {
            id = getActivity().getIntent().getLongExtra("id", 0);
        }
        // The comment list is not loaded here. getIsBuy calls refresh only after a detail reply
        // with code 200 and data, so a failed detail request leaves the list empty with no status
        // change.
        getIsBuy();
        // setAdapter must have run before any refresh, because refresh calls notifyDataSetChanged
        // on adapter.
        setAdapter();
        // Retry from status 2 or from status 4 switches to status 1 and then reloads from page 1.
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object tag, @NonNull IUiStatusController controller, @NonNull View retryView) {
                controller.changeUiStatus(1);
                refresh();
            }
        });
        mUiStatusController.setListener(4, (tag, controller, retryView) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the reply callbacks check getView() and return early once
        // the view is gone.
        unbinder.unbind();
    }

    private void showComment(View view) {
        // The popup spans the screen width, takes focus, closes on an outside touch, dims the
        // background and resizes for the soft keyboard.
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_comment)
                .setWidth(ScreenSizeUtils.getInstance(getActivity()).getScreenWidth())
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .apply();
        EditText et_comment = mCirclePop.findViewById(R.id.et_comment);
        // Opens the keyboard and focuses the input so the user can type at once.
        KeyboardUtils.toggleSoftInput(et_comment);
        et_comment.requestFocus();
        et_comment.requestFocusFromTouch();
        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(v -> mCirclePop.dismiss());
        mCirclePop.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a prompt and keeps the popup open.
                if (et_comment.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入评论内容");
                    return;
                }
                // When logged out, the login screen is opened and the popup stays open.
                if (Common.unLogin()) {
                    Common.goLogin(getActivity());
                } else {
                    // The trimmed text is posted and the popup is dismissed without waiting for
                    // the reply, so a failed post shows only a toast.
                    setComment(et_comment.getText().toString().trim());
                    mCirclePop.dismiss();
                }
            }
        });
        mCirclePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    //评论
    private void setComment(String str) {
        // Posts the comment with the user's token; foreign_id carries the lesson id.
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                if (getView() == null) {
                    return;
                }
                Gson gson = new Gson();
                CommentItemResult commentItemResult = gson.fromJson(result, CommentItemResult.class);
                // Only code 200 reloads from page 1 and scrolls back to the top. The server's msg
                // is toasted for every parsed reply, whatever its code.
                if (commentItemResult.getCode() == 200) {
                    refresh();
                    srFresh.scrollTo(0, 0);
                }
                ToastUtils.show(commentItemResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", Common.token);
        hashMap.put("foreign_id", String.valueOf(id));
        hashMap.put("content", str);
        noProgressPostUtil.Post("/lesson/submitComment", hashMap);
    }

    private void refresh() {
        // Empties the shown items at once so stale rows do not stay above the new first page.
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        // page must be reset before getInfo, which reads it both into the request and into the
        // empty-page check of its reply.
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(dividerItemDecoration);
        adapter = new ClassCommentAdapter(getActivity(), R.layout.comment_item_second, total_list);
        rvList.setAdapter(adapter);
    }

    /**
     * Requests one page of comments for this lesson with page and num, and appends the reply to
     * total_list.
     */
    private void getInfo() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                if (getView() == null) {
                    return;
                }
                Gson gson = new Gson();
                ClassCommentResult classCommentResult = gson.fromJson(result, ClassCommentResult.class);
                if (classCommentResult.getCode() == 200) {
                    // Null data, or an empty first page, shows status 4. An empty later page is
                    // accepted, shows status 6 and turns load-more off. For example, with a page
                    // size of 10, a reply of 10 items keeps load-more on and a reply of 7 turns it
                    // off.
                    if (classCommentResult.getData() != null && (page != 1 || classCommentResult.getData().size() != 0)) {
                        if (classCommentResult.getData().size() < Integer.valueOf(Common.pagesize))
                            srFresh.setEnableLoadMore(false);
                        else
                            srFresh.setEnableLoadMore(true);
                        total_list.addAll(classCommentResult.getData());
                        adapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(6);
                    } else {
                        mUiStatusController.changeUiStatus(4);
                    }
                } else {
                    // A non-200 code toasts and shows status 4, as a network error does.
                    ToastUtils.show(classCommentResult.getMsg());
                    mUiStatusController.changeUiStatus(4);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                mUiStatusController.changeUiStatus(4);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", String.valueOf(id));
        hashMap.put("page", String.valueOf(page));
        hashMap.put("num", Common.pagesize);
        noProgressGetUtil.Get("/lesson/comment", hashMap);
    }

    /**
     * Loads the lesson detail with id and token. An is_buy of 1 shows the bottom comment bar and
     * any other value hides it; either way the comment list is then loaded. A non-200 code or null
     * data changes nothing, and a network error is only toasted.
     */
    private void getIsBuy() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestCode, String result, String extra) {
                if (getView() == null) {
                    return;
                }
                Gson gson = new Gson();
                ClassDetailsResult classDetailsResult = gson.fromJson(result, ClassDetailsResult.class);
                if (classDetailsResult.getCode() == 200) {
                    if (classDetailsResult.getData() != null) {
                        info = classDetailsResult.getData();
                        if (info.getIs_buy() == 1) {
                            llBottom.setVisibility(View.VISIBLE);
                        } else {
                            llBottom.setVisibility(View.GONE);
                        }
                        refresh();
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", String.valueOf(id));
        hashMap.put("token", Common.token);
        noProgressGetUtil.Get("/lesson/detail", hashMap);
    }
}
