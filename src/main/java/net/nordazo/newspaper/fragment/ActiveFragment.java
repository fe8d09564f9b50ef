/*
 * Shows a paged list of activities fetched from "/activity/index", with pull-to-refresh, load-more
 * and a status overlay for the loading, empty, error and content states. The refresh and load-more
 * paths share a page counter and total_list. Refresh clears the list and resets the counter to 1,
 * load-more advances the counter, and each successful response appends to the list. Tapping a row
 * opens the details screen with that activity's id.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.ActiveDetailsActivity;
import net.nordazo.newspaper.adapter.ActiveAdapter;
import net.nordazo.newspaper.model.ActiveInfo;
import net.nordazo.newspaper.model.ActiveResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class ActiveFragment extends Fragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    /**
     * Set in initView and released in onDestroyView.
     */
    Unbinder unbinder;

    private ActiveAdapter adapter;
    /**
     * The one-based number of the page most recently requested; it is sent as the "page" query
     * value.
     */
    private int page;
    /**
     * The list handed to the adapter; refresh clears it and getInfo appends to it, and each change
     * is followed by notifying the adapter.
     */
    private ArrayList<ActiveInfo> total_list = new ArrayList<>();
    private UiStatusController mUiStatusController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        // The fragment returns the view that the status controller gives back from binding, which
        // lets the controller switch the screen between its status layouts.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: binding must come first because initEvent and initData read srFresh and
        // rvList.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            // Both the refresh and load-more indicators are closed at once, not when the response
            // arrives.
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // The counter moves forward before the request, so the next page is the one asked for.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    public void initData(View view) {

        setAdapter();
        // This must follow setAdapter because refresh calls notifyDataSetChanged on the adapter.
        refresh();

        // 2: error status, 4: empty status; retry switches to loading (1)
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object uiStatus, @NonNull IUiStatusController controller, @NonNull View retryView) {
                controller.changeUiStatus(1);
                refresh();
            }
        });

        mUiStatusController.setListener(4, (uiStatus, controller, retryView) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void refresh() {
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        // After the list is cleared, the first page is requested again.
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(dividerItemDecoration);
        adapter = new ActiveAdapter(getActivity(), R.layout.active_item, total_list);

        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener((BaseQuickAdapter baseQuickAdapter, View view, int position) -> {
            Intent intent = new Intent(getActivity(), ActiveDetailsActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                ActiveResult result = new Gson().fromJson(json, ActiveResult.class);
                if (result.getCode() == 200) {

                    // A null list on any page, or an empty first page, shows the empty status and
                    // leaves the list untouched.
                    if (result.getData() == null || (page == 1 && result.getData().size() == 0)) {
                        mUiStatusController.changeUiStatus(4);
                        return;
                    }
                    // A short page means there is no more data. For example, with pagesize "10", a
                    // page of 7 items disables load-more and a page of 10 keeps it on. An empty
                    // later page also disables it.
                    if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    total_list.addAll(result.getData());
                    adapter.notifyDataSetChanged();

                    // 6 is the content status, shown only after data is in the list. Codes other
                    // than 200 show the error status, as a failed request does.
                    mUiStatusController.changeUiStatus(6);
                } else {
                    mUiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                mUiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);

        // The query sends page and num, where num is the page size.
        util.Get("/activity/index", map);
    }

    /**
     * Supplies the layout that onCreateView inflates.
     */
    public int setLayoutId() {
        return R.layout.fragment_active;
    }

}
