/*
 * Shows one of the member's activity orders, fetched by the id passed in the intent. The screen
 * holds the title, address, amounts, ticket count, times, order and payment data, the picture, the
 * QR voucher and the list of registered people. initUI binds views and puts the status controller
 * over llAll, and initData reads the id and starts the request. The success callback fills every
 * view and stores the result in info. Taps on the address, QR code and call views use info and do
 * nothing until it is set.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.MyActiveNameAdapter;
import net.nordazo.newspaper.model.ActiveInfo;
import net.nordazo.newspaper.model.MyActiveDetailsResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.FullScreenBaseActivity;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class MyActiveDetailsActivity extends FullScreenBaseActivity {

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.tv_ticket)
    TextView tvTicket;
    @BindView(R.id.tv_active_time)
    TextView tvActiveTime;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    private Unbinder bind;
    private UiStatusController uiStatusController;
    /**
     * Read from the "id" extra; it is 0 when the extra is absent, and that 0 is still sent in the
     * request.
     */
    private long id;
    /**
     * Null until a successful response; the click handler checks it before every action except
     * going back.
     */
    private ActiveInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(llAll);
    }

    @Override
    public void initData() {
        tvTitleName.setText("活动");
        // id must be set before getInfo, which sends it; MyActiveActivity puts it in the intent as
        // a long.
        id = getIntent().getLongExtra("id", 0);
        getInfo();
        // UI status codes: 1 loading, 2 error, 4 empty, 6 content
        uiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object param, @NonNull IUiStatusController controller, @NonNull View v) {
                controller.changeUiStatus(1);
                getInfo();
            }
        });
        // Both retry paths show the loading status and request the same id again.
        uiStatusController.setListener(4, (param, controller, v) -> {
            controller.changeUiStatus(1);
            getInfo();
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_active_details;
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @OnClick({R.id.ll_title_go_back, R.id.iv_qr_code, R.id.tv_address, R.id.tv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_address:
                // MapActivity is started with no extras; info is checked only so that the tap
                // waits for loaded data.
                if (info == null)
                    return;
                startActivity(new Intent(this, MapActivity.class));
                break;
            case R.id.iv_qr_code:
                if (info == null)
                    return;
                // PreviewActivity gets a one-item list holding the voucher's full URL,
                // Common.imgUri plus the stored path, and starts at position 0.
                ArrayList<String> list = new ArrayList<>();
                list.add(Common.imgUri + info.getVoucher());
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("list", list);
                intent.putExtra("pos", 0);
                startActivity(intent);
                break;
            case R.id.tv_call:
                if (info == null)
                    return;
                // The phone number comes from the loaded order.
                Common.callPhone(this, info.getTel());

                break;
        }
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                MyActiveDetailsResult activeResult = new Gson().fromJson(result, MyActiveDetailsResult.class);
                // Only code 200 with non-null data changes the screen; any other reply leaves the
                // current status as it was.
                if (activeResult.getCode() == 200) {
                    if (activeResult.getData() != null) {
                        info = activeResult.getData();
                        tvTitle.setText(info.getTitle());
                        // tvCompany is shown only for enterprise orders and is hidden with GONE
                        // otherwise, so it takes no space.
                        if (info.getIs_enterprise()) {
                            tvCompany.setVisibility(View.VISIBLE);
                        } else {
                            tvCompany.setVisibility(View.GONE);
                        }
                        tvAddress.setText(info.getAddress());
                        // Money values get a ￥ prefix. The ticket line joins the price name and
                        // the count with X, so a name "VIP" and a count of 2 read "VIPX2". The two
                        // time texts are joined with " 至 ".
                        tvAllMoney.setText("￥" + info.getAmount());
                        tvTicket.setText(info.getPrice_name() + "X" + info.getOrder_count());
                        tvActiveTime.setText(info.getStart_time_text() + " 至 " + info.getEnd_time_text());
                        tvPayMoney.setText("￥" + info.getReal_pay());
                        tvOrderNo.setText(info.getOrder_no());
                        tvPayTime.setText(info.getPay_time_text());
                        tvPayType.setText(info.getType_name());
                        // Both images load from Common.imgUri plus the stored path, the picture
                        // into ivPic and the voucher into ivQrCode.
                        Glide.with(MyActiveDetailsActivity.this).load(Common.imgUri + info.getPic_path()).into(ivPic);
                        Glide.with(MyActiveDetailsActivity.this).load(Common.imgUri + info.getVoucher()).into(ivQrCode);
                        // The registration list is set up only after data arrives, with a vertical
                        // divider and an adapter over info's register list.
                        rvList.setLayoutManager(new LinearLayoutManager(MyActiveDetailsActivity.this));
                        DividerItemDecoration decoration = new DividerItemDecoration(MyActiveDetailsActivity.this, DividerItemDecoration.VERTICAL);
                        Drawable shape = ContextCompat.getDrawable(MyActiveDetailsActivity.this, R.drawable.custom_divider);
                        decoration.setDrawable(shape);
                        rvList.addItemDecoration(decoration);
                        MyActiveNameAdapter adapter = new MyActiveNameAdapter(R.layout.my_active_name_item, info.getRegister_info());
                        rvList.setAdapter(adapter);
                        // The content status is set only after every view has been filled.
                        uiStatusController.changeUiStatus(6);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A failed request only shows the message as a toast and leaves the status
                // unchanged.
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        // The order is requested from /member/myActivityOrder with Common.token and the id as a
        // string.
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        util.Get("/member/myActivityOrder", map);
    }

}
