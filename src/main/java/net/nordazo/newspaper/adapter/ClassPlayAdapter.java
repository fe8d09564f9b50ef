/*
 * Lists the chapters of a class, writing each ChapterInfo's title into both the row's title view
 * and its chapter view.
 */
package net.nordazo.newspaper.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.ChapterInfo;

public class ClassPlayAdapter extends BaseQuickAdapter<ChapterInfo, BaseViewHolder> {
    public ClassPlayAdapter(int layoutResId, @Nullable List<ChapterInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChapterInfo item) {
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_chapter,item.getTitle());
    }
}
