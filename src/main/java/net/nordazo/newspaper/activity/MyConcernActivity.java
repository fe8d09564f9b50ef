/*
 * Shows the signed-in member's followed entries as a paged, refreshable list and lets the user
 * open or follow-toggle each entry. initUI binds the views, initEvent wires pull-to-refresh and
 * load-more, and initData builds the adapter and loads page 1. getInfo fetches the page held in
 * page and appends it to total_list, the same list handed to the adapter. The status controller
 * wraps srFresh and switches it between states 1, 2, 4 and 6 as requests start, come back empty or
 * fail. concern posts a follow toggle and redraws the affected row.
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

public class MyConcernActivity extends BaseActivity {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    private Unbinder bind;
    private UiStatusController uiStatusController;
    /**
     * Page to request next, starting at 1. Load-more raises it before the request, and failures
     * lower it again when it is above 1.
     */
    private int page;
    private MyConcernAdapter adapter;

    /**
     * total_list is passed to the adapter in setAdapter. Every change to it here is followed by a
     * notify call on the adapter.
     */
    private ArrayList<ConcernInfo> total_list = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_my_concern;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        // The controller wraps srFresh, so state changes swap what is shown in place of the
        // refresh layout.
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {
        srFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // finishRefresh runs right after the request starts, so the refresh spinner stops
                // before the response arrives. The same holds for finishLoadMore below.
                srFresh.finishRefresh();
            }
        });
        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request is made. A failed page takes it
                // back, so the next load-more asks for that page again.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("我的关注");

        // setAdapter must come before refresh, because refresh calls adapter.notifyDataSetChanged
        // and adapter is null until setAdapter runs.
        setAdapter();

        refresh();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 opens the personal page with the id alone. Any other type opens the
                // company page and also passes that type on.
                if (total_list.get(position).getType() == 1){
                    Intent intent = new Intent(MyConcernActivity.this, PersonalPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MyConcernActivity.this, CompanyPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getId());
                    intent.putExtra("type", total_list.get(position).getType());
                    startActivity(intent);
                }
            }
        });

        // A child click on any row is sent to concern for that row's position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                concern(position);
            }
        });

        // Retry for status 2 and retry for status 4 both do the same thing: return to status 1 and
        // reload from page 1.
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
        // Unbinding comes after super.onDestroy, so the bound fields stay set while the base class
        // tears down.
        bind.unbind();
    }

    /**
     * Clears the rows and redraws before resetting to page 1, so the old entries do not stay on
     * screen while the new request runs.
     */
    private void refresh() {
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        // Vertical list with a custom divider drawable between rows.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        rvList.addItemDecoration(divider);
        adapter = new MyConcernAdapter(this, R.layout.my_concern_item, total_list);
        rvList.setAdapter(adapter);
    }

    /**
     * Requests one page of follows, sending token, page and the page size as num. The callback
     * reads page when the response arrives, not when the request was sent.
     */
    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                ConcernResult result = new Gson().fromJson(data, ConcernResult.class);
                if (result.getCode() == 200) {
                    // A null list on any page, or an empty list on page 1, switches to status 4
                    // and returns without touching the list. On a later page an empty list falls
                    // through and simply adds nothing.
                    if (result.getData() == null || (page == 1 && result.getData().size() == 0)) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }
                    // Fewer rows than the page size means this is the last page. With pagesize 10,
                    // a page of 7 turns load-more off, and a full page of 10 leaves it on.
                    if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }
                    total_list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                } else {
                    // When the code is not 200, the message is shown and a load-more page is taken
                    // back. The list and the load-more switch are left as they were.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A failed load-more lowers page again so the same page is asked for next time.
                // Page 1 stays at 1. Any HTTP error shows status 4, even when rows are already
                // listed.
                if (page > 1) {
                    page--;
                }
                uiStatusController.changeUiStatus(4);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);

        util.Get("/member/myFollow", map);
    }

    /**
     * Sends a follow toggle for the row at position. The server returns the new is_follow value,
     * and only that row, found again by its item, is redrawn.
     */
    private void concern(int position) {
        // The item is kept before the request is sent, so the reply updates the same object even
        // if the list changes meanwhile.
        ConcernInfo item = total_list.get(position);
        NoProgressPostUtil util = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                CodeResult result = new Gson().fromJson(data, CodeResult.class);
                if (result.getCode() == 200) {
                    long is_follow = result.getData().getIs_follow();
                    item.setIs_follow(is_follow);
                    // If a refresh cleared the list before the reply came back, indexOf returns -1
                    // and nothing is redrawn. The follow flag is still set on the detached item.
                    if (total_list.indexOf(item) != -1) {
                        adapter.notifyItemChanged(total_list.indexOf(item));
                    }
                }
                // The server message is shown for any code, both after a successful toggle and
                // after a refused one.
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        // Reads the id from the same row as item, so the row must still be at position when this
        // runs, which it is because this runs right after the lookup above.
        map.put("id", String.valueOf(total_list.get(position).getId()));
        util.Post("/homepage/follow", map);
    }
}
