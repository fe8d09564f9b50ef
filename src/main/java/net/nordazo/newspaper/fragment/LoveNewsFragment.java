/*
 * Lists the user's collected news items of type "1" in a single column with custom dividers,
 * loaded page by page from "/member/myCollect", and opens InformationActivity for a tapped row.
 * onViewCreated binds the views, hooks up refresh and load-more, builds the adapter and loads page
 * 1, all sharing total_list, page and the status controller. Refresh clears the list and restarts
 * at page 1, while load-more requests the next page. Responses append into total_list, and a
 * non-200 code shows the server message as a toast. A failed request switches to the empty state
 * rather than the error state.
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
import net.nordazo.newspaper.activity.InformationActivity;
import net.nordazo.newspaper.adapter.NewsAdapter;
import net.nordazo.newspaper.model.NewsInfo;
import net.nordazo.newspaper.model.NewsResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class LoveNewsFragment extends Fragment {

    /**
     * Holds the binding from initView until onDestroyView releases it, nulling rvList and srFresh.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private NewsAdapter adapter;
    /**
     * Current page: 1 after refresh, then 2, 3 and so on with each load-more gesture.
     */
    private int page;
    private UiStatusController mUiStatusController;

    /**
     * The adapter holds this same list, so clearing or appending here plus notifyDataSetChanged is
     * how rows change on screen.
     */
    private ArrayList<NewsInfo> total_list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        // The returned wrapper, not the inflated layout, is the fragment's root, letting the
        // controller swap in empty, error and loading layouts over it.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run first, since the other two steps use the bound srFresh and rvList.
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
                // Called right after the request is dispatched, so the refresh header closes
                // before the data arrives.
                srFresh.finishRefresh();
            }
        });

        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the call so getInfo requests the following page; a failed load
                // still leaves page advanced.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    public void initData(View view) {

        // The adapter must exist before refresh calls notifyDataSetChanged on it.
        setAdapter();

        refresh();

        // retry from the error (2) and empty (4) states, showing loading (1) meanwhile
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object status, @NonNull IUiStatusController target, @NonNull View clickView) {
                target.changeUiStatus(1);
                refresh();
            }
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

    private void refresh() {

        // Clearing first means an old row is never shown next to a fresh page 1.
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }

        page = 1;
        getInfo();

    }

    private void setAdapter() {

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Separators between rows use the custom_divider drawable instead of the default.
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(decor);

        adapter = new NewsAdapter(getActivity(), total_list);
        rvList.setAdapter(adapter);

        // Every row opens the same screen, passing only the item's id under "id".
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), InformationActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }

    private void getInfo() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                // If the view was destroyed while the request was in flight, srFresh and rvList
                // are null, so the response is ignored.
                if (getView() == null) {
                    return;
                }

                NewsResult newsResult = new Gson().fromJson(response, NewsResult.class);
                if (newsResult.getCode() == 200) {
                    // An empty result on page 1 means the user has no collected items of this
                    // type; on later pages, empty data simply adds nothing and the check below
                    // turns load-more off.
                    if (newsResult.getData() == null || (page == 1 && newsResult.getData().size() == 0)) {
                        mUiStatusController.changeUiStatus(4);
                        return;
                    }

                    // Fewer rows than the page size ends paging: with pagesize "10", 4 rows
                    // disables load-more while exactly 10 leaves it enabled. Common.pagesize must
                    // be numeric text or Integer.valueOf throws.
                    if (newsResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    total_list.addAll(newsResult.getData());
                    adapter.notifyDataSetChanged();
                    mUiStatusController.changeUiStatus(6);

                } else {
                    // Only this fragment reports a non-200 code, via a toast of the server's
                    // message.
                    ToastUtils.show(newsResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

                // A transport failure also shows the empty state; its retry listener clears the
                // list and reloads page 1.
                mUiStatusController.changeUiStatus(4);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("page", page + "");
        params.put("num", Common.pagesize);
        params.put("token", Common.token);
        noProgressGetUtil.Get("/member/myCollect", params);
    }

    public int setLayoutId() {
        return R.layout.fragment_express_news;
    }
}
