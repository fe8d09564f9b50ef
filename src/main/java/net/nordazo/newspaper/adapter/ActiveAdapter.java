/*
 * Fills one row per ActiveInfo item: its title, address, amount after a yuan sign, sign-up count,
 * an enterprise badge and a picture that Glide loads from Common.imgUri followed by the item's
 * pic_path.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.ActiveInfo;
import net.nordazo.newspaper.utils.Common;

public class ActiveAdapter extends BaseQuickAdapter<ActiveInfo, BaseViewHolder> {
    private Context context;

    public ActiveAdapter(Context context, int layoutResId, @Nullable List<ActiveInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ActiveInfo item) {
        // The count gets a fixed suffix, so 12 sign-ups show as 12人已报名.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_money, "￥"+item.getAmount())
                .setText(R.id.tv_num, item.getApply_count() + "人已报名");

        // Both branches set the badge's visibility because rows are recycled. Without the else, a
        // non-enterprise item could keep the badge left over from an earlier row.
        if (item.getIs_enterprise()) {
            helper.getView(R.id.tv_company).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_company).setVisibility(View.GONE);
        }
        Glide.with(context).load(Common.imgUri + item.getPic_path()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
