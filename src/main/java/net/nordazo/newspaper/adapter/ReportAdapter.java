/*
 * Shows TypeInfo entries as a list of names, each with a selection marker that follows the item's
 * is_selected flag.
 */
package net.nordazo.newspaper.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.TypeInfo;

public class ReportAdapter extends BaseQuickAdapter<TypeInfo, BaseViewHolder> {

    public ReportAdapter(int layoutResId, @Nullable List<TypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TypeInfo item) {

        baseViewHolder.setText(R.id.tv_name, item.getName());
        // Both branches set visibility, so a recycled row never keeps the marker from its previous
        // item.
        if (item.isIs_selected()) {
            baseViewHolder.setVisible(R.id.tv_select, true);
        } else {
            baseViewHolder.setVisible(R.id.tv_select, false);
        }

    }
}
