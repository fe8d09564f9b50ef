/*
 * Binds TypeInfo items to rows by writing each item's name into tv_name and its phone into
 * tv_phone, in a row layout chosen by the caller's resource id.
 */
package net.nordazo.newspaper.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.TypeInfo;

public class MyActiveNameAdapter extends BaseQuickAdapter<TypeInfo, BaseViewHolder> {

    public MyActiveNameAdapter(int layoutResId, @Nullable List<TypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TypeInfo item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_phone, item.getPhone());
    }
}
