/*
 * Builds the 我的评论 screen: a tab strip over a pager, with one CommentFragment per title, each told
 * its type through its arguments. initData() relies on the view bindings made in initUI().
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
import net.nordazo.newspaper.fragment.CommentFragment;
import net.nordazo.newspaper.utils.BaseActivity;

/**
 * 我的评论: one CommentFragment per comment type, given as the int argument "type" (1 news,
 * 2 interview, 3 show, 4 lesson, 5 circle).
 */
public class MyCommentActivity extends BaseActivity {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initUI() {
        // Fills the @BindView fields. The Unbinder is released in onDestroy().
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Tab i shows type i + 1, so mTitles follows the type numbers.
     */
    @Override
    public void initData() {
        tvTitleName.setText("我的评论");
        String[] mTitles = new String[]{"资讯", "访谈", "路演", "课程", "圈子"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // A fresh Bundle per fragment, so each one keeps its own type value.
            Bundle bundle = new Bundle();
            bundle.putInt("type", i + 1);
            CommentFragment commentFragment = new CommentFragment();
            commentFragment.setArguments(bundle);
            fragments.add(commentFragment);
        }
        // Titles and fragments come from the same loop, so there is exactly one title per
        // fragment.
        slidingTabLayout.setViewPager(viewPager, mTitles, this, fragments);
    }

    @OnClick(R.id.ll_title_go_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy(). A second unbind() on the same Unbinder would throw.
        bind.unbind();
    }
}
