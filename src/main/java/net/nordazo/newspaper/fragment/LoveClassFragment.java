/*
 * Shows a paged, pull-to-refresh list fetched from the myCollect endpoint with type 5, and opens a
 * detail screen for a tapped item. total_list is the one list the screen shows. refresh clears it
 * and reloads from page 1, load-more increments page and fetches the next page, and each
 * successful response appends its items to it. The UiStatusController moves between states 1, 2, 4
 * and 6, and states 2 and 4 carry retry listeners that reload from page 1.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.MyClassDetailsActivity;
import net.nordazo.newspaper.adapter.MyClassAdapter;
import net.nordazo.newspaper.model.ClassListInfo;
import net.nordazo.newspaper.model.ClassListResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class LoveClassFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    /**
     * The adapter is built on this same list. refresh and the response callback change it and then
     * call notifyDataSetChanged, and the click handler reads ids from it by position.
     */
    private ArrayList<ClassListInfo> total_list = new ArrayList<>();

    private MyClassAdapter adapter;
    private UiStatusController mUiStatusController;
    /**
     * 1-based page number sent with each request; refresh resets it to 1, and load-more increments
     * it before calling getInfo.
     */
    private int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mUiStatusController = UiStatusController.get();
        return mUiStatusController.bindFragment(inflater.inflate(setLayoutId(), container, false));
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
        // finishRefresh and finishLoadMore run right after the request is issued, not when it
        // returns.
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, so after page 1 a load-more asks for page 2.
            page = page + 1;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    public void initData(View view) {
        // setAdapter must run before refresh, because refresh calls adapter.notifyDataSetChanged.
        setAdapter();
        refresh();

        // State 2 is set by onHttpError or a code other than 200, and state 4 by an empty first
        // page. Both retries reload from page 1.
        mUiStatusController.setListener(2, (o, controller, holder) -> {
            controller.changeUiStatus(1);
            refresh();
        });

        mUiStatusController.setListener(4, (o, controller, holder) -> {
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
        unbinder.unbind();
    }


    private void refresh() {
        // Clearing first makes the page-1 reload replace the list instead of appending to it.
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(divider);

        adapter = new MyClassAdapter(getActivity(),
                R.layout.my_class_item, total_list);
        rvList.setAdapter(adapter);
        // i is the adapter position, which matches an index in total_list because the adapter was
        // built on that list.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(getActivity(), MyClassDetailsActivity.class);
            intent.putExtra("id", total_list.get(i).getId());
            startActivity(intent);
        });
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                // A response that arrives after onDestroyView finds no view and stops here, since
                // the bound fields are null after unbind.
                if (getView() == null) {
                    return;
                }
                ClassListResult classListResult = new Gson().fromJson(result, ClassListResult.class);
                if (classListResult.getCode() == 200) {
                    // Empty data means state 4 only on page 1. An empty later page takes the else
                    // branch, which turns load-more off and appends nothing.
                    if (classListResult.getData() == null ||
                            (page == 1 && classListResult.getData().size() == 0)) {
                        mUiStatusController.changeUiStatus(4);
                    } else {
                        // Common.pagesize is the numeric string also sent as num, and a shorter
                        // page marks the last one. With "10", a page of 10 items keeps load-more
                        // on and a page of 7 turns it off.
                        if (classListResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                            srFresh.setEnableLoadMore(false);
                        } else {
                            srFresh.setEnableLoadMore(true);
                        }
                        total_list.addAll(classListResult.getData());
                        adapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(6);
                    }

                } else {
                    mUiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                mUiStatusController.changeUiStatus(2);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);
        // type is fixed at "5", and token is read from Common on every request.
        params.put("type", "5");
        params.put("page", String.valueOf(page));
        params.put("num", Common.pagesize);
        util.Get("/member/myCollect", params);
    }
}
