/*
 * Shows an order confirmation screen for the CodeInfo passed in the launching Intent and lets the
 * user pay for it through WeChat Pay or Alipay. The Intent's "info" and "table" extras feed the
 * views and later the payment request. Tapping pay posts the order number, table and chosen
 * channel to "/app/pay". The server's reply is handed to the matching SDK on a new thread. The
 * Alipay outcome comes back through mHandler on the main thread, and on success the app returns to
 * MainActivity.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.AliResult;
import net.nordazo.newspaper.model.CodeInfo;
import net.nordazo.newspaper.model.PayResult;
import net.nordazo.newspaper.model.WeixinInfo;
import net.nordazo.newspaper.model.WeixinResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressPostUtil;

public class ActiveOrderActivity extends BaseActivity {
    /**
     * Tag that the Alipay worker thread puts in msg.what so that mHandler can pick the
     * payment-result branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Handle returned by ButterKnife.bind in initUI. It is released in onDestroy, which clears the
     * bound view fields and click listeners.
     */
    private Unbinder bind;
    /**
     * Order details read from the "info" extra. When the extra is absent this is null, and
     * initData then fills nothing but the header.
     */
    private CodeInfo info;
    /**
     * Selected payment channel: 1 is WeChat and is the starting value, 2 is Alipay. The channel
     * rows change it, and it is read only when tv_pay is tapped.
     */
    private int type = 1;
    /**
     * Value of the "table" extra. It is sent unchanged as the "table" request parameter, and
     * "lesson" switches the screen to its course layout.
     */
    private String table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_active_order;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        // initData reads both of these fields, so they must be assigned before it runs.
        info = (CodeInfo) getIntent().getSerializableExtra("info");
        table = getIntent().getStringExtra("table");
    }

    @Override
    public void initData() {
        tvTitleName.setText("确认订单");
        if (info != null) {
            tvTitle.setText(info.getTitle());
            tvMoney.setText("￥" + info.getPrice());
            tvAllMoney.setText("￥" + info.getAmount());
            // The image URL is the relative pic_path appended to Common.imgUri.
            Glide.with(this).load(Common.imgUri + info.getPic_path()).into(ivBg);
            // A "lesson" order hides the quantity row and labels the section as course
            // information. Any other table shows the quantity and labels it as activity
            // information.
            if (table.equals("lesson")) {
                tvNum.setVisibility(View.GONE);
                tvName.setText("课程信息");
            } else {
                tvNum.setVisibility(View.VISIBLE);
                tvName.setText("活动信息");
            }
            // Set in both branches, even when the row is hidden. An order count of 3, for example,
            // displays "X3".
            tvNum.setText("X" + info.getOrder_count());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ActiveOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // After a successful payment the app opens MainActivity and finishes this
                        // screen, so Back does not lead to an order that is already paid.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ActiveOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * A single handler serves four views, and the binding class routes each click here by view id.
     */
    @OnClick({R.id.fl_wx, R.id.fl_ali, R.id.tv_pay, R.id.ll_title_go_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.fl_wx:
                // Choosing a channel only records it in type and swaps the two check icons.
                // Nothing is sent until tv_pay is tapped.
                type = 1;
                ivWx.setImageResource(R.mipmap.pay_selected);
                ivAli.setImageResource(R.mipmap.pay_unselected);
                break;
            case R.id.fl_ali:
                type = 2;
                ivWx.setImageResource(R.mipmap.pay_unselected);
                ivAli.setImageResource(R.mipmap.pay_selected);
                break;
            case R.id.tv_pay:
                // Any type other than 1 goes through Alipay.
                if (type == 1) {
                    weixin();
                } else {
                    zhifubao();
                }
                break;
        }
    }

    private void zhifubao(){
        // Posts the order to "/app/pay" with type "alipay". When the reply's code is 200, its data
        // string is the order info that PayTask.payV2 expects. Any other code just shows the
        // server's message.
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestCode, String data, String info) {
                AliResult aliResult = new Gson().fromJson(data, AliResult.class);
                if (aliResult.getCode() == 200) {
                    String orderInfo = aliResult.getData();
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread. It
                    // reports back through mHandler rather than touching views from that thread.
                    Runnable payRunnable = () -> {
                        PayTask alipay = new PayTask(ActiveOrderActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtils.show(aliResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int requestCode, int error, String msg) {

            }
        });
        // The request is sent only after the callback object exists. The callback therefore cannot
        // miss the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", info.getOrder_no());
        params.put("table", table);
        params.put("type", "alipay");
        noProgressPostUtil.Post("/app/pay", params);
    }

    private void weixin(){
        // Uses the same endpoint as zhifubao but with type "wechat". A 200 reply carries a
        // WeixinInfo holding the prepay fields that weixinpay copies into a PayReq.
        NoProgressPostUtil httpUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestCode, String data, String info) {
                WeixinResult weixinResult = new Gson().fromJson(data, WeixinResult.class);
                if (weixinResult.getCode() == 200) {
                    WeixinInfo weixinInfo = weixinResult.getData();
                    Runnable payRunnable = () -> weixinpay(weixinInfo);
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtils.show(weixinResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int requestCode, int error, String msg) {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", info.getOrder_no());
        map.put("type", "wechat");
        map.put("table", table);
        httpUtil.Post("/app/pay", map);
    }

    private void weixinpay(WeixinInfo weixinInfo) {
        // The IWXAPI is created and registered with the app id before any request is sent through
        // it.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
        msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        //支付请求
        PayReq request = new PayReq();
        // The server signed these prepay values, so each one is copied unchanged. packageValue is
        // the fixed "Sign=WXPay" string used by app payments in the WeChat SDK.
        request.appId = weixinInfo.getAppid();
        request.partnerId = weixinInfo.getPartnerid();
        request.prepayId = weixinInfo.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weixinInfo.getNoncestr();
        request.timeStamp = weixinInfo.getTimestamp();
        request.sign = weixinInfo.getSign();
        msgApi.sendReq(request);
    }
}
