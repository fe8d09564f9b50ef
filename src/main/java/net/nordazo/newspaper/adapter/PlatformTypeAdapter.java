/*
 * Binds TypeInfo entries as fixed-width cells, each showing a name and a circular image loaded
 * with Glide. The width comes from ScreenSizeUtils and is set on ll_root during every bind, so
 * five cells span the screen.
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

public class PlatformTypeAdapter extends BaseQuickAdapter<TypeInfo, BaseViewHolder> {

    /**
     * Used both to look up the screen width and as the Glide context.
     */
    private Context context;

    public PlatformTypeAdapter(Context context, int layoutResId, @Nullable List<TypeInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TypeInfo info) {

        // Each cell is one fifth of the screen width, so five fit across. For example, 1080 px
        // gives 216 px, truncated by the int cast.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenSizeUtils.getInstance(context).getScreenWidth() / 5f), ViewGroup.LayoutParams.MATCH_PARENT);
        // Applied on every bind, so a recycled cell always carries the fifth-width size.
        baseViewHolder.getView(R.id.ll_root).setLayoutParams(params);
        baseViewHolder.setText(R.id.tv_title, info.getName());
        // The image path is relative and is joined to Common.imgUri before it is loaded into the
        // circular view.
        Glide.with(context).load(Common.imgUri + info.getPic_path())
                .into((CircleImageView) baseViewHolder.getView(R.id.iv_pic));
    }
}
