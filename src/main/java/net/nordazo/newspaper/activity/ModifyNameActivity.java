package net.nordazo.newspaper.activity;

import android.os.Bundle;
import android.text.InputType;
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
import net.nordazo.newspaper.model.CompanyInfo;
import net.nordazo.newspaper.model.MemberInfo;
import net.nordazo.newspaper.model.MemberResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;

/**
 * Edits one profile field. The caller passes the field's label in "name" (for example "昵称");
 * "type" 1 marks the personal contact number. The label picks the /member/changeInfo key, the
 * current value is filled in from the member info, and the screen closes once the server accepts
 * the change. Callers reload their data in onResume.
 */
public class ModifyNameActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_content)
    EditText etContent;

    private Unbinder bind;
    private String name;
    /**
     * The /member/changeInfo key of the edited field; null for a label this screen does not know.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_name;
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
        name = getIntent().getStringExtra("name");
        int type = getIntent().getIntExtra("type", 0);
        key = fieldKey(name, type);
        tvTitleName.setText(name);
        etContent.setHint("请输入" + (name == null ? "" : name));
        if (type == 1) {
            etContent.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        getMemberInfo();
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
            case R.id.btn_submit:
                if (etContent.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入" + name);
                } else if (key != null) {
                    modify();
                }
                break;
        }
    }

    /**
     * The server key for a field label, as the profile screens show that field. "联系方式" is the
     * member's own number with type 1 (personal profile) and the organisation's contact otherwise.
     */
    static String fieldKey(String name, int type) {
        if (name == null) {
            return null;
        }
        switch (name) {
            case "昵称":
                return "nickname";
            case "姓名":
            case "简称":
            case "企业法人":
                return "name";
            case "邮箱":
                return "email";
            case "联系方式":
                return type == 1 ? "tel" : "contact";
            case "传真":
                return "fax";
            case "股票信息":
                return "stock_code";
            case "银行卡号":
                return "bank_card";
            case "开户行名称":
                return "bank_name";
            case "工商注册信息":
                return "business_register";
            case "个人简介":
                return "profile";
            case "教育经历":
                return "education";
            case "详细地址":
                return "address";
            case "院系设置":
                return "profession";
            case "官方网站":
            case "企业简介":
            case "单位简介":
            case "校训":
                return "intro";
            default:
                return null;
        }
    }

    /**
     * The current value of a field from the member info, or null when there is none.
     */
    static String fieldValue(MemberInfo info, String key) {
        CompanyInfo company = info.getCompany();
        switch (key) {
            case "nickname":
                return info.getNickname();
            case "name":
                return info.getName();
            case "email":
                return info.getEmail();
            case "tel":
                return info.getTel();
            case "bank_card":
                return info.getBank_card();
            case "bank_name":
                return info.getBank_name();
            case "profile":
                return info.getProfile();
            case "education":
                return info.getEducation();
            case "address":
                return info.getAddress();
            case "profession":
                return info.getProfession();
            case "contact":
                return company == null ? null : company.getContact();
            case "fax":
                return company == null ? null : company.getFax();
            case "stock_code":
                return company == null ? null : company.getStock_code();
            case "business_register":
                return company == null ? null : company.getBusiness_register();
            case "intro":
                return company == null ? null : company.getIntro();
            default:
                return null;
        }
    }

    /**
     * Fills the field with the stored value, unless the user has already typed something.
     */
    private void getMemberInfo() {
        if (key == null) {
            return;
        }
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                MemberResult result = new Gson().fromJson(response, MemberResult.class);
                if (result.getCode() == 200 && result.getData() != null && etContent != null
                        && etContent.getText().toString().isEmpty()) {
                    String value = fieldValue(result.getData(), key);
                    if (value != null) {
                        etContent.setText(value);
                        etContent.setSelection(value.length());
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        util.Get("/member/getMemberInfo", map);
    }

    /**
     * Sends the token and the one edited field. The screen closes on code 200; the server message
     * is shown either way.
     */
    private void modify() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                BaseResult result = new Gson().fromJson(response, BaseResult.class);
                if (result.getCode() == 200) {
                    finish();
                }
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put(key, etContent.getText().toString().trim());
        util.Put("/member/changeInfo", map);
    }
}
