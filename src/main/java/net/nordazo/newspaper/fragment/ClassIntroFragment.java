/*
 * Shows one lesson's details. The lesson id comes from the host activity's intent and is sent to
 * "/lesson/detail". The parsed reply fills the title, price, enrolment count, intro and, when
 * present, the lecturer's name, intro and avatar. Views are bound in onViewCreated before the
 * request starts, and the reply callback returns early once the fragment has no view, so a late
 * reply never writes to cleared fields. Only a code-200 reply with data switches the status
 * controller to 6; HTTP errors only show a toast.
 */
package net.nordazo.newspaper.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.ClassDetailsInfo;
import net.nordazo.newspaper.model.ClassDetailsResult;
import net.nordazo.newspaper.model.TeacherInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.widget.CircleImageView;

public class ClassIntroFragment extends Fragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_teacher_intro)
    TextView tvTeacherIntro;
    @BindView(R.id.ll_teacher)
    LinearLayout llTeacher;
    @BindView(R.id.ll_intro)
    LinearLayout llIntro;

    private Unbinder unbinder;
    private UiStatusController mUiStatusController;

    /**
     * Read from the "id" intent extra. It stays 0 when the extra is absent or no activity is
     * attached, and 0 is then sent as the request id.
     */
    private long id;

    /**
     * Last lesson parsed from a successful reply; null until then.
     */
    private ClassDetailsInfo info;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the status controller wraps this view and the
        // wrapper is what the fragment returns.
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, because initData ends with the request and its callback writes
        // to the bound fields.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {
    }

    public void initData(View view) {
        if (getActivity() != null) {
            id = getActivity().getIntent().getLongExtra("id", 0);
        }

        getInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void getInfo() {
        NoProgressGetUtil mGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                if (getView() == null) {
                    return;
                }
                ClassDetailsResult result = new Gson().fromJson(json, ClassDetailsResult.class);
                // A non-200 code or null data leaves every field and the status as they were, with
                // no message shown.
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        info = result.getData();
                        tvTitle.setText(info.getTitle());
                        tvMoney.setText("￥" + info.getPrice());
                        // An order count of 12, for example, shows as "已报名12人".
                        tvNum.setText("已报名" + info.getOrder_count() + "人");
                        tvIntro.setText(info.getIntro());
                        // Without lecturer data the teacher views keep whatever the layout gives
                        // them.
                        if (info.getLecturer_message() != null) {
                            TeacherInfo teacherInfo = info.getLecturer_message();
                            tvTeacher.setText(teacherInfo.getName());
                            tvTeacherIntro.setText(teacherInfo.getIntro());
                            // The avatar path is relative; Common.imgUri is prefixed to form the
                            // address Glide loads into the round header.
                            Glide.with(getActivity())
                                    .load(Common.imgUri + teacherInfo.getAvatar())
                                    .into(ivHeader);
                        }
                        mUiStatusController.changeUiStatus(6);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Only the message is shown here; the status is not changed.
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        mGetUtil.Get("/lesson/detail", params);
    }

    public int setLayoutId() {
        // Inflated by onCreateView.
        return R.layout.fragment_class_intro;
    }

}
