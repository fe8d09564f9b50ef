/*
 * Loads the course detail for the id in the host activity's intent from /lesson/detail. Its
 * chapters are shown as groups, with their hours as children, in an expandable list that starts
 * fully expanded. The status controller wraps the layout and switches to status 6 when chapters
 * exist, and to 4 otherwise. When is_buy is 1, tapping an hour marks that hour alone as selected
 * and passes its group and child position to the hosting MyClassDetailsActivity. The activity's
 * refresh listener repeats the same load.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.MyClassDetailsActivity;
import net.nordazo.newspaper.adapter.MyExpandableAdapter;
import net.nordazo.newspaper.model.ClassDetailsInfo;
import net.nordazo.newspaper.model.ClassDetailsResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.widget.CustomExpandableListView;

public class ClassChapterFragment extends Fragment {

    private Unbinder unbinder;
    @BindView(R.id.rv_chapter)
    CustomExpandableListView rvChapter;

    private long id;
    /**
     * Detail from the last successful load. The child-click handler reads it, so a reload changes
     * what later taps act on.
     */
    private ClassDetailsInfo info;
    private UiStatusController mUiStatusController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        // The wrapper returned by bindFragment, not the inflated view, becomes the fragment's
        // view, and onViewCreated binds rv_chapter inside it.
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {
        // The lambda captures this fragment and calls getInfo each time the activity's refresh
        // fires.
        MyClassDetailsActivity.setOnRefreshClickListener(() -> getInfo());
    }

    public void initData(View view) {
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // The id defaults to 0 when there is no activity or the extra is missing.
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
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String msg) {
                ClassDetailsResult infoResult = new Gson().fromJson(json, ClassDetailsResult.class);
                if (infoResult.getCode() == 200) {
                    if (infoResult.getData() != null) {
                        info = infoResult.getData();
                        if (info.getChapter_list() != null && info.getChapter_list().size() > 0) {
                            // Each load builds a new adapter over the chapter list of the detail
                            // just received.
                            MyExpandableAdapter adapter = new MyExpandableAdapter(info.getChapter_list(), getActivity());
                            rvChapter.setAdapter(adapter);
                            // Returning true consumes group clicks, so tapping a group cannot
                            // collapse it and the groups stay expanded.
                            rvChapter.setOnGroupClickListener(((parent, v, groupPosition, id) -> true));
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                rvChapter.expandGroup(i);
                            }

                            rvChapter.setOnChildClickListener(((parent, v, groupPosition, childPosition, id) -> {
                                // When is_buy is not 1, taps change nothing. Otherwise every hour
                                // of every chapter is visited and only the tapped one stays
                                // selected: tapping group 1, child 2 clears the flag everywhere
                                // except on chapter 1, hour 2.
                                if (info.getIs_buy() != 1) {
                                } else {
                                    for (int i = 0; i < info.getChapter_list().size(); i++) {
                                        for (int j = 0; j < info.getChapter_list().get(i).getHours().size(); j++) {
                                            if (i == groupPosition && j == childPosition) {
                                                info.getChapter_list().get(i).getHours().get(j).setIs_selected(true);
                                            } else {
                                                info.getChapter_list().get(i).getHours().get(j).setIs_selected(false);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();

                                    // The fragment must be hosted by MyClassDetailsActivity for
                                    // this cast to succeed.
                                    MyClassDetailsActivity activity = (MyClassDetailsActivity) getActivity();
                                    if (activity != null) {
                                        activity.setSource(groupPosition, childPosition);
                                    }
                                }

                                // Returning false leaves the click unconsumed, so the list's
                                // default child-click handling still runs.
                                return false;
                            }));
                            mUiStatusController.changeUiStatus(6);
                        } else {
                            mUiStatusController.changeUiStatus(4);
                        }
                    } else {
                        // A null data field is treated like an empty chapter list and shows status
                        // 4.
                        mUiStatusController.changeUiStatus(4);
                    }
                } else {

                    // A non-200 code also shows status 4.
                    mUiStatusController.changeUiStatus(4);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Errors only show a toast; the status and any list already shown stay unchanged.
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("token", Common.token);
        // Only id and token are sent, and the whole detail comes back in one unpaged reply.
        getUtil.Get("/lesson/detail", map);
    }

    public int setLayoutId() {
        return R.layout.fragment_class_chapter;
    }
}
