/*
 * Shows a two-column grid of the user's collected items of type "2", loaded a page at a time from
 * "/member/myCollect", and opens a detail screen for a tapped item. onViewCreated binds the views,
 * wires the refresh and load-more gestures, attaches the adapter and requests the first page, in
 * that order. All of these share total_list, page and the status controller. A pull-to-refresh
 * empties the list and resets page to 1, while a load-more raises page by one. Each successful
 * response appends its rows to total_list and moves the status layer to empty or status 6, and a
 * failed request moves it to the error state.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.BackDetailsActivity;
import net.nordazo.newspaper.activity.HeraldDetailsActivity;
import net.nordazo.newspaper.activity.LiveDetailsActivity;
import net.nordazo.newspaper.adapter.BackAdapter;
import net.nordazo.newspaper.model.HeraldInfo;
import net.nordazo.newspaper.model.HeraldResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class LoveInterviewFragment extends Fragment {

    /**
     * Set by initView and released in onDestroyView; rvList and srFresh are only non-null between
     * those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private BackAdapter adapter;
    /**
     * Page number sent with each request; refresh sets it to 1 and each load-more adds one, so
     * after a refresh and two load-more gestures the next request carries "3".
     */
    private int page;
    private UiStatusController mUiStatusController;

    /**
     * Handed to the adapter in setAdapter and only mutated in place, never replaced, so the
     * adapter always reads the same list object.
     */
    private ArrayList<HeraldInfo> total_list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        // The wrapper returned by bindFragment becomes the fragment's root view, and the
        // controller is kept so response callbacks and retry listeners switch states on it.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding has to come first because initEvent and initData dereference srFresh and rvList.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {

        // finishRefresh runs as soon as the request is issued, not from the callback, so the
        // spinner does not wait for the response.
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            srFresh.finishRefresh();
        });

        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // Raised before getInfo so the request asks for the next page; a failed load still
            // leaves page advanced.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    public void initData(View view) {

        // Must precede refresh, which calls adapter.notifyDataSetChanged on the adapter created
        // here.
        setAdapter();

        refresh();

        // retry from the error (2) and empty (4) states, showing loading (1) meanwhile
        mUiStatusController.setListener(2, (status, target, clickView) -> {
            target.changeUiStatus(1);
            refresh();
        });
        mUiStatusController.setListener(4, (status, target, clickView) -> {
            target.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Starts over from page 1; the visible list is emptied at once, so the grid stays blank until
     * the first page arrives.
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

        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new BackAdapter(getActivity(), R.layout.back_item, total_list);
        rvList.setAdapter(adapter);

        // Routing: an item with is_advance opens HeraldDetailsActivity; otherwise time_status 0
        // opens BackDetailsActivity and any other value opens LiveDetailsActivity, each receiving
        // the item's id under "id".
        adapter.setOnItemClickListener((adapter, view, position) -> {

            if (total_list == null) {
                return;
            }

            if (total_list.get(position).isIs_advance()) {
                Intent intent = new Intent(getActivity(), HeraldDetailsActivity.class);
                intent.putExtra("id", total_list.get(position).getId());
                startActivity(intent);
            } else {
                if (total_list.get(position).getTime_status() == 0) {
                    Intent intent = new Intent(getActivity(), BackDetailsActivity.class);
                    intent.putExtra("id", total_list.get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
                    intent.putExtra("id", total_list.get(position).getId());
                    startActivity(intent);
                }
            }

        });
    }

    private void getInfo() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                // A response can arrive after onDestroyView has nulled the bound views, so it is
                // dropped once the view is gone.
                if (getView() == null) {
                    return;
                }

                HeraldResult heraldResult = new Gson().fromJson(response, HeraldResult.class);
                if (heraldResult.getCode() == 200) {
                    // Null data always counts as empty; an empty list counts as empty only on page
                    // 1, because on later pages it just means there are no more rows.
                    if (heraldResult.getData() == null || (page == 1 && heraldResult.getData().size() == 0)) {
                        mUiStatusController.changeUiStatus(4);
                        return;
                    }

                    // A short page marks the end: with pagesize "10", a page of 7 rows disables
                    // load-more and a page of 10 keeps it on. Common.pagesize must parse as an
                    // integer or Integer.valueOf throws NumberFormatException.
                    if (heraldResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    total_list.addAll(heraldResult.getData());
                    adapter.notifyDataSetChanged();
                    mUiStatusController.changeUiStatus(6);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

                // A transport failure shows the error state, whose retry listener calls refresh.
                mUiStatusController.changeUiStatus(2);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);
        params.put("type", "2");
        params.put("page", page + "");
        // "num" uses the same Common.pagesize that the end-of-list check compares against.
        params.put("num", Common.pagesize);
        noProgressGetUtil.Get("/member/myCollect", params);
    }

    public int setLayoutId() {
        return R.layout.fragment_express_news;
    }
}
