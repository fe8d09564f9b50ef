/*
 * Shows a paged list of notices from /info/index in a RecyclerView, with pull-to-refresh and
 * load-more. initUI binds the views and attaches a status controller to the refresh layout,
 * initEvent wires the two gestures, and initData builds the adapter and requests page 1. Each
 * request goes through getInfo, whose callback appends the results to total_list, sets the
 * load-more switch and picks the status. page is shared between the gestures and the callback,
 * which reads it to tell a first page from later ones.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.NewsAdapter;
import net.nordazo.newspaper.model.NewsInfo;
import net.nordazo.newspaper.model.NewsResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class MyNoticeActivity extends BaseActivity {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder bind;

    private NewsAdapter newsAdapter;
    /**
     * Current page number; refresh resets it to 1 and each load-more adds one before requesting.
     */
    private int page;

    private UiStatusController uiStatusController;

    /**
     * Handed to the adapter; entries are added only in getInfo and cleared only on
     * pull-to-refresh, and item clicks index into it by position.
     */
    private List<NewsInfo> total_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_notice;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {

        tvTitleName.setText("通知公告");

        srFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first keeps the new page 1 from being appended after the old rows, and
                // the adapter is told at once so it does not show removed items.
                if (total_list != null) {
                    total_list.clear();
                    newsAdapter.notifyDataSetChanged();
                }
                refresh();
                // The refresh animation ends right away rather than when the response arrives.
                srFresh.finishRefresh();
            }
        });

        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is bumped before the request so the callback sees the new number.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        setAdapter();
        refresh();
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
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);
        newsAdapter = new NewsAdapter(this, total_list);
        rvList.setAdapter(newsAdapter);
        // The tapped item's id goes to InformationActivity under the extra key id.
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(MyNoticeActivity.this, InformationActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                NewsResult newsResult = new Gson().fromJson(response, NewsResult.class);
                if (newsResult.getCode() == 200) {
                    // A null list, or an empty first page, shows status 4 and leaves the list
                    // untouched; an empty later page falls through, turns off load-more and adds
                    // nothing.
                    if (newsResult.getData() == null
                            || (page == 1 && newsResult.getData().size() == 0)) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }

                    // Common.pagesize is a string parsed here. For example, with a page size of
                    // 10, a reply of 7 items is treated as the last page and disables load-more,
                    // while 10 items keep it on.
                    if (newsResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    total_list.addAll(newsResult.getData());
                    newsAdapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                } else {
                    // Non-200 codes only toast the server message; the status and list stay as
                    // they were.
                    ToastUtils.show(newsResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A failed request shows the same status as an empty first page.
                uiStatusController.changeUiStatus(4);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("type_id", "62");
        map.put("page", String.valueOf(page));
        // num uses the same page size that the callback compares against.
        map.put("num", Common.pagesize);
        getUtil.Get("/info/index", map);
    }
}
