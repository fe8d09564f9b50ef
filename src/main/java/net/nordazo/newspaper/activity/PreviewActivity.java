/*
 * Pages through a list of image URLs with a pager adapter and keeps a counter label in step with
 * the selected page. The URLs and start index are read from the intent in initData, and page
 * changes reach showNum through the listener added in initEvent.
 */
package net.nordazo.newspaper.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.PreviewPagerAdapter;
import net.nordazo.newspaper.utils.BaseActivity;

/**
 * Full-screen zoomable preview of the image URLs in the "list" extra, opened at index "pos". The
 * counter shows the current page, e.g. "2/5"; tapping an image closes the screen.
 */
public class PreviewActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_num)
    TextView tvNum;
    private Unbinder bind;

    /**
     * Never null after initData, which replaces a missing extra with an empty list.
     */
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_preview;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // Callers put an ArrayList<String> of full URLs (one caller as Serializable).
        list = (ArrayList<String>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        int pos = getIntent().getIntExtra("pos", 0);
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(this, list);
        adapter.setOnItemClickListener((position, imagePath) -> finish());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos);
        // Reads the item back instead of using pos, because the pager clamps pos into range: pos 9
        // with 5 images opens index 4 and shows 5/5. When pos is 0 the item does not change and no
        // page-selected event fires, so this call also sets the first counter.
        showNum(viewPager.getCurrentItem());
    }

    private void showNum(int position) {
        // position is zero-based, hence the +1; with no images the label is blank rather than 1/0.
        tvNum.setText(list.isEmpty() ? "" : (position + 1) + "/" + list.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
}
