/*
 * Shows a user's profile page: initData reads the "id" extra, installs one tab backed by
 * CompanyPageNewsFragment, and calls getInfo, which fetches /homepage/message and fills in the
 * name, profile text, counts, avatar and follow icon. The fetched PersonPageInfo is kept in info,
 * and the avatar click needs it before it can open PreviewActivity. Tapping the follow icon posts
 * /homepage/follow for the same id and sets the icon to the state the server returns. Views are
 * bound in initUI and released in onDestroy, so initData and the network callbacks rely on that
 * binding being in place.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.CompanyPageNewsFragment;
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
 * 个人主页
 */
public class PersonalPageActivity extends BaseActivity {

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
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab titles, matched to the fragments built in initData; both currently hold one entry, so
     * adding a fragment needs a title here too.
     */
    private String[] titles = {"资讯"};
    private Unbinder bind;
    /**
     * Profile id taken from the intent; it is 0 when the extra is absent, and that 0 is still sent
     * by both requests.
     */
    private long id;
    /**
     * Stays null until getInfo gets a 200 reply with data; the avatar click returns early while it
     * is null.
     */
    private PersonPageInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_personal_page;
    }

    @Override
    public void initUI() {
        // Keeps the Unbinder so onDestroy can release the bindings; every @BindView field is null
        // before this call.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("主页");
        id = getIntent().getLongExtra("id", 0);
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new CompanyPageNewsFragment());
        // Needs viewPager and slidingTabLayout already bound, so initData must run after initUI.
        slidingTabLayout.setViewPager(viewPager, titles, PersonalPageActivity.this, list);
        getInfo();
    }

    @Override
    public void initEvent() {

    }


    @OnClick({R.id.ll_title_go_back, R.id.iv_header, R.id.tv_concern})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header:
                // Before getInfo succeeds there is no avatar path to preview, so the tap is
                // ignored.
                if (info == null) {
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                // The stored avatar value is joined to Common.imgUri here, the same way the Glide
                // load below builds its address.
                list.add(Common.imgUri + info.getAvatar());
                Intent intent = new Intent(PersonalPageActivity.this, PreviewActivity.class);
                // PreviewActivity receives a one-item list and is told to start at index 0.
                intent.putExtra("list", list);
                intent.putExtra("pos", 0);
                startActivity(intent);
                break;
            case R.id.tv_concern:
                concern();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references and click listeners that ButterKnife.bind set up in initUI.
        bind.unbind();
    }


    //获取详情
    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(PersonalPageActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                PersonPageResult responseInfo = new Gson().fromJson(result, PersonPageResult.class);
                // A non-200 code or missing data leaves the page unfilled and only shows the
                // server message.
                if (responseInfo.getCode() == 200 && responseInfo.getData() != null) {
                    info = responseInfo.getData();
                    tvName.setText(info.getNickname());
                    tvContent.setText(info.getProfile());
                    // For example, release_count 12 and follow_count 3 give "发布 12   关注 3".
                    String num = "发布 " + info.getRelease_count() + "   关注 " + info.getFollow_count();
                    tvNum.setText(num);
                    // The numeric id is turned into a string to compare with Common.u_id; when
                    // they match, the follow control is hidden.
                    if (Common.u_id.equals(String.valueOf(info.getId()))) {
                        tvConcern.setVisibility(View.GONE);
                    } else {
                        tvConcern.setVisibility(View.VISIBLE);
                    }
                    // Its label, in the same parent, goes with it.
                    ((View) tvConcern.getParent()).setVisibility(tvConcern.getVisibility());
                    // Only 1 counts as followed; any other value shows the not-followed icon.
                    if (info.getIs_follow() == 1) {
                        tvConcern.setImageResource(R.mipmap.concern_page_has);
                    } else {
                        tvConcern.setImageResource(R.mipmap.concern_page);
                    }
                    Glide.with(PersonalPageActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                } else {
                    ToastUtils.show(responseInfo.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        // Both requests send the same token and id pair.
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        util.Get("/homepage/message", map);
    }

    //关注
    private void concern() {
        NoProgressPostUtil util = new NoProgressPostUtil(PersonalPageActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                CodeResult responseInfo = new Gson().fromJson(result, CodeResult.class);
                if (responseInfo.getCode() == 200) {
                    // The icon is set from the state the server returns rather than toggled
                    // locally, so repeated taps stay in step with the server.
                    if (responseInfo.getData().getIs_follow() == 1) {
                        tvConcern.setImageResource(R.mipmap.concern_page_has);
                    } else {
                        tvConcern.setImageResource(R.mipmap.concern_page);
                    }
                }
                // Shown for every parsed reply, whether the code was 200 or not.
                ToastUtils.show(responseInfo.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        util.Post("/homepage/follow", map);
    }

}
