/*
 * Shows a horizontal row of lesson types above a paged vertical list of lessons, and each item
 * opens its own screen. Both lists load on start and on every pull-to-refresh. refresh clears
 * total_list, resets page to 1 and requests the first page and the type list again, while
 * load-more increments page and appends the next reply. total_list is shared with the list
 * adapter, so changes to it appear after notifyDataSetChanged.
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
import net.nordazo.newspaper.activity.ClassThemeActivity;
import net.nordazo.newspaper.activity.MyClassDetailsActivity;
import net.nordazo.newspaper.adapter.ClassTypeAdapter;
import net.nordazo.newspaper.adapter.MyClassAdapter;
import net.nordazo.newspaper.model.ClassListInfo;
import net.nordazo.newspaper.model.ClassListResult;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.model.TypeResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class ClassFragment extends Fragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder unbinder;
    @BindView(R.id.rv_type)
    RecyclerView rvType;

    private UiStatusController mUiStatusController;

    //当前页数
    private int page;

    //总共的信息列表
    private ArrayList<ClassListInfo> total_list = new ArrayList<>();
    //适配器
    private MyClassAdapter adapter;

    public int setLayoutId() {
        return R.layout.fragment_class;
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
        // Binding comes first, because the other two steps use the bound views.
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
        // Both indicators are closed right after the request starts, not when the reply arrives.
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // page stays advanced if this request fails; refresh sets it back to 1.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    public void initData(View view) {
        // Together with the call inside refresh, startup sends two type-list requests.
        getType();
        // The adapter must exist before refresh, which calls notifyDataSetChanged on it.
        setAdapter();
        refresh();
        // Retrying goes through refresh, so it re-requests the type row as well as the first page.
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
     * Requests the type list. On code 200 it rebuilds the type row with a new horizontal layout
     * manager and adapter each time. Other codes do nothing, and a network error is toasted.
     */
    private void getType() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                TypeResult typeResult = gson.fromJson(result, TypeResult.class);
                if (typeResult.getCode() == 200) {
                    ArrayList<TypeInfo> data = typeResult.getData();
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvType.setLayoutManager(manager);
                    ClassTypeAdapter classTypeAdapter = new ClassTypeAdapter(getActivity(), R.layout.class_type_item, data);
                    rvType.setAdapter(classTypeAdapter);
                    // The click handler reads the data list of the reply that built this adapter
                    // and passes the tapped item's name and id to ClassThemeActivity.
                    classTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                        Intent intent = new Intent(getActivity(), ClassThemeActivity.class);
                        intent.putExtra("name", data.get(position).getName());
                        intent.putExtra("id", data.get(position).getId());
                        startActivity(intent);
                    });
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        // The type list is requested with an empty parameter map.
        noProgressGetUtil.Get("/lesson/typeList", hashMap);
    }

    private void refresh() {
        if (total_list != null) {
            // Empties the visible list at once, before the first page is requested.
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
        getType();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        rvList.addItemDecoration(dividerItemDecoration);
        adapter = new MyClassAdapter(getActivity(), R.layout.my_class_item, total_list);
        rvList.setAdapter(adapter);
        // The click reads total_list at the tapped position, so it opens the lesson shown in that
        // row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), MyClassDetailsActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }

    /**
     * Requests one page of lessons; unlike the comment list, it sends only page and num.
     */
    private void getInfo() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                ClassListResult classListResult = gson.fromJson(result, ClassListResult.class);
                if (classListResult.getCode() == 200) {
                    // Null data, or an empty first page, sets status 4. An empty later page is
                    // accepted, shows status 6 and turns load-more off. For example, with a page
                    // size of 10, a full page of 10 keeps load-more on and 3 items turn it off.
                    if (classListResult.getData() != null && (page != 1 || classListResult.getData().size() != 0)) {
                        if (classListResult.getData().size() < Integer.valueOf(Common.pagesize))
                            srFresh.setEnableLoadMore(false);
                        else
                            srFresh.setEnableLoadMore(true);
                        total_list.addAll(classListResult.getData());
                        adapter.notifyDataSetChanged();
                        mUiStatusController.changeUiStatus(6);
                    } else {
                        mUiStatusController.changeUiStatus(4);
                    }
                } else {
                    mUiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A network error or a code other than 200 sets status 2, while an empty result
                // sets 4. Both retry listeners reload from page 1.
                mUiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", String.valueOf(page));
        hashMap.put("num", Common.pagesize);
        noProgressGetUtil.Get("/lesson/index", hashMap);
    }
}
