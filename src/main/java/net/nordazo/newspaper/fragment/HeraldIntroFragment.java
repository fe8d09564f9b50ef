/*
 * Shows the details of one item, using the "id" extra from the host activity's intent, and lets
 * the user toggle its reservation and like state. onViewCreated runs three steps in order: it
 * binds the views, registers a reload hook with HeraldDetailsActivity, and then reads the id and
 * calls getInfo, which GETs "/interview/view" and fills the labels. setHerald and setGood POST
 * with the same token and id. Each one redraws only the part of the screen that the server
 * response describes. The id field is shared by all three requests, and a successful like toggle
 * is also reported through the public listener.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.HeraldDetailsActivity;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.model.LiveDetailsResult;
import net.nordazo.newspaper.model.LiveInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.DateUtils;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;

/**
 * 简介
 */

public class HeraldIntroFragment extends Fragment {

    /**
     * These fields are filled by ButterKnife in initView and cleared again when the unbinder runs
     * in onDestroyView.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_herald)
    TextView tvHerald;
    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNum;
    @BindView(R.id.ll_good)
    LinearLayout llGood;

    /**
     * Holds the handle that ButterKnife.bind returns, so that onDestroyView can release the
     * bindings.
     */
    private Unbinder unbinder;
    /**
     * Comes from the intent's "id" extra and is 0 when the extra is absent. Each request sends it
     * as a decimal string.
     */
    private long id;
    /**
     * Holds the data from the last successful detail load with code 200.
     */
    private LiveInfo info;
    /**
     * Wraps the inflated root for status display. getInfo switches its status once a success
     * callback arrives.
     */
    private UiStatusController mUiStatusController;

    /**
     * Called after a like toggle that the server accepts with code 200. It is assigned through
     * setOnGoodClickListener.
     */
    public OnGoodClickListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager attaches
        // whatever view this method returns.
        View root = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        // The fragment's view is the one bindFragment returns around root, and onViewCreated
        // receives that view.
        return mUiStatusController.bindFragment(root);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding has to come first, because the callbacks that getInfo starts write to the bound
        // views.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {
        // Registers through a static setter on the activity. Whenever the activity invokes the
        // hook, the whole detail is requested again, so the count and states refresh.
        HeraldDetailsActivity.setOnGoodClickListener(new HeraldDetailsActivity.OnGoodClickListener() {
            @Override
            public void OnGoodClick() {
                getInfo();
            }
        });
    }

    public void initData(View view) {
        // Without a host activity the id keeps its current value, which is 0 at first, but the
        // request below is still sent.
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            id = intent.getLongExtra("id", 0);
        }

        getInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void getInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                // The screen is updated only when the code is 200 and data is present. Any other
                // reply leaves the labels as they were.
                LiveDetailsResult result = new Gson().fromJson(json, LiveDetailsResult.class);
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        info = result.getData();
                        tvTitle.setText(info.getTitle());
                        // The start time is formatted through DateUtils.getDay and placed after
                        // the fixed label text.
                        tvTime.setText("活动时间：" + DateUtils.getDay(info.getStart_time()));
                        tvIntro.setText(info.getContent());
                        tvGoodNum.setText(String.valueOf(info.getGood_count()));
                        // An is_good value of 1 selects the liked look (filled icon, highlighted
                        // circle, red count). Any other value selects the plain look with a fixed
                        // ARGB grey.
                        if (info.getIs_good() == 1) {
                            ivGood.setImageResource(R.mipmap.has_good_articles);
                            llGood.setBackgroundResource(R.drawable.has_good_article_circle);
                            tvGoodNum.setTextColor(getResources().getColor(R.color.text_red));
                        } else {
                            ivGood.setImageResource(R.mipmap.good_articles);
                            llGood.setBackgroundResource(R.drawable.good_article_circle);
                            tvGoodNum.setTextColor(Color.parseColor("#ffa4a4a4"));
                        }
                        // Writes the same good_count value that was already set a few lines above.
                        tvGoodNum.setText(String.valueOf(result.getData().getGood_count()));
                        // An is_sub value of 1 shows the reserved label. Any other value shows the
                        // label that invites a reservation.
                        if (info.getIs_sub() == 1) {
                            tvHerald.setText("已预约");
                        } else {
                            tvHerald.setText("预约");
                        }
                    }
                }
                // This runs on every success callback, whatever the code. The error path only
                // shows a toast and never changes the status.
                mUiStatusController.changeUiStatus(6);
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        // For example, with id 42 the query carries the current token and id=42.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("id", String.valueOf(id));
        util.Get("/interview/view", map);
    }

    /**
     * The reservation row sends its request at once. The like row first sends users who are not
     * logged in to the login screen.
     */
    @OnClick({R.id.ll_herald, R.id.ll_good})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_herald:
                setHerald();
                break;
            case R.id.ll_good:
                if (Common.unLogin()) {
                    Common.goLogin(getActivity());
                } else {
                    setGood();
                }
                break;
        }
    }

    public interface OnGoodClickListener {
        void OnGoodClick();
    }

    public void setOnGoodClickListener(OnGoodClickListener onGoodClickListener) {
        this.listener = onGoodClickListener;
    }

    /**
     * POSTs to "/interview/subscribe". The label follows the is_sub value that the server returns
     * instead of flipping locally, and the server message is shown whether or not the code is 200.
     */
    private void setHerald() {
        NoProgressPostUtil util = new NoProgressPostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CodeResult result = new Gson().fromJson(json, CodeResult.class);
                if (result.getCode() == 200) {
                    if (result.getData().getIs_sub() == 1) {
                        tvHerald.setText("已预约");
                    } else {
                        tvHerald.setText("预约");
                    }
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
        map.put("id", String.valueOf(id));
        util.Post("/interview/subscribe", map);
    }

    /**
     * POSTs to "/operate/good" with type "2" and the id. With code 200, the icon, circle, count
     * colour and count are all set from the returned is_good and good_count.
     */
    private void setGood() {
        NoProgressPostUtil util = new NoProgressPostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CodeResult result = new Gson().fromJson(json, CodeResult.class);
                if (result.getCode() == 200) {
                    if (result.getData().getIs_good() == 1) {
                        ivGood.setImageResource(R.mipmap.has_good_articles);
                        llGood.setBackgroundResource(R.drawable.has_good_article_circle);
                        tvGoodNum.setTextColor(getResources().getColor(R.color.text_red));
                        tvGoodNum.setText(String.valueOf(result.getData().getGood_count()));
                    } else {
                        ivGood.setImageResource(R.mipmap.good_articles);
                        llGood.setBackgroundResource(R.drawable.good_article_circle);
                        tvGoodNum.setTextColor(Color.parseColor("#ffa4a4a4"));
                        tvGoodNum.setText(String.valueOf(result.getData().getGood_count()));
                    }
                    // The listener is told only about like changes that the server accepted.
                    listener.OnGoodClick();
                }
                // The server message is shown whatever the code was.
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("type", "2");
        map.put("id", String.valueOf(id));
        util.Post("/operate/good", map);
    }

    /**
     * Supplies the layout that onCreateView inflates.
     */
    public int setLayoutId() {
        return R.layout.fragment_herald_intro;
    }
}
