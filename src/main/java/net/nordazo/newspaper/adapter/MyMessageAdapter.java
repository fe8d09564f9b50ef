/*
 * Binds MessageInfo items to rows: the title goes into tv_name, the content into tv_title and the
 * formatted add time into tv_time, with the avatar loaded through Glide.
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
import net.nordazo.newspaper.model.MessageInfo;
import net.nordazo.newspaper.utils.Common;

public class MyMessageAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {
    private Context context;

    public MyMessageAdapter(Context context, int layoutResId, @Nullable List<MessageInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageInfo item) {
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_time, item.getAdd_time_text());
        // The avatar URL is Common.imgUri followed directly by the item's avatar path, so an
        // avatar path "a.png" loads Common.imgUri + "a.png".
        Glide.with(context).load(Common.imgUri + item.getAvatar()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
