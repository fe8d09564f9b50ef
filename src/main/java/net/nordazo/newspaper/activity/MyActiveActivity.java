/*
 * Shows the member's activities, requested with Common.token, as a paged list that can be pulled
 * to refresh and that loads more at the bottom; tapping a row opens its details by id. initUI
 * binds views and puts the status controller over the refresh layout. initData builds the adapter
 * and loads page 1, and initEvent wires refresh and load-more. total_list is shared by the adapter
 * and the click handler; refresh empties it, and each response appends to it and picks the
 * content, empty or error status.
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

import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.MyActiveAdapter;
import net.nordazo.newspaper.model.ActiveInfo;
import net.nordazo.newspaper.model.ActiveResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class MyActiveActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder bind;
    private UiStatusController uiStatusController;
    /**
     * Next page to request, counted from 1; refresh resets it to 1 and load-more raises it before
     * each request.
     */
    private int page;
    private MyActiveAdapter adapter;
    /**
     * Given to the adapter in setAdapter and read by the item click handler, so a row's position
     * indexes this list; responses only append to it.
     */
    private ArrayList<ActiveInfo> total_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        // The controller covers srFresh, so the loading, empty and error views take the place of
        // the refresh layout's content.
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initData() {
        // setAdapter must come before refresh, since refresh calls adapter.notifyDataSetChanged
        // and adapter is null until setAdapter assigns it.
        setAdapter();
        refresh();
        // UI status codes: 1 loading, 2 error, 4 empty, 6 content
        uiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object param, @NonNull IUiStatusController controller, @NonNull View v) {
                controller.changeUiStatus(1);
                refresh();
            }
        });
        // Retrying from the empty view reloads from page 1, the same as retrying from the error
        // view.
        uiStatusController.setListener(4, (param, controller, v) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_active;
    }

    @Override
    public void initEvent() {
        tvTitleName.setText("我的活动");
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            // Both listeners end the pull or load animation right after starting the request, not
            // when its response arrives.
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // page is raised before getInfo so the request asks for the next page; after page 1,
            // for example, load-more requests page 2.
            page++;
            getInfo();
            srFresh.finishLoadMore();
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
     * Restarts from page 1 with an empty list, which the adapter is told of at once.
     */
    private void refresh() {
        if (total_list != null)
            total_list.clear();
        adapter.notifyDataSetChanged();
        // page must be 1 before getInfo, which sends it and uses page == 1 to tell an empty first
        // page from the end of the list.
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable shape = ContextCompat.getDrawable(this, R.drawable.custom_divider);
        decoration.setDrawable(shape);
        rvList.addItemDecoration(decoration);
        adapter = new MyActiveAdapter(this, R.layout.my_active_item, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(this, MyActiveDetailsActivity.class);
            // The row's id is passed as the "id" extra, which MyActiveDetailsActivity reads with
            // getLongExtra.
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                // Only code 200 shows data. Any other code shows the error status, as a failure does.
                ActiveResult activeResult = new Gson().fromJson(result, ActiveResult.class);
                if (activeResult.getCode() == 200) {
                    // The empty status is chosen for a null data list or an empty page 1; an empty
                    // later page falls through, adds nothing and keeps the content shown while
                    // turning load-more off.
                    if (activeResult.getData() != null && !(page == 1 && activeResult.getData().size() == 0)) {
                        // A page shorter than pagesize is taken as the last one: with a pagesize
                        // of 10, a reply of 7 items turns load-more off, while 10 items keeps it
                        // on.
                        if (activeResult.getData().size() < Integer.valueOf(Common.pagesize))
                            srFresh.setEnableLoadMore(false);
                        else
                            srFresh.setEnableLoadMore(true);
                        total_list.addAll(activeResult.getData());
                        adapter.notifyDataSetChanged();
                        uiStatusController.changeUiStatus(6);
                    } else {
                        uiStatusController.changeUiStatus(4);
                    }
                } else {
                    uiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                uiStatusController.changeUiStatus(2);
            }
        });

        // page and num are sent as strings, and token carries Common.token.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        util.Get("/member/myActivity", map);
    }

}
