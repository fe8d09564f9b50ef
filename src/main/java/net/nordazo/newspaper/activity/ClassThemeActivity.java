/*
 * Shows one lesson category. Two requests feed it: one fills a header with the name, intro, counts
 * and cover image, and the other fills a paged, pull-to-refresh list of lessons. initData reads
 * the category id and title from the launching intent, loads the header, builds the adapter, then
 * loads page 1. total_list is shared with the adapter: refresh empties it and each successful page
 * response appends to it. Tapping a lesson or the cover opens other screens.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import net.nordazo.newspaper.model.ClassThemeInfo;
import net.nordazo.newspaper.model.ClassThemeResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class ClassThemeActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.nestScrollView)
    NestedScrollView nestScrollView;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_intro)
    TextView tvIntro;

    /**
     * Category id from the intent extra "id", 0 when absent; sent as "id" to the header request
     * and as "type" to the lesson-list request.
     */
    private long id;
    /**
     * Handed to the adapter by reference, so changes here show after notifyDataSetChanged; item
     * clicks index into it by adapter position.
     */
    private ArrayList<ClassListInfo> total_list = new ArrayList<>();
    /**
     * 1-based page of the latest list request; refresh resets it to 1 and load-more increments it
     * before requesting.
     */
    private int page;
    private MyClassAdapter adapter;
    /**
     * Stays null until a header response with code 200 and data arrives.
     */
    private ClassThemeInfo info;
    private UiStatusController uiStatusController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_class_theme;
    }

    @Override
    public void initUI() {
        ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        // Status changes made later in this class apply to the list view bound here.
        uiStatusController.bind(rvList);
    }

    @Override
    public void initEvent() {
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            // finishRefresh runs as soon as refresh() returns, not from the response callback;
            // finishLoadMore below does the same.
            srFresh.finishRefresh();
        });

        srFresh.setOnLoadMoreListener(refreshLayout -> {
            // Advance before fetching so the request asks for the next page; its results are
            // appended to what is already shown.
            page++;
            getInfo();
            srFresh.finishLoadMore();
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        id = intent.getLongExtra("id", 0);
        tvTitleName.setText(name);
        getThemeInfo();
        // setAdapter must run before refresh(), which calls adapter.notifyDataSetChanged and would
        // fail on a null adapter.
        setAdapter();
        refresh();
        // Statuses 2 and 4 are the ones getInfo sets on HTTP error and on an empty result;
        // retrying from either switches to status 1 and reloads from page 1.
        uiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object o, @NonNull IUiStatusController iUiStatusController, @NonNull View view) {
                iUiStatusController.changeUiStatus(1);
                refresh();
            }
        });
        uiStatusController.setListener(4, (o, iUiStatusController, view) -> {
            iUiStatusController.changeUiStatus(1);
            refresh();
        });
    }

    @OnClick({R.id.ll_title_go_back, R.id.iv_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_bg:
                // Before the header loads there is no image path to preview, so the tap is
                // ignored.
                if(info == null){
                    return;
                }

                // The preview screen gets a list of full image URLs and a start index; here a
                // one-item list starting at 0.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(Common.imgUri + info.getPic_path());

                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("list", arrayList);
                intent.putExtra("pos", 0);
                startActivity(intent);
                break;

        }
    }

    private void getThemeInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                ClassThemeResult themeResult = new Gson().fromJson(body, ClassThemeResult.class);
                // Any other code or null data leaves the header blank; an HTTP error also only
                // shows a toast of its message.
                if (themeResult.getCode() == 200) {
                    if (themeResult.getData() != null) {
                        info = themeResult.getData();
                        tvTheme.setText(info.getName());
                        tvIntro.setText(info.getIntro());
                        // One line holding the lesson count and the join count, separated by four
                        // spaces.
                        String num = "课程数量:" + info.getLesson_count()+"    学习人数:" + info.getJoin_count();
                        tvNum.setText(num);
                        Glide.with(ClassThemeActivity.this).load(Common.imgUri +info.getPic_path()).into(ivBg);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        getUtil.Get("/lesson/typeMessage", map);
    }

    /**
     * Empties the shared list and notifies the adapter before the new request, so stale rows
     * disappear before page 1 arrives.
     */
    private void refresh() {
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getInfo();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        rvList.addItemDecoration(itemDecoration);
        adapter = new MyClassAdapter(ClassThemeActivity.this, R.layout.my_class_item, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ClassThemeActivity.this, MyClassDetailsActivity.class);
                intent.putExtra("id",total_list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                ClassListResult result = new Gson().fromJson(body, ClassListResult.class);
                // Codes other than 200 change nothing, leaving the list and the status as they
                // were.
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        // An empty first page sets status 4 and returns with load-more left as it
                        // was; an empty later page falls through, disables load-more and adds
                        // nothing.
                        if (page == 1 && result.getData().size() == 0) {
                            uiStatusController.changeUiStatus(4);
                            return;
                        }

                        // A short page means no more data: with pagesize "10", a reply of 7 items
                        // disables load-more, while 10 items keeps it on.
                        if (result.getData().size() < Integer.valueOf(Common.pagesize)) {
                            srFresh.setEnableLoadMore(false);
                        } else {
                            srFresh.setEnableLoadMore(true);
                        }

                        total_list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        uiStatusController.changeUiStatus(6);
                    } else {
                        uiStatusController.changeUiStatus(4);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // The page counter is not rolled back here; the retry listener for this status
                // restarts from page 1 anyway.
                uiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(id));
        map.put("page", String.valueOf(page));
        // Page size sent as a string, the same value the reply size is compared with above.
        map.put("num", Common.pagesize);
        getUtil.Get("/lesson/index", map);
    }
}
