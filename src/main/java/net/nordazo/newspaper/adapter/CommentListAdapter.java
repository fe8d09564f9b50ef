/*
 * Binds reply comments to rows. When a reply names the person it answers, the text is built as a
 * styled sequence: the reply word in one colour, the answered name as a coloured link, then the
 * content in a third colour. Otherwise only the plain content is shown. Tapping the name opens a
 * personal or company page for the item's member, while taps on the avatar and ll_about go to the
 * adapter's item-child click listener.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.CompanyPageActivity;
import net.nordazo.newspaper.activity.PersonalPageActivity;
import net.nordazo.newspaper.model.CommentSecondInfo;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.widget.CircleImageView;

public class CommentListAdapter extends BaseQuickAdapter<CommentSecondInfo, BaseViewHolder> {
    private Context context;

    public CommentListAdapter(Context context, int layoutResId, @Nullable List<CommentSecondInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CommentSecondInfo item) {
        // 处理内容显示：判断是否是回复
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // A null re_name and an empty re_name are treated the same way and take the plain branch.
        // With re_name Tom and content hi, the result reads 回复 Tom hi, with one space after each
        // of the first two parts.
        if (item.getRe_name() != null && !item.getRe_name().isEmpty()) {
            // 回复开始
            SpannableString stringSpan = new SpannableString("回复");
            stringSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")),
                    0, "回复".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.append(stringSpan);
            builder.append(" ");
            // 被回复的人
            SpannableString replyNameSpan = new SpannableString(item.getRe_name());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Member type 1 opens the personal page with just the member id. Any other
                    // type opens the company page and also passes the type along.
                    if (item.getMember_type() == 1) {
                        Intent intent = new Intent(context, PersonalPageActivity.class);
                        intent.putExtra("id", item.getMember_id());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CompanyPageActivity.class);
                        intent.putExtra("id", item.getMember_id());
                        intent.putExtra("type", item.getMember_type());
                        context.startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Removes the underline a ClickableSpan draws by default and keeps the rest of
                    // the superclass's link styling.
                    ds.setUnderlineText(false);
                }
            };
            replyNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0088CC")),
                    0, item.getRe_name().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The click span covers the whole name, the same range as its colour span, and does
            // not grow over the text appended after it.
            replyNameSpan.setSpan(clickableSpan, 0, item.getRe_name().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(replyNameSpan);
            builder.append(" ");
            // 内容
            SpannableString contentSpan = new SpannableString(item.getContent());
            contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")),
                    0, item.getContent().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.append(contentSpan);
        } else {
            builder.append(item.getContent());
        }
        helper.setText(R.id.tv_title, builder);
        TextView tvContent = helper.getView(R.id.tv_title);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so the
        // reply name would open no page.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // The avatar tap is only registered here. The screen that owns the adapter handles it
        // through its item-child click listener.
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_time, item.getAdd_time())
                .addOnClickListener(R.id.iv_pic);
        Glide.with(context).load(Common.imgUri + item.getAvatar()).into((CircleImageView) helper.getView(R.id.iv_pic));

        helper.addOnClickListener(R.id.ll_about);

    }
}
