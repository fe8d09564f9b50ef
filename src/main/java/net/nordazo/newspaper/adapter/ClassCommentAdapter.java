/*
 * Shows one class comment per row: the author's avatar in a circular image, plus the comment text,
 * nickname and time.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.ClassCommentInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.widget.CircleImageView;

public class ClassCommentAdapter extends BaseQuickAdapter<ClassCommentInfo, BaseViewHolder> {
    private Context context;

    public ClassCommentAdapter(Context context,int layoutResId, @Nullable List<ClassCommentInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassCommentInfo item) {
        // The avatar path is appended to Common.imgUri, so the model holds only the part after
        // that base.
        Glide.with(context).load(Common.imgUri+item.getAvatar()).into((CircleImageView) helper.getView(R.id.iv_pic));
        // Taps on the rl_person area go to the adapter's item-child click listener and are not
        // handled here. The screen that owns the adapter decides what a tap on the author does.
        helper.setText(R.id.tv_title,item.getContent())
                .setText(R.id.tv_name,item.getNickname())
                .setText(R.id.tv_time,item.getTtime())
                .addOnClickListener(R.id.rl_person);
    }
}
