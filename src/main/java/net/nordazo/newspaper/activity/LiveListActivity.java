/*
 * Shows a paged, pull-to-refresh list of live items and opens LiveDetailsActivity with the tapped
 * item's id. refresh empties the shared total_list, resets page to 1 and calls getInfo; load-more
 * increments page and calls getInfo. Each successful reply is appended to total_list, which the
 * adapter displays. The page field decides how a reply is read: page 1 with no items switches the
 * status controller to status 4, while later pages only extend the list or end paging.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.LiveAdapter;
import net.nordazo.newspaper.model.HeraldInfo;
import net.nordazo.newspaper.model.HeraldResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

/**
 * Paged list of the interviews or roadshows now live, from "/interview/index". The "name" extra
 * ("访谈" or "路演") gives the title and the request type, as in HeraldActivity. BackListActivity
 * is the same screen for recordings.
 */
public class LiveListActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    private Unbinder bind;

    /**
     * Extra from the caller; it sets both the title text and the request's type parameter.
     */
    private String name;
    ArrayList<HeraldInfo> total_list = new ArrayList<>();
    BaseQuickAdapter<HeraldInfo, BaseViewHolder> adapter;
    /** The request path and the title after the name. */
    String path = "/interview/index";
    String suffix = "直播";

    /**
     * Page currently requested, counted from 1; refresh resets it, and load-more advances it
     * before the call.
     */
    private int page;
    private UiStatusController uiStatusController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        // Same title bar and refreshable list as the upcoming list.
        return R.layout.activity_herald;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        // srFresh is bound to the status controller, and every later changeUiStatus call acts on
        // that view.
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {
        srFresh.setOnRefreshListener(refreshLayout -> {
            // The spinner is stopped as soon as refresh returns, not in the HTTP callback.
            refresh();
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    @Override
    public void initData() {
        name = getIntent().getStringExtra("name");
        tvTitleName.setText(name + suffix);
        // The adapter must exist before refresh, which calls notifyDataSetChanged on it.
        setAdapter();
        refresh();
        // Statuses 2 and 4 share one retry action: set status 1 and reload from page 1.
        uiStatusController.setListener(2, (target, controller, view) -> {
            controller.changeUiStatus(1);
            refresh();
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
        // Clearing before the request leaves the list empty while the first page loads; the notify
        // keeps the RecyclerView in step with the cleared list.
        total_list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveAdapter(this, R.layout.live_item, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(LiveListActivity.this, LiveDetailsActivity.class);
            // Reads from total_list, the same list the adapter shows, so position maps straight to
            // the tapped item.
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                HeraldResult result = new Gson().fromJson(data, HeraldResult.class);
                // Replies whose code is not 200 change nothing: neither the list nor the status.
                if (result.getCode() == 200) {
                    // Null data ends in status 4 on any page, but an empty list does so only on
                    // page 1. An empty later page falls through, adds nothing and turns load-more
                    // off.
                    if (result.getData() == null || (page == 1 && result.getData().size() == 0)) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }
                    // A page shorter than Common.pagesize is the last one.
                    srFresh.setEnableLoadMore(result.getData().size() >= Integer.valueOf(Common.pagesize));
                    // For a page size of 10, a reply of 7 items is appended and load-more is
                    // switched off. A reply of 10 keeps it on, so the next pull asks for the
                    // following page.
                    total_list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Errors only show a toast; the list and status stay as they were.
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // num is the same Common.pagesize the callback compares against to detect the last page.
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        // Only the exact name "访谈" maps to interview; any other value, null included, requests
        // roadshow.
        map.put("type", "访谈".equals(name) ? "interview" : "roadshow");
        util.Get(path, map);
    }
}
