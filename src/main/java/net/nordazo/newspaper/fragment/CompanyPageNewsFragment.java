/*
 * Shows a paged list of news items for the id taken from the host activity's intent, inside a view
 * whose loading, empty and content states are switched by a status controller. onViewCreated binds
 * the views, installs the pull-to-refresh and load-more handlers, builds the adapter and loads
 * page 1. The adapter and the network callback share total_list. refresh clears it and restarts at
 * page 1, and load-more advances page and appends the next batch. Retry on status 2 or 4 switches
 * to status 1 and reloads. Tapping an item opens InformationActivity with that item's id.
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

import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.InformationActivity;
import net.nordazo.newspaper.adapter.NewsAdapter;
import net.nordazo.newspaper.model.NewsInfo;
import net.nordazo.newspaper.model.NewsResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class CompanyPageNewsFragment extends Fragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    Unbinder unbinder;
    private NewsAdapter adapter;
    /**
     * The adapter is given this same list instance, so changing it here and then calling
     * notifyDataSetChanged is how the screen updates.
     */
    private ArrayList<NewsInfo> total_list = new ArrayList<>();

    /**
     * Page number sent as "page", starting at 1. refresh resets it and load-more increments it
     * before each request.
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
        // The view returned by bindFragment, not the raw inflated layout, becomes the fragment's
        // root view.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initView fills rvList and srFresh, and both initEvent and initData use
        // them.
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
            // finishRefresh is called as soon as getInfo returns, without waiting for the response
            // callback.
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // The page number is raised before the request so that getInfo asks for the next page.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    private long id;
    public void initData(View view) {
        if(getActivity() != null) {
            // The id is 0 when the intent has no "id" extra. It also stays 0 when there is no
            // activity.
            id = getActivity().getIntent().getLongExtra("id", 0L);
        }
        // setAdapter must run before refresh, because refresh calls notifyDataSetChanged on the
        // adapter.
        setAdapter();
        refresh();

        // Status 2 and status 4 get the same retry: switch to status 1 and reload from page 1.
        mUiStatusController.setListener(2, (target, controller, view1) -> {
            controller.changeUiStatus(1);
            refresh();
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
        // This nulls rvList and srFresh through the generated binding. Calling unbind a second
        // time would throw.
        unbinder.unbind();
    }


    //刷新
    private void refresh(){
        // The list is emptied on screen right away, so old items do not show while page 1 loads.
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

        adapter = new NewsAdapter(getActivity(), total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), InformationActivity.class);
            // position indexes total_list directly, because the adapter displays that same list.
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }

    private void getInfo() {
        NoProgressGetUtil util=new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                NewsResult result = new Gson().fromJson(json, NewsResult.class);
                // A 200 code with null data, or with an empty first page, gives status 4. Any
                // other code shows the server message and status 4 too.
                if(result.getCode() == 200){
                    if(result.getData() != null){
                        // An empty batch on a later page does not reach this return. It falls
                        // through, turns load-more off and adds nothing.
                        if(page == 1 && result.getData().size() == 0){
                            mUiStatusController.changeUiStatus(4);
                            return;
                        }
                        // For a page size of 10, a batch of 7 turns load-more off because no
                        // further page is expected. A full batch of 10 leaves it on, even if the
                        // next page turns out to be empty.
                        if(result.getData().size() < Integer.valueOf(Common.pagesize)){
                            srFresh.setEnableLoadMore(false);
                        }else{
                            srFresh.setEnableLoadMore(true);
                        }
                        total_list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(6);
                    }else{
                        mUiStatusController.changeUiStatus(4);
                    }
                }else{
                    ToastUtils.show(result.getMsg());
                    mUiStatusController.changeUiStatus(4);
                }

            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Any HTTP failure shows status 4, whose retry listener reloads page 1.
                mUiStatusController.changeUiStatus(4);
            }
        });
        HashMap<String, String> param = new HashMap<>();
        // The query sends the entity id, the page number, and the page size as "num".
        param.put("id", String.valueOf(id));
        param.put("page", String.valueOf(page));
        param.put("num", Common.pagesize);
        util.Get("/homepage/information",param);
    }
}
