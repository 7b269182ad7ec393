/*
 * Supplies rows for a menu dialog list, each with a text label and an optional icon. Callers set
 * the icons, text alignment and text size, and getView applies them to every row it draws. Icons
 * are kept only when their list is as long as the labels, so every position has an icon.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.parkcharge.R;

import java.util.List;

public class MenuDialogAdapter extends BaseAdapter {

    private List<String> labels;
    private Context context;
    private List<Integer> iconRes;
    // 1: align to start, 3: align to end, any other value keeps the layout's gravity
    private int gravity = 2;
    /**
     * A size of 0 or less leaves the text size from the layout.
     */
    private int textSize;

    public MenuDialogAdapter(List<String> labels) {
        this.labels = labels;
    }

    public void setIcons(List<Integer> iconRes) {
        // A null list or a list of a different length is ignored, and any icons set earlier stay
        // in place.
        if (hasMatchingIcons(iconRes)) {
            this.iconRes = iconRes;
        }
    }

    private boolean hasMatchingIcons(List<Integer> iconRes) {
        return iconRes != null && labels.size() == iconRes.size();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context comes from the parent each time a row is drawn, not from construction.
        context = parent.getContext();
        String label = labels.get(position);
        MenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_dialog, parent, false);
            holder = new MenuViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        holder.text.setText(label);
        // With 1 or 3 the text is also centred vertically, in addition to the horizontal
        // alignment.
        if (gravity == 1) {
            holder.text.setGravity(GravityCompat.START | Gravity.CENTER_VERTICAL);
        } else if (gravity == 3) {
            holder.text.setGravity(GravityCompat.END | Gravity.CENTER_VERTICAL);
        }
        if (iconRes != null) {
            holder.icon.setVisibility(View.VISIBLE);
            // Indexing icons by position works because setIcons accepts only a list as long as the
            // labels.
            holder.icon.setImageResource(iconRes.get(position));
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        if (textSize > 0) {
            // The one-argument setTextSize reads the value as scaled pixels (sp).
            holder.text.setTextSize(textSize);
        }
        return convertView;
    }

    class MenuViewHolder {
        TextView text;
        ImageView icon;

        MenuViewHolder(View convertView) {
            text = convertView.findViewById(R.id.item_menu_text);
            icon = convertView.findViewById(R.id.item_menu_img);
        }
    }

}
