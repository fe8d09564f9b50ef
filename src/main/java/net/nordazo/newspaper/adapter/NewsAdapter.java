/*
 * Binds NewsInfo items into two row layouts chosen by each item's view type: type 0 uses
 * news_item_first and type 1 uses news_item_second. Both types fill the same title, time and
 * read-count fields and load an optional picture with Glide, so the layouts differ only in
 * arrangement.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.NewsInfo;
import net.nordazo.newspaper.utils.Common;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsInfo, BaseViewHolder> {

    /**
     * Context passed to Glide.with for every image load; it is kept for the adapter's lifetime.
     */
    private Context context;

    public NewsAdapter(Context context, List<NewsInfo> newsInfos) {
        super(newsInfos);

        this.context = context;
        // The type number must match the item type each NewsInfo reports, or that row has no
        // registered layout.
        addItemType(0, R.layout.news_item_first);
        addItemType(1, R.layout.news_item_second);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, NewsInfo item) {

        switch (baseViewHolder.getItemViewType()) {
            case 0:

                baseViewHolder.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_time, item.getShow_time_text())
                        .setText(R.id.tv_num, "阅读：" + item.getHit());
                // Visibility is set in both branches because rows are recycled: a row that showed
                // a picture must hide it again when the next item has no path.
                if (item.getPic_path() != null && !item.getPic_path().isEmpty()) {

                    baseViewHolder.setGone(R.id.iv_pic, true);
                    // pic_path is relative and is prefixed with Common.imgUri to form the load
                    // address.
                    Glide.with(context).load(Common.imgUri + item.getPic_path())
                            .into((ImageView) baseViewHolder.getView(R.id.iv_pic));
                } else {
                    baseViewHolder.setGone(R.id.iv_pic, false);
                }

                break;

            case 1:

                baseViewHolder.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_time, item.getShow_time_text())
                        .setText(R.id.tv_num, "阅读：" + item.getHit());

                if (item.getPic_path() != null && !item.getPic_path().isEmpty()) {

                    baseViewHolder.setGone(R.id.iv_pic, true);
                    Glide.with(context).load(Common.imgUri + item.getPic_path())
                            .into((ImageView) baseViewHolder.getView(R.id.iv_pic));
                } else {
                    baseViewHolder.setGone(R.id.iv_pic, false);
                }

                break;
            // Any other view type binds nothing.
            default:
                break;

        }

    }
}
