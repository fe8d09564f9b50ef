/*
 * Feeds a list of picture paths to an adapter view. Each cell is an inflated group_list_pic_item,
 * reused when one is passed back, and Glide loads Common.imgUri joined with the path into it.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.utils.Common;

/**
 * Picture grid cells for a CustomGridView: each path is loaded from Common.imgUri + path.
 */
public class GroupListPicAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public GroupListPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A post or profile without pictures may give a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of group_list_pic_item must be an ImageView, as the cast below requires.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_list_pic_item, parent, false);
        }
        // Loading into a reused view makes Glide drop the earlier request for that view, so a
        // recycled cell does not end up with the previous path's picture.
        Glide.with(context).load(Common.imgUri + list.get(position)).into((ImageView) convertView);
        return convertView;
    }
}
