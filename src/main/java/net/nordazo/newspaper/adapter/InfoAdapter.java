/*
 * Binds a list of plain strings to rows, writing each string into the row's tv_title view, in a
 * row layout whose resource id the caller passes in.
 */
package net.nordazo.newspaper.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;

public class InfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InfoAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
          helper.setText(R.id.tv_title, item);
    }
}
