/*
 * Binds PlatformInfo items to rows, with the platform name as title, its title text as
 * introduction, its area text as address, and its logo loaded by Glide.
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
import net.nordazo.newspaper.model.PlatformInfo;
import net.nordazo.newspaper.utils.Common;

public class MyPlatformAdapter extends BaseQuickAdapter<PlatformInfo, BaseViewHolder> {
    private Context context;

    public MyPlatformAdapter(Context context, int layoutResId, @Nullable List<PlatformInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PlatformInfo item) {
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_intro, item.getTitle())
                .setText(R.id.tv_address, item.getArea_text());
        // The logo path is appended to Common.imgUri without a separator, so the stored path must
        // form a full URL once joined.
        Glide.with(context).load(Common.imgUri + item.getLogo()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
