/*
 * Lists ConcernInfo entries with a nickname, an avatar and a gray remove button whose taps reach
 * the host through the adapter's child-click mechanism.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.ConcernInfo;
import net.nordazo.newspaper.utils.Common;

public class ShieldAdapter extends BaseQuickAdapter<ConcernInfo, BaseViewHolder> {

    private Context context;

    public ShieldAdapter(Context context, int layoutResId, @Nullable List<ConcernInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ConcernInfo info) {

        baseViewHolder.setText(R.id.tv_name, info.getNickname());
        // The avatar path is relative and is prefixed with Common.imgUri.
        Glide.with(context).load(Common.imgUri + info.getAvatar()).into((ImageView) baseViewHolder.getView(R.id.iv_header));
        // Every row gets the same fixed label, gray text and gray background; nothing here depends
        // on the item.
        baseViewHolder.setText(R.id.tv_concern, "移除")
                .setTextColor(R.id.tv_concern, Color.parseColor("#FF999999"))
                .setBackgroundRes(R.id.tv_concern, R.drawable.concern_gray);

        // Registers tv_concern so its taps go to the OnItemChildClickListener set on this adapter
        // rather than to the row click.
        baseViewHolder.addOnClickListener(R.id.tv_concern);

    }
}
