/*
 * Binds each TypeInfo to a category cell that shows its name and a circular picture loaded from
 * Common.imgUri followed by its pic_path.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.ScreenSizeUtils;
import net.nordazo.newspaper.widget.CircleImageView;

public class ClassTypeAdapter extends BaseQuickAdapter<TypeInfo, BaseViewHolder> {
    private Context context;

    public ClassTypeAdapter(Context context, int layoutResId, @Nullable List<TypeInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TypeInfo item) {
        // Each cell is a quarter of the screen width and fills the row's height, so four cells
        // span the screen. On a screen 1080 pixels wide, 1080 / 4f gives 270 pixels per cell,
        // truncated to int.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenSizeUtils.getInstance(context).getScreenWidth() / 4f), ViewGroup.LayoutParams.MATCH_PARENT);
        helper.getView(R.id.ll_root).setLayoutParams(params);
        helper.setText(R.id.tv_title, item.getName());
        Glide.with(context).load(Common.imgUri + item.getPic_path()).into((CircleImageView) helper.getView(R.id.iv_pic));
    }
}
