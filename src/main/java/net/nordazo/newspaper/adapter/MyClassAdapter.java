/*
 * Binds ClassListInfo course items to rows with title, lesson count, price, sign-up count, type
 * name and cover picture, and shows a free label when the price is zero.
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
import net.nordazo.newspaper.model.ClassListInfo;
import net.nordazo.newspaper.utils.Common;

public class MyClassAdapter extends BaseQuickAdapter<ClassListInfo, BaseViewHolder> {

    private Context context;

    public MyClassAdapter(Context context, int layoutResId, @Nullable List<ClassListInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassListInfo item) {
        // The lesson count gets a suffix, so 8 chapters read "8课时".
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_class_hour, item.getChapter_num() + "课时")
                .setText(R.id.tv_money, "￥" + item.getPrice())
                .setText(R.id.tv_num, item.getOrder_count() + "人已报名")
                .setText(R.id.tv_company, item.getType_name());
        // The price string is parsed as a double, so "0" and "0.00" both show the free label while
        // "19.9" shows "￥19.9"; a string that is not a number throws NumberFormatException here.
        if (Double.valueOf(item.getPrice()) == 0) {
            helper.setText(R.id.tv_money, "免费");
        } else {
            helper.setText(R.id.tv_money, "￥" + item.getPrice());
        }
        Glide.with(context).load(Common.imgUri + item.getPic_path()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
