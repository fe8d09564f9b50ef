/*
 * Registers a new account by phone number. The code link asks the server to send a verification
 * code to the entered number, then locks itself for a 60-second countdown. The register button
 * posts the phone, code, password and account type to /member/register. The account type and
 * third_id come from the starting intent and are read once in initData. After a 200 reply the
 * profile screen opens with the phone, password and third_id so sign-up can continue there.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.v_company_name)
    View vCompanyName;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    private Unbinder bind;
    /**
     * Read from the intent extra of the same name. It is 0 when the extra is absent, and in that
     * case it is not sent on registration.
     */
    private long third_id;
    /**
     * Sent as the type field on registration; it defaults to 0 when the intent has no role extra.
     */
    private int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        btnRegister.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void initData() {
        third_id = getIntent().getLongExtra("third_id", 0);
        role = getIntent().getIntExtra("role", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                if (etPhone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                // The trimmed length must be 5 to 11 characters inclusive, so 4 or 12 characters
                // are rejected. Only the length is checked, not which characters are used.
                if (etPhone.getText().toString().trim().length() > 11 || etPhone.getText().toString().trim().length() < 5) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                getCode();
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("name", "注册协议");
                startActivity(intent);
                break;
            case R.id.btn_register:
                // Fields are checked in this order: phone, phone length, code, password. The first
                // failure shows its toast and nothing is sent.
                if (etPhone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (etPhone.getText().toString().trim().length() > 11 || etPhone.getText().toString().trim().length() < 5) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                if (etCode.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入验证码");
                    return;
                }

                if (etPwd.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入密码");
                    return;
                }
                register();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        // Cancelling here stops onTick and onFinish from running after unbind has set tvCode to
        // null.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    private void getCode() {
        NoProgressGetUtil get = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                // Code 200 means the code was sent. Any other code shows the server message and
                // starts no countdown.
                CodeResult codeResult = new Gson().fromJson(result, CodeResult.class);
                if (codeResult.getCode() == 200) {
                    // A countdown still running from an earlier code is stopped first.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // A total of 60000 ms with a tick every 1000 ms updates the label once per
                    // second for one minute.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }
                ToastUtils.show(codeResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        get.Get("/member/sendCode", map);
    }

    /**
     * Posts the trimmed fields. Leading and trailing spaces are dropped from the password both in
     * the request and in the extras passed on.
     */
    private void register() {
        NoProgressPostUtil post = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult codeResult = new Gson().fromJson(result, CodeResult.class);
                // On 200 the profile screen opens on top with the new account, and this screen is
                // not finished. The server message is shown either way.
                if (codeResult.getCode() == 200) {
                    Intent intent = new Intent(RegisterActivity.this, PersonInfoActivity.class);
                    intent.putExtra("phone", etPhone.getText().toString().trim());
                    intent.putExtra("password", etPwd.getText().toString().trim());
                    intent.putExtra("third_id", third_id);
                    startActivity(intent);
                }
                ToastUtils.show(codeResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(role));
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("code", etCode.getText().toString().trim());
        map.put("password", etPwd.getText().toString().trim());
        // third_id is added only when it is nonzero, so a plain sign-up sends no third_id field at
        // all.
        if (third_id != 0) {
            map.put("third_id", String.valueOf(third_id));
        }

        post.Post("/member/register", map);
    }

    /**
     * Shared by getCode, which replaces it on each successful send, and by onDestroy, which
     * cancels it.
     */
    private TimeCount timeCount;

    /**
     * Runs the cooldown on tvCode: the link is disabled and shows the seconds left while counting,
     * then is re-enabled with its first label when time runs out.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvCode.setEnabled(false);
            // Integer division rounds down; for example, 59400 ms left shows 59.
            String s = millisUntilFinished / 1000 + "秒后重试";
            tvCode.setText(s);
        }
    }
}
