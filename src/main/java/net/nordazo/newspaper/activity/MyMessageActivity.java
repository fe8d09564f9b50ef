/*
 * Lists the member's messages in a pull-to-refresh recycler view, fetched page by page from
 * /member/myMessage. refresh() empties the shared list, resets page to 1 and requests again.
 * Load-more bumps page and appends the next response to the same list, which the adapter was built
 * over. Each response also sets a status on the controller bound to the refresh layout, whose
 * retry listeners call refresh(). Load-more is switched off once a page comes back shorter than
 * Common.pagesize.
 */
package net.nordazo.newspaper.activity;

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
import net.nordazo.newspaper.adapter.MyMessageAdapter;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.MessageInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

/**
 * The signed-in member's messages, page by page, newest first as the server sends them.
 */
public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder bind;

    private MyMessageAdapter adapter;
    /**
     * Number of the last requested page, starting at 1; refresh resets it and load-more increments
     * it before the request is sent.
     */
    private int page;

    private UiStatusController uiStatusController;

    /**
     * Backing list handed to the adapter; every change to it is followed by notifyDataSetChanged.
     */
    private List<MessageInfo> total_list = new ArrayList<>();

    /**
     * Reply of the message list: data is a page of {@link MessageInfo}.
     */
    private static class MessageResult extends BaseResult {
        /**
         * Filled by Gson from the reply's data field; left null if the reply has none.
         */
        private ArrayList<MessageInfo> data;
    }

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
        tvTitleName.setText("我的消息");

        srFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // The refresh indicator is stopped at once; the request started by refresh()
                // completes later in its callback.
                srFresh.finishRefresh();
            }
        });

        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so getInfo asks for the next page, for
                // example page 2 after the first load.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });

        // Status 2 is the one set on an HTTP error and 4 the one set on an empty first page, so
        // these listeners let either state retry; both switch to status 1 before reloading.
        uiStatusController.setListener(2, (status, target, clickView) -> {
            target.changeUiStatus(1);
            refresh();
        });
        uiStatusController.setListener(4, (status, target, clickView) -> {
            target.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void initData() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyMessageAdapter(this, R.layout.my_message_item, total_list);
        rvList.setAdapter(adapter);
        // The first load runs only after the adapter is attached, so the callback always has an
        // adapter to notify.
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
        // The list is cleared and the adapter notified before the request, so old messages
        // disappear even if the reload fails.
        total_list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                MessageResult result = new Gson().fromJson(response, MessageResult.class);
                if (result.getCode() == 200) {
                    // A null list or an empty first page shows status 4 and keeps whatever is
                    // already listed; an empty later page falls through to the size check below.
                    if (result.data == null || (page == 1 && result.data.size() == 0)) {
                        adapter.notifyDataSetChanged();
                        uiStatusController.changeUiStatus(4);
                        return;
                    }

                    // A short page is the last one.
                    if (result.data.size() < Integer.valueOf(Common.pagesize)) {
                        // With a page size of 10, a reply of 7 turns load-more off, while a reply
                        // of 10 leaves it on, and the next page may then come back empty.
                        // Common.pagesize has to be a decimal number string, since it is parsed
                        // here and also sent as num.
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    total_list.addAll(result.data);
                    adapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                } else {
                    // On a non-200 code only the server's message is shown; the list and status
                    // are left as they were.
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A failed request switches to status 2, whose listener retries through refresh().
                uiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // Parameters are the shared token, the page set by refresh or load-more, and the same page
        // size that the short-page check compares against.
        map.put("token", Common.token);
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        getUtil.Get("/member/myMessage", map);
    }
}
