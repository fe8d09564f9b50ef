/*
 * Lets the signed-in member change the password. initUI binds the views and initData sets the
 * title. When submit is tapped, local checks run first and then modify sends a PUT. The Unbinder
 * kept from initUI is released in onDestroy, so initData and the click handler rely on initUI
 * having run first.
 */
package net.nordazo.newspaper.activity;

import android.os.Bundle;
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
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressPutUtil;

/**
 * 修改密码: the signed-in member gives the current password and the new one twice.
 */
public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_confirm)
    EditText etPwdConfirm;

    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initUI() {
        // Keeps the Unbinder so onDestroy can clear the bound fields and listeners.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        tvTitleName.setText("修改密码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @OnClick({R.id.ll_title_go_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            // Checks run in order and only the first failure is shown.
            case R.id.btn_submit:
                // Texts are trimmed before every check, so a field holding only spaces counts as
                // empty and "abc " matches "abc".
                if (etOldPwd.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入原密码");
                } else if (etPwd.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入新密码");
                } else if (!etPwd.getText().toString().trim().equals(etPwdConfirm.getText().toString().trim())) {
                    // This toast also covers an empty confirmation field, which can't equal the
                    // non-empty new password.
                    ToastUtils.show("两次输入的密码不一致");
                } else {
                    modify();
                }
                break;
        }
    }

    /**
     * Sends the token with the old and new password. The screen closes on code 200; the server
     * message is shown either way.
     */
    private void modify() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                // The body is read as a BaseResult; only its code and msg are used here.
                BaseResult result = new Gson().fromJson(response, BaseResult.class);
                if (result.getCode() == 200) {
                    finish();
                }
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Transport errors show the callback's message and leave the screen open.
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The confirmation text is not sent; it is only compared locally above.
        map.put("token", Common.token);
        map.put("old_password", etOldPwd.getText().toString().trim());
        // Both passwords are sent trimmed, the same values the checks above looked at.
        map.put("password", etPwd.getText().toString().trim());
        util.Put("/member/changePassword", map);
    }
}
