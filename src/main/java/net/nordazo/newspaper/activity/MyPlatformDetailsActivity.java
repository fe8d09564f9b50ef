/*
 * Shows one platform detail record. initData reads the record id from the launching intent, and
 * getInfo fetches the record with a GET request. The response fills the header views, loads a
 * detail page into the WebView and lists attachments, each of which opens in an outside app when
 * tapped. Views are bound by ButterKnife in initUI, so initEvent and initData depend on it having
 * run first. onDestroy tears the WebView down and then releases the bindings.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.MyPlatformDetailsAdapter;
import net.nordazo.newspaper.model.PlatformDetailsInfo;
import net.nordazo.newspaper.model.PlatformDetailsResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class MyPlatformDetailsActivity extends BaseActivity {
    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private Unbinder bind;
    /**
     * Record id taken from the intent extra "id". It is 0 when the extra is absent, and it is
     * still sent to the server as "0".
     */
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initEvent() {
        // webView is only non-null once initUI has bound the views, so initUI must run before this
        // method.
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //设置字体默认缩放大小
        int currentFontSize = 100;
        // A text zoom of 100 percent shows page text at its normal size.
        webSettings.setTextZoom(currentFontSize);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView stop loading any page whose certificate check
                // fails, rather than proceed with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView the URL was handled here, so tapping a link
                // inside the page does not change the page.
                return true;
            }
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("详情");
        id = getIntent().getLongExtra("id", 0);
        // getInfo reads the id field when it builds its query, so id must be assigned before this
        // call.
        getInfo();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_platform_details;
    }

    @OnClick({R.id.ll_title_go_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before unbind runs, because unbind sets the webView field to
        // null.
        if (webView != null) {
            webView.destroy();
        }
        // Unbinding clears every bound view field and detaches the back-button listener, and it
        // throws if it has already run once.
        bind.unbind();
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                PlatformDetailsResult detailsResult = gson.fromJson(result, PlatformDetailsResult.class);
                // The request counts as a success only when the code is 200 and the payload is
                // non-null. Any other response just shows the server message as a toast.
                if (detailsResult.getCode() == 200 && detailsResult.getData() != null) {
                    PlatformDetailsInfo data = detailsResult.getData();
                    tvTitle.setText(data.getName());
                    tvIntro.setText(data.getTitle());
                    tvTime.setText(data.getAdd_time_text());
                    // The logo field is a path, which is appended to Common.imgUri to form the
                    // full image address.
                    Glide.with(MyPlatformDetailsActivity.this).load(Common.imgUri + data.getLogo()).into(ivPic);
                    webView.loadUrl(data.getDetail_url());

                    rvList.setLayoutManager(new LinearLayoutManager(MyPlatformDetailsActivity.this));
                    DividerItemDecoration decoration = new DividerItemDecoration(MyPlatformDetailsActivity.this, DividerItemDecoration.VERTICAL);
                    decoration.setDrawable(ContextCompat.getDrawable(MyPlatformDetailsActivity.this, R.drawable.custom_divider));
                    //设置列表的间隔线
                    rvList.addItemDecoration(decoration);
                    // The adapter gets the attachment list from the same payload that the click
                    // handler below indexes into.
                    MyPlatformDetailsAdapter adapter = new MyPlatformDetailsAdapter(R.layout.my_platform_file_item, data.getAttachment());
                    rvList.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // position indexes the same attachment list the adapter was built
                            // from, so the tapped row maps to its own path, which is opened with
                            // ACTION_VIEW.
                            intent.setData(Uri.parse(data.getAttachment().get(position).getPath()));
                            // No installed app may open this kind of file.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.show("没有可以打开该附件的应用");
                            }
                        }
                    });
                    rvList.setNestedScrollingEnabled(true);

                } else {
                    ToastUtils.show(detailsResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // On a transport or HTTP failure only the message is shown, and the views keep
                // their layout defaults.
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        // The id goes as a query parameter to the details endpoint, and the callback above fills
        // the screen when the answer arrives.
        getUtil.Get("/supply/newDetail", map);
    }

}
