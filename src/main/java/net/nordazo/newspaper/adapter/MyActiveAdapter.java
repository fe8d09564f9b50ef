/*
 * Binds ActiveInfo items to rows showing title, address, amount, ticket line and picture, and
 * shows the company tag only for enterprise entries.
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

public class MyActiveAdapter extends BaseQuickAdapter<ActiveInfo, BaseViewHolder> {

    private Context context;

    public MyActiveAdapter(Context context, int layoutResId, @Nullable List<ActiveInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ActiveInfo item) {
        // The ticket line joins the price name, a literal X and the order count, so price name "A"
        // with count 3 reads "AX3".
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_money, "￥" + item.getAmount())
                .setText(R.id.tv_num, item.getPrice_name() + "X" + item.getOrder_count());
        // Both branches set visibility explicitly because rows are recycled; with one branch
        // missing, a reused row could keep the tag from an earlier item.
        if (item.getIs_enterprise()) {
            helper.getView(R.id.tv_company).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_company).setVisibility(View.GONE);
        }
        Glide.with(context).load(Common.imgUri + item.getPic_path()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
