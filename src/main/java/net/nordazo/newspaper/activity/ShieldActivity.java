/*
 * Shows the user's shield list in a paged RecyclerView with pull-to-refresh and load-more, and a
 * tap on an item's child view asks the server to lift that shield. total_list is shared by the
 * adapter and by the network callbacks: refresh empties it and restarts at page 1, getInfo appends
 * each page that arrives, and relieve removes a row. page holds the last page requested and is
 * stepped back when that request fails. UiStatusController covers the refresh layout with status
 * views: getInfo sets 4 when it has nothing to show or fails, and 6 when rows arrive. The retry
 * listeners for statuses 2 and 4 set status 1 and then refresh.
 */
package net.nordazo.newspaper.activity;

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
import net.nordazo.newspaper.adapter.ShieldAdapter;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.ConcernInfo;
import net.nordazo.newspaper.model.ConcernResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;

public class ShieldActivity extends BaseActivity {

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
     * 1-based. refresh() resets it to 1 and each load-more adds 1 (taken back if that page fails).
     */
    private int page;
    /**
     * The adapter is built on this same list object, so it is changed in place with clear and
     * addAll and is never replaced.
     */
    private ArrayList<ConcernInfo> total_list = new ArrayList<ConcernInfo>();
    private ShieldAdapter adapter;

    // 页面管理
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

        // Status changes swap views over srFresh, the layout that holds the list.
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {
        srFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // Called straight after the request is sent, so the refresh spinner stops before
                // the reply arrives.
                srFresh.finishRefresh();
            }
        });
        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request because getInfo reads page for its query; for example,
                // after page 1 a load-more asks for page 2, and a failure sets it back to 1.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("屏蔽设置");
        // setAdapter must come before refresh, which calls adapter.notifyDataSetChanged.
        setAdapter();
        refresh();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                relieve(position);
            }
        });
        uiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object extra, @NonNull IUiStatusController controller, @NonNull View view) {
                controller.changeUiStatus(1);
                refresh();
            }
        });
        // Does the same as the status 2 listener: sets status 1 and reloads from page 1.
        uiStatusController.setListener(4, (extra, controller, view) -> {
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
        if (total_list != null) {
            total_list.clear();
            // Notifying at once shows the emptied list while the first page is still loading.
            adapter.notifyDataSetChanged();
        }
        page = 1;

        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        rvList.addItemDecoration(itemDecoration);

        adapter = new ShieldAdapter(this, R.layout.my_concern_item, total_list);
        rvList.setAdapter(adapter);
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String jsonString, String message) {
                // A non-200 code only toasts the message and leaves the list as it was; a failed
                // load-more page is asked for again next time.
                ConcernResult result = new Gson().fromJson(jsonString, ConcernResult.class);
                if (result.getCode() == 200) {
                    // Null data sets status 4 on any page, and rows already loaded stay in
                    // total_list.
                    if (result.getData() == null) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }
                    // Only an empty first page sets status 4; an empty later page appends nothing
                    // and turns load-more off, since 0 is below the page size.
                    if (page == 1) {
                        if (result.getData().size() == 0) {
                            uiStatusController.changeUiStatus(4);
                            return;
                        }
                    }
                    // A page shorter than Common.pagesize is treated as the last one: with
                    // pagesize "10", 7 rows turn load-more off and 10 rows leave it on.
                    // Integer.valueOf throws if pagesize is not a number.
                    if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }
                    total_list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                } else {
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // On a transport error the page is stepped back, as for a non-200 code, but status
                // 4 is set even when rows are already shown.
                if (page > 1) {
                    page--;
                }
                uiStatusController.changeUiStatus(4);
            }
        });
        HashMap<String, String> getMap = new HashMap<>();
        getMap.put("token", Common.token);
        getMap.put("page", String.valueOf(page));
        // num is the page size; the server pages by it together with page.
        getMap.put("num", Common.pagesize);
        getUtil.Get("/shield/index", getMap);
    }

    /**
     * position is an index into total_list at tap time. On success the row is found again by its
     * item, as rows may have moved or gone while the request was out.
     */
    private void relieve(final int position) {
        // Captured now so the success callback removes this item, not whatever row is at position
        // by then.
        final ConcernInfo item = total_list.get(position);
        NoProgressPutUtil putUtil = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String jsonString, String message) {
                BaseResult result = new Gson().fromJson(jsonString, BaseResult.class);
                if (result.getCode() == 200 && total_list.indexOf(item) != -1) {
                    adapter.remove(total_list.indexOf(item));
                }
                // The server's message is shown whether or not the code is 200.
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("token", Common.token);
        // Reads the same item captured above, since nothing can change the list between these two
        // lines on the UI thread.
        putMap.put("id", String.valueOf(total_list.get(position).getId()));
        putUtil.Put("/shield/relieve", putMap);
    }
}
