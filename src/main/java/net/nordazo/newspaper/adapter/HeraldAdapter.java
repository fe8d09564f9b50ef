/*
 * Binds each HeraldInfo to a row showing its start day, title, subscriber count and picture. It
 * also shows a booking toggle whose icon and label follow the item's subscription flag, and taps
 * on that toggle go to the adapter's item-child click listener.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.HeraldInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.DateUtils;

public class HeraldAdapter extends BaseQuickAdapter<HeraldInfo, BaseViewHolder> {
    private Context context;

    public HeraldAdapter(Context context, int layoutResId, @Nullable List<HeraldInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HeraldInfo item) {
        // The day text comes from DateUtils.getDay applied to start_time. The count gets a fixed
        // suffix, so 5 shows as 5人参与.
        helper.setText(R.id.tv_time,DateUtils.getDay(item.getStart_time()))
                .setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_num,item.getSub_count() + "人参与");
        Glide.with(context).load(Common.imgUri+item.getPic_path()).into((ImageView) helper.getView(R.id.iv_pic));
        // Only the value 1 counts as booked, and 0 or any other value shows the unbooked icon and
        // label. Both branches set the icon and the text, so recycled rows stay in step with their
        // items.
        if (item.getIs_sub()==1){
            helper.setImageResource(R.id.iv_order,R.mipmap.order_has)
                    .setText(R.id.tv_order,"已预约");
        } else {
            helper.setImageResource(R.id.iv_order,R.mipmap.order_un)
                    .setText(R.id.tv_order,"预约");
        }
        helper.addOnClickListener(R.id.ll_order);
    }
}
