/*
 * Runs the password-reset screen. The code button checks the phone and requests a verification
 * code; a successful reply starts a 60-second TimeCount that disables and relabels the button.
 * Submit validates the phone, code and both password fields, then sends a PUT with the trimmed
 * values. On a 200 reply it opens LoginActivity and closes this screen. initUI must bind the views
 * before initEvent sets this activity as their click listener, and onDestroy stops the timer and
 * releases the bindings.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;

/**
 * 忘记密码
 */

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_confirm)
    EditText etPwdConfirm;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Active countdown; null before any code is sent and after onDestroy.
     */
    private TimeCount timeCount;
    /**
     * Kept so onDestroy can release the views bound in initUI.
     */
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        llTitleGoBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvCode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("忘记密码");
    }

    @Override
    public void onClick(View view) {
        // One listener serves three views, so the view id picks the action.
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            // Checks run in order and stop at the first failure: phone present, trimmed phone
            // length 5 to 11 (a 12-digit entry is rejected), code present, password present,
            // confirmation equal to the password.
            case R.id.btn_submit:
                if (etPhone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入手机号");
                } else if (etPhone.getText().toString().trim().length() > 11 || etPhone.getText().toString().trim().length() < 5) {
                    ToastUtils.show("请输入正确的手机号");
                } else if (etCode.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入验证码");
                } else if (etPwd.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入密码");
                } else if (!etPwd.getText().toString().trim().equals(etPwdConfirm.getText().toString().trim())) {
                    ToastUtils.show("两次输入的密码不一致");
                } else {
                    forgot();
                }
                break;
            // Uses the same phone checks as submit: a 4-digit entry is rejected and an 11-digit
            // one is sent. Code, password and confirmation are not needed here.
            case R.id.tv_code:
                if (etPhone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入手机号");
                } else if (etPhone.getText().toString().trim().length() > 11 || etPhone.getText().toString().trim().length() < 5) {
                    ToastUtils.show("请输入正确的手机号");
                } else {
                    getCode();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the unbind nulls tvCode, so a later tick cannot touch the
        // cleared view.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        bind.unbind();
    }

    /**
     * Sends PUT /member/forgetPassword with the trimmed mobile, code and password; the
     * confirmation field is not sent. The server message is toasted in every success case,
     * including after LoginActivity has started.
     */
    private void forgot() {
        NoProgressPutUtil noProgressPutUtil = new NoProgressPutUtil(ForgotPasswordActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                if (baseResult.getCode() == 200) {
                    Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("code", etCode.getText().toString().trim());
        map.put("password", etPwd.getText().toString().trim());
        noProgressPutUtil.Put("/member/forgetPassword", map);
    }

    /**
     * Sends GET /member/sendCode with the trimmed phone. The countdown starts only on a 200 reply,
     * so tvCode stays enabled until then.
     */
    private void getCode() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(ForgotPasswordActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult baseResult = new Gson().fromJson(result, CodeResult.class);
                if (baseResult.getCode() == 200) {
                    // A countdown from an earlier tap is stopped before the new one starts.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    timeCount = null;
                    // 60000 ms with 1000 ms ticks gives about sixty ticks, after which onFinish
                    // restores the button.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        noProgressGetUtil.Get("/member/sendCode", map);

    }

    /**
     * Inner class so its callbacks can reach tvCode; it must be cancelled before the views are
     * unbound.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setEnabled(false);
            // Integer division truncates, so 45900 ms left shows "45秒后重试".
            String show = (millisUntilFinished / 1000) + "秒后重试";
            tvCode.setText(show);
        }

        @Override
        public void onFinish() {
            // Re-enabled so the user can ask for a new code.
            tvCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }
    }
}
