/*
 * Shows a list of strings as drop-down rows and highlights one selected row. getView inflates the
 * row layout only when no view is passed in for reuse, keeps a ViewHolder in the view's tag, and
 * hands the row to bindView. setSelectedPosition stores the index that bindView compares against,
 * then refreshes the list so every visible row is rebound.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.parkcharge.R;

import java.util.List;

public class DropDownAdapter extends BaseAdapter {

    private List<String> items;

    private Context context;

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called. A value of
     * -1 turns highlighting off.
     */
    private int selectedPosition=0;

    public DropDownAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * No range check is made. A position with no row, such as 5 in a 3-item list, leaves every row
     * drawn as unselected.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A reused row already carries its ViewHolder in the tag, so the text view is not looked
        // up again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(position, holder);
        return view;
    }

    private void bindView(int position, ViewHolder holder) {
        holder.textView.setText(items.get(position));
        // With -1, colours are left as they are. A reused row can therefore keep the colours it
        // had when it was last bound.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                holder.textView.setBackgroundResource(R.color.check_bg);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.textView.setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * Caches the row's text view so that rebinding does not repeat findViewById.
     */
    static class ViewHolder {
        TextView textView;

        ViewHolder(View view) {
            textView = view.findViewById(R.id.text);
        }

    }
}
