/*
 * Renders up to two reply lines under a comment from the list given to setList, and rebuilds its
 * children only when notifyDataSetChanged runs. Each line is a TextView made of coloured spans:
 * names in blue, the reply marker in grey, and the colon and content in dark text. A tap on a line
 * goes to the single optional listener with that line's index and reply.
 */
package net.nordazo.newspaper.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.nordazo.newspaper.model.CommentSecondInfo;

/**
 * The replies under a comment, one line each: "name: content", or "name 回复 other: content" when the
 * reply answers someone. At most the first two replies are shown; the row shows a "more" link for
 * the rest. Call notifyDataSetChanged() after setList().
 */
public class CommentsView extends LinearLayout {

    /**
     * Caps the number of rendered lines: with five replies, only indices 0 and 1 become views.
     */
    private static final int MAX_SHOWN = 2;
    private static final int NAME_COLOR = Color.parseColor("#FF0088CC");
    private static final int REPLY_COLOR = Color.parseColor("#FF999999");
    private static final int TEXT_COLOR = Color.parseColor("#FF333333");

    /**
     * Never null, because setList replaces null with an empty list, and then notifyDataSetChanged
     * just clears the lines. The caller's list is kept by reference, so its changes show only
     * after the next notifyDataSetChanged.
     */
    private List<CommentSecondInfo> list = new ArrayList<>();
    private onItemClickListener listener;

    public CommentsView(Context context) {
        this(context, null);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setList(List<CommentSecondInfo> list) {
        this.list = list == null ? new ArrayList<CommentSecondInfo>() : list;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the reply lines from the list.
     */
    public void notifyDataSetChanged() {
        // Removing the old lines first keeps repeated calls from stacking duplicates.
        removeAllViews();
        int count = Math.min(MAX_SHOWN, list.size());
        for (int i = 0; i < count; i++) {
            addView(makeLine(i, list.get(i)));
        }
    }

    private View makeLine(final int position, final CommentSecondInfo info) {
        TextView line = new TextView(getContext());
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        line.setTextColor(TEXT_COLOR);
        // 2dp of vertical padding in pixels, for example 6px at density 3.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        line.setPadding(0, pad, 0, pad);

        SpannableStringBuilder text = new SpannableStringBuilder();
        // append skips null or empty parts, so a reply without a nickname starts straight with the
        // reply marker or the colon.
        append(text, info.getNickname(), NAME_COLOR);
        String reName = info.getRe_name();
        // The reply marker and target are added only when re_name is non-empty; otherwise the line
        // is just nickname, colon and content.
        if (reName != null && !reName.isEmpty()) {
            append(text, " 回复 ", REPLY_COLOR);
            append(text, reName, NAME_COLOR);
        }
        append(text, "：", TEXT_COLOR);
        append(text, info.getContent(), TEXT_COLOR);
        line.setText(text);

        // position and info are captured per line, but listener is read at click time, so a
        // listener set after notifyDataSetChanged still receives taps.
        line.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, info);
                }
            }
        });
        return line;
    }

    /**
     * Gives the part its own colour span; SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing
     * over text later inserted at its edges.
     */
    private static void append(SpannableStringBuilder builder, String part, int color) {
        if (part == null || part.isEmpty()) {
            return;
        }
        SpannableString span = new SpannableString(part);
        span.setSpan(new ForegroundColorSpan(color), 0, part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(span);
    }

    /**
     * Tap on one reply line: its index and the reply.
     */
    public interface onItemClickListener {
        void onItemClick(int position, CommentSecondInfo commentSecondInfo);
    }
}
