/*
 * Lists platform entries page by page for the id taken from the host activity's intent, with
 * pull-to-refresh, load-more and a status controller that switches between loading, empty, error
 * and content states. onViewCreated binds the views, installs the handlers, builds the adapter and
 * loads page 1. total_list is shared by the adapter and the response callback. refresh empties it
 * and restarts at page 1, and load-more raises page and appends. Responses that arrive after the
 * view is gone are dropped, and failed requests show status 2. Tapping an entry opens
 * MyPlatformDetailsActivity with that entry's id.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.MyPlatformDetailsActivity;
import net.nordazo.newspaper.adapter.MyPlatformAdapter;
import net.nordazo.newspaper.model.PlatformInfo;
import net.nordazo.newspaper.model.PlatformResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class CompanyPlatformFragment extends Fragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;


    private Unbinder unbinder;
    private MyPlatformAdapter adapter;
    /**
     * The adapter holds this same instance, so clearing or appending here and then calling
     * notifyDataSetChanged updates the list.
     */
    private ArrayList<PlatformInfo> total_list = new ArrayList<>();

    /**
     * Page number sent with each request, starting at 1. refresh resets it and load-more
     * increments it.
     */
    private int page;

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
        // The wrapper returned by bindFragment becomes the fragment's root view in place of the
        // inflated layout.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run first, because it fills the rvList and srFresh fields that the next
        // two steps use.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {
        srFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // The refresh indicator is closed as soon as getInfo returns, not when the
                // response arrives.
                srFresh.finishRefresh();
            }
        });
        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before getInfo so that the request carries the next page number.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    private long id;
    public void initData(View view) {
        if(getActivity() != null) {
            // Without an "id" extra, or without an activity, id stays 0 and is sent as "0".
            id = getActivity().getIntent().getLongExtra("id", 0L);
        }
        // The adapter has to exist before refresh, which calls notifyDataSetChanged on it.
        setAdapter();
        refresh();

        // Retry on status 2, which a failed request shows, and on status 4, the empty state, both
        // switch to status 1 and reload page 1.
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object target, @NonNull IUiStatusController controller, @NonNull View view) {
                controller.changeUiStatus(1);
                refresh();
            }
        });
        mUiStatusController.setListener(4, (target, controller, view1) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    public int setLayoutId() {
        return R.layout.fragment_express_news;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The generated binding sets rvList and srFresh to null here, which is why the response
        // callback checks getView first.
        unbinder.unbind();
    }


    //刷新
    private void refresh(){
        // Clearing before the request empties the screen while page 1 loads, so stale entries are
        // not shown.
        if(total_list != null){
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        //设置自定义分割线
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(dividerItemDecoration);

        // MyPlatformAdapter takes the row layout explicitly and shares total_list for its data.
        adapter = new MyPlatformAdapter(getActivity(), R.layout.my_platform_item, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), MyPlatformDetailsActivity.class);
                // position maps straight into total_list, because the adapter displays that same
                // list.
                intent.putExtra("id", total_list.get(position).getId());
                startActivity(intent);
            }
        });
    }


    private void getInfo() {

        NoProgressGetUtil util=new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                // After onDestroyView, getView returns null and srFresh and rvList have been
                // nulled by unbind, so a late response is dropped here.
                if(getView() == null){
                    return;
                }
                PlatformResult result = new Gson().fromJson(json, PlatformResult.class);
                // A non-200 code shows status 2, as an HTTP error does, and no message is shown.
                if(result.getCode() == 200){
                    if(result.getData() != null){
                        // Only an empty first page shows status 4. An empty later page falls
                        // through, switches load-more off and appends nothing.
                        if(page == 1 && result.getData().size() == 0){
                            mUiStatusController.changeUiStatus(4);
                            return;
                        }
                        // For a page size of 10, a batch of 6 ends load-more. A full batch of 10
                        // keeps it on, so one more request may come back empty.
                        if(result.getData().size() < Integer.valueOf(Common.pagesize)){
                            srFresh.setEnableLoadMore(false);
                        }else{
                            srFresh.setEnableLoadMore(true);
                        }
                        total_list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        // Status 6 is shown after each batch that adds entries.
                        mUiStatusController.changeUiStatus(6);
                    }else{
                        mUiStatusController.changeUiStatus(4);
                    }
                }else{
                    mUiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Network or HTTP failures show status 2, whose retry listener reloads page 1.
                mUiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> param = new HashMap<>();
        // The query carries the page number, the page size as "num", and the entity id.
        param.put("page", String.valueOf(page));
        param.put("num", Common.pagesize);
        param.put("id", String.valueOf(id));
        util.Get("/homepage/demand",param);
    }
}
