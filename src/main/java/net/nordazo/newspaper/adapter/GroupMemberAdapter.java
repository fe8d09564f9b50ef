/*
 * Binds each ConcernInfo to a member cell that shows the nickname and the avatar, which Glide
 * loads from Common.imgUri followed by the avatar path.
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
import net.nordazo.newspaper.model.ConcernInfo;
import net.nordazo.newspaper.utils.Common;

public class GroupMemberAdapter extends BaseQuickAdapter<ConcernInfo, BaseViewHolder> {
    private Context context;

    public GroupMemberAdapter(Context context, int layoutResId, @Nullable List<ConcernInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ConcernInfo item) {
        helper.setText(R.id.tv_name,item.getNickname());
        // No click handling is set here, so taps on a member are left to whatever listeners the
        // owning screen adds to the adapter.
        Glide.with(context).load(Common.imgUri+item.getAvatar()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
