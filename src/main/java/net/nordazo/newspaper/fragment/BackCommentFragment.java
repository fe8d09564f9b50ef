/*
 * Shows the paged comment list for the item whose id comes from the host activity's intent. Pages
 * of Common.pagesize rows are loaded from /operate/comment into total_list, the list the
 * CommentAdapter is built on. Pull-to-refresh clears the list and starts again at page 1, while
 * load-more asks for the next page and appends it. Rows change in place through RefreshComment
 * events on the main thread, and through results from CommentListActivity under request code 101,
 * which reload just the page holding that row. The adapter must exist before any refresh, since
 * refresh notifies it.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fengchen.uistatus.UiStatusController;
import com.fengchen.uistatus.controller.IUiStatusController;
import com.fengchen.uistatus.listener.OnRetryListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.CommentListActivity;
import net.nordazo.newspaper.activity.CompanyPageActivity;
import net.nordazo.newspaper.activity.PersonalPageActivity;
import net.nordazo.newspaper.adapter.CommentAdapter;
import net.nordazo.newspaper.model.CommentListInfo;
import net.nordazo.newspaper.model.CommentListResult;
import net.nordazo.newspaper.model.CommentSecondInfo;
import net.nordazo.newspaper.model.RefreshComment;
import net.nordazo.newspaper.model.singleComment;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackCommentFragment extends Fragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_fresh)
    SmartRefreshLayout srFresh;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private UiStatusController mUiStatusController;

    Unbinder unbinder;
    /**
     * Backing list that the adapter is built on. Rows are appended here and the adapter is then
     * notified, so every position used by the click handlers and the event handler indexes into
     * this list.
     */
    private ArrayList<CommentListInfo> total_list = new ArrayList<>();
    private CommentAdapter adapter;
    /**
     * Id of the commented item, read from the activity intent's "id" extra. It stays 0 if there is
     * no activity or the extra is missing, and it is sent with every request.
     */
    private long id;
    /**
     * 1-based page last requested. Load-more raises it before the request, and a failed request
     * lowers it again.
     */
    private int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initView binds the views and registers with EventBus before initEvent
        // attaches listeners to srFresh and initData starts loading.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        // The check keeps a re-created view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        unbinder = ButterKnife.bind(this, view);
        mUiStatusController = UiStatusController.get();
        mUiStatusController.bind(srFresh);
    }

    public void initEvent(View view) {
        srFresh.setOnRefreshListener(refreshLayout -> {
            refresh();
            // This runs as soon as getComment returns, so the indicator is closed by this listener
            // and not by the reply handler.
            srFresh.finishRefresh();
        });

        srFresh.setOnLoadMoreListener(refreshlayout -> {
            // The page is raised first so that getComment sends the new number; onHttpError lowers
            // it again if the load fails.
            page = page + 1;
            getComment();
            srFresh.finishLoadMore();
        });

        llBottom.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             // Posts a singleComment with type 1, position -1, id
                                             // -1 and an empty name, a position that matches no
                                             // row in total_list.
                                             EventBus.getDefault().post(new singleComment(1, -1, -1L, ""));
                                         }
                                     }
        );
    }

    public void initData(View view) {
        llBottom.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            id = intent.getLongExtra("id", 0);
        }
        // setAdapter must run before refresh, because refresh calls adapter.notifyDataSetChanged
        // and would throw on a null adapter.
        setAdapter();

        refresh();

        // Status 4 is set before the first page arrives. getComment then switches to 6 when rows
        // come back, or sets 4 again if the first page is empty.
        mUiStatusController.changeUiStatus(4);
        // Retry from status 2 and retry from status 4 do the same thing: switch to status 1 and
        // reload from page 1.
        mUiStatusController.setListener(2, new OnRetryListener() {
            @Override
            public void onUiStatusRetry(@NonNull Object o, @NonNull IUiStatusController iUiStatusController, @NonNull View view) {
                iUiStatusController.changeUiStatus(1);
                refresh();
            }
        });
        mUiStatusController.setListener(4, (o, iUiStatusController, retryView) -> {
            iUiStatusController.changeUiStatus(1);
            refresh();
        });
    }

    /**
     * Type 1 with position -1 reloads everything and scrolls back to the top. Type 1 with any
     * other position puts the event's reply at the head of that row's children, so it shows first.
     * Type 2 removes the row and hides the list once nothing is left, and other types are ignored.
     * A position outside total_list makes get throw IndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshComment refreshComment) {
        int position = refreshComment.getPosition();
        if (refreshComment.getType() == 1) {
            if (position == -1) {
                refresh();
                srFresh.scrollTo(0, 0);
            } else {
                if (adapter != null) {
                    CommentListInfo commentListInfo = total_list.get(position);
                    ArrayList<CommentSecondInfo> children = commentListInfo.getChildren();
                    // A row loaded without children gets a new list attached to it, so the reply
                    // is kept on the row itself and not only in a local list.
                    if (children == null) {
                        children = new ArrayList<>();
                        commentListInfo.setChildren(children);
                    }
                    children.add(0, refreshComment.getInfo());

                    adapter.setData(position, commentListInfo);
                }
            }
        } else if (refreshComment.getType() == 2) {
            if (adapter != null) {
                adapter.remove(position);
                if (adapter.getItemCount() == 0) {
                    srFresh.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and the subscriber unregistered together, so onEventMainThread no
        // longer runs against fields that unbind has set to null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when opening CommentListActivity from a row. A result
        // without data is ignored, and a missing position extra falls back to 0.
        if (requestCode == 101) {
            if (data != null) {
                int position = data.getIntExtra("position", 0);
                refreshComment(position);
            }
        }
    }

    /**
     * The list is cleared before page is reset to 1, so the first page replaces the old rows and
     * is not appended after them.
     */
    private void refresh() {
        if (total_list != null) {
            total_list.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getComment();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentAdapter(getActivity(), R.layout.comment_item_first, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posts the tapped row's position, id and nickname as a singleComment of type 1.
                EventBus.getDefault().post(new singleComment(1, position, total_list.get(position).getId(), total_list.get(position).getNickname()));
            }
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // Member type 1 opens the personal page with the member id. Any other type opens
                // the company page and also passes that type.
                if (total_list.get(position).getMember_type() == 1) {
                    Intent intent = new Intent(getActivity(), PersonalPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getMember_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CompanyPageActivity.class);
                    intent.putExtra("id", total_list.get(position).getMember_id());
                    intent.putExtra("type", total_list.get(position).getMember_type());
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_replay) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("info", total_list.get(position));
                intent.putExtra("id", total_list.get(position).getId());
                intent.putExtra("foreign_id", id);
                intent.putExtra("position", position);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 101);
            }else if (view.getId() == R.id.ll_about) {
                // A type 2 singleComment carries the row's position, its id and its member id.
                EventBus.getDefault().post(new singleComment(2, position, total_list.get(position).getId(), total_list.get(position).getMember_id()));
            }
        });
        adapter.setOnChildClickListener(new CommentAdapter.OnChildClickListener() {
            @Override
            public void OnChildClick(int position) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("info", total_list.get(position));
                intent.putExtra("id", total_list.get(position).getId());
                intent.putExtra("foreign_id", id);
                intent.putExtra("position", position);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 101);
            }
        });
    }

    private void getComment() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CommentListResult commentListResult = new Gson().fromJson(json, CommentListResult.class);
                // A non-200 code changes nothing: the rows, the status and the load-more setting
                // all stay as they were.
                if (commentListResult.getCode() == 200) {
                    // An empty first page hides the list and shows the empty status. An empty later
                    // page still passes, and load-more is then switched off because 0 is below the
                    // page size.
                    if (commentListResult.getData() != null && (page != 1 || commentListResult.getData().size() != 0)) {
                        srFresh.setVisibility(View.VISIBLE);
                        // Common.pagesize is a string and is parsed on each check. A short page
                        // ends paging: with a page size of 10, a reply of 7 rows turns load-more
                        // off, while a reply of 10 rows keeps it on.
                        if (commentListResult.getData().size() < Integer.valueOf(Common.pagesize)) {
                            srFresh.setEnableLoadMore(false);
                        } else {
                            srFresh.setEnableLoadMore(true);
                        }
                        // Rows are only appended here, so a fresh list depends on refresh having
                        // cleared total_list first.
                        total_list.addAll(commentListResult.getData());
                        adapter.notifyDataSetChanged();

                        mUiStatusController.changeUiStatus(6);
                    } else {
                        srFresh.setVisibility(View.GONE);
                        mUiStatusController.changeUiStatus(4);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Only shows a toast; loaded rows and the status view stay as they were. A failed
                // load-more page is asked for again by the next one.
                ToastUtils.show(message);
                if (page > 1) {
                    page--;
                }
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        map.put("type", "3");
        getUtil.Get("/operate/comment", map);
    }

    /**
     * Reloads the page the row was loaded with and replaces the row at position with the item that
     * has the same id. If that id is not in the page, the row stays unchanged. Errors are ignored.
     */
    private void refreshComment(int position) {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CommentListResult commentListResult = new Gson().fromJson(json, CommentListResult.class);
                if (commentListResult.getCode() == 200) {
                    if (commentListResult.getData() != null) {
                        ArrayList<CommentListInfo> list = commentListResult.getData();
                        for (int i = 0; i < list.size(); i++) {
                            // The id is read from total_list when the reply arrives, so it is
                            // matched against whatever row sits at that position then. The loop
                            // does not stop at the first match.
                            if (list.get(i).getId() == total_list.get(position).getId()) {
                                adapter.setData(position, list.get(i));
                            }
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        // The row's page is derived from its 0-based position. With a page size of 10, position 23
        // gives 23 / 10 + 1 = page 3, the page that held rows 20 to 29.
        map.put("page", String.valueOf(position / Integer.valueOf(Common.pagesize) + 1));
        map.put("num", Common.pagesize);
        map.put("token", Common.token);
        map.put("type", "3");
        getUtil.Get("/operate/comment", map);
    }

    /**
     * Layout inflated by onCreateView; it must contain rv_list, sr_fresh and ll_bottom for the
     * required bindings to succeed.
     */
    public int setLayoutId() {
        return R.layout.fragment_back_comment;
    }
}
