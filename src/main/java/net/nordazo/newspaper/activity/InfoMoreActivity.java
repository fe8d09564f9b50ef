/*
 * Reads a serialized list of TypeInfo from the starting intent and shows only their names in a
 * four-column grid. On a tap, it finishes with RESULT_OK and the tapped index. ButterKnife binds
 * the title and grid in initUI, so that step must run before initEvent and initData, which write
 * to those views. onDestroy releases the binding.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.InfoAdapter;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.utils.BaseActivity;

/**
 * Category picker of the news tab. It shows the categories NewsFragment passes as "list" and
 * returns the tapped one's index as "position".
 */
public class InfoMoreActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Returned by ButterKnife.bind in initUI and released in onDestroy.
     */
    private Unbinder bind;

    /**
     * Names in list order; the grid adapter reads this list, so its indices are the positions sent
     * back.
     */
    private ArrayList<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_info_more;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        tvTitleName.setText("全部栏目");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // A missing extra leaves names empty, and the grid then shows no items.
        ArrayList<TypeInfo> list = (ArrayList<TypeInfo>) getIntent().getSerializableExtra("list");
        if (list != null) {
            for (TypeInfo info : list) {
                names.add(info.getName());
            }
        }
        // Four items per row: eight categories fill two rows, and ten give rows of 4, 4 and 2.
        rvList.setLayoutManager(new GridLayoutManager(this, 4));
        InfoAdapter adapter = new InfoAdapter(R.layout.info_more_item, names);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The index matches the tab index, since NewsFragment builds its tabs in list order.
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @OnClick(R.id.ll_title_go_back)
    public void onViewClicked(View view) {
        // Leaving this way never calls setResult, so the caller gets RESULT_CANCELED and no
        // "position" extra.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
}
