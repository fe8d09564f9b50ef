/*
 * Shows one of two fixed web pages, chosen by the "name" intent extra, in a WebView with
 * JavaScript enabled, and sets the matching header title. Links open in the same view, and a page
 * with a certificate error is not loaded. The back key and the header back button both step back
 * through page history before leaving, and the WebView is paused, resumed and destroyed with the
 * activity.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.utils.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;

    private Unbinder bind;

    @Override
    public int bindLayout() {
        return R.layout.activity_web_view;
    }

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
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //证书无效时不加载页面
            }

        });

    }

    @Override
    public void initData() {

        String name = getIntent().getStringExtra("name");

        // Any other name, or a missing one, loads nothing and leaves the title unset.
        if (name != null && name.equals("注册协议")) {

            tvTitleName.setText("注册协议");
            webView.loadUrl("https://www.dailysite.example/chat.php/News/registrationAgreement");
        } else if (name != null && name.equals("隐私政策")) {

            tvTitleName.setText("隐私政策");
            webView.loadUrl("https://www.dailysite.example/chat.php/News/privacyPolicy");
        }

    }

    @OnClick(R.id.ll_title_go_back)
    public void onViewClicked() {

        // Header back walks page history first and finishes only when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroyed before unbind, which clears the bound webView field.
        if (webView != null) {
            webView.destroy();
        }
        bind.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, the back key goes back one page; otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
