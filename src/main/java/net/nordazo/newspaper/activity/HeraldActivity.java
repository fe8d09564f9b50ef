/*
 * Lists interview or roadshow previews a page at a time, chosen by the name passed in the intent,
 * with pull-to-refresh and load-more, and lets a logged-in user subscribe to an item. initUI binds
 * the views and the status controller, initEvent wires the gestures, and initData reads the name,
 * builds the adapter and starts the first load. total_list is filled by getInfo, cleared by
 * refresh and shared with the adapter. page holds the last page asked for and is stepped back when
 * a later page fails. setHerald sends the subscribe request and updates only the changed row.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.HeraldAdapter;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.HeraldInfo;
import net.nordazo.newspaper.model.MyHeraldResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;

public class HeraldActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    private Unbinder bind;

    /**
     * Set from the intent's name extra in initData. getInfo calls equals on it, so it must be
     * present before the first load.
     */
    private String name;
    private ArrayList<HeraldInfo> total_list = new ArrayList<>();
    private HeraldAdapter adapter;

    private int page;
    private UiStatusController uiStatusController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_herald;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {
        // Both gestures end their animation as soon as the request is sent, not when it answers.
        srFresh.setOnRefreshListener(refreshLayout -> {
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
        // The title is the passed name followed by a fixed suffix.
        tvTitleName.setText(name + "预报");
        setAdapter();
        refresh();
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
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
    }


    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HeraldAdapter(this, R.layout.herald_item, total_list);
        rvList.setAdapter(adapter);

        // Tapping a row opens its detail screen by id.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(HeraldActivity.this, HeraldDetailsActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Subscribing needs a login. Without one the user is sent to the login screen and
                // no request is made.
                if (Common.unLogin()) {
                    Common.goLogin(HeraldActivity.this);
                    return;
                }
                setHerald(position);
            }
        });
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                MyHeraldResult result = gson.fromJson(data, MyHeraldResult.class);
                // Only code 200 fills the list; any other code shows no message and is handled as
                // a failure (see onHttpError).
                if (result.getCode() == 200) {
                    // Emptiness of the first page is judged by getCount on the wrapper, not by the
                    // size of the inner list. A null data object also shows status 4.
                    if (result.getData() == null || (page == 1 && result.getData().getCount() == 0)) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }
                    // The rows sit one level deeper, in data.data. A page shorter than
                    // Common.pagesize is taken as the last, so with a size of 10, 4 rows switch
                    // load-more off.
                    if (result.getData().getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }
                    total_list.addAll(result.getData().getData());
                    adapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                } else if (page > 1) {
                    page--;
                } else {
                    uiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A network error shows a toast. A failed load-more keeps the rows and steps the
                // page back, so the next load-more asks for it again; a failed first page shows
                // the error view, whose retry reloads.
                ToastUtils.show(message);
                if (page > 1) {
                    page--;
                } else {
                    uiStatusController.changeUiStatus(2);
                }
            }
        });
        // Query: page, page size, token, and a type chosen from the name.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        // Only the exact name 访谈 selects interview; every other name asks for roadshow.
        if (name.equals("访谈")) {
            map.put("type", "interview");
        } else {
            map.put("type", "roadshow");
        }
        util.Get("/interview/advance", map);
    }

    private void setHerald(final int position) {
        // The row is found again by its item on success, as a refresh may have emptied the list
        // while the request was out.
        final HeraldInfo item = total_list.get(position);
        NoProgressPostUtil util = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                CodeResult result = gson.fromJson(data, CodeResult.class);
                if (result.getCode() == 200 && total_list.indexOf(item) != -1) {
                    // The returned subscribe flag replaces the item's own flag, and only that row
                    // is rebound.
                    int is_sub = result.getData().getIs_sub();
                    item.setIs_sub(is_sub);
                    adapter.notifyItemChanged(total_list.indexOf(item));
                }
                // The server's message is shown for every code, success or not.
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", total_list.get(position).getId() + "");
        util.Post("/interview/subscribe", map);
    }
}
