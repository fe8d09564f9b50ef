/*
 * Shows which social accounts (WeChat, Weibo, QQ) are linked to the signed-in member, and lets the
 * user link or unlink each one or move on to change phone or password. initData shows the stored
 * phone number, masked, then getMemberInfo loads the member's flags into info and paints the three
 * status buttons. A platform tap records the platform and either confirms an unlink or starts that
 * platform's authorization. Weibo and QQ end by serializing a ThirdInfo into userInfo. WeChat
 * hands back a code through WXEntryActivity.code, which onResume picks up. Each path ends in
 * thirdLogin, which posts to /member/third and on success reloads member info.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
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
import net.nordazo.newspaper.model.MemberInfo;
import net.nordazo.newspaper.model.MemberResult;
import net.nordazo.newspaper.model.ThirdInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.wxapi.WXEntryActivity;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AccountManagerActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_wb)
    TextView tvWb;
    /**
     * Null until getMemberInfo gets code 200 with non-null data; platform taps return early while
     * it is null.
     */
    private MemberInfo info;
    private String phone;
    private Tencent mTencent;
    /**
     * JSON of a ThirdInfo built by the Weibo or QQ path; thirdLogin sends it as "userinfo" for
     * every platform except wechat.
     */
    private String userInfo;
    /**
     * Set on every platform tap, before the null check on info. thirdLogin reads it later, so the
     * platform tapped most recently decides what is linked or unlinked.
     */
    private String platform;
    /**
     * Held so onActivityResult can pass the Weibo result back; stays null until WBLogin first
     * runs.
     */
    private SsoHandler ssoHandler;
    private Unbinder bind;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread. It carries the Weibo profile from the OkHttp worker thread: what 1 holds the
     * response text, what 2 means the request failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    JSONTokener jsonTokener = new JSONTokener(json);
                    try {
                        JSONObject object = (JSONObject) jsonTokener.nextValue();
                        // optString yields an empty string for a missing key, so ThirdInfo gets ""
                        // rather than null for absent fields.
                        String name = object.optString("name");
                        String idstr = object.optString("idstr");
                        String profile_image_url = object.optString("profile_image_url");
                        // Arguments go in the order id, name, avatar; the QQ path passes its
                        // unionid in the id slot the same way.
                        ThirdInfo thirdInfo = new ThirdInfo(idstr, name, profile_image_url);
                        Gson gson = new Gson();
                        userInfo = gson.toJson(thirdInfo);
                        thirdLogin(false);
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
    public int bindLayout() {
        return R.layout.activity_account_manager;
    }

    @Override
    public void initUI() {
        // Kept so onDestroy can release the bound views.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        tvTitleName.setText("账号管理");
        // If no phone was ever saved, the default "" is what gets masked and displayed.
        SharedPreferences preferences = getSharedPreferences("Newspaper", MODE_PRIVATE);
        phone = preferences.getString("phone", "");
        tvPhone.setText(Common.phoneNoHide(phone));
        getMemberInfo();
    }

    /**
     * One handler for all six click targets. Each of the three platform branches toggles: if the
     * platform is already linked it asks to unlink, otherwise it starts authorization.
     */
    @OnClick({R.id.ll_title_go_back, R.id.rl_phone, R.id.tv_password, R.id.tv_wx, R.id.tv_wb, R.id.tv_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.rl_phone:
                modifyPhoneTips();
                break;
            case R.id.tv_password:
                startActivity(new Intent(AccountManagerActivity.this, ModifyPasswordActivity.class));
                break;
            case R.id.tv_wx:
                platform = "wechat";
                // The platform is recorded even if this returns, but nothing else happens until
                // member info has loaded.
                if (info == null) return;
                if (info.isBind_wechat()) {
                    unBindTips();
                } else {
                    WXLogin();
                }
                break;
            case R.id.tv_wb:
                platform = "weibo";
                if (info == null) return;
                if (info.isBind_weibo()) {
                    unBindTips();
                } else {
                    WBLogin();
                }
                break;
            case R.id.tv_qq:
                platform = "qq";
                if (info == null) return;
                if (info.isBind_qq()) {
                    unBindTips();
                } else {
                    qqLogin();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views and listeners; the other views of this page are not touched after
        // this.
        bind.unbind();
    }

    /**
     * Fetches the member with the saved token. Failures are ignored, and a non-200 or empty result
     * leaves info and all labels as they were.
     */
    private void getMemberInfo() {
        NoProgressGetUtil loadUtil = new NoProgressGetUtil(AccountManagerActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                Gson gson = new Gson();
                MemberResult memberResult = gson.fromJson(body, MemberResult.class);
                if (memberResult.getCode() == 200 && memberResult.getData() != null) {
                    info = memberResult.getData();
                    // The same pattern repeats for each platform: linked shows white text on
                    // login_button, unlinked shows gray text on bind_button.
                    if (info.isBind_weibo()) {
                        tvWb.setText("已绑定");
                        tvWb.setTextColor(Color.WHITE);
                        tvWb.setBackgroundResource(R.drawable.login_button);
                    } else {
                        tvWb.setText("未绑定");
                        tvWb.setTextColor(Color.GRAY);
                        tvWb.setBackgroundResource(R.drawable.bind_button);
                    }
                    if (info.isBind_qq()) {
                        tvQq.setText("已绑定");
                        tvQq.setTextColor(Color.WHITE);
                        tvQq.setBackgroundResource(R.drawable.login_button);
                    } else {
                        tvQq.setText("未绑定");
                        tvQq.setTextColor(Color.GRAY);
                        tvQq.setBackgroundResource(R.drawable.bind_button);
                    }
                    if (info.isBind_wechat()) {
                        tvWx.setText("已绑定");
                        tvWx.setTextColor(Color.WHITE);
                        tvWx.setBackgroundResource(R.drawable.login_button);
                    } else {
                        tvWx.setText("未绑定");
                        tvWx.setTextColor(Color.GRAY);
                        tvWx.setBackgroundResource(R.drawable.bind_button);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);

        loadUtil.Get("/member/getMemberInfo", params);
    }

    /**
     * Calls the same endpoint for both directions. With isBind true (from the unlink dialog) only
     * token and platform are sent. With false, wechat adds its one-time code and any other
     * platform adds userInfo. For example, tapping a linked QQ and confirming sends {token,
     * platform=qq}. A 200 response refreshes the labels; any other response shows the server
     * message.
     */
    private void thirdLogin(boolean isBind) {
        NoProgressGetUtil loadUtil = new NoProgressGetUtil(AccountManagerActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                Gson gson = new Gson();
                LoginResult loginResult = gson.fromJson(body, LoginResult.class);
                if (loginResult.getCode() == 200) {
                    // Already nulled when the request was built; setting it again keeps onResume
                    // from resending after a success.
                    WXEntryActivity.code = null;
                    getMemberInfo();
                } else {
                    ToastUtils.show(loginResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);
        params.put("platform", platform);
        if (!isBind) {
            if (platform != null && platform.equals("wechat")) {
                params.put("code", WXEntryActivity.code);
                // A WeChat code is good for one request, so onResume must not send it again.
                WXEntryActivity.code = null;
            } else {
                // Holds whatever the last Weibo or QQ profile step stored.
                params.put("userinfo", userInfo);
            }
        }
        loadUtil.Get("/member/third", params);
    }

    private void modifyPhoneTips() {
        // Pressing the OK button opens the first step of the phone-change flow.
        MessageDialog.show(AccountManagerActivity.this, "更换当前绑定手机号？", "当前绑定手机号：" + Common.phoneNoHide(phone), "确定", "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        startActivity(new Intent(AccountManagerActivity.this, ModifyPhoneFirstActivity.class));
                        return false;
                    }
                });
    }

    private void unBindTips() {
        MessageDialog.show(AccountManagerActivity.this, "提示", "确定取消绑定？", "确定", "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Passing true sends the request without code or userinfo, for the
                        // platform currently in platform.
                        thirdLogin(true);
                        return false;
                    }
                });
    }

    /**
     * Nothing comes back here. The authorization code lands in WXEntryActivity.code, and onResume
     * sends it when this screen is shown again.
     */
    private void WXLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    public void qqLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // A still-valid session skips the login screen and goes straight to the profile lookup.
        if (!mTencent.isSessionValid()) {
            // The login result comes back through onActivityResult, which passes it to a fresh
            // QQListener.
            mTencent.login(this, "all", new QQListener());
        } else {
            getUserInfo();
        }
    }

    /**
     * Installs the SDK on each tap before authorizing; the outcome returns through
     * onActivityResult and ssoHandler.authorizeCallBack into this listener.
     */
    private void WBLogin() {
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        ssoHandler = new SsoHandler(AccountManagerActivity.this);
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                // An invalid token ends the flow with no message.
                if (oauth2AccessToken.isSessionValid()) {
                    String access_token = oauth2AccessToken.getToken();
                    String uid = oauth2AccessToken.getUid();
                    String url = "https://api.weibo.com/2/users/show.json?access_token=" + access_token + "&uid=" + uid;
                    wbUserInfo(url);
                }
            }

            @Override
            public void cancel() {
                ToastUtils.show("已取消");
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                String errorMessage = wbConnectErrorMessage.getErrorMessage();
                ToastUtils.show(errorMessage);
            }
        });
    }

    /**
     * Uses a client with 100-second connect, read and write timeouts. Both callbacks run off the
     * main thread, so they only post to handle, which parses the profile and calls thirdLogin.
     */
    private void wbUserInfo(String url) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Message msg = new Message();
                msg.what = 2;
                handle.sendMessage(msg);
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is decoded as UTF-8 before being handed to the handler as a string.
                byte[] bytes = response.body().bytes();
                String json = new String(bytes, "UTF-8");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = json;
                handle.sendMessage(msg);
            }
        });
    }

    /**
     * Stores the openid and access token on mTencent, so the QQToken that getUserInfo reads
     * afterwards carries them.
     */
    private class QQListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            String openid = jsonObject.optString("openid");
            String access_token = jsonObject.optString("access_token");
            String expires_in = jsonObject.optString("expires_in");
            mTencent.setOpenId(openid);
            mTencent.setAccessToken(access_token, expires_in);
            getUserInfo();
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("绑定失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("已取消");
        }
    }


    /**
     * Both hand-offs run on every result: QQ only for its request code, while ssoHandler receives
     * every result once Weibo has been started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the QQ login
        if (requestCode == 11101) {
            Tencent.handleResultData(data, new QQListener());
        }
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Reads nickname and QQ avatar, then asks for the union id; errors and cancels here end the
     * flow with no message.
     */
    private void getUserInfo() {
        QQToken qqToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(AccountManagerActivity.this, qqToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                String nickName = jsonObject.optString("nickname");
                String figureurl_qq = jsonObject.optString("figureurl_qq");
                getUnionId(nickName, figureurl_qq);
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Does nothing unless a valid session exists. getString throws when unionid is absent; the
     * catch then only logs, so no link request is made.
     */
    private void getUnionId(String nickname, String figureurl_qq) {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    ToastUtils.show("授权失败!");
                }

                @Override
                public void onComplete(final Object response) {
                    if (null == response) {
                        ToastUtils.show("授权失败!");
                        return;
                    }
                    JSONObject jsonResponse = (JSONObject) response;
                    try {
                        String unionid = jsonResponse.getString("unionid");
                        // The unionid, not the openid, becomes the id sent to the server.
                        ThirdInfo thirdInfo = new ThirdInfo(unionid, nickname, figureurl_qq);
                        Gson gson = new Gson();
                        userInfo = gson.toJson(thirdInfo);
                        thirdLogin(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    ToastUtils.show("取消授权!");
                }
            };
            UnionInfo unionInfo = new UnionInfo(AccountManagerActivity.this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        }
    }

    /**
     * Runs when the user returns from WeChat authorization. A pending code triggers the link
     * request, which clears the code so the next resume does not send it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (WXEntryActivity.code != null) {
            thirdLogin(false);
        }
    }
}
