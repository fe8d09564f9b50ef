/*
 * Binds NewsInfo items as the current user's own comments: title, content and time come from the
 * item, while the shown name and avatar come from the shared Common values.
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
import net.nordazo.newspaper.model.NewsInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.widget.CircleImageView;

public class MyCommentAdapter extends BaseQuickAdapter<NewsInfo, BaseViewHolder> {

    private Context context;

    public MyCommentAdapter(Context context, int layoutResId, @Nullable List<NewsInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewsInfo item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getAtime())
                .setText(R.id.tv_name, Common.nickname);
        // setGone with true makes the picture visible, so a null or empty pic path collapses the
        // picture view and any other path shows it.
        if (item.getPic_path() != null && !item.getPic_path().isEmpty()) {
            helper.setGone(R.id.iv_pic, true);
        } else {
            helper.setGone(R.id.iv_pic, false);
        }
        // The avatar is loaded from Common.avatar as it is, without the imgUri prefix used for the
        // item picture below.
        Glide.with(context).load(Common.avatar).into((CircleImageView) helper.getView(R.id.iv_header));
        Glide.with(context).load(Common.imgUri + item.getPic_path()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
