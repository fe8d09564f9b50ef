/*
 * Shows the signed-in member's profile header and routes taps from it and from eleven other menu
 * entries to other screens. Each resume sends GET /member/getMemberInfo with the token held in
 * Common, and a 200 response is stored in info. The same response fills the name and status lines
 * and loads the avatar. onViewClicked reads info to choose where the header and name taps go, so
 * their behaviour depends on the last successful response. The response also writes the nickname
 * and avatar URL back into Common's static fields. Views are bound in initView and released in
 * onDestroyView through the kept Unbinder.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.GovernmentActivity;
import net.nordazo.newspaper.activity.InvestmentActivity;
import net.nordazo.newspaper.activity.ModifyCompanyActivity;
import net.nordazo.newspaper.activity.ModifyGovernmentActivity;
import net.nordazo.newspaper.activity.ModifyInvestmentActivity;
import net.nordazo.newspaper.activity.ModifyPlatformActivity;
import net.nordazo.newspaper.activity.ModifySchoolActivity;
import net.nordazo.newspaper.activity.MyActiveActivity;
import net.nordazo.newspaper.activity.MyClassActivity;
import net.nordazo.newspaper.activity.MyCommentActivity;
import net.nordazo.newspaper.activity.MyCompanyActivity;
import net.nordazo.newspaper.activity.MyConcernActivity;
import net.nordazo.newspaper.activity.MyGroupActivity;
import net.nordazo.newspaper.activity.MyInfoActivity;
import net.nordazo.newspaper.activity.MyLoveActivity;
import net.nordazo.newspaper.activity.MyMessageActivity;
import net.nordazo.newspaper.activity.MyNoticeActivity;
import net.nordazo.newspaper.activity.MyPlatformActivity;
import net.nordazo.newspaper.activity.PlatformActivity;
import net.nordazo.newspaper.activity.PreviewActivity;
import net.nordazo.newspaper.activity.SchoolActivity;
import net.nordazo.newspaper.activity.SettingActivity;
import net.nordazo.newspaper.model.MemberInfo;
import net.nordazo.newspaper.model.MemberResult;
import net.nordazo.newspaper.utils.BaseFragment;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.widget.CircleImageView;

public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    private Unbinder bind;
    /**
     * Null until the first 200 response, and replaced only by later 200 responses. A tap that
     * arrives before any response finds it null and takes the null branches in onViewClicked.
     */
    private MemberInfo info;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        // The Unbinder is kept so onDestroyView can clear the bound fields and detach the @OnClick
        // listeners that this call attaches.
        bind = ButterKnife.bind(this, view);
    }

    @Override
    public void initData(View view) {

    }

    @Override
    public void initEvent(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume rather than once, so each return to the foreground sends a new
        // request and redraws the header from the server's current data.
        getMemberInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws IllegalStateException, so each bind in initView must be matched
        // by exactly one unbind here.
        bind.unbind();
    }

    /**
     * One handler serves twelve views and dispatches on view id. Every case except the header and
     * the name opens a fixed activity without reading info.
     */
    @OnClick({R.id.iv_header, R.id.tv_name, R.id.tv_active, R.id.tv_news, R.id.tv_comment, R.id.tv_love, R.id.tv_platform, R.id.tv_concern, R.id.tv_class, R.id.tv_circle, R.id.tv_notice, R.id.tv_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
                // Nothing opens while info is unloaded or the avatar is empty. Otherwise the
                // preview gets a one-element list holding Common.imgUri followed by the relative
                // avatar path, with start index 0.
                if (info != null) {
                    if (info.getAvatar() != null && !info.getAvatar().isEmpty()) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(Common.imgUri + info.getAvatar());
                        Intent intent = new Intent(getActivity(), PreviewActivity.class);
                        intent.putExtra("list", list);
                        intent.putExtra("pos", 0);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.tv_name:
                // Type 1 opens the profile editor whatever the authentication value is. Every
                // other type, and a null info, goes to the else branch.
                if (info != null && info.getType() == 1) {
                    startActivity(new Intent(getActivity(), MyInfoActivity.class));
                } else {
                    // A non-zero authentication picks a screen below. A null info and an
                    // authentication of 0 both fall through to the same toast.
                    if (info != null && info.getAuthentication() != 0) {

                        // Authentication 1 opens a view screen for types 2 to 6. Any other type
                        // matches no branch, so the tap does nothing.
                        if (info.getAuthentication() == 1) {
                            if (info.getType() == 2) {
                                startActivity(new Intent(getActivity(), MyCompanyActivity.class));
                            } else if (info.getType() == 3) {
                                startActivity(new Intent(getActivity(), SchoolActivity.class));
                            } else if (info.getType() == 4) {
                                startActivity(new Intent(getActivity(), GovernmentActivity.class));
                            } else if (info.getType() == 5) {
                                startActivity(new Intent(getActivity(), InvestmentActivity.class));
                            } else if (info.getType() == 6) {
                                startActivity(new Intent(getActivity(), PlatformActivity.class));
                            }
                        } else if (info.getAuthentication() == 2 || info.getAuthentication() == 3) {
                            if (info.getType() == 2) {
                                startActivity(new Intent(getActivity(), ModifyCompanyActivity.class));
                            } else if (info.getType() == 3) {
                                startActivity(new Intent(getActivity(), ModifySchoolActivity.class));
                            } else if (info.getType() == 4) {
                                startActivity(new Intent(getActivity(), ModifyGovernmentActivity.class));
                            } else if (info.getType() == 5) {
                                startActivity(new Intent(getActivity(), ModifyInvestmentActivity.class));
                            } else if (info.getType() == 6) {
                                startActivity(new Intent(getActivity(), ModifyPlatformActivity.class));
                            }
                        }
                    } else {
                        ToastUtils.show("正在认证中");
                    }
                }

                break;
            case R.id.tv_active:
                startActivity(new Intent(getActivity(), MyActiveActivity.class));
                break;
            case R.id.tv_news:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.tv_comment:
                startActivity(new Intent(getActivity(), MyCommentActivity.class));
                break;
            case R.id.tv_love:
                startActivity(new Intent(getActivity(), MyLoveActivity.class));
                break;
            case R.id.tv_platform:
                startActivity(new Intent(getActivity(), MyPlatformActivity.class));
                break;
            case R.id.tv_concern:
                startActivity(new Intent(getActivity(), MyConcernActivity.class));
                break;
            case R.id.tv_class:
                startActivity(new Intent(getActivity(), MyClassActivity.class));
                break;
            case R.id.tv_circle:
                startActivity(new Intent(getActivity(), MyGroupActivity.class));
                break;
            case R.id.tv_notice:
                startActivity(new Intent(getActivity(), MyNoticeActivity.class));
                break;
            case R.id.tv_set:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * NoProgressGetUtil runs one of the callbacks below. Only a body with code 200 changes info,
     * the header views and Common. Any other code shows the server's msg and leaves everything as
     * it was.
     */
    private void getMemberInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                MemberResult result = new Gson().fromJson(json, MemberResult.class);
                if (result.getCode() == 200) {
                    info = result.getData();
                    // the trailing placeholder character is replaced by the edit icon
                    String header = info.getNickname() + "1";
                    SpannableString spanStr = new SpannableString(header);
                    // For the nickname "Ann" the text is "Ann1", and the span covers indices 3 to
                    // 4, so only the appended character is drawn as the mine_modify image aligned
                    // to the baseline.
                    spanStr.setSpan(new ImageSpan(getActivity(), R.mipmap.mine_modify, ImageSpan.ALIGN_BASELINE), info.getNickname().length(), info.getNickname().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvName.setText(spanStr);
                    // Type 1 always shows type_text. Other types show type_text only when
                    // authentication is 1. Otherwise a fixed label is shown, with one text for 0,
                    // one for 2, and one for every remaining value, including 3.
                    if (info.getType() == 1) {
                        tvCompany.setText(info.getType_text());
                    } else {
                        if (info.getAuthentication() == 0) {
                            tvCompany.setText("认证中");
                        } else if (info.getAuthentication() == 1) {
                            tvCompany.setText(info.getType_text());
                        } else if (info.getAuthentication() == 2) {
                            tvCompany.setText("已驳回");
                        } else {
                            tvCompany.setText("未完善");
                        }
                    }

                    // Publishes the nickname through Common's static field. The avatar URL is
                    // published only when it is non-empty, so an empty avatar leaves the previous
                    // Common.avatar and the previous header image in place.
                    Common.nickname = info.getNickname();
                    if (info != null) {
                        if (info.getAvatar() != null && !info.getAvatar().isEmpty()) {
                            // Glide loads the same full URL that the preview tap builds,
                            // Common.imgUri plus the relative path.
                            Glide.with(getActivity()).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                            Common.avatar = Common.imgUri + info.getAvatar();
                        }
                    }
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A transport failure only shows the message. info, the header and Common keep
                // their last values.
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The token is the request's only parameter, and it is read from Common at the moment of
        // each call.
        map.put("token", Common.token);
        util.Get("/member/getMemberInfo", map);
    }
}
