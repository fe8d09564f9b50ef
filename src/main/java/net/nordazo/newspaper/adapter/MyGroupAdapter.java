/*
 * Binds GroupInfo posts to rows with author, text, like and comment counts, a like icon and a grid
 * of thumbnail pictures. Taps on the about and share areas go to the adapter's child click
 * listener.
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
import net.nordazo.newspaper.model.GroupInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.CustomGridView;

public class MyGroupAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {

    private Context context;

    public MyGroupAdapter(Context context, int layoutResId, @Nullable List<GroupInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupInfo item) {
        // Counts are turned into strings first, because BaseViewHolder.setText with an int treats
        // the number as a string resource id.
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_content, item.getTitle())
                .setText(R.id.tv_like, String.valueOf(item.getGood_count()))
                .setText(R.id.tv_comment, String.valueOf(item.getComment_count()));

        helper.addOnClickListener(R.id.ll_about)
                .addOnClickListener(R.id.ll_share);
        // Only the value 1 shows the filled like icon.
        if (item.getIs_good() == 1) {
            helper.setImageResource(R.id.iv_like, R.mipmap.group_like_has);
        } else {
            helper.setImageResource(R.id.iv_like, R.mipmap.group_like);
        }
        Glide.with(context).load(Common.imgUri + item.getAvatar()).into((CircleImageView) helper.getView(R.id.iv_header));
        CustomGridView gridview = helper.getView(R.id.gv_list);
        // The grid is made not clickable and disabled, so it does not respond to touches itself.
        gridview.setClickable(false);
        gridview.setPressed(false);
        gridview.setEnabled(false);
        // A new picture adapter is built on every bind, so a recycled row shows the current item's
        // thumbnails.
        GroupListPicAdapter groupListPicAdapter = new GroupListPicAdapter(context, item.getThumb());
        gridview.setAdapter(groupListPicAdapter);
    }
}
