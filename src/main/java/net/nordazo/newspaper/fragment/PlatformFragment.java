/*
 * Loads in two steps. getType fetches the member types into the horizontal strip and leaves out id
 * 1. While type is still 0, it picks the first remaining type and calls refresh, which empties
 * total_list and has getInfo fetch /homepage/index page by page. Tapping a strip item sets type
 * and refreshes, and pull-to-refresh, load-more and the retry buttons go through refresh or
 * getInfo. While type is 0, refresh asks for the types again instead of loading the list.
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
import net.nordazo.newspaper.activity.CompanyPageActivity;
import net.nordazo.newspaper.adapter.MyPlatformAdapter;
import net.nordazo.newspaper.adapter.PlatformTypeAdapter;
import net.nordazo.newspaper.model.PlatformInfo;
import net.nordazo.newspaper.model.PlatformResult;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.model.TypeResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

/**
 * Platform tab of MainActivity: a strip of organisation types (the member types from
 * /operate/memberType, without type 1, the individual) over a paged list of the organisations of
 * the chosen type. Tapping one opens CompanyPageActivity with its id and type.
 */
public class PlatformFragment extends Fragment {

    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder unbinder;
    /**
     * Bound to srFresh in initView rather than to the whole fragment view.
     */
    private UiStatusController mUiStatusController;

    private ArrayList<TypeInfo> type_list = new ArrayList<>();
    private PlatformTypeAdapter typeAdapter;
    private ArrayList<PlatformInfo> total_list = new ArrayList<>();
    private MyPlatformAdapter adapter;

    /**
     * The chosen member type; 0 until the types have loaded.
     */
    private long type;
    /**
     * 1-based list page, reset to 1 by refresh and raised by load-more before getInfo.
     */
    private int page;

    public int setLayoutId() {
        return R.layout.fragment_platform;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run first: it binds the lists and srFresh that the other two steps use.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mUiStatusController = UiStatusController.get();
        mUiStatusController.bind(srFresh);
    }

    public void initEvent(View view) {
        // Both handlers end their animation right after sending the request, not when the reply
        // arrives.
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

    public void initData(View view) {
        setAdapter();
        // Only the types are requested here; their reply starts the first list load.
        getType();
        // Retries of the error (2) and empty (4) states show loading (1) and call refresh, which
        // requests the types again if none was chosen yet.
        mUiStatusController.setListener(2, (tag, controller, retryView) -> {
            controller.changeUiStatus(1);
            refresh();
        });
        mUiStatusController.setListener(4, (tag, controller, retryView) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Reloads the list from page 1, or the types first if they never loaded.
     */
    private void refresh() {
        if (type == 0) {
            getType();
            return;
        }
        // Example: with type 3 chosen and four pages shown, refresh empties the list and asks for
        // page 1 of type 3.
        total_list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Horizontal, so the types form one scrolling strip above the list.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvType.setLayoutManager(manager);
        typeAdapter = new PlatformTypeAdapter(getActivity(), R.layout.platform_type_item, type_list);
        rvType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // There is no check against the current type, so tapping the chosen type again reloads
            // it from page 1.
            type = type_list.get(position).getId();
            refresh();
        });

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(dividerItemDecoration);
        // total_list is shared with this adapter and only changed in place.
        adapter = new MyPlatformAdapter(getActivity(), R.layout.my_platform_item, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), CompanyPageActivity.class);
            // CompanyPageActivity reads both as long; type 2 (company) adds its intro tab.
            intent.putExtra("id", total_list.get(position).getId());
            intent.putExtra("type", type);
            startActivity(intent);
        });
    }

    /**
     * Fills the strip and, on the first load, picks its first type and loads that list.
     */
    private void getType() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                TypeResult typeResult = new Gson().fromJson(result, TypeResult.class);
                if (typeResult.getCode() == 200 && typeResult.getData() != null) {
                    // The strip is rebuilt from scratch, so a later reply never duplicates types.
                    type_list.clear();
                    for (TypeInfo info : typeResult.getData()) {
                        // Individuals have personal pages, not organisation pages.
                        if (info.getId() != 1) {
                            type_list.add(info);
                        }
                    }
                    typeAdapter.notifyDataSetChanged();
                    // Example: types 1, 2 and 3 arrive; 1 is dropped, 2 becomes type and refresh
                    // loads page 1 of type 2. If a type was already chosen, only the strip
                    // changes. A reply with only type 1 leaves the strip empty and shows the empty
                    // state.
                    if (type == 0 && type_list.size() > 0) {
                        type = type_list.get(0).getId();
                        refresh();
                    } else if (type_list.size() == 0) {
                        mUiStatusController.changeUiStatus(4);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Shows the request's error message, then the error state, whose retry leads back
                // here while type is 0.
                ToastUtils.show(message);
                mUiStatusController.changeUiStatus(2);
            }
        });
        util.Get("/operate/memberType", new HashMap<>());
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                PlatformResult result = new Gson().fromJson(json, PlatformResult.class);
                if (result.getCode() == 200) {
                    // Null data on any page, or nothing on page 1, shows the empty state; an empty
                    // later page goes on and turns load-more off.
                    if (result.getData() == null || (page == 1 && result.getData().size() == 0)) {
                        mUiStatusController.changeUiStatus(4);
                        return;
                    }
                    // A page shorter than Common.pagesize is the last one.
                    srFresh.setEnableLoadMore(result.getData().size() >= Integer.valueOf(Common.pagesize));
                    // Appended, since refresh emptied the list before page 1.
                    total_list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    mUiStatusController.changeUiStatus(6);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                mUiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> param = new HashMap<>();
        // The key here is "type", and the long id is sent as its decimal text.
        param.put("type", String.valueOf(type));
        param.put("page", String.valueOf(page));
        param.put("num", Common.pagesize);
        util.Get("/homepage/index", param);
    }
}
