/*
 * Shows each TypeInfo as a selectable card with its name and its value after a yuan sign, styled
 * by the item's selected flag.
 */
package net.nordazo.newspaper.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.TypeInfo;

public class ActiveSelectAdapter extends BaseQuickAdapter<TypeInfo, BaseViewHolder> {

    public ActiveSelectAdapter(int layoutResId, @Nullable List<TypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TypeInfo item) {
        helper.setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_money,"￥"+item.getValue());

        // Selected items get the accent title colour, a visible check icon and the highlighted
        // background, and all other items get the plain set. Both branches set all three, so a
        // recycled card never keeps the previous item's look.
        if (item.isIs_selected()){
            helper.setTextColor(R.id.tv_title, Color.parseColor("#ff119ee4"))
                    .setGone(R.id.iv_selected,true)
                    .setBackgroundRes(R.id.frameLayout,R.drawable.home_apply);
        }else {
            helper.setTextColor(R.id.tv_title, Color.parseColor("#333333"))
                    .setGone(R.id.iv_selected,false)
                    .setBackgroundRes(R.id.frameLayout,R.drawable.home_apply_gray);
        }
    }
}
