package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.BackAdapter;

/**
 * Paged list of past interviews or roadshows (recordings), from "/interview/history": the screen of
 * LiveListActivity with the recordings' rows, opening BackDetailsActivity.
 */
public class BackListActivity extends LiveListActivity {

    public BackListActivity() {
        path = "/interview/history";
        suffix = "回放";
    }

    @Override
    void setAdapter() {
        // Two columns, like the past section of InterviewFragment.
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BackAdapter(this, R.layout.back_item, total_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(BackListActivity.this, BackDetailsActivity.class);
            intent.putExtra("id", total_list.get(position).getId());
            startActivity(intent);
        });
    }
}
