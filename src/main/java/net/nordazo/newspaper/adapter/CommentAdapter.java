/*
 * Binds top-level comments, each with its avatar, text, author and time, and nests its replies in
 * a CommentsView. Taps on the reply area, the reply view, the avatar and ll_about go to the
 * adapter's item-child click listener. A tap on a single reply is forwarded, with the parent row's
 * position, to the listener set through setOnChildClickListener.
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
import net.nordazo.newspaper.model.CommentListInfo;
import net.nordazo.newspaper.model.CommentSecondInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.CommentsView;

public class CommentAdapter extends BaseQuickAdapter<CommentListInfo, BaseViewHolder> {
    private Context context;

    public CommentAdapter(Context context,int layoutResId, @Nullable List<CommentListInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, CommentListInfo item) {
        Glide.with(context).load(Common.imgUri+item.getAvatar()).into((CircleImageView) helper.getView(R.id.iv_pic));
        helper.setText(R.id.tv_title,item.getContent())
                .setText(R.id.tv_name,item.getNickname())
                .setText(R.id.tv_time,item.getAdd_time());
        // The number of replies decides the reply block. A null or empty list hides it, one or two
        // replies show it without the more link, and three or more also show tv_more.
        if (item.getChildren()==null|| item.getChildren().size()==0){
            helper.setGone(R.id.ll_replay,false);
        } else if (item.getChildren().size()<=2){
            helper.setGone(R.id.ll_replay,true);
            helper.setGone(R.id.tv_more,false);
        } else {
            helper.setGone(R.id.ll_replay,true);
            helper.setGone(R.id.tv_more,true);
        }
        helper.addOnClickListener(R.id.ll_replay);
        helper.addOnClickListener(R.id.commentsView);
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.ll_about);

        CommentsView commentsView = helper.getView(R.id.commentsView);
        commentsView.setList(item.getChildren());
        commentsView.setOnItemClickListener(new CommentsView.onItemClickListener() {
            @Override
            public void onItemClick(int position, CommentSecondInfo commentSecondInfo) {
                // The adapter position is read at tap time, so it gives the row's current place
                // even if items moved after binding. setOnChildClickListener must have been called
                // before any reply is tapped.
                listener.OnChildClick(helper.getAdapterPosition());
            }
        });
        commentsView.notifyDataSetChanged();
    }

    public interface OnChildClickListener {
        void OnChildClick(int position);
    }

    private OnChildClickListener listener;

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }
}
