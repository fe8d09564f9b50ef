/*
 * Lists the member's own comments page by page. Each request sends the token, the "type" fragment
 * argument, the page number and Common.pagesize to "/member/myComment", and a successful page is
 * appended to total_list, which the adapter displays. Refresh, run on first load, pull-down and
 * retry, clears the list and starts again at page 1; load-more advances page and appends. A page
 * shorter than the page size turns load-more off, and an empty first page, a non-200 code or an
 * HTTP error shows status 4. Tapping an item opens a details screen chosen by its type, passing
 * its foreign id as "id".
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import net.nordazo.newspaper.activity.BackDetailsActivity;
import net.nordazo.newspaper.activity.HeraldDetailsActivity;
import net.nordazo.newspaper.activity.InformationActivity;
import net.nordazo.newspaper.activity.LiveDetailsActivity;
import net.nordazo.newspaper.activity.MyClassDetailsActivity;
import net.nordazo.newspaper.activity.MyGroupDetailsActivity;
import net.nordazo.newspaper.adapter.MyCommentAdapter;
import net.nordazo.newspaper.model.NewsInfo;
import net.nordazo.newspaper.model.NewsResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class CommentFragment extends Fragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    Unbinder unbinder;
    private UiStatusController mUiStatusController;

    /**
     * Page number of the latest request, reset to 1 by each refresh.
     */
    private int page;

    /**
     * Taken from the "type" argument, where Bundle.getInt gives 0 if it is absent. It is sent
     * unchanged as the "type" parameter.
     */
    private int type;

    /**
     * Handed to the adapter in setAdapter. Changes are made to this list and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<NewsInfo> total_list = new ArrayList<NewsInfo>();
    private MyCommentAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
                srFresh.finishRefresh();
            }
        });
        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request, so once page 1 has loaded the next pull asks for
                // page 2.
                page++;
                getInfo();
                srFresh.finishLoadMore();
            }
        });
    }

    public void initData(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }

        // Must precede refresh, which calls notifyDataSetChanged on the adapter created here.
        setAdapter();

        refresh();

        // Both retry listeners, for statuses 2 and 4, switch to status 1 and reload from page 1.
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object o, @NonNull IUiStatusController iUiStatusController, @NonNull View view) {
                iUiStatusController.changeUiStatus(1);
                refresh();
            }
        });
        mUiStatusController.setListener(4, (o, iUiStatusController, v) -> {
            iUiStatusController.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void refresh() {
        // The list is assigned at declaration and never reassigned, so this check always passes.
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyCommentAdapter(getActivity(), R.layout.comment_item, total_list);
        rvList.setAdapter(adapter);

        // Types 1, 4 and 5 each open one fixed screen. Types 2 and 3 share one rule: an advance
        // item opens the herald screen, otherwise time_status 1 opens the live screen and any
        // other value opens the back screen. Any other type does nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (total_list.get(position).getType() == 1) {//新闻资讯
                Intent intent = new Intent(getActivity(), InformationActivity.class);
                intent.putExtra("id", total_list.get(position).getForeign_id());
                startActivity(intent);
            } else if (total_list.get(position).getType() == 2) {
                if (total_list.get(position).isIs_advance()) {//预告
                    Intent intent = new Intent(getActivity(), HeraldDetailsActivity.class);
                    intent.putExtra("id", total_list.get(position).getForeign_id());
                    startActivity(intent);
                } else {
                    if (total_list.get(position).getTime_status() == 1) {
                        Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
                        intent.putExtra("id", total_list.get(position).getForeign_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), BackDetailsActivity.class);
                        intent.putExtra("id", total_list.get(position).getForeign_id());
                        startActivity(intent);
                    }
                }
            } else if (total_list.get(position).getType() == 3) {
                if (total_list.get(position).isIs_advance()) {//预告
                    Intent intent = new Intent(getActivity(), HeraldDetailsActivity.class);
                    intent.putExtra("id", total_list.get(position).getForeign_id());
                    startActivity(intent);
                } else {
                    if (total_list.get(position).getTime_status() == 1) {
                        Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
                        intent.putExtra("id", total_list.get(position).getForeign_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), BackDetailsActivity.class);
                        intent.putExtra("id", total_list.get(position).getForeign_id());
                        startActivity(intent);
                    }
                }
            } else if (total_list.get(position).getType() == 4) {//课程
                Intent intent = new Intent(getActivity(), MyClassDetailsActivity.class);
                intent.putExtra("id", total_list.get(position).getForeign_id());
                startActivity(intent);
            } else if (total_list.get(position).getType() == 5) {//团购
                Intent intent = new Intent(getActivity(), MyGroupDetailsActivity.class);
                intent.putExtra("id", total_list.get(position).getForeign_id());
                startActivity(intent);
            }
        });
    }

    private void getInfo() {
        NoProgressGetUtil mGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                // After onDestroyView the bound fields are null, so a late reply is dropped.
                if (getView() == null) {
                    return;
                }
                NewsResult result = new Gson().fromJson(json, NewsResult.class);
                if (result.getCode() == 200) {
                    // An empty first page counts as no data. An empty later page is accepted: it
                    // adds nothing, turns load-more off and keeps status 6.
                    if (result.getData() != null && !(page == 1 && result.getData().size() == 0)) {
                        // With a page size of 10, a reply of 7 items turns load-more off, while a
                        // reply of 10 keeps it on because another page may follow.
                        if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                            srFresh.setEnableLoadMore(false);
                        } else {
                            srFresh.setEnableLoadMore(true);
                        }
                        // Appended after the earlier pages; only refresh clears the list.
                        total_list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(6);
                    } else {
                        mUiStatusController.changeUiStatus(4);
                    }
                } else {
                    // A non-200 code shows the server message and status 4, as a network failure
                    // does.
                    ToastUtils.show(result.getMsg());
                    mUiStatusController.changeUiStatus(4);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Unlike a non-200 reply, no message is shown here.
                mUiStatusController.changeUiStatus(4);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        // The same page size is compared with each reply's length when the reply is handled.
        params.put("num", Common.pagesize);
        mGetUtil.Get("/member/myComment", params);
    }

    public int setLayoutId() {
        // The layout must contain rv_list and sr_fresh, which the binding looks up as required
        // views.
        return R.layout.fragment_express_news;
    }

}
