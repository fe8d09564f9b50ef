/*
 * Shows an organisation's home page. initData reads the id and type extras, builds the tab
 * fragments and calls getInfo, whose GET reply fills the header views and stores the profile in
 * info. The header-image click reads info, and concern posts a follow toggle and redraws the
 * follow icon from its reply. uiStatusController wraps the coordinator layout and must be bound in
 * initUI before initData registers its retry listeners. Each of those listeners switches the
 * status back to 1 and fetches the profile again.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.CompanyIntroFragment;
import net.nordazo.newspaper.fragment.CompanyPageNewsFragment;
import net.nordazo.newspaper.fragment.CompanyPlatformFragment;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.PersonPageInfo;
import net.nordazo.newspaper.model.PersonPageResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.widget.CircleImageView;

/**
 * 单位主页
 */

public class CompanyPageActivity extends BaseActivity {

    /**
     * Page owner id from the "id" extra, 0 when the extra is absent. getInfo and concern send it
     * as their id parameter, and each tab fragment receives it.
     */
    public long id;
    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_concern)
    ImageView tvConcern;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;

    /**
     * Last profile loaded by getInfo. It stays null until a successful reply, which is what the
     * header-image click checks for.
     */
    private PersonPageInfo info;
    /**
     * Status overlay bound over coordinator in initUI; status 6 is set once a profile has loaded.
     */
    private UiStatusController uiStatusController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_company_page;
    }

    @Override
    public void initUI() {
        // Views must be bound here before initData touches tvTitleName, and before the status
        // controller attaches to coordinator.
        ButterKnife.bind(this);
        uiStatusController = UiStatusController.get();
        uiStatusController.bind(coordinator);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        tvTitleName.setText("主页");
        id = getIntent().getLongExtra("id", 0);
        // type chooses the tab set: only 2 adds the intro tab, so a missing extra (0) gives two
        // tabs.
        long type = getIntent().getLongExtra("type", 0);
        // The profile request goes out while the tabs are still being built, and its reply arrives
        // later on the callback.
        getInfo();
        // One shared Bundle carries the id to every fragment.
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        ArrayList<Fragment> fragments = new ArrayList<>();
        String[] mTitles;
        // setViewPager pairs titles and fragments by index, so both must stay in the same order.
        // For type 2, tab 0 is CompanyIntroFragment, tab 1 CompanyPageNewsFragment and tab 2
        // CompanyPlatformFragment; otherwise the news fragment is tab 0 and the platform fragment
        // tab 1.
        if (type == 2) {
            mTitles = new String[]{"企业简介", "资讯", "供需台"};
            CompanyIntroFragment companyIntroFragment = new CompanyIntroFragment();
            companyIntroFragment.setArguments(bundle);
            fragments.add(companyIntroFragment);
        } else {
            mTitles = new String[]{"资讯", "供需台"};
        }
        CompanyPageNewsFragment companyNewsFragment = new CompanyPageNewsFragment();
        companyNewsFragment.setArguments(bundle);
        fragments.add(companyNewsFragment);
        CompanyPlatformFragment companyPlatformFragment = new CompanyPlatformFragment();
        companyPlatformFragment.setArguments(bundle);
        fragments.add(companyPlatformFragment);
        slidingTabLayout.setViewPager(viewPager, mTitles, this, fragments);
        // Statuses 2 and 4 get the same retry: switch to status 1, then fetch the profile again.
        // No retry is registered here for any other status.
        uiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object status, @NonNull IUiStatusController controller, @NonNull View view) {
                controller.changeUiStatus(1);
                getInfo();
            }
        });
        uiStatusController.setListener(4, (status, controller, view) -> {
            controller.changeUiStatus(1);
            getInfo();
        });
    }

    @OnClick({R.id.ll_title_go_back, R.id.tv_concern, R.id.iv_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_concern:
                concern();
                break;
            case R.id.iv_header:
                // Before the first successful profile load there is no avatar path, so the tap
                // does nothing.
                if (info == null)
                    return;
                // PreviewActivity receives a one-item list holding the full avatar URL
                // (Common.imgUri plus the avatar path) and starts at position 0.
                ArrayList<String> imgArr = new ArrayList<>();
                imgArr.add(Common.imgUri + info.getAvatar());
                Intent intent = new Intent(CompanyPageActivity.this, PreviewActivity.class);
                intent.putExtra("list", imgArr);
                intent.putExtra("pos", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends GET /homepage/message with the session token and id. A 200 reply that carries data
     * stores the profile, fills the header and sets status 6; any other reply only toasts the
     * server message. A network error only toasts and leaves the status as it was.
     */
    private void getInfo() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(CompanyPageActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                PersonPageResult baseResult = new Gson().fromJson(result, PersonPageResult.class);
                if (baseResult.getCode() == 200 && baseResult.getData() != null) {
                    info = baseResult.getData();
                    tvName.setText(info.getNickname());
                    tvContent.setText(info.getProfile());
                    // For 12 releases and 3 follows this reads "发布 12   关注 3".
                    tvNum.setText("发布 " + info.getRelease_count() + "   关注 " + info.getFollow_count());
                    // The numeric id is turned into a string before comparing it with Common.u_id,
                    // so id 57 matches "57". On the viewer's own page the follow button is hidden.
                    if (Common.u_id.equals(info.getId() + "")) {
                        tvConcern.setVisibility(View.GONE);
                    } else {
                        tvConcern.setVisibility(View.VISIBLE);
                    }
                    // Its label, in the same parent, goes with it.
                    ((View) tvConcern.getParent()).setVisibility(tvConcern.getVisibility());
                    // is_follow 1 shows the followed icon; any other value shows the plain one.
                    if (info.getIs_follow() == 1) {
                        tvConcern.setImageResource(R.mipmap.concern_page_has);
                    } else {
                        tvConcern.setImageResource(R.mipmap.concern_page);
                    }
                    Glide.with(CompanyPageActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                    uiStatusController.changeUiStatus(6);
                } else
                    ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        noProgressGetUtil.Get("/homepage/message", map);
    }

    /**
     * Posts /homepage/follow with the token and id. On code 200 the icon is set from the is_follow
     * value in the reply, and info keeps its earlier follow flag. The server message is toasted
     * whatever the code.
     */
    private void concern() {
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(CompanyPageActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult baseResult = new Gson().fromJson(result, CodeResult.class);
                if (baseResult.getCode() == 200) {
                    if (baseResult.getData().getIs_follow() == 1) {
                        tvConcern.setImageResource(R.mipmap.concern_page_has);
                    } else {
                        tvConcern.setImageResource(R.mipmap.concern_page);
                    }
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        noProgressPostUtil.Post("/homepage/follow", map);
    }
}
