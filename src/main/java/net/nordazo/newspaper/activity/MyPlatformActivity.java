/*
 * Shows the posts returned by /member/myCompanyNews, requested with Common.token, as a paged list
 * with dividers, pull-to-refresh, load-more and retry. initUI binds the views and attaches the
 * status controller, initEvent wires the gestures, and initData sets the title, builds the
 * adapter, loads page 1 and registers retry handlers for statuses 2 and 4. All loading goes
 * through refresh or getInfo. The callback appends each page to total_list and chooses the status,
 * and page is the shared counter that the gestures change and the callback reads.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.MyPlatformAdapter;
import net.nordazo.newspaper.model.PlatformInfo;
import net.nordazo.newspaper.model.PlatformResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class MyPlatformActivity extends BaseActivity {


    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder bind;

    private MyPlatformAdapter adapter;
    /**
     * Current page; refresh sets it to 1 and each load-more raises it by one before requesting.
     */
    private int page;

    private UiStatusController uiStatusController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_platform;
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
                // The refresh animation is closed at once, not when the reply comes back.
                srFresh.finishRefresh();
            }
        });
        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Bumped before getInfo so the callback and query both use the next page.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("我的供需台");

        setAdapter();
        refresh();

        // Tapping retry on status 2 or status 4 switches to status 1 and reloads from page 1; the
        // lambda below does the same for status 4.
        uiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object o, @NonNull IUiStatusController iUiStatusController, @NonNull View view) {
                iUiStatusController.changeUiStatus(1);
                refresh();
            }
        });

        uiStatusController.setListener(4, (o, iUiStatusController, view) -> {
            iUiStatusController.changeUiStatus(1);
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

    /**
     * Declared here but still created at construction, so it exists before setAdapter passes it to
     * the adapter.
     */
    private ArrayList<PlatformInfo> total_list = new ArrayList<>();

    /**
     * Used by initData, pull-to-refresh and both retry handlers; it needs setAdapter to have run
     * first, since the adapter is notified without a null check.
     */
    private void refresh() {
        if (total_list != null) {
            total_list.clear();
        }
        adapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);

        // The vertical divider uses the custom_divider drawable instead of the default one.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        rvList.addItemDecoration(itemDecoration);

        adapter = new MyPlatformAdapter(this, R.layout.my_platform_item, total_list);
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyPlatformActivity.this, MyPlatformDetailsActivity.class);
                // Passes the tapped post's id to MyPlatformDetailsActivity under the extra key id.
                intent.putExtra("id", total_list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                PlatformResult result = new Gson().fromJson(response, PlatformResult.class);
                // Codes other than 200 show the error status, as a failure does.
                if (result.getCode() == 200) {
                    // A null list, or an empty first page, shows status 4 and stops; an empty
                    // later page falls through, turns off load-more and adds nothing.
                    if (result.getData() == null
                            || (page == 1
                            && result.getData().size() == 0)) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }

                    // Common.pagesize is parsed from a string. For example, with a size of 20, a
                    // reply of 20 items keeps load-more on, and 15 items mark the last page and
                    // turn it off.
                    if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    total_list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                } else {
                    uiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A failed load-more also lands here, and its retry handler restarts from page 1
                // with a cleared list.
                uiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("num", Common.pagesize);
        // The token goes along with the paging parameters; the notice list request does not send
        // one.
        params.put("token", Common.token);
        getUtil.Get("/member/myCompanyNews", params);
    }
}
