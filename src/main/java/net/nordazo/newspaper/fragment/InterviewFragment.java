/*
 * Shows three server-backed sections on one screen: a flipping ticker of upcoming items, a short
 * list of two entries and a two-column grid of four entries. All three requests use the type
 * string read from the fragment arguments. onViewCreated binds the views, installs the
 * pull-to-refresh listener and then sends the three GET requests, and pull-to-refresh sends the
 * same three again. Each response callback parses the JSON with Gson and hides its section when no
 * data comes back; when data does come back, it shows the section and moves the shared
 * UiStatusController to state 6. Taps on section headers open list screens with the name extra,
 * and taps on items open detail screens with the item id.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.BackDetailsActivity;
import net.nordazo.newspaper.activity.BackListActivity;
import net.nordazo.newspaper.activity.HeraldActivity;
import net.nordazo.newspaper.activity.LiveDetailsActivity;
import net.nordazo.newspaper.activity.LiveListActivity;
import net.nordazo.newspaper.adapter.BackAdapter;
import net.nordazo.newspaper.adapter.LiveAdapter;
import net.nordazo.newspaper.model.HeraldInfo;
import net.nordazo.newspaper.model.HeraldResult;
import net.nordazo.newspaper.model.MyHeraldResult;
import net.nordazo.newspaper.utils.DateUtils;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class InterviewFragment extends Fragment {

    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.rv_live)
    RecyclerView rvLive;
    @BindView(R.id.rv_back)
    RecyclerView rvBack;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    /**
     * Set in initView and released in onDestroyView, so onDestroyView relies on initView having
     * run first.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_herald)
    LinearLayout llHerald;
    @BindView(R.id.fl_live)
    FrameLayout flLive;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    /**
     * Shared by all three response callbacks: whichever one finds data switches it to state 6, so
     * the page leaves state 4 as soon as any section has content.
     */
    private UiStatusController mUiStatusController;

    /**
     * Request type and label: "interview" and "访谈" unless the arguments give others
     * (ShowFragment passes "roadshow" and "路演").
     */
    private String type = "interview";
    private String name = "访谈";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for a fragment created without a bundle, and then both defaults
        // stay; getString with a default also keeps the default when a key is absent.
        if (getArguments() != null) {
            type = getArguments().getString("type", type);
            name = getArguments().getString("name", name);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        // The view returned here, not the raw inflated layout, is the one onViewCreated later
        // receives and binds against.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initView assigns the bound fields that initEvent and initData
        // dereference.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {
        // Resends all three requests; finishRefresh runs right after they are issued rather than
        // when their responses arrive.
        srFresh.setOnRefreshListener(refreshLayout -> {
            getHerald();
            getLive();
            getBack();
            srFresh.finishRefresh();
        });
    }

    public void initData(View view) {
        // State 4 is set before any response. A callback that finds data later moves it to 6, and
        // if every section comes back empty it stays at 4.
        mUiStatusController.changeUiStatus(4);

        getHerald();
        getLive();
        getBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting here and stopping in onPause keeps the ticker moving only while the fragment is
        // resumed; getHerald also starts it after refilling it.
        viewFlipper.startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewFlipper.stopFlipping();
    }

    public int setLayoutId() {
        return R.layout.fragment_interview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in initView, which sets the view fields back to null until
        // the next onViewCreated.
        unbinder.unbind();
    }

    /**
     * The binder attaches this one handler to all three ids, and the switch picks the target
     * screen; each branch passes name as the "name" extra.
     */
    @OnClick({R.id.ll_herald, R.id.tv_back_more, R.id.tv_live_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_herald:
                Intent intent = new Intent(getActivity(), HeraldActivity.class);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case R.id.tv_back_more:
                Intent intent1 = new Intent(getActivity(), BackListActivity.class);
                intent1.putExtra("name", name);
                startActivity(intent1);
                break;
            case R.id.tv_live_more:
                Intent intent2 = new Intent(getActivity(), LiveListActivity.class);
                intent2.putExtra("name", name);
                startActivity(intent2);
                break;
        }
    }


    /**
     * Requests up to five upcoming items (page 1, num 5) for the ticker. The counter text uses the
     * server's count field, not the list size, so it can show a number larger than the five items
     * the flipper holds.
     */
    private void getHerald() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                MyHeraldResult myHeraldResult = new Gson().fromJson(result, MyHeraldResult.class);
                // A code other than 200 leaves the section exactly as it was, neither hidden nor
                // updated.
                if (myHeraldResult.getCode() == 200) {
                    // A null data object or a count of zero hides the whole herald row, and its
                    // click target with it.
                    if (myHeraldResult.getData() == null || myHeraldResult.getData().getCount() == 0) {
                        llHerald.setVisibility(View.GONE);
                    } else {
                        llHerald.setVisibility(View.VISIBLE);
                        mUiStatusController.changeUiStatus(6);

                        ArrayList<HeraldInfo> list = myHeraldResult.getData().getData();
                        // Built as count, fixed text, name, fixed text; with a count of 3, the
                        // line starts with 3.
                        tvNum.setText(myHeraldResult.getData().getCount() + "场" + name + "即将开始");
                        // drop items from an earlier load so a refresh doesn't duplicate them
                        viewFlipper.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            // Inflated with a null parent, so the item root's own layout params
                            // are dropped and the ViewFlipper applies its defaults on addView.
                            View v = getLayoutInflater().inflate(R.layout.flipper_item, null);
                            TextView tv_title = v.findViewById(R.id.tv_title);
                            TextView tv_time = v.findViewById(R.id.tv_time);
                            tv_title.setText(list.get(i).getTitle());
                            // The formatted start day from DateUtils.getDay gets a fixed suffix
                            // appended.
                            tv_time.setText(DateUtils.getDay(list.get(i).getStart_time()) + "开始");
                            viewFlipper.addView(v);
                        }
                        // Each child stays on screen for 2000 ms, so five items make one full
                        // cycle in 10 seconds.
                        viewFlipper.setFlipInterval(2000);
                        viewFlipper.startFlipping();
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Errors only show a toast; the section keeps whatever it displayed before.
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", "1");
        params.put("num", "5");
        // Sent with type, page 1 and num 5; the result arrives in the callback above.
        util.Get("/interview/advance", params);
    }

    /**
     * Loads the first two entries (num 2) from the index endpoint into rvLive as a vertical list.
     */
    private void getLive() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                HeraldResult heraldResult = new Gson().fromJson(result, HeraldResult.class);
                if (heraldResult.getCode() == 200) {
                    // Null or empty data hides the frame, but the code below still builds a new
                    // adapter from that same data.
                    if (heraldResult.getData() == null || heraldResult.getData().size() == 0) {
                        flLive.setVisibility(View.GONE);
                    } else {
                        flLive.setVisibility(View.VISIBLE);
                        mUiStatusController.changeUiStatus(6);
                    }
                    // A fresh layout manager and adapter are set on every 200 response, so a
                    // refresh replaces the list instead of appending to it.
                    rvLive.setLayoutManager(new LinearLayoutManager(getActivity()));
                    LiveAdapter adapter = new LiveAdapter(getActivity(),
                            R.layout.live_item, heraldResult.getData());
                    rvLive.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
                            // The position indexes the same list the adapter was built from, so
                            // the id belongs to the tapped row.
                            intent.putExtra("id", heraldResult.getData().get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", "1");
        params.put("num", "2");
        util.Get("/interview/index", params);
    }

    /**
     * Follows the same flow as getLive, but takes four entries (num 4) from the history endpoint
     * and shows them in a grid.
     */
    private void getBack() {
        NoProgressGetUtil util = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                HeraldResult heraldResult = new Gson().fromJson(result, HeraldResult.class);
                if (heraldResult.getCode() == 200) {
                    if (heraldResult.getData() == null || heraldResult.getData().size() == 0) {
                        flBack.setVisibility(View.GONE);
                    } else {
                        flBack.setVisibility(View.VISIBLE);
                        mUiStatusController.changeUiStatus(6);
                    }

                    // Two spans, so the four requested entries fill two rows of two.
                    rvBack.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    BackAdapter adapter = new BackAdapter(getActivity(), R.layout.back_item,
                            heraldResult.getData());
                    rvBack.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(getActivity(), BackDetailsActivity.class);
                            // Opens the detail screen with the tapped entry's id as the "id"
                            // extra.
                            intent.putExtra("id", heraldResult.getData().get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", "1");
        params.put("num", "4");
        util.Get("/interview/history", params);
    }

}
