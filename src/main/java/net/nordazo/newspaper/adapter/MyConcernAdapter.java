/*
 * Binds ConcernInfo users to rows with nickname, avatar and a follow button whose text, color and
 * background show the follow state. Taps on the button go to the adapter's child click listener.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class MyConcernAdapter extends BaseQuickAdapter<ConcernInfo, BaseViewHolder> {

    private Context context;

    public MyConcernAdapter(Context context, int layoutResId, @Nullable List<ConcernInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ConcernInfo item) {
        helper.setText(R.id.tv_name, item.getNickname());
        Glide.with(context).load(Common.imgUri + item.getAvatar()).into((ImageView) helper.getView(R.id.iv_header));
        // The follow button is hidden on the row whose id equals the current user's id, so the
        // user's own entry shows no follow button.
        if (item.getId() == Long.valueOf(Common.u_id)) {
            helper.setVisible(R.id.tv_concern, false);
        } else {
            helper.setVisible(R.id.tv_concern, true);
        }
        // Only the value 1 counts as followed; any other value gets the plain follow style.
        if (item.getIs_follow() == 1) {
            helper.setText(R.id.tv_concern, "已关注").setTextColor(R.id.tv_concern, Color.parseColor("#FF999999"))
                    .setBackgroundRes(R.id.tv_concern, R.drawable.concern_gray);
        } else {
            helper.setText(R.id.tv_concern, "关注").setTextColor(R.id.tv_concern, Color.parseColor("#FFFFFFFF"))
                    .setBackgroundRes(R.id.tv_concern, R.drawable.concern_yellow);
        }
        // Without this registration, taps on the button would not reach the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_concern);
    }
}
