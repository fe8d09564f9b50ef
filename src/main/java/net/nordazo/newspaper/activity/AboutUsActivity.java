package net.nordazo.newspaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

/**
 * Text page named by the "name" extra: "关于我们" and "意见反馈" from the settings, and the
 * "申请..." pages from the home tab. The title is the name; the text comes from the server.
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        String name = getIntent().getStringExtra("name");
        tvTitleName.setText(name);
        getContent(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @OnClick(R.id.ll_title_go_back)
    public void onViewClicked() {
        finish();
    }

    private void getContent(String name) {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                PageResult result = new Gson().fromJson(response, PageResult.class);
                if (result.getCode() == 200) {
                    tvContent.setText(result.data);
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name == null ? "" : name);
        util.Get("/operate/about", map);
    }

    /**
     * Reply of /operate/about: data is the page text.
     */
    static class PageResult extends BaseResult {
        String data;
    }
}
