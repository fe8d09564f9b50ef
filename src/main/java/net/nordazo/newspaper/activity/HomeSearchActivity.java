package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.NewsAdapter;
import net.nordazo.newspaper.model.NewsInfo;
import net.nordazo.newspaper.model.NewsResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

/**
 * News search of the home tab: the typed keyword is searched over all categories, page by page.
 * Each result opens InformationActivity.
 */
public class HomeSearchActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;

    private Unbinder bind;

    private NewsAdapter newsAdapter;
    private int page;
    private String keyword = "";

    private UiStatusController uiStatusController;

    private List<NewsInfo> total_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_home_search;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(srFresh);
    }

    @Override
    public void initEvent() {
        tvTitleName.setText("搜索");

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        srFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Nothing to reload before the first search.
                if (!keyword.isEmpty()) {
                    refresh();
                }
                srFresh.finishRefresh();
            }
        });

        srFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!keyword.isEmpty()) {
                    page++;
                    getInfo();
                }
                srFresh.finishLoadMore();
            }
        });

        uiStatusController.setListener(4, (status, controller, clickView) -> {
            controller.changeUiStatus(1);
            refresh();
        });
        uiStatusController.setListener(2, (status, controller, clickView) -> {
            controller.changeUiStatus(1);
            refresh();
        });
    }

    @Override
    public void initData() {
        setAdapter();
    }

    @OnClick({R.id.ll_title_go_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    /**
     * Takes the trimmed keyword from the box and starts at page 1; an empty box is refused.
     */
    private void search() {
        String text = etSearch.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        keyword = text;
        refresh();
    }

    private void refresh() {
        total_list.clear();
        newsAdapter.notifyDataSetChanged();
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new NewsAdapter(this, total_list);
        rvList.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(HomeSearchActivity.this, InformationActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            intent.putExtra("share_img", total_list.get(position).getPic_path());
            startActivity(intent);
        });
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                NewsResult newsResult = new Gson().fromJson(response, NewsResult.class);
                if (newsResult.getCode() == 200) {
                    // No match on page 1 shows the empty state.
                    if (newsResult.getData() == null
                            || (page == 1 && newsResult.getData().size() == 0)) {
                        uiStatusController.changeUiStatus(4);
                        return;
                    }

                    // A short page is the last one.
                    if (newsResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                        srFresh.setEnableLoadMore(false);
                    } else {
                        srFresh.setEnableLoadMore(true);
                    }

                    total_list.addAll(newsResult.getData());
                    newsAdapter.notifyDataSetChanged();
                    uiStatusController.changeUiStatus(6);
                } else {
                    ToastUtils.show(newsResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                uiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        getUtil.Get("/info/index", map);
    }
}
