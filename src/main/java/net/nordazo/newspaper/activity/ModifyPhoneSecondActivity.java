/*
 * The second step of changing the account's phone number: the user types a new number, requests an
 * SMS code, then submits the number with the code. getCode sends a GET to /member/sendCode and,
 * once the server answers with code 200, starts a 60-second TimeCount that disables tvCode and
 * shows the seconds left. modify sends a PUT to /member/changeMobile with the session token, the
 * new number and the code. On code 200 it saves the number under "phone" in the "Newspaper"
 * preferences and closes the screen. The views are bound in initUI and unbound in onDestroy, after
 * any running countdown is cancelled.
 */
package net.nordazo.newspaper.activity;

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
import net.nordazo.newspaper.utils.NoProgressPutUtil;

public class ModifyPhoneSecondActivity extends BaseActivity {

    private Unbinder bind;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    /**
     * Null until the first successful code request. It holds the running countdown so that a later
     * request or onDestroy can cancel it.
     */
    private TimeCount timeCount;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_phone_second;
    }

    @Override
    public void initUI() {
        // The Unbinder is kept for onDestroy. initData and every click handler read bound views,
        // so they need this to have run first.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        tvTitleName.setText("更改手机号");
    }

    @OnClick({R.id.tv_code, R.id.ll_title_go_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // Only an empty or all-whitespace number is rejected here; the format is not
                // checked.
                if (etPhone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入新手机号");
                    return;
                } else {
                    getCode();
                }
                break;
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.btn_submit:
                // Only the code field is checked; modify reads the phone field again when it
                // builds the request.
                if (etCode.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入验证码");
                    return;
                }

                modify();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further onTick/onFinish calls, which would otherwise write to
        // tvCode; it runs before the unbind nulls tvCode.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        // The binding clears the view fields and click listeners, and a second unbind throws
        // IllegalStateException.
        bind.unbind();
    }

    class TimeCount extends CountDownTimer {
        // 构造函数 参数1 : 时长 参数2 : 间隔 均为毫秒

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With a 1000 ms interval, the label shows whole seconds by integer division, e.g.
            // 59999 ms / 1000 = 59. The view is disabled on every tick, so it can't be tapped
            // during the countdown.
            tvCode.setEnabled(false);
            tvCode.setText((millisUntilFinished / 1000) + "秒后重试");
        }

        // 结束时触发
        @Override
        public void onFinish() {
            // Re-enables the view so that a new code can be requested.
            tvCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }
    }

    private void modify() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                BaseResult res = new Gson().fromJson(result, BaseResult.class);
                // The server message is shown whether or not the change succeeded.
                if (res.getCode() == 200) {
                    SharedPreferences sp = getSharedPreferences("Newspaper", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    // The number is read from the field when the response arrives, so the saved
                    // value is whatever the field holds at that moment.
                    edit.putString("phone", etPhone.getText().toString().trim());
                    edit.apply();
                    finish();
                }
                ToastUtils.show(res.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        // The session token is read from the shared static in Common.
        map.put("token", Common.token);
        map.put("new_mobile", etPhone.getText().toString().trim());
        map.put("new_code", etCode.getText().toString().trim());

        util.Put("/member/changeMobile", map);
    }

    private void getCode() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult res = new Gson().fromJson(result, CodeResult.class);
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves tvCode enabled for an immediate retry.
                if (res.getCode() == 200) {
                    // A countdown from an earlier tap is stopped before the new one starts.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    timeCount = null;
                    //倒计时60秒，间隔1秒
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
        map.put("mobile", etPhone.getText().toString().trim());

        util.Get("/member/sendCode", map);
    }
}
