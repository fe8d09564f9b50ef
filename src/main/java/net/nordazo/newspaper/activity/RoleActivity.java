/*
 * Role-choice screen: the user taps one of six rows to mark a role, and the next button opens a
 * confirm dialog that describes that role. The dialog's text comes from a list fetched from the
 * server when the screen starts. Confirming starts RegisterActivity with the role number and with
 * any third_id passed in. The init hooks share state: initUI binds the views, which initEvent and
 * initData then use, so it has to run first. selectedRole, list and third_id connect the click
 * handler, the network callback and the dialog.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.model.TypeResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class RoleActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_person)
    ImageView ivPerson;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.iv_company)
    ImageView ivCompany;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.iv_school)
    ImageView ivSchool;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    @BindView(R.id.iv_government)
    ImageView ivGovernment;
    @BindView(R.id.ll_government)
    LinearLayout llGovernment;
    @BindView(R.id.iv_investment)
    ImageView ivInvestment;
    @BindView(R.id.ll_investment)
    LinearLayout llInvestment;
    @BindView(R.id.iv_platform)
    ImageView ivPlatform;
    @BindView(R.id.ll_platform)
    LinearLayout llPlatform;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Handle returned by ButterKnife.bind in initUI, kept so onDestroy can release the bound
     * views.
     */
    private Unbinder bind;
    // Selected role, 1-6; 0 means none selected yet
    private int selectedRole;
    /**
     * Read from the launching intent. It is 0 when the extra is absent, and it is passed on to
     * RegisterActivity only when it is nonzero.
     */
    private long third_id;
    /**
     * Stays null until getType gets a response with code 200. The entry at index role - 1
     * describes that role, so the school row (role 3) uses list.get(2).
     */
    private ArrayList<TypeInfo> list;

    /**
     * onCreate only calls super; all setup happens in the BaseActivity hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initUI() {
        // Fills every @BindView field through the generated RoleActivity_ViewBinding. Those fields
        // are null until this line runs.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        // The activity itself handles all eight clicks, and onClick tells them apart by view id.
        llTitleGoBack.setOnClickListener(this);
        llCompany.setOnClickListener(this);
        llGovernment.setOnClickListener(this);
        llInvestment.setOnClickListener(this);
        llPerson.setOnClickListener(this);
        llPlatform.setOnClickListener(this);
        llSchool.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("选择身份");
        // 0 is the default when the extra is missing, and later code treats 0 as "no id".
        third_id = getIntent().getLongExtra("third_id", 0);
        // The request is asynchronous, so list may still be null when the user first presses next.
        getType();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_role;
    }

    @Override
    public void onClick(View view) {
        // Maps each row to a fixed role number: person 1, company 2, school 3, government 4,
        // investment 5, platform 6. The dialog relies on the same order when it indexes list.
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.ll_person:
                setRole(1);
                break;
            case R.id.ll_company:
                setRole(2);
                break;
            case R.id.ll_school:
                setRole(3);
                break;
            case R.id.ll_government:
                setRole(4);
                break;
            case R.id.ll_investment:
                setRole(5);
                break;
            case R.id.ll_platform:
                setRole(6);
                break;
            case R.id.btn_next:
                // selectedRole stays 0 until a role row is tapped, so the dialog never opens without a
                // choice.
                if (selectedRole == 0) {
                    ToastUtils.show("请选择您的角色");
                    return;
                }
                // The dialog reads the role list, so the tap is ignored until it has loaded.
                if (list == null) {
                    return;
                }
                showMyDialog(selectedRole);
                break;
        }
    }

    /**
     * Keeps exactly one of the six icons in the selected state. A value outside 1-6 still updates
     * selectedRole but leaves every icon unchanged.
     */
    private void setRole(int role) {
        // The role is stored before the icons change, so the next button sees the new choice even
        // for a value the switch does not handle.
        selectedRole = role;
        switch (role) {
            case 1:
                ivPerson.setImageResource(R.mipmap.selected);
                ivCompany.setImageResource(R.mipmap.unselected);
                ivSchool.setImageResource(R.mipmap.unselected);
                ivGovernment.setImageResource(R.mipmap.unselected);
                ivInvestment.setImageResource(R.mipmap.unselected);
                ivPlatform.setImageResource(R.mipmap.unselected);
                break;
            case 2:
                ivPerson.setImageResource(R.mipmap.unselected);
                ivCompany.setImageResource(R.mipmap.selected);
                ivSchool.setImageResource(R.mipmap.unselected);
                ivGovernment.setImageResource(R.mipmap.unselected);
                ivInvestment.setImageResource(R.mipmap.unselected);
                ivPlatform.setImageResource(R.mipmap.unselected);
                break;
            case 3:
                ivPerson.setImageResource(R.mipmap.unselected);
                ivCompany.setImageResource(R.mipmap.unselected);
                ivSchool.setImageResource(R.mipmap.selected);
                ivGovernment.setImageResource(R.mipmap.unselected);
                ivInvestment.setImageResource(R.mipmap.unselected);
                ivPlatform.setImageResource(R.mipmap.unselected);
                break;
            case 4:
                ivPerson.setImageResource(R.mipmap.unselected);
                ivCompany.setImageResource(R.mipmap.unselected);
                ivSchool.setImageResource(R.mipmap.unselected);
                ivGovernment.setImageResource(R.mipmap.selected);
                ivInvestment.setImageResource(R.mipmap.unselected);
                ivPlatform.setImageResource(R.mipmap.unselected);
                break;
            case 5:
                ivPerson.setImageResource(R.mipmap.unselected);
                ivCompany.setImageResource(R.mipmap.unselected);
                ivSchool.setImageResource(R.mipmap.unselected);
                ivGovernment.setImageResource(R.mipmap.unselected);
                ivInvestment.setImageResource(R.mipmap.selected);
                ivPlatform.setImageResource(R.mipmap.unselected);
                break;
            case 6:
                ivPerson.setImageResource(R.mipmap.unselected);
                ivCompany.setImageResource(R.mipmap.unselected);
                ivSchool.setImageResource(R.mipmap.unselected);
                ivGovernment.setImageResource(R.mipmap.unselected);
                ivInvestment.setImageResource(R.mipmap.unselected);
                ivPlatform.setImageResource(R.mipmap.selected);
                break;
        }
    }

    /**
     * Builds the dialog from list.get(role - 1): the entry's name goes after a fixed prefix in the
     * title, and its intro is the message. For role 1 this reads list.get(0). The caller has
     * already checked that list is not null.
     */
    private void showMyDialog(int role) {
        MessageDialog.show(this, "选择了" + list.get(role - 1).getName(), list.get(role - 1).getIntro(), "确定选择",
                "重新选择")
                .setCancelButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Cancel only dismisses the dialog. The earlier choice stays in
                        // selectedRole, and its icon stays selected.
                        return false;
                    }
                })
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Whichever branch runs, RegisterActivity gets the role as the "role"
                        // extra. third_id is added only when it is nonzero, so a missing id
                        // arrives as an absent extra instead of 0.
                        if (role == 1) {
                            Intent actIntent = new Intent(RoleActivity.this, RegisterActivity.class);
                            actIntent.putExtra("role", role);
                            if (third_id != 0) {
                                actIntent.putExtra("third_id", third_id);
                            }
                            startActivity(actIntent);
                        } else {
                            Intent actIntent = new Intent(RoleActivity.this, RegisterActivity.class);
                            actIntent.putExtra("role", role);
                            if (third_id != 0) {
                                actIntent.putExtra("third_id", third_id);
                            }
                            startActivity(actIntent);
                        }
                        // This screen is not finished here, so backing out of RegisterActivity
                        // comes back to it.
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in initUI. unbind throws if it is called twice, so it must
        // match exactly one bind.
        bind.unbind();
    }

    /**
     * Sends a GET to /operate/memberType with no parameters and parses the body with Gson into a
     * TypeResult. list is set only when the code is 200. On any other code, list stays null and
     * the next button keeps ignoring taps after its role check.
     */
    private void getType() {
        new NoProgressGetUtil(this, new HttpCallback() {

            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                TypeResult typeResult = new Gson().fromJson(result, TypeResult.class);
                if (typeResult.getCode() == 200) {
                    list = typeResult.getData();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // On an HTTP error the message is only shown as a toast; nothing retries, so list
                // stays null.
                ToastUtils.show(message);
            }

        }).Get("/operate/memberType", new HashMap<>());
    }
}
