/*
 * Signs a user in either with phone and password or through WeChat, QQ or Weibo, then saves the
 * returned tokens and member data in the "Newspaper" preferences and opens MainActivity. Password
 * login posts directly to /member/login. Each social route first gathers provider credentials and
 * then calls thirdLogin, which sends them to /member/third together with the platform set by the
 * tapped icon. The WeChat code comes back through WXEntryActivity.code, which onResume checks. QQ
 * and Weibo results return through onActivityResult and SDK listeners, and Weibo profile data
 * moves from an OkHttp worker thread to the main thread through the handle Handler.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.LoginResult;
import net.nordazo.newspaper.model.ThirdInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.wxapi.WXEntryActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_forgot)
    TextView tvForgot;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_wb)
    ImageView ivWb;
    /**
     * Opened in initData; both login paths write token, refresh_token, expires_in, current_time,
     * phone, u_id and has_group into it, all as strings.
     */
    private SharedPreferences sp;
    private Unbinder bind;
    /**
     * The "out" extra from the launching intent; onBackPressed starts MainActivity only when it is
     * null.
     */
    private String out;
    /**
     * Replaced on each QQ tap and shared by QQListener, getUserInfo and getUnionId, which all read
     * its session and token.
     */
    private Tencent mTencent;
    /**
     * Kept as a field so onActivityResult can pass the Weibo authorization result back to it;
     * stays null until the Weibo icon is tapped.
     */
    private SsoHandler ssoHandler;
    /**
     * Set by onClick before a social login starts and sent by thirdLogin; "wechat" selects the
     * code parameter, and any other value sends userInfo.
     */
    private String platform;
    /**
     * JSON of a ThirdInfo built from QQ or Weibo profile data, sent by thirdLogin for non-WeChat
     * platforms.
     */
    private String userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
        ivWx.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivWb.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // etPhone must already be bound by initUI at this point, because setText below writes to
        // it.
        sp = getSharedPreferences("Newspaper", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        out = intent.getStringExtra("out");

        // Prefills the phone saved by the last successful login; on first launch getString falls
        // back to an empty string.
        String phone = sp.getString("phone", "");
        etPhone.setText(phone);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both fields are trimmed before the check, so input made only of spaces is
                // rejected; login trims them again when it builds the request.
                if (etPhone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入手机号！");
                    return;
                }

                if (etPwd.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入密码！");
                    return;
                }
                login();
                break;
            case R.id.tv_forgot:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RoleActivity.class));
                break;
            // platform is set before each provider call because thirdLogin reads it later, after
            // the provider answers.
            case R.id.iv_wx:
                platform = "wechat";
                WXLogin();
                break;
            case R.id.iv_qq:
                platform = "qq";
                qqLogin();
                break;
            case R.id.iv_wb:
                platform = "weibo";
                WBLogin();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without the "out" extra, MainActivity is opened after finishing; with it, the activity
        // only closes back to its caller.
        if (out == null) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind comes from initUI; unbind sets the view fields to null so the finished activity no
        // longer holds its views.
        bind.unbind();
    }

    private void login() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                // Gson maps the whole response into LoginResult; only code 200 counts as success,
                // and any other code shows the server's msg.
                LoginResult loginResult = new Gson().fromJson(json, LoginResult.class);
                if (loginResult.getCode() == 200) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("token", loginResult.getData().getToken());
                    edit.putString("refresh_token", loginResult.getData().getRefresh_token());
                    edit.putString("expires_in", String.valueOf(loginResult.getData().getExpires_in()));
                    // Saved next to expires_in so the moment the token was stored is kept, in
                    // milliseconds since the epoch.
                    edit.putString("current_time", String.valueOf(System.currentTimeMillis()));
                    edit.putString("phone", loginResult.getData().getMember_info().getMobile());
                    edit.putString("u_id", String.valueOf(loginResult.getData().getMember_info().getId()));
                    edit.putString("has_group", String.valueOf(loginResult.getData().getMember_info().getForum_id()));
                    edit.apply();

                    // The token and member id also go into the static fields of Common, next to
                    // the stored copies.
                    Common.token = loginResult.getData().getToken();
                    Common.u_id = String.valueOf(loginResult.getData().getMember_info().getId());

                    // Registers the device with JPush under an alias built from the member id,
                    // e.g. id 42 gives "l_42", with sequence number 0.
                    String alias = "l_" + loginResult.getData().getMember_info().getId();
                    JPushInterface.setAlias(getApplicationContext(), 0, alias);

                    // This activity is not finished here; MainActivity opens on top of it.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);

                } else {
                    ToastUtils.show(loginResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        // Credentials are sent as account and password, both trimmed.
        HashMap<String, String> map = new HashMap<>();
        map.put("account", etPhone.getText().toString().trim());
        map.put("password", etPwd.getText().toString().trim());
        postUtil.Post("/member/login", map);
    }

    private void thirdLogin() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                // Parsed the same way as in login; code 200 with a missing or empty token means
                // the social account is not yet linked to a member.
                LoginResult loginResult = new Gson().fromJson(json, LoginResult.class);
                if (loginResult.getCode() == 200) {
                    // Cleared on every successful response, whichever platform was used.
                    WXEntryActivity.code = null;
                    if (loginResult.getData().getToken() == null || loginResult.getData().getToken().isEmpty()) {
                        // RoleActivity receives the third_id returned by the server so that
                        // registration can carry on for that account.
                        Intent intent = new Intent(LoginActivity.this, RoleActivity.class);
                        intent.putExtra("third_id", loginResult.getData().getThird_id());
                        startActivity(intent);
                    } else {
                        // Uses the same preference keys as login, so either path leaves the store
                        // in the same shape; this path sets no JPush alias.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("token", loginResult.getData().getToken());
                        edit.putString("refresh_token", loginResult.getData().getRefresh_token());
                        edit.putString("expires_in", String.valueOf(loginResult.getData().getExpires_in()));
                        edit.putString("current_time", String.valueOf(System.currentTimeMillis()));
                        edit.putString("phone", loginResult.getData().getMember_info().getMobile());
                        edit.putString("u_id", String.valueOf(loginResult.getData().getMember_info().getId()));
                        edit.putString("has_group", String.valueOf(loginResult.getData().getMember_info().getForum_id()));
                        edit.apply();

                        Common.token = loginResult.getData().getToken();
                        Common.u_id = String.valueOf(loginResult.getData().getMember_info().getId());

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(loginResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", platform);
        // The null check keeps equals from throwing when platform was never set; such a call takes
        // the userInfo branch.
        if (platform != null && platform.equals("wechat")) {
            map.put("code", WXEntryActivity.code);
            // A WeChat code is good for one request, so onResume must not send it again.
            WXEntryActivity.code = null;
        } else {
            map.put("userinfo", userInfo);
        }
        getUtil.Get("/member/third", map);
    }

    private void WXLogin() {
        // The WeChat app registration comes before the request; the resulting code is not returned
        // here but read from WXEntryActivity.code in onResume.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    public void qqLogin() {
        // A new Tencent instance is made on every tap; with a valid session the login screen is
        // skipped and loading the profile starts at once.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (!mTencent.isSessionValid()) {
            // QQListener.onComplete stores the returned openid and token on mTencent before it
            // fetches the profile.
            mTencent.login(this, "all", new QQListener());
        } else {
            getUserInfo();
        }
    }

    private void WBLogin() {
        // The SDK is installed and ssoHandler replaced on every tap, so onActivityResult always
        // reaches the handler of the latest attempt.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        ssoHandler = new SsoHandler(LoginActivity.this);
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                // An invalid token is dropped without a message; a valid one becomes a users/show
                // request, e.g. token t and uid 5 give ...?access_token=t&uid=5.
                if (oauth2AccessToken.isSessionValid()) {
                    String url = "https://api.weibo.com/2/users/show.json?access_token=" + oauth2AccessToken.getToken() + "&uid=" + oauth2AccessToken.getUid();
                    wbUserInfo(url);
                }
            }

            @Override
            public void cancel() {
                ToastUtils.show("已取消");
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                ToastUtils.show(wbConnectErrorMessage.getErrorMessage());
            }
        });
    }

    private void wbUserInfo(String url) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(100, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(100, TimeUnit.SECONDS)//设置写入超时时间
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue runs the request on an OkHttp worker thread, so both callbacks only post a
        // Message to handle and never touch the UI.
        Call call = okHttpClient.newCall(request);
        //回调
        call.enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // what = 2 tells handle the request failed, which shows an authorization error.
                Message message = new Message();
                message.what = 2;
                handle.sendMessage(message);
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                // The body is decoded as UTF-8 and passed as obj with what = 1, to be parsed on
                // the main thread.
                byte[] bytes = response.body().bytes();
                String result = new String(bytes, "UTF-8");
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                handle.sendMessage(message);
            }
        });
    }

    /**
     * Created with no arguments while the activity is built on the main thread, so handleMessage
     * runs there and may update the UI and call thirdLogin.
     */
    @SuppressLint("HandlerLeak")
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // nextValue returns the top-level value, which is cast to a JSON object; a
                    // parse error is only logged, so thirdLogin is skipped.
                    JSONTokener jsonTokener = new JSONTokener((String) msg.obj);
                    try {
                        JSONObject thirdloginJsonObject = (JSONObject) jsonTokener.nextValue();
                        // optString gives empty strings for missing name, idstr or
                        // profile_image_url, so a ThirdInfo is still built.
                        String screenName = thirdloginJsonObject.optString("name");
                        String uid = thirdloginJsonObject.optString("idstr");
                        String profileImageUrl = thirdloginJsonObject.optString("profile_image_url");
                        // The Weibo idstr becomes the ThirdInfo id, the same position QQ fills
                        // with its unionid.
                        ThirdInfo info = new ThirdInfo(uid, screenName, profileImageUrl);
                        Gson gson = new Gson();
                        userInfo = gson.toJson(info);
                        thirdLogin();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtils.show("授权失败!");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login request code
        if (requestCode == 11101) {
            // A fresh QQListener handles the returned data; mTencent must already exist from
            // qqLogin because onComplete writes to it.
            Tencent.handleResultData(data, new QQListener());
        }

        // Every result, whatever its request code, is also passed to the Weibo handler once one
        // exists.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private class QQListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // Setting openid, access_token and expires_in on mTencent makes the QQToken that
            // getUserInfo and getUnionId read usable.
            JSONObject json = (JSONObject) o;
            String openid = json.optString("openid");
            String access_token = json.optString("access_token");
            String expires_in = json.optString("expires_in");
            mTencent.setOpenId(openid);
            mTencent.setAccessToken(access_token, expires_in);  //最好保存这些信息到SharedPreferences 方便调用
            getUserInfo();
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("登录失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("已取消");
        }
    }

    private void getUserInfo() {
        QQToken qqToken = mTencent.getQQToken();
        // Errors and cancellation of the profile request show nothing, and thirdLogin does not
        // run.
        new UserInfo(this, qqToken).getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError arg0) {
            }

            @Override
            public void onComplete(Object response) {
                JSONObject object = (JSONObject) response;
                // nickname and figureurl_qq are passed along, not stored, until the unionid
                // arrives.
                String name = object.optString("nickname");
                String headUrl = object.optString("figureurl_qq");

                getUnionId(name, headUrl);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void getUnionId(final String nickname, final String figureurl_qq) {
        // Without a valid session nothing happens and no message is shown.
        if (null != mTencent && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    ToastUtils.show("授权失败!");
                }

                @Override
                public void onComplete(final Object response) {
                    if (null != response) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            // getString throws when unionid is missing; the catch only logs, so
                            // thirdLogin is skipped.
                            String unionid = jsonObject.getString("unionid");
                            // The unionid, not the openid, is the id sent to the server for QQ.
                            ThirdInfo info = new ThirdInfo(unionid, nickname, figureurl_qq);

                            Gson gson = new Gson();
                            userInfo = gson.toJson(info);

                            thirdLogin();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.show("授权失败!");
                    }
                }

                @Override
                public void onCancel() {
                    ToastUtils.show("取消授权!");
                }

            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-null WXEntryActivity.code left by the WeChat authorization triggers the server
        // login when this screen returns to the front; thirdLogin clears it, so the next resume
        // does not send it again.
        if (WXEntryActivity.code != null) {
            thirdLogin();
        }
    }
}
