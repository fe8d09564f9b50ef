/*
 * Loads one category's news into a RecyclerView page by page. Pull-to-refresh and the retry
 * buttons of the error and empty states clear the list and fetch page 1. Load-more raises page and
 * appends, and a matching RefreshSecond event scrolls to the top and reloads. Every fetch goes
 * through getInfo, whose callback appends the reply to total_list, the list the NewsAdapter shows,
 * and sets the status view. Because page and total_list are shared by all these paths, refresh
 * resets both before fetching. The callbacks test rvList because a reply can land after
 * onDestroyView has cleared the bindings.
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
import net.nordazo.newspaper.model.RefreshSecond;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of the news tab: the news of the category whose id NewsFragment passes as the "type"
 * argument. Pull-to-refresh starts over, load-more adds the next page, and a RefreshSecond event
 * carrying this category's id reloads it.
 */
public class ExpressNewsFragment extends Fragment {

    /**
     * Kept so onDestroyView can clear the bound views; rvList turning null there is what the HTTP
     * callbacks test.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private NewsAdapter adapter;
    /**
     * 1-based page sent as "page"; refresh sets it to 1 and each load-more adds one before
     * fetching.
     */
    private int page;
    /**
     * Category id from the "type" argument, 0 if no arguments were set; sent as "type_id" and
     * compared with RefreshSecond positions.
     */
    private int type;
    private UiStatusController mUiStatusController;

    /**
     * Handed to NewsAdapter by reference, so it is only changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<NewsInfo> total_list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_express_news, container, false);
        mUiStatusController = UiStatusController.get();
        // bindFragment wraps the inflated layout for the status views; the wrapper is what is
        // returned, so onViewCreated receives it and ButterKnife searches inside it.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initView binds the views that initEvent and initData use, and initData
        // builds the adapter before its first refresh.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws when a subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initEvent(View view) {
        srFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // finishRefresh runs right after the request is sent, so the header closes without
                // waiting for the reply.
                srFresh.finishRefresh();
            }
        });

        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 1, a load-more sends page=2 and its items are appended after
                // the first page's.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    public void initData(View view) {
        setAdapter();
        // Fetches page 1 at once; the retry listeners below reuse the same refresh.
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

    /**
     * The home tab was tapped again while showing: the category it names goes back to the top
     * and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshSecond event) {
        // Only the fragment showing the tapped category reacts, and nothing happens once the
        // bindings are gone.
        if (event.getPosition() != type || rvList == null) {
            return;
        }
        rvList.scrollToPosition(0);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, and initView registers again if the view is created
        // anew.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    private void refresh() {
        // Emptying the list and notifying before the request clears the screen at once and keeps
        // adapter positions in line with the list while the reply is pending.
        total_list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(decor);

        adapter = new NewsAdapter(getActivity(), total_list);
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The picture goes along as the share thumbnail of the detail screen.
            Intent intent = new Intent(getActivity(), InformationActivity.class);
            // total_list is the adapter's own list, so the tapped position indexes the same row.
            intent.putExtra("id", total_list.get(position).getId());
            intent.putExtra("share_img", total_list.get(position).getPic_path());
            startActivity(intent);
        });
    }

    private void getInfo() {
        // The callback reads page and total_list when the reply arrives, not when the request was
        // sent.
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                // The view may be gone by the time a reply arrives.
                if (rvList == null) {
                    return;
                }
                NewsResult newsResult = new Gson().fromJson(response, NewsResult.class);
                if (newsResult.getCode() == 200) {
                    // Empty state: null data on any page, or no items on page 1. An empty later
                    // page falls through, turns load-more off and adds nothing.
                    if (newsResult.getData() == null || (page == 1 && newsResult.getData().size() == 0)) {
                        adapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(4);
                        return;
                    }

                    // A short page is the last one.
                    if (newsResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                        // Example: with Common.pagesize "10", a reply of 7 items stops paging and
                        // one of 10 keeps it on.
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    // Appended rather than replaced, since refresh already emptied the list before
                    // page 1.
                    total_list.addAll(newsResult.getData());
                    adapter.notifyDataSetChanged();
                    mUiStatusController.changeUiStatus(6);
                } else {
                    // Any other code only shows the server's message; the list and status view
                    // stay as they were.
                    ToastUtils.show(newsResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                if (rvList == null) {
                    return;
                }
                // Any failure switches to the error state, whose retry starts over from page 1.
                mUiStatusController.changeUiStatus(2);
            }
        });

        // num is the same Common.pagesize used above to spot the last page.
        HashMap<String, String> params = new HashMap<>();
        params.put("type_id", String.valueOf(type));
        params.put("page", page + "");
        params.put("num", Common.pagesize);
        noProgressGetUtil.Get("/info/index", params);
    }
}
