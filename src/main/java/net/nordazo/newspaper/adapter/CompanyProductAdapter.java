/*
 * Shows product pictures, one per item, where each item is only an image path string. convert
 * joins that path to Common.imgUri and lets Glide load the result into the row's image view.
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
import net.nordazo.newspaper.utils.Common;

public class CompanyProductAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public CompanyProductAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        Glide.with(context).load(Common.imgUri + item).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
