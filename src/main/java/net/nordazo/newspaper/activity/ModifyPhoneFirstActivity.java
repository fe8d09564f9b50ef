/*
 * Runs the first half of changing the member's mobile number. initData reads the stored number
 * from the "Newspaper" preferences and shows it. Tapping the code button has the server send a
 * code to that number; on success a 60-second TimeCount starts and keeps the button disabled.
 * Submitting sends the token, the number and the code to be checked; a 200 answer opens
 * ModifyPhoneSecondActivity and closes this screen. getCode, the timer and onDestroy share
 * timeCount, and onDestroy cancels it.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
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
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

/**
 * First step of changing the bound mobile number: a code sent to the current number proves the
 * member owns it, then ModifyPhoneSecondActivity takes the new number.
 */
public class ModifyPhoneFirstActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;

    private Unbinder bind;
    /**
     * Null until the first successful code request; at most one countdown runs, because getCode
     * cancels the old one before starting another.
     */
    private TimeCount timeCount;
    /**
     * The current number, as LoginActivity and ModifyPhoneSecondActivity store it.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_phone_first;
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
        tvTitleName.setText("更改手机号");
        SharedPreferences sp = getSharedPreferences("Newspaper", MODE_PRIVATE);
        // If nothing was stored under "phone" this is the empty string, and both requests then
        // send an empty mobile.
        phone = sp.getString("phone", "");
        tvPhone.setText("当前手机号：" + Common.phoneNoHide(phone));
    }

    @OnClick({R.id.ll_title_go_back, R.id.tv_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_code:
                getCode();
                break;
            case R.id.btn_submit:
                // Only emptiness is checked locally; whether the code is right is left to the
                // server in check.
                if (etCode.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                check();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        // The timer is cancelled because unbind has just nulled tvCode, and a later tick or
        // onFinish would otherwise touch it.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Disables the code button while counting down and shows the seconds left.
     */
    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on each tick means taps on it don't reach getCode while the
            // countdown runs.
            tvCode.setEnabled(false);
            // Whole seconds left, rounded down: with 59500 ms left the button reads 59秒后重试.
            tvCode.setText((millisUntilFinished / 1000) + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Re-enables the button so a new code can be requested.
            tvCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }
    }

    /**
     * Asks for a code for the current number; the countdown starts only on a 200 answer.
     */
    private void getCode() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult res = new Gson().fromJson(result, CodeResult.class);
                if (res.getCode() == 200) {
                    // A countdown from an earlier tap is stopped before the new one starts.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // 60 s in 1 s steps: about one onTick per second, then onFinish.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }
                ToastUtils.show(res.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // This request carries only the stored number, no token.
        map.put("mobile", phone);
        util.Get("/member/sendCode", map);
    }

    /**
     * Has the server check the code for the current number. On code 200 the second step opens in
     * place of this one; otherwise the server message is shown.
     */
    private void check() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                BaseResult res = new Gson().fromJson(result, BaseResult.class);
                if (res.getCode() == 200) {
                    // Finishing after the start means going back from the second step skips this
                    // screen.
                    startActivity(new Intent(ModifyPhoneFirstActivity.this, ModifyPhoneSecondActivity.class));
                    finish();
                } else {
                    // A non-200 answer leaves the screen open so the code can be typed again.
                    ToastUtils.show(res.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The number sent is the stored one, not typed by the user; only the code comes from
        // input.
        map.put("token", Common.token);
        map.put("mobile", phone);
        map.put("code", etCode.getText().toString().trim());
        util.Get("/member/checkCode", map);
    }
}
