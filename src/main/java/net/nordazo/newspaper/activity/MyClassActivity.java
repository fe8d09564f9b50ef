/*
 * Shows the member's lessons one page at a time in a pull-to-refresh list and opens a lesson's
 * details on tap. refresh() empties the shared list and asks for page 1, while load-more raises
 * page and asks again. getInfo() sends the request, appends the rows and switches the status view
 * between loading, content, empty and error. The adapter must exist before the first refresh(),
 * because refresh() notifies it; that is why initData() builds it first.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.MyClassAdapter;
import net.nordazo.newspaper.model.ClassListInfo;
import net.nordazo.newspaper.model.ClassListResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

/**
 * 我的课程: paged list of the member's bought lessons. Tapping one opens MyClassDetailsActivity with
 * its id.
 */
public class MyClassActivity extends BaseActivity {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder bind;
    private UiStatusController uiStatusController;
    /**
     * One-based page number. refresh() resets it to 1 and load-more increments it.
     */
    private int page;
    private MyClassAdapter adapter;
    /**
     * The adapter holds this same list, so it is only cleared and appended in place.
     */
    private ArrayList<ClassListInfo> total_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_class;
    }

    @Override
    public void initUI() {
        // The @BindView fields stay null until this runs, and the returned Unbinder is released in
        // onDestroy().
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        // Attached to srFresh so that later changeUiStatus() calls act on that layout.
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {
        tvTitleName.setText("我的课程");
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            // The refresh spinner is closed at once, not when the response arrives. The list
            // itself only updates in the callback.
            srFresh.finishRefresh();
        });
        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // page is raised before the request so that it asks for the next page. For example,
            // after page 1 has loaded, a pull-up requests page 2 and its rows are appended.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    @Override
    public void initData() {
        // Must run before refresh(), which calls adapter.notifyDataSetChanged() and would
        // otherwise hit a null adapter.
        setAdapter();
        refresh();
        // UI status codes: 1 loading, 2 error, 4 empty, 6 content
        uiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object param, @NonNull IUiStatusController controller, @NonNull View v) {
                // Retrying from the error view shows the loading state and starts over at page 1,
                // dropping any rows already shown.
                controller.changeUiStatus(1);
                refresh();
            }
        });
        uiStatusController.setListener(4, (param, controller, v) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    @OnClick(R.id.ll_title_go_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings. Calling unbind() a second time would throw.
        bind.unbind();
    }

    private void refresh() {
        if (total_list != null)
            total_list.clear();
        // Notifying right after clearing keeps the RecyclerView from showing rows that no longer
        // exist in the list.
        adapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        rvList.addItemDecoration(decoration);
        adapter = new MyClassAdapter(this, R.layout.my_class_item, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(this, MyClassDetailsActivity.class);
            // position is used as an index into total_list, the list the adapter was built with.
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }

    /**
     * Null data or an empty first page shows the empty state (4). A page shorter than pagesize
     * turns load-more off. A non-200 code only shows the server message.
     */
    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                ClassListResult classResult = new Gson().fromJson(result, ClassListResult.class);
                if (classResult.getCode() == 200) {
                    // A later page that comes back empty still takes this branch. Its size of 0 is
                    // below pagesize, so load-more is turned off, nothing is appended and the
                    // content state stays.
                    if (classResult.getData() != null && !(page == 1 && classResult.getData().size() == 0)) {
                        // pagesize is a string and is parsed on each response. If it parses to 10,
                        // a page of 7 rows turns load-more off and a page of 10 leaves it on.
                        if (classResult.getData().size() < Integer.valueOf(Common.pagesize))
                            srFresh.setEnableLoadMore(false);
                        else
                            srFresh.setEnableLoadMore(true);
                        total_list.addAll(classResult.getData());
                        adapter.notifyDataSetChanged();
                        uiStatusController.changeUiStatus(6);
                    } else {
                        uiStatusController.changeUiStatus(4);
                    }
                } else {
                    ToastUtils.show(classResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Any HTTP failure shows the error view, whose retry listener restarts from page
                // 1.
                uiStatusController.changeUiStatus(2);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // num is the same pagesize used in the callback to decide whether more pages may exist.
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        util.Get("/member/myLesson", map);
    }
}
