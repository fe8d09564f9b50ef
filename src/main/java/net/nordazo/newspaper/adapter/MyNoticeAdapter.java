/*
 * Binds NewsInfo items as a plain list of titles, writing each item's title into tv_title of the
 * row layout whose resource id the caller passes to the constructor.
 */
package net.nordazo.newspaper.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.NewsInfo;

public class MyNoticeAdapter extends BaseQuickAdapter<NewsInfo, BaseViewHolder> {

    public MyNoticeAdapter(int layoutResId, @Nullable List<NewsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewsInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
