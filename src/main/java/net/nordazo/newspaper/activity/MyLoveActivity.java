/*
 * Shows the member's collected items as five tabs over a view pager, titled and filled in initData
 * using views bound in initUI. The back row finishes the screen, and onDestroy releases the
 * bindings.
 */
package net.nordazo.newspaper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.fragment.LoveClassFragment;
import net.nordazo.newspaper.fragment.LoveGroupFragment;
import net.nordazo.newspaper.fragment.LoveInterviewFragment;
import net.nordazo.newspaper.fragment.LoveNewsFragment;
import net.nordazo.newspaper.fragment.LoveShowFragment;
import net.nordazo.newspaper.utils.BaseActivity;

/**
 * 我的收藏: one tab per collected kind (news, interview, show, circle, lesson). Each tab's fragment
 * loads its own page of /member/myCollect and needs no arguments.
 */
public class MyLoveActivity extends BaseActivity {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Returned by ButterKnife.bind in initUI and released in onDestroy; it stays null until initUI
     * runs.
     */
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_love;
    }

    @Override
    public void initUI() {
        // Must run before initData, which writes to tvTitleName and slidingTabLayout.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Titles and fragments are paired by index, so both lists keep the same order.
     */
    @Override
    public void initData() {
        tvTitleName.setText("我的收藏");
        String[] mTitles = new String[]{"资讯", "访谈", "路演", "圈子", "课程"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new LoveNewsFragment());
        fragments.add(new LoveInterviewFragment());
        fragments.add(new LoveShowFragment());
        fragments.add(new LoveGroupFragment());
        fragments.add(new LoveClassFragment());
        // This overload builds the pager's adapter from the activity's fragment manager and the
        // list, and labels each tab with the title at the same index.
        slidingTabLayout.setViewPager(viewPager, mTitles, this, fragments);
    }

    @OnClick(R.id.ll_title_go_back)
    public void onViewClicked() {
        // Closes this screen; its onDestroy then unbinds the views.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears the bound fields and the back row's listener.
        bind.unbind();
    }
}
