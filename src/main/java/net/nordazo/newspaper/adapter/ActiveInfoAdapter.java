/*
 * Lists editable name and phone rows, one per TypeInfo, and keeps what the user types when rows
 * are recycled. Typed text goes into two SparseArrays keyed by position and into the matching list
 * item at the same moment, so the list always holds the current input. Each row's EditTexts carry
 * their current position in the view tag, and the text watchers read that tag to decide which
 * entry to update.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.ArrayList;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.TypeInfo;

public class ActiveInfoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TypeInfo> list;
    /**
     * Typed names by list position. An entry exists only once that row's text has been set, which
     * is how getView tells a row with input from one that was never filled.
     */
    private SparseArray<String> sp_name = new SparseArray<>();
    private SparseArray<String> sp_phone = new SparseArray<>();

    public ActiveInfoAdapter(Context context, ArrayList<TypeInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.active_info_item, null);
            viewHolder = new ViewHolder();
            viewHolder.et_name = convertView
                    .findViewById(R.id.et_name);
            viewHolder.et_phone = convertView
                    .findViewById(R.id.et_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tags must hold the new position before the setText calls below, because setText runs
        // the watchers and they write to whatever position the tag holds.
        viewHolder.et_name.setTag(position);
        // Drops focus so a recycled row does not keep the cursor from the row it last showed.
        viewHolder.et_name.clearFocus();
        viewHolder.et_phone.setTag(position);
        viewHolder.et_phone.clearFocus();
        viewHolder.et_name
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // 在Tag中取出设置过来的position
                        int p = (Integer) viewHolder.et_name.getTag();
                        // Both stores are updated: the SparseArray restores the text when the row
                        // is bound again, and the list item carries the value out of the adapter.
                        sp_name.put(p, s.toString());
                        list.get(p).setName(s.toString());
                    }
                });

        viewHolder.et_phone
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // 在Tag中取出设置过来的position
                        int p = (Integer) viewHolder.et_phone.getTag();
                        sp_phone.put(p, s.toString());
                        list.get(p).setPhone(s.toString());
                    }
                });

        // Restores the stored input for this position, or blanks both the field and the item. For
        // example, a row reused for position 7 with nothing stored shows an empty field, and the
        // watcher then stores an empty name for position 7.
        if (sp_name.get(position) != null) {
            list.get(position).setName(sp_name.get(position));
            viewHolder.et_name.setText(sp_name.get(position));
        } else {
            list.get(position).setName("");
            viewHolder.et_name.setText("");
        }

        if (sp_phone.get(position) != null) {
            list.get(position).setPhone(sp_phone.get(position));
            viewHolder.et_phone.setText(sp_phone.get(position));
        } else {
            list.get(position).setPhone("");
            viewHolder.et_phone.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        EditText et_name;
        EditText et_phone;
    }

}
