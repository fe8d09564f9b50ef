/*
 * Binds HeraldInfo items to rows with a title, a participant count and a picture that Glide loads
 * from Common.imgUri joined to the item's pic path.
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
import net.nordazo.newspaper.model.HeraldInfo;
import net.nordazo.newspaper.utils.Common;

public class LiveAdapter extends BaseQuickAdapter<HeraldInfo, BaseViewHolder> {

    private Context context;

    public LiveAdapter(Context context, int layoutResId, @Nullable List<HeraldInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HeraldInfo item) {
        // The count gets a fixed suffix, so a comment count of 12 shows as "12人参与".
        helper.setText(R.id.tv_title, item.getTitle())
        .setText(R.id.tv_num, item.getComment_count() + "人参与");
        // The image URL is plain string concatenation, with no separator added between the prefix
        // and the path.
        Glide.with(context).load(Common.imgUri + item.getPic_path()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
