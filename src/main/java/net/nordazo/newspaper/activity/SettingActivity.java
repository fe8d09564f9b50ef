/*
 * Runs the settings screen: it shows the app version and the current cache size, and sends each
 * tapped row to another screen, to a cache clear or to logout. initUI binds the views, and
 * initData then fills them and opens the preferences, so initUI must run first. onViewClicked
 * switches on the tapped view's id. Logout empties the stored token, removes the push alias and
 * clears the session fields in Common, then opens login and closes this screen.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.ToastUtils;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.DataCleanManager;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_data)
    TextView tvData;
    /**
     * Handle returned by ButterKnife.bind in initUI; onDestroy releases it, so initUI must have
     * run before the activity is destroyed.
     */
    private Unbinder bind;
    /**
     * Opened in initData; the logout branch writes through it, so initData must run before any
     * click.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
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
        // The same "Newspaper" file holds the token and has_group values that logout overwrites.
        sp = getSharedPreferences("Newspaper", MODE_PRIVATE);
        tvTitleName.setText("设置");
        // Needs tvData, which is only bound once initUI has run.
        setCache();
        tvVersion.setText("V  " + versionName());
    }

    @OnClick({R.id.ll_title_go_back, R.id.tv_out, R.id.rl_privacy, R.id.rl_about, R.id.rl_feedback, R.id.rl_data, R.id.rl_manager, R.id.rl_shield})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_out:
                // apply() writes the emptied token and has_group "0" in the background, so the
                // next screen may start before the file is saved.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("token", "");
                edit.putString("has_group", "0");
                edit.apply();
                // Removes the push alias, using 0 as the request sequence number.
                JPushInterface.deleteAlias(getApplicationContext(), 0);
                // The in-memory session copies are also cleared, so requests made later do not
                // send the old token.
                Common.token = "";
                Common.u_id = "";
                Common.nickname = "";
                Common.avatar = "";
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.rl_about:

                Intent intent = new Intent(this, AboutUsActivity.class);
                intent.putExtra("name", "关于我们");
                startActivity(intent);
                break;
            case R.id.rl_privacy:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("name", "隐私政策");
                startActivity(intent1);
                break;
            case R.id.rl_feedback:
                // Feedback opens the same activity as About; the "name" extra is all that tells
                // them apart.
                Intent intent2 = new Intent(this, AboutUsActivity.class);
                intent2.putExtra("name", "意见反馈");
                startActivity(intent2);
                break;
            case R.id.rl_data:
                clear();
                break;
            case R.id.rl_manager:
                startActivity(new Intent(this, AccountManagerActivity.class));
                break;
            case R.id.rl_shield:
                startActivity(new Intent(this, ShieldActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Falls back to "1.0" only when the package manager cannot find this app's own package.
     */
    private String versionName() {
        String versionName = "";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0";
        }

        return versionName;

    }

    /**
     * If reading the size throws, the label keeps its previous text.
     */
    private void setCache() {
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tvData.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clear() {
        DataCleanManager.clearAllCache(this);
        // The size is read again after clearing, so the label shows what is left.
        setCache();
        ToastUtils.show("清理成功!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and click listeners after the base class has finished its
        // own teardown.
        bind.unbind();
    }
}
