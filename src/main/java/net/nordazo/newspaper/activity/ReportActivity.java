/*
 * Lets the user report an item. It loads the report types from /operate/ReportType and shows them
 * as a single-choice list. On submit it posts the chosen type's id, with the item's id and kind,
 * to /operate/report. The item id and kind come from the starting intent in initData, which also
 * starts the load. report_id links the list to the submit button, and the screen closes when the
 * report request returns code 200.
 */
package net.nordazo.newspaper.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.ReportAdapter;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.model.TypeResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private Unbinder bind;
    /**
     * Id of the item being reported, sent as foreign_id; it is 0 if the intent has none.
     */
    private long id;
    /**
     * Id of the chosen report type. It is 0 until a row is tapped, and submit does nothing while
     * it stays 0.
     */
    private long report_id;
    private int kind;
    /**
     * Rows returned by the server. The adapter is given this same list, and the click handler
     * changes the is_selected flags on these objects in place.
     */
    private ArrayList<TypeInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_report;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        tvTitleName.setText("举报");
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        id = getIntent().getLongExtra("id", 0);
        kind = getIntent().getIntExtra("kind", 0);
        getInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @OnClick({R.id.ll_title_go_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.btn_submit:
                // No type has been chosen yet, so the tap is ignored without any message.
                if (report_id == 0) {
                    return;
                }
                setReport();
                break;
        }
    }

    private void getInfo() {
        NoProgressGetUtil get = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                TypeResult typeResult = new Gson().fromJson(result, TypeResult.class);
                // The list's layout manager, divider and adapter are set up only when a 200 reply
                // carries data. Any other reply, or a failed request, leaves the list empty with
                // no message.
                if (typeResult.getCode() == 200) {
                    if (typeResult.getData() != null) {
                        list = typeResult.getData();
                        rvList.setLayoutManager(new LinearLayoutManager(ReportActivity.this));
                        DividerItemDecoration itemDecoration = new DividerItemDecoration(ReportActivity.this, DividerItemDecoration.VERTICAL);
                        itemDecoration.setDrawable(ContextCompat.getDrawable(ReportActivity.this, R.drawable.custom_divider));
                        rvList.addItemDecoration(itemDecoration);
                        ReportAdapter adapter = new ReportAdapter(R.layout.report_item, list);
                        rvList.setAdapter(adapter);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Single choice: every flag is cleared, then the tapped row's flag
                                // is set. For example, tapping row 2 after row 0 leaves only row 2
                                // selected, with report_id holding row 2's id.
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setIs_selected(false);
                                }
                                list.get(position).setIs_selected(true);
                                report_id = list.get(position).getId();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

            }
        });
        // The type list takes no parameters, so an empty map is sent.
        get.Get("/operate/ReportType", new HashMap<>());
    }

    /**
     * Posts the report. On 200 the screen finishes, and the server's message is shown whether or
     * not the report succeeded.
     */
    private void setReport() {
        NoProgressPostUtil post = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                if (baseResult.getCode() == 200) {
                    finish();
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("type", String.valueOf(report_id));
        map.put("foreign_id", String.valueOf(id));
        map.put("kind", String.valueOf(kind));
        post.Post("/operate/report", map);
    }
}
