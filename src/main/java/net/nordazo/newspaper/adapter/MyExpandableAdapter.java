/*
 * Feeds an expandable list whose groups are chapters and whose children are the lessons in each
 * chapter's hours list. Counts and lookups index straight into parentList. The view methods
 * inflate a row only when no recycled view is passed in, then refill it for the current position.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.ChapterInfo;
import net.nordazo.newspaper.model.HoursInfo;

public class MyExpandableAdapter extends BaseExpandableListAdapter {
    private ArrayList<ChapterInfo> parentList;
    private Context mContext;

    public MyExpandableAdapter(ArrayList<ChapterInfo> parentList, Context mContext) {
        this.parentList = parentList;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        if (parentList == null) return 0;
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int i) {

        // A null hours list counts as an empty chapter, so that group expands to nothing.
        if (parentList.get(i).getHours() == null) return 0;
        return parentList.get(i).getHours().size();
    }

    @Override
    public Object getGroup(int i) {
        return parentList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return parentList.get(i).getHours().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are just positions, which matches hasStableIds returning false: the same id can name
        // a different chapter after the list changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; the list adds the row itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.class_play_item, viewGroup ,false);
        }
        TextView tv_chapter = view.findViewById(R.id.tv_chapter);
        View v_line = view.findViewById(R.id.v_line);

        // The divider line is hidden above the first chapter only, so the list starts without a
        // separator.
        if (i == 0) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }

        if (parentList.get(i).getTitle() != null)
            tv_chapter.setText(parentList.get(i).getTitle());

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.class_hour_item, viewGroup ,false);
        }
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        TextView tv_title = view.findViewById(R.id.tv_title);
        HoursInfo hoursInfo = parentList.get(i).getHours().get(i1);
        tv_title.setText(hoursInfo.getTitle());
        // A selected lesson gets the highlight color and playing icon. Both branches set color and
        // icon because child views are recycled, and a reused view would otherwise keep an earlier
        // lesson's highlight.
        if (hoursInfo.isIs_selected()) {
            tv_title.setTextColor(Color.parseColor("#FF0088CC"));
            iv_pic.setImageResource(R.mipmap.class_item_playing);
        } else {
            tv_title.setTextColor(Color.parseColor("#ff333333"));
            iv_pic.setImageResource(R.mipmap.class_item_play);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
