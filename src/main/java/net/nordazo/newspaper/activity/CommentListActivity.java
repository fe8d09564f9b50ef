package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.CommentListAdapter;
import net.nordazo.newspaper.model.CommentItemResult;
import net.nordazo.newspaper.model.CommentListInfo;
import net.nordazo.newspaper.model.CommentSecondInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.KeyboardUtils;
import net.nordazo.newspaper.utils.NoProgressDeleteUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.ScreenSizeUtils;
import net.nordazo.newspaper.widget.CircleImageView;

/**
 * The replies of one comment. The caller passes the comment as "info" (with its replies), its
 * "id", the commented thing's "foreign_id", the comment kind "type" (1 post, 2 news, 3 interview
 * or show) and the row "position", which comes back in the result so the caller reloads that row.
 * Replies can be answered, and the member's own replies deleted.
 */
public class CommentListActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    private Unbinder bind;

    private CommentListInfo info;
    private long id;
    private long foreign_id;
    private int type;

    private CommentListAdapter adapter;
    private ArrayList<CommentSecondInfo> total_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        tvTitleName.setText("评论详情");
    }

    @Override
    public void initData() {
        info = (CommentListInfo) getIntent().getSerializableExtra("info");
        id = getIntent().getLongExtra("id", 0);
        foreign_id = getIntent().getLongExtra("foreign_id", 0);
        type = getIntent().getIntExtra("type", 0);

        // The caller reloads the row at "position" whenever this screen closes.
        Intent data = new Intent();
        data.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(RESULT_OK, data);

        if (info != null) {
            tvName.setText(info.getNickname());
            tvContent.setText(info.getContent());
            tvTime.setText(info.getAdd_time());
            Glide.with(this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
            if (info.getChildren() != null) {
                total_list.addAll(info.getChildren());
            }
        }
        setAdapter();
    }

    @OnClick({R.id.ll_title_go_back, R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.tv_comment:
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                showComment(tvComment, -1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    private void setAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentListAdapter(this, R.layout.comment_list_item, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (Common.unLogin()) {
                Common.goLogin(this);
                return;
            }
            showComment(view, position);
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            CommentSecondInfo item = total_list.get(position);
            if (view.getId() == R.id.iv_pic) {
                // Member type 1 opens the personal page, any other the company page.
                if (item.getMember_type() == 1) {
                    Intent intent = new Intent(this, PersonalPageActivity.class);
                    intent.putExtra("id", item.getMember_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CompanyPageActivity.class);
                    intent.putExtra("id", item.getMember_id());
                    intent.putExtra("type", item.getMember_type());
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_about) {
                if (Common.unLogin()) {
                    Common.goLogin(this);
                    return;
                }
                showPop(view, position);
            }
        });
    }

    /**
     * p == -1 answers the comment itself; any other value answers the reply at that row.
     */
    private void showComment(View v, int p) {
        EasyPopup mCirclePop = EasyPopup.create().setContentView(this, R.layout.pop_comment).setWidth(ScreenSizeUtils.getInstance(this)
                .getScreenWidth()).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).apply();
        EditText et_comment = mCirclePop.findViewById(R.id.et_comment);
        if (p == -1) {
            et_comment.setHint(info != null ? "回复" + info.getNickname() : "回复");
        } else {
            et_comment.setHint("回复" + total_list.get(p).getNickname());
        }
        KeyboardUtils.toggleSoftInput(et_comment);
        et_comment.requestFocus();
        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> mCirclePop.dismiss());
        mCirclePop.findViewById(R.id.tv_submit).setOnClickListener(v1 -> {
            String text = et_comment.getText().toString().trim();
            if (text.isEmpty()) {
                ToastUtils.show("请输入回复内容");
                return;
            }
            setComment(text, p);
            mCirclePop.dismiss();
        });
        mCirclePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Own replies get delete, others' get report.
     */
    private void showPop(View v, int p) {
        EasyPopup mCirclePop = EasyPopup.create().setContentView(this, R.layout.comment_delete).setWidth(ScreenSizeUtils.getInstance(this)
                .getScreenWidth()).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).apply();
        LinearLayout ll_delete = mCirclePop.findViewById(R.id.ll_delete);
        LinearLayout ll_report = mCirclePop.findViewById(R.id.ll_report);
        if (String.valueOf(total_list.get(p).getMember_id()).equals(Common.u_id)) {
            ll_delete.setVisibility(View.VISIBLE);
            ll_report.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.GONE);
            ll_report.setVisibility(View.VISIBLE);
        }
        ll_delete.setOnClickListener(v1 -> {
            mCirclePop.dismiss();
            MessageDialog.show(this, "提示", "删除后将无法恢复，确定删除？", "确定", "取消").setOkButton((baseDialog, v2) -> {
                deleteComment(p);
                return false;
            });
        });
        ll_report.setOnClickListener(v1 -> {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("id", total_list.get(p).getId());
            intent.putExtra("kind", 1);
            startActivity(intent);
            mCirclePop.dismiss();
        });
        mCirclePop.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> mCirclePop.dismiss());
        mCirclePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void setComment(String content, int p) {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CommentItemResult result = new Gson().fromJson(json, CommentItemResult.class);
                ToastUtils.show(result.getMsg());
                if (result.getCode() == 200 && result.getData() != null) {
                    // The newest reply goes first, as the callers show them.
                    total_list.add(0, result.getData());
                    adapter.notifyDataSetChanged();
                    rvList.scrollToPosition(0);
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("type", String.valueOf(type));
        map.put("foreign_id", String.valueOf(foreign_id));
        // The comment or reply being answered; the server files a reply to a reply under the
        // same comment.
        map.put("comment_id", String.valueOf(p == -1 ? id : total_list.get(p).getId()));
        map.put("content", content);
        postUtil.Post("/operate/submitComment", map);
    }

    private void deleteComment(int p) {
        NoProgressDeleteUtil deleteUtil = new NoProgressDeleteUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                CommentItemResult result = new Gson().fromJson(json, CommentItemResult.class);
                if (result.getCode() == 200) {
                    adapter.remove(p);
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
        map.put("id", String.valueOf(total_list.get(p).getId()));
        deleteUtil.Delete("/operate/deleteComment", map);
    }
}
