/*
 * Home screen with four tabs, each backed by a child fragment inside the fl_home container.
 * setTable switches tabs in a single transaction: it hides every tab that exists, then adds or
 * shows the chosen one and restyles the tab labels. Switching also sets the text of the action
 * label. The click handler then uses that text to choose between the application popup and the
 * live page. The type field records which of tabs 2 and 3 was chosen last, and that value is
 * passed on to ApplyLiveActivity. initView must run before any setTable call, because setTable
 * uses fragmentManager.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zyyoona7.popup.EasyPopup;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.AboutUsActivity;
import net.nordazo.newspaper.activity.ApplyLiveActivity;
import net.nordazo.newspaper.activity.HomeSearchActivity;
import net.nordazo.newspaper.utils.BaseFragment;
import net.nordazo.newspaper.utils.Common;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.v_info)
    View vInfo;
    @BindView(R.id.tv_interview)
    TextView tvInterview;
    @BindView(R.id.v_interview)
    View vInterview;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.v_show)
    View vShow;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.v_active)
    View vActive;
    @BindView(R.id.tv_apply)
    TextView tvApply;

    /**
     * Holds the handle that ButterKnife.bind returns; onDestroyView releases it.
     */
    private Unbinder bind;
    /**
     * This is the activity's manager rather than a child manager, so the tab tags are looked up in
     * activity scope.
     */
    private FragmentManager fragmentManager;
    /**
     * Each tab fragment is null until its tab is first chosen, or until it is found again by tag
     * after recreation.
     */
    private NewsFragment newsFragment;
    private InterviewFragment interviewFragment;
    private ShowFragment showFragment;
    private ActiveFragment activeFragment;

    /**
     * Set to 1 when the interview tab is chosen and to 2 for the show tab. Only those two tabs set
     * the live label, so the value is always set before it is sent.
     */
    private int type;

    @Override
    public void initView(View root) {
        bind = ButterKnife.bind(this, root);

        if (getActivity() != null) {
            fragmentManager = getActivity().getSupportFragmentManager();
            // After the activity is recreated the manager has restored the tabs: use those.
            newsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
            interviewFragment = (InterviewFragment) fragmentManager.findFragmentByTag("interview");
            showFragment = (ShowFragment) fragmentManager.findFragmentByTag("show");
            activeFragment = (ActiveFragment) fragmentManager.findFragmentByTag("active");
        }
    }

    @Override
    public void initEvent(View root) {
        ivSearch.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        tvInterview.setOnClickListener(this);
        tvShow.setOnClickListener(this);
        tvActive.setOnClickListener(this);
        tvApply.setOnClickListener(this);
    }

    @Override
    public void initData(View root) {
        // The screen opens on the first tab, which also sets the action label to its application
        // text.
        setTable(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), HomeSearchActivity.class));
                break;
            case R.id.tv_info:
                setTable(1);
                break;
            case R.id.tv_interview:
                // type is set before setTable, so it already holds the right value by the time the
                // live label can be clicked.
                type = 1;
                setTable(2);
                break;
            case R.id.tv_show:
                type = 2;
                setTable(3);
                break;
            case R.id.tv_active:
                setTable(4);
                break;
            case R.id.tv_apply:
                // The branch is chosen by the current label text, which comes from setTable. Tabs
                // 1 and 4 set the application text, and tabs 2 and 3 set the live text.
                // Surrounding spaces are trimmed before comparing.
                if (tvApply.getText().toString().trim().equals("申请")) {
                    showPop(tvApply);
                } else if (tvApply.getText().toString().trim().equals("直播")) {
                    // Users who are not logged in go to login instead of the live page.
                    if (Common.unLogin()) {
                        Common.goLogin(getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), ApplyLiveActivity.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Builds a popup from the apply_list layout. It dims the background and closes when the user
     * touches outside it. Each of its five entries opens AboutUsActivity with a "name" extra for
     * one kind of application, then closes the popup.
     */
    private void showPop(View anchor) {
        EasyPopup popup = EasyPopup.create()
                .setContentView(getActivity(), R.layout.apply_list)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        popup.findViewById(R.id.tv_report).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            intent.putExtra("name", "申请报道");
            startActivity(intent);
            popup.dismiss();
        });
        popup.findViewById(R.id.tv_finance).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            intent.putExtra("name", "申请项目融资");
            startActivity(intent);
            popup.dismiss();
        });
        popup.findViewById(R.id.tv_publish).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            intent.putExtra("name", "申请政策发布");
            startActivity(intent);
            popup.dismiss();
        });
        popup.findViewById(R.id.tv_achievement).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            intent.putExtra("name", "申请成果发布");
            startActivity(intent);
            popup.dismiss();
        });
        popup.findViewById(R.id.tv_list).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            intent.putExtra("name", "申请上市");
            startActivity(intent);
            popup.dismiss();
        });

        // The popup is placed relative to the action label.
        popup.showAtAnchorView(anchor, 2, 4);
    }

    /**
     * Hiding every tab first leaves only the chosen one visible. For example, the first time tab 3
     * is chosen, showFragment is null, so it is created and added with the tag "show". Later
     * choices of tab 3 only show it.
     */
    private void setTable(int num) {
        // 先得到一个 FragmentTransaction 对象
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有的 Fragment
        hideFragments(transaction);
        switch (num) {
            case 1:
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    transaction.add(R.id.fl_home, newsFragment, "news");
                } else {
                    transaction.show(newsFragment);
                }
                // 更新标签状态
                tvInfo.setTextColor(getResources().getColor(R.color.text_black));
                vInfo.setVisibility(View.VISIBLE);
                tvInterview.setTextColor(getResources().getColor(R.color.text_gray));
                vInterview.setVisibility(View.INVISIBLE);
                tvShow.setTextColor(getResources().getColor(R.color.text_gray));
                vShow.setVisibility(View.INVISIBLE);
                tvActive.setTextColor(getResources().getColor(R.color.text_gray));
                vActive.setVisibility(View.INVISIBLE);
                tvApply.setText("申请");
                break;
            case 2:
                if (interviewFragment == null) {
                    interviewFragment = new InterviewFragment();
                    transaction.add(R.id.fl_home, interviewFragment, "interview");
                } else {
                    transaction.show(interviewFragment);
                }
                // 更新标签状态
                tvInfo.setTextColor(getResources().getColor(R.color.text_gray));
                vInfo.setVisibility(View.INVISIBLE);
                tvInterview.setTextColor(getResources().getColor(R.color.text_black));
                vInterview.setVisibility(View.VISIBLE);
                tvShow.setTextColor(getResources().getColor(R.color.text_gray));
                vShow.setVisibility(View.INVISIBLE);
                tvActive.setTextColor(getResources().getColor(R.color.text_gray));
                vActive.setVisibility(View.INVISIBLE);
                tvApply.setText("直播");
                break;
            case 3:
                if (showFragment == null) {
                    showFragment = new ShowFragment();
                    transaction.add(R.id.fl_home, showFragment, "show");
                } else {
                    transaction.show(showFragment);
                }
                // 更新标签状态
                tvInfo.setTextColor(getResources().getColor(R.color.text_gray));
                vInfo.setVisibility(View.INVISIBLE);
                tvInterview.setTextColor(getResources().getColor(R.color.text_gray));
                vInterview.setVisibility(View.INVISIBLE);
                tvShow.setTextColor(getResources().getColor(R.color.text_black));
                vShow.setVisibility(View.VISIBLE);
                tvActive.setTextColor(getResources().getColor(R.color.text_gray));
                vActive.setVisibility(View.INVISIBLE);
                tvApply.setText("直播");
                break;
            case 4:
                if (activeFragment == null) {
                    activeFragment = new ActiveFragment();
                    transaction.add(R.id.fl_home, activeFragment, "active");
                } else {
                    transaction.show(activeFragment);
                }
                // 更新标签状态
                tvInfo.setTextColor(getResources().getColor(R.color.text_gray));
                vInfo.setVisibility(View.INVISIBLE);
                tvInterview.setTextColor(getResources().getColor(R.color.text_gray));
                vInterview.setVisibility(View.INVISIBLE);
                tvShow.setTextColor(getResources().getColor(R.color.text_gray));
                vShow.setVisibility(View.INVISIBLE);
                tvActive.setTextColor(getResources().getColor(R.color.text_black));
                vActive.setVisibility(View.VISIBLE);
                tvApply.setText("申请");
                break;
            // Any other number only hides the tabs that exist and commits that change.
            default:
                break;
        }
        // Every switch fades between tabs, and the changes take effect once the transaction is
        // committed.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * Hides only tabs that already exist, so tabs that were never chosen stay uncreated.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (interviewFragment != null) {
            transaction.hide(interviewFragment);
        }
        if (showFragment != null) {
            transaction.hide(showFragment);
        }
        if (activeFragment != null) {
            transaction.hide(activeFragment);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView.
        bind.unbind();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home;
    }
}
