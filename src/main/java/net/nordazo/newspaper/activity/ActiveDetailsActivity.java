/*
 * Shows the details of one activity, fetched by id, and runs a two-step signup: the user picks a
 * price option and a count, then fills in one row per attendee, and the order is posted. Control
 * goes from initData to getInfo, which fetches the detail and fills in info. The submit button
 * opens showPop, whose next button opens showInfo, whose next button calls goBuy. The fields num,
 * price and price_key are set in the first popup and read by the second popup and by goBuy. pop
 * holds the second popup so that goBuy's callback can close it.
 */
package net.nordazo.newspaper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.kongzue.dialog.v3.MessageDialog;
import com.zyyoona7.popup.EasyPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.ActiveInfoAdapter;
import net.nordazo.newspaper.adapter.ActiveSelectAdapter;
import net.nordazo.newspaper.model.ActiveDetailsInfo;
import net.nordazo.newspaper.model.ActiveDetailsResult;
import net.nordazo.newspaper.model.CodeInfo;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;
import net.nordazo.newspaper.widget.CustomListView;

public class ActiveDetailsActivity extends BaseActivity {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private Unbinder bind;
    /**
     * Activity id from the intent extra "id", or 0 when the extra is absent; it is sent to both
     * the detail and the buy endpoints.
     */
    private long id;
    /**
     * Stays null until the detail request returns code 200 with non-null data; the click handlers
     * return early while it is null.
     */
    private ActiveDetailsInfo info;
    /**
     * Second popup, kept as a field so that the cancel button and goBuy's success callback can
     * dismiss it.
     */
    private EasyPopup pop;
    /**
     * Number of attendees; showPop resets it to 1 each time, and the reduce button never takes it
     * below 1.
     */
    private int num;
    /**
     * Unit price of the selected option, parsed from its string value; totals multiply it by num.
     */
    private Double price;
    /**
     * Key of the selected price option, sent as price_key in the buy request.
     */
    private long price_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_active_details;
    }


    @Override
    public void initUI() {
        // Binds the annotated views and the click handler; the Unbinder is kept so onDestroy can
        // release them.
        bind = ButterKnife.bind(this);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initEvent() {
        // JavaScript is enabled for the detail page that getInfo loads; overview mode lets that
        // page fit the view width.
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {
        tvTitleName.setText("活动");
        id = getIntent().getLongExtra("id", 0);
        getInfo();
    }

    @OnClick({R.id.ll_title_go_back, R.id.tv_address, R.id.tv_submit, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_address:
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(ActiveDetailsActivity.this, MapActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_phone:
                if (info == null) {
                    return;
                }
                // Dials the number shown on screen, which getInfo set from info's tel field.
                Common.callPhone(ActiveDetailsActivity.this, tvPhone.getText().toString().trim());
                break;
            case R.id.tv_submit:
                if (info == null) {
                    return;
                }
                // Submit needs both loaded details and a logged-in user; otherwise the login
                // screen opens and no popup is shown.
                if (Common.unLogin()) {
                    Common.goLogin(ActiveDetailsActivity.this);
                    return;
                }
                showPop(tvSubmit);
                break;
        }
    }

    private void showPop(View view) {
        // Every opening starts fresh: all selection flags are cleared and the first price option
        // is preselected, so an earlier choice does not carry over.
        for (int i = 0; i < info.getPrice().size(); i++) {
            info.getPrice().get(i).setIs_selected(false);
        }
        price = Double.valueOf(info.getPrice().get(0).getValue());
        price_key = info.getPrice().get(0).getKey();
        info.getPrice().get(0).setIs_selected(true);
        num = 1;
        // Full-width popup anchored to the bottom; it dims the background and closes on an outside
        // touch.
        EasyPopup easyPopup = EasyPopup.create()
                .setContentView(this, R.layout.active_pop_first)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth())
                .apply();

        RecyclerView rv_list = easyPopup.findViewById(R.id.rv_list);
        TextView tv_reduce = easyPopup.findViewById(R.id.tv_reduce);
        TextView tv_num = easyPopup.findViewById(R.id.tv_num);
        TextView tv_plus = easyPopup.findViewById(R.id.tv_plus);
        TextView tv_money = easyPopup.findViewById(R.id.tv_money);
        TextView tv_next = easyPopup.findViewById(R.id.tv_next);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        ActiveSelectAdapter adapter = new ActiveSelectAdapter(R.layout.active_select_item, info.getPrice());
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Single selection: all flags are cleared, the tapped one is set, and the adapter
            // redraws before the total is recomputed from the new price and the current num.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < info.getPrice().size(); i++) {
                    info.getPrice().get(i).setIs_selected(false);
                }
                info.getPrice().get(position).setIs_selected(true);
                price = Double.valueOf(info.getPrice().get(position).getValue());
                price_key = info.getPrice().get(position).getKey();
                adapter.notifyDataSetChanged();
                // BigDecimal gives a clean product; for example, price 19.9 and num 3 give
                // BigDecimal 19.9 × 3 = 59.7, shown as "￥59.7".
                tv_money.setText("￥" + BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)));
            }
        });

        tv_money.setText("￥" + BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)));
        tv_reduce.setOnClickListener((v) -> {
            // At a count of 1 only a toast is shown; the total is still rewritten but does not
            // change.
            if (num == 1) {
                ToastUtils.show("最小为1");
            } else {
                num--;
                tv_num.setText(String.valueOf(num));
            }
            tv_money.setText("￥" + BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)));
        });
        tv_plus.setOnClickListener((v) -> {
            // No upper bound on the count.
            num++;
            tv_num.setText(String.valueOf(num));
            tv_money.setText("￥" + BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)));
        });

        easyPopup.findViewById(R.id.iv_cancel).setOnClickListener((v) -> {
            easyPopup.dismiss();
        });
        tv_next.setOnClickListener((v) -> {
            // The first popup closes before the second opens; the choices travel through the num,
            // price and price_key fields.
            easyPopup.dismiss();
            showInfo(view);
        });

        easyPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showInfo(View view) {
        // One blank entry per attendee, so the list holds exactly num rows; the next button later
        // reads names and phones from these same objects.
        ArrayList<TypeInfo> dataList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            TypeInfo dto = new TypeInfo();
            dto.setName("");
            dto.setPhone("");
            dataList.add(dto);
        }

        pop = EasyPopup.create()
                .setContentView(this, R.layout.active_pop_second)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setWidth(ScreenSizeUtils.getInstance(this).getScreenWidth());
        // With more than two rows the popup height is capped at half the screen height; with one
        // or two rows the height is left unset.
        if (num > 2) {
            pop.setHeight(ScreenSizeUtils.getInstance(this).getScreenHeight() / 2)
                    .apply();
        } else {
            pop.apply();
        }

        CustomListView lv_list = pop.findViewById(R.id.lv_list);
        TextView tv_money = pop.findViewById(R.id.tv_money);
        TextView tv_next = pop.findViewById(R.id.tv_next);

        ActiveInfoAdapter adapter = new ActiveInfoAdapter(ActiveDetailsActivity.this, dataList);
        lv_list.setAdapter(adapter);

        tv_money.setText("￥" + BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)));

        pop.findViewById(R.id.iv_cancel).setOnClickListener((v) -> {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
        });
        tv_next.setOnClickListener((v) -> {
            // names and phones are each joined with ';', the two lists separated by '|'
            StringBuilder nameSb = new StringBuilder();
            StringBuilder phoneSb = new StringBuilder();
            // The last entry gets no trailing ';'. For example, names A and B with phones 1 and 2
            // give "A;B|1;2"; one blank entry gives "|".
            for (int i = 0; i < dataList.size(); i++) {
                if (i == dataList.size() - 1) {
                    nameSb.append(dataList.get(i).getName());
                    phoneSb.append(dataList.get(i).getPhone());
                } else {
                    nameSb.append(dataList.get(i).getName());
                    nameSb.append(";");
                    phoneSb.append(dataList.get(i).getPhone());
                    phoneSb.append(";");
                }
            }
            goBuy(nameSb + "|" + phoneSb);
        });

        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before unbind, because unbind sets the webView field to null.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        bind.unbind();
    }

    /**
     * Posts the order. With code 200 and need_pay, it opens ActiveOrderActivity with the returned
     * CodeInfo and table "party", leaving the second popup open. Without need_pay, it closes the
     * popup and shows a success dialog. Any other code shows the server's msg.
     */
    private void goBuy(String register_info) {
        NoProgressPostUtil net = new NoProgressPostUtil(ActiveDetailsActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                Gson gson = new Gson();
                CodeResult result = gson.fromJson(json, CodeResult.class);
                if (result.getCode() == 200) {
                    CodeInfo data = result.getData();
                    if (data.isNeed_pay()) {
                        Intent intent = new Intent(ActiveDetailsActivity.this, ActiveOrderActivity.class);
                        intent.putExtra("info", data);
                        intent.putExtra("table", "party");
                        startActivity(intent);
                    } else {
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                        }
                        MessageDialog.show(ActiveDetailsActivity.this, "提示", "购买成功！", "确定");
                    }
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String error) {
                ToastUtils.show(error);
            }
        });
        // The request carries the session token, the activity id, the selected price key, the
        // count and the joined attendee string.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        map.put("price_key", String.valueOf(price_key));
        map.put("order_count", String.valueOf(num));
        map.put("register_info", register_info);
        net.Post("/activity/buyParty", map);
    }

    /**
     * Fetches the detail for id. On code 200 with data, it stores info and fills in the header
     * views, the web page and the background image. Null data returns early, so info stays null
     * and the buttons do nothing.
     */
    private void getInfo() {
        NoProgressGetUtil net = new NoProgressGetUtil(ActiveDetailsActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                Gson gson = new Gson();
                ActiveDetailsResult result = gson.fromJson(json, ActiveDetailsResult.class);
                if (result.getCode() == 200) {
                    if (result.getData() == null) {
                        return;
                    }
                    info = result.getData();

                    tvTitle.setText(info.getTitle());
                    tvTime.setText(info.getStart_time_text() + " 至 " + info.getEnd_time_text());
                    tvAddress.setText(info.getAddress());
                    tvPhone.setText(info.getTel());
                    // For enterprise-only activities, the signup count text gets an extra suffix.
                    if (info.isIs_enterprise()) {
                        tvNum.setText("已报名" + info.getApply_count() + "人 / 仅限企业");
                    } else {
                        tvNum.setText("已报名" + info.getApply_count() + "人");
                    }
                    // A free activity shows a fixed label; otherwise the lowest price is shown
                    // after "￥" with a suffix.
                    if (info.isIs_free()) {
                        tvMoney.setText("免费");
                    } else {
                        tvMoney.setText("￥" + info.getLowest_price() + "起");
                    }
                    webView.loadUrl(info.getDetail_url());
                    // The image URL is the Common.imgUri prefix followed by the relative pic_path.
                    Glide.with(ActiveDetailsActivity.this).load(Common.imgUri + info.getPic_path()).into(ivBg);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(id));
        net.Get("/activity/detail", map);
    }

}
