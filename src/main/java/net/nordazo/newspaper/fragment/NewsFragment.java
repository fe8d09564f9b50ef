/*
 * Builds a tabbed news screen whose tabs come from the server. After the view is created it
 * requests /info/type. On success it turns each returned TypeInfo into a tab title and an
 * ExpressNewsFragment carrying that type's id. The root view is wrapped by UiStatusController,
 * which switches between numbered states, and retry listeners on states 2 and 4 request the types
 * again. Selecting a page posts a RefreshFirst event with that page's type id. A result from
 * InfoMoreActivity moves the tabs to the chosen position.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.InfoMoreActivity;
import net.nordazo.newspaper.model.RefreshFirst;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.model.TypeResult;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

import org.greenrobot.eventbus.EventBus;

public class NewsFragment extends Fragment {
    public static int REQUEST_CODE_INFO = 123;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.fl_more)
    FrameLayout flMore;
    Unbinder unbinder;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Null until the first 200 response, and replaced on each later success. Index i matches tab i
     * and page i, because setTitles builds both from this list in order.
     */
    private ArrayList<TypeInfo> typeInfos;
    private UiStatusController mUiStatusController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        mUiStatusController = UiStatusController.get();
        // Returns the view that bindFragment produces, and that view is what onViewCreated
        // receives and what ButterKnife searches.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initEvent sets listeners on flMore and viewPager, and before
        // initData's request can reach setTitles.
        initView(view);
        initEvent(view);
        initData(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    private void initEvent(View view) {
        flMore.setOnClickListener(v -> {
            // Taps are ignored until the types have loaded, so InfoMoreActivity is only started
            // with a list.
            if (typeInfos == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), InfoMoreActivity.class);
            intent.putExtra("list", typeInfos);
            // The activity is started from the fragment, so its result returns to this fragment's
            // onActivityResult with REQUEST_CODE_INFO.
            startActivityForResult(intent, REQUEST_CODE_INFO);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index looks up the type, and the id is narrowed from long to int. For
                // example, a type with id 7 posts RefreshFirst(7).
                long id = typeInfos.get(i).getId();
                EventBus.getDefault().post(new RefreshFirst((int) id));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData(View view) {
        getType();

        // reload on status 2 and 4, switching to status 1 first
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object o, @NonNull IUiStatusController iUiStatusController, @NonNull View view) {
                iUiStatusController.changeUiStatus(1);
                getType();
            }
        });
        mUiStatusController.setListener(4, (o, iUiStatusController, view1) -> {
            iUiStatusController.changeUiStatus(1);
            getType();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INFO) {
            if (data != null) {
                // Any result code is accepted as long as data is non-null. When the "position"
                // extra is absent, the current tab is used, so the tab stays where it is.
                int pos = data.getIntExtra("position", slidingTabLayout.getCurrentTab());
                slidingTabLayout.setCurrentTab(pos);
            }
        }
    }

    private void setTitles() {
        // Each type produces one title, in server order. For example, three types give three
        // titles and three ExpressNewsFragments, each with its id cast to int as the "type"
        // argument.
        String[] mTitles = new String[typeInfos.size()];
        for (int i = 0; i < typeInfos.size(); i++) {
            mTitles[i] = typeInfos.get(i).getName();
        }

        ArrayList<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < mTitles.length; i++) {
            ExpressNewsFragment fragment = new ExpressNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", (int) typeInfos.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // setViewPager needs the activity. When the fragment is detached, the titles and fragments
        // are built but never attached to the pager.
        if (getActivity() != null) {
            slidingTabLayout.setViewPager(viewPager, mTitles, getActivity(), fragments);
        }
    }

    private void getType() {
        new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                // A response that arrives after onDestroyView is dropped, because unbind has
                // already nulled the views that setTitles and the status change use.
                if (getView() == null) {
                    return;
                }
                TypeResult result = new Gson().fromJson(json, TypeResult.class);
                // Only code 200 rebuilds the pages and switches to status 6. Other codes switch to
                // status 2 (retry) and show no message.
                if (result.getCode() == 200) {
                    typeInfos = result.getData();
                    setTitles();
                    mUiStatusController.changeUiStatus(6);
                } else {
                    mUiStatusController.changeUiStatus(2);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // A failure shows the message and switches to status 2, and that status's retry
                // listener calls getType again.
                ToastUtils.show(message);
                mUiStatusController.changeUiStatus(2);
            }
        }).Get("/info/type", new HashMap<>());
    }
}
