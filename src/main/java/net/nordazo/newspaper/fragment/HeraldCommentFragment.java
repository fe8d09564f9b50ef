/*
 * Shows the comment list for one item on a details screen and lets the user post, reply to, delete
 * or report comments. The item id comes from the hosting activity's intent. getInfo loads pages of
 * comments into total_list, and the positions the adapter reports are used as indices into that
 * list everywhere in this class. refresh clears the rows and reloads from page 1; pull-to-refresh,
 * the status retry and a new top-level comment all go through it, while load-more moves on to the
 * next page. Replies and rows coming back from the reply list are patched in place instead of
 * reloading everything.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.CommentListActivity;
import net.nordazo.newspaper.activity.CompanyPageActivity;
import net.nordazo.newspaper.activity.HeraldDetailsActivity;
import net.nordazo.newspaper.activity.PersonalPageActivity;
import net.nordazo.newspaper.activity.ReportActivity;
import net.nordazo.newspaper.adapter.CommentAdapter;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.model.CommentListInfo;
import net.nordazo.newspaper.model.CommentListResult;
import net.nordazo.newspaper.model.CommentSecondInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.KeyboardUtils;
import net.nordazo.newspaper.utils.NoProgressDeleteUtil;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;

public class HeraldCommentFragment extends Fragment {

    /**
     * Set in initView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.show_View)
    View showView;

    /**
     * Id of the item whose comments are shown, sent as both id and foreign_id; it is 0 when the
     * intent has no "id" extra.
     */
    private long id;
    /**
     * 1-based number of the last page requested: refresh sets it to 1, load-more adds 1, and a
     * failed load-more takes it back by 1.
     */
    private int page;
    private UiStatusController mUiStatusController;

    /**
     * Comment rows in display order. The adapter is built on this list, and getInfo appends each
     * loaded page to it.
     */
    private ArrayList<CommentListInfo> total_list = new ArrayList<>();
    private CommentAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        // Returns the view produced by the status controller's bindFragment rather than the bare
        // layout, so later changeUiStatus calls can switch what the fragment shows.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters. initView binds the views that the other two steps use, and initData
        // creates the adapter before refresh calls notifyDataSetChanged on it.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    public void initEvent(View rootView) {
        // Registers a listener with HeraldDetailsActivity that opens the input for a top-level
        // comment, anchored to showView.
        HeraldDetailsActivity.setOnCommentClickListener(new HeraldDetailsActivity.OnCommentClickListener() {
            @Override
            public void OnCommentClick() {
                showComment(showView, -1);
            }
        });

        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            // The refresh indicator is closed as soon as the request is sent, not when the
            // response arrives.
            srFresh.finishRefresh();
        });

        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request is sent, so getInfo asks for the next page
            // and appends its rows.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    public void initData(View rootView) {
        // Must be read before refresh so that the first request carries the item id.
        id = getActivity().getIntent().getLongExtra("id", 0);
        setAdapter();
        refresh();
        // Statuses 2 and 4 retry the same way: switch to status 1, then reload from page 1.
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object o, @NonNull IUiStatusController ui, @NonNull View view) {
                ui.changeUiStatus(1);
                refresh();
            }
        });
        mUiStatusController.setListener(4, (o, ui, view) -> {
            ui.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null.
        unbinder.unbind();
    }

    public int setLayoutId() {
        return R.layout.fragment_herald_comment;
    }

    /**
     * Opens a full-width sheet at the bottom for the row at position, offering cancel plus either
     * delete or report.
     */
    private void showPop(View parentView, int position) {
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.comment_delete)
                //设置宽度
                .setWidth(ScreenSizeUtils.getInstance(getActivity()).getScreenWidth())
                //设置是否获取焦点，是否允许外部触摸(默认true)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //应用
                .apply();
        LinearLayout deleteLayout = mCirclePop.findViewById(R.id.ll_delete);
        LinearLayout reportLayout = mCirclePop.findViewById(R.id.ll_report);
        // Exactly one of delete or report is shown. The viewer's own comment gets delete, anyone
        // else's, signed out too, gets report.
        if (String.valueOf(total_list.get(position).getMember_id()).equals(Common.u_id)) {
            deleteLayout.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.VISIBLE);
        }
        // Delete asks for confirmation before doing anything. The sheet closes right away in both
        // the delete and report cases.
        deleteLayout.setOnClickListener(view -> {
            deleteCommentTips(position);
            mCirclePop.dismiss();
        });
        reportLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ReportActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            // Passes kind 1 (a comment) and the comment id, not the item id.
            intent.putExtra("kind", 1);
            startActivity(intent);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(view -> mCirclePop.dismiss());
        mCirclePop.showAtLocation(parentView,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the OK button of this dialog sends the delete request for the row at position.
     */
    private void deleteCommentTips(int position) {
        MessageDialog.show((AppCompatActivity) getActivity(), "提示", "删除后将无法恢复，确定删除？", "确定", "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        setDeleteComment(position);
                        return false;
                    }
                });
    }

    /**
     * position is -1 for a top-level comment. Otherwise it is an index into total_list naming the
     * comment being replied to.
     */
    private void showComment(View parentView, final int position) {
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_comment)
                //设置宽度
                .setWidth(ScreenSizeUtils.getInstance(getActivity()).getScreenWidth())
                //设置是否获取焦点，是否允许外部触摸(默认true)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                //应用
                .apply();
        EditText et_comment = mCirclePop.findViewById(R.id.et_comment);
        // A position of -1 gets the general hint. Any other position gets a hint naming the author
        // of the comment being replied to.
        if (position == -1) {
            et_comment.setHint("欢迎大家积极评论");
        } else {
            et_comment.setHint("回复" + total_list.get(position).getNickname());
        }
        // Focus is requested before the keyboard is toggled, so typing goes into this field.
        et_comment.requestFocus();
        et_comment.requestFocusFromTouch();

        KeyboardUtils.toggleSoftInput(et_comment);

        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(view -> mCirclePop.dismiss());
        mCirclePop.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and leaves the popup open.
                // Otherwise the text is trimmed before it is sent.
                if (et_comment.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入评论内容");
                    return;
                }
                // setComment receives -1 for a top-level comment and the row index for a reply.
                if (position == -1) {
                    setComment(et_comment.getText().toString().trim(), -1);
                } else {
                    setComment(et_comment.getText().toString().trim(), position);
                }

                mCirclePop.dismiss();
            }
        });
        mCirclePop.showAtLocation(parentView,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts text for the current item. When position is not -1, the row's comment id is added as
     * comment_id, which makes the post a reply to that row.
     */
    private void setComment(String text, int position) {
        NoProgressPostUtil util = new NoProgressPostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                CommentItemResult result = gson.fromJson(data, CommentItemResult.class);
                if (result.getCode() == 200) {
                    // A top-level comment reloads the list from page 1 and returns early, so no
                    // toast is shown in that case.
                    if (position == -1) {
                        refresh();
                        srFresh.scrollTo(0, 0);
                        return;
                    } else {
                        if (adapter != null) {
                            // A reply is shown without reloading the list. It is inserted at index
                            // 0 of the row's children, which are created first if they are null,
                            // and the row is then set again so the adapter redraws it.
                            CommentListInfo info = total_list.get(position);
                            ArrayList<CommentSecondInfo> arrayList = info.getChildren();
                            if (arrayList == null) {
                                arrayList = new ArrayList<>();
                                info.setChildren(arrayList);
                            }
                            arrayList.add(0, result.getData());
                            adapter.setData(position, info);
                        }
                    }
                }
                // Shown after a successful reply and for any response whose code is not 200.
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);
        params.put("type", "3");
        params.put("foreign_id", String.valueOf(id));
        if (position != -1) {
            params.put("comment_id", String.valueOf(total_list.get(position).getId()));
        }
        params.put("content", text);
        util.Post("/operate/submitComment", params);
    }

    /**
     * Clears the rows and notifies the adapter before reloading, so old rows are not mixed with
     * page 1. It requires the adapter to exist already.
     */
    private void refresh() {
        if (total_list != null) total_list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(dividerItemDecoration);
        adapter = new CommentAdapter(getActivity(), R.layout.comment_item_first, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens the input to reply to that row, anchored to the tapped view.
                showComment(view, position);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // A member_type of 1 opens the personal page. Any other value opens the company
                // page, which also receives the type.
                if (total_list.get(position).getMember_type() == 1) {
                    Intent intent = new Intent(getActivity(), PersonalPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getMember_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CompanyPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getMember_id());
                    intent.putExtra("type", total_list.get(position).getMember_type());
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_replay) {
                // Opens the reply list with request code 101 and passes the row position, so that
                // the result can say which row to reload.
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("info", total_list.get(position));
                intent.putExtra("id", total_list.get(position).getId());
                intent.putExtra("foreign_id", id);
                intent.putExtra("position", position);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 101);
            } else if (view.getId() == R.id.ll_about) {
                showPop(view, position);
            }
        });
        // The adapter's child-click callback launches the same reply list as the ll_replay case.
        adapter.setOnChildClickListener(new CommentAdapter.OnChildClickListener() {
            @Override
            public void OnChildClick(int position) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("info", total_list.get(position));
                intent.putExtra("id", total_list.get(position).getId());
                intent.putExtra("foreign_id", id);
                intent.putExtra("position", position);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * Requests the current page, with Common.pagesize rows per page, and appends the result to
     * total_list.
     */
    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                CommentListResult result = gson.fromJson(data, CommentListResult.class);
                if (result.getCode() == 200) {
                    // An empty first page hides the list and shows status 4. An empty later page
                    // keeps the existing rows visible, and because 0 is below the page size it
                    // turns load-more off.
                    if (result.getData() != null && (page != 1 || result.getData().size() != 0)) {
                        srFresh.setVisibility(View.VISIBLE);
                        // A short page means there are no more pages. With a page size of 10, a
                        // page of 7 rows disables load-more and a page of 10 rows keeps it
                        // enabled.
                        if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                            srFresh.setEnableLoadMore(false);
                        } else {
                            srFresh.setEnableLoadMore(true);
                        }
                        total_list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(6);
                    } else {
                        srFresh.setVisibility(View.GONE);
                        mUiStatusController.changeUiStatus(4);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
                // A failed load-more page is asked for again by the next one.
                if (page > 1) {
                    page--;
                }
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("page", String.valueOf(page));
        params.put("num", Common.pagesize);
        params.put("token", Common.token);
        params.put("type", "3");
        util.Get("/operate/comment", params);
    }

    /**
     * Deletes the comment at position by its id. On code 200 it removes the row, and if no rows
     * remain it hides the list and shows status 4.
     */
    private void setDeleteComment(final int position) {
        NoProgressDeleteUtil util = new NoProgressDeleteUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                CommentItemResult result = gson.fromJson(data, CommentItemResult.class);
                if (result.getCode() == 200) {
                    if (adapter != null) {
                        adapter.remove(position);
                        if (adapter.getItemCount() == 0) {
                            srFresh.setVisibility(View.GONE);
                            mUiStatusController.changeUiStatus(4);
                        }
                    }
                }
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);
        // The comment id is read from total_list when the request is built, not when the response
        // arrives.
        params.put("id", String.valueOf(total_list.get(position).getId()));
        util.Delete("/operate/deleteComment", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by both reply-list launches. The result must carry
        // "position"; without it the default is -1 and nothing is reloaded.
        switch (requestCode) {
            case 101:
                if (data != null) {
                    int position = data.getIntExtra("position", -1);
                    if(position!=-1){
                        refreshComment(position);
                    }
                }
                break;
        }
    }

    /**
     * Requests the page the row was loaded with and looks for the row's comment by id. If found,
     * the row is replaced. If not, the row is removed, and the empty status is shown when no rows
     * remain.
     */
    private void refreshComment(int position) {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                CommentListResult result = gson.fromJson(data, CommentListResult.class);
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        boolean isRemove = true;
                        for (int i = 0; i < result.getData().size(); i++) {
                            // The row is matched by comment id, not by its index within the
                            // returned page.
                            if(result.getData().get(i).getId() == total_list.get(position).getId()){
                                adapter.setData(position, result.getData().get(i));
                                isRemove = false;
                                break;
                            }
                        }
                        if(isRemove==true){
                            adapter.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        if (adapter.getItemCount() == 0) {
                            srFresh.setVisibility(View.GONE);
                            mUiStatusController.changeUiStatus(4);
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // Positions start at 0 and pages start at 1. With a page size of 10, row 23 gives 23 / 10
        // + 1 = page 3, and row 9 gives page 1.
        params.put("page", String.valueOf(position / Integer.valueOf(Common.pagesize) + 1));
        params.put("num", Common.pagesize);
        params.put("token", Common.token);
        params.put("type", "3");
        util.Get("/operate/comment", params);
    }
}
