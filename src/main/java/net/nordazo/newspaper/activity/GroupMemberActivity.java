/*
 * Shows a paged list of members with pull-to-refresh and load-more, and lets the user open a
 * member's page or toggle following them. initUI binds the views and attaches the status
 * controller to the refresh layout; initData then uses both, so initUI must run first. initEvent
 * wires the refresh and load-more gestures to refresh and getInfo. refresh resets the page to 1
 * and empties total_list, getInfo appends each fetched page to it, and the adapter renders that
 * same list, so every change to it is followed by a notify call.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.MyConcernAdapter;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.ConcernInfo;
import net.nordazo.newspaper.model.ConcernResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;

public class GroupMemberActivity extends BaseActivity {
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
     * The adapter is built on this list, so rows change on screen only after the list is changed
     * and the adapter is notified.
     */
    private ArrayList<ConcernInfo> total_list = new ArrayList<>();
    private MyConcernAdapter adapter;

    /**
     * Page number sent to the server, starting at 1: refresh sets it to 1 and each load-more adds
     * 1 before fetching.
     */
    private int page;
    private UiStatusController uiStatusController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_concern;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {
        srFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // finishRefresh runs right after the request is sent, so the spinner stops before
                // the new rows arrive.
                srFresh.finishRefresh();
            }
        });
        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page number is set here, before getInfo reads it into the query.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("全部成员");
        setAdapter();
        refresh();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 opens a personal page with only the id; every other type opens the
                // company page and also passes the type.
                if (total_list.get(position).getType() == 1) {
                    Intent intent = new Intent(GroupMemberActivity.this, PersonalPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GroupMemberActivity.this, CompanyPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getId());
                    intent.putExtra("type", total_list.get(position).getType());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on any child view the adapter listens to sends the follow toggle for
                // that row.
                concern(position);
            }
        });
        // Retry from status 2 or status 4 sets status 1 and reloads from page 1.
        uiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object target, @NonNull IUiStatusController controller, @NonNull View view) {
                controller.changeUiStatus(1);
                refresh();
            }
        });

        uiStatusController.setListener(4, (target, controller, view) -> {
            controller.changeUiStatus(1);
            refresh();
        });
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

    private void refresh() {
        // Clearing and notifying first keeps the adapter in step with the empty list before page 1
        // is requested.
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
    }


    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.custom_divider);
        divider.setDrawable(drawable);
        rvList.addItemDecoration(divider);
        adapter = new MyConcernAdapter(this, R.layout.my_concern_item, total_list);
        rvList.setAdapter(adapter);
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                ConcernResult result = gson.fromJson(data, ConcernResult.class);
                if (result.getCode() == 200) {
                    // A null data list, or an empty first page, shows status 4 and leaves the list
                    // as it is. An empty later page passes this check and only switches load-more
                    // off below.
                    if (result.getData() == null || (page == 1 && result.getData().size() == 0)) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }
                    // Common.pagesize is a numeric string, and a page shorter than it is taken as
                    // the last one. With a size of 10, 7 returned rows switch load-more off, while
                    // 10 rows keep it on.
                    if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }
                    total_list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                } else {
                    // A non-200 code leaves the list and the status unchanged and only shows the
                    // server's message.
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Any network error, on the first page or a later one, shows status 4.
                uiStatusController.changeUiStatus(4);
            }
        });
        // Query: token, the page number, and the page size as num.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        util.Get("/forum/memberAll", map);
    }

    private void concern(final int position) {
        // The row is found again by its item on success, as a refresh may have emptied the list
        // while the request was out.
        final ConcernInfo item = total_list.get(position);
        NoProgressPostUtil util = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                CodeResult result = gson.fromJson(data, CodeResult.class);
                if (result.getCode() == 200 && total_list.indexOf(item) != -1) {
                    // The server returns the new follow state. It overwrites the item's flag, so
                    // only that row needs redrawing.
                    long is_follow = result.getData().getIs_follow();
                    item.setIs_follow(is_follow);
                    adapter.notifyItemChanged(total_list.indexOf(item));
                }
                // The server's message is shown whatever the code was.
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        // The id is read by position again, which is the same row captured as item above.
        map.put("id", total_list.get(position).getId() + "");
        util.Post("/homepage/follow", map);
    }
}
