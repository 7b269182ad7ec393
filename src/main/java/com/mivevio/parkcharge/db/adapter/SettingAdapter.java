/*
 * Builds the rows of a settings list from SetBean entries. Each row has a title, an icon resource,
 * and either a label or an arrow at its end. getView inflates a row only when no recycled view is
 * passed in, then fills it from the entry at that position.
 */
package com.mivevio.parkcharge.db.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.labelview.LabelView;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.SetBean;

import java.util.List;

public class SettingAdapter extends BaseAdapter {

    private List<SetBean> settings;

    public SettingAdapter(List<SetBean> settings) {
        this.settings = settings;
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SetBean setting = settings.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
        }
        // The holder is rebuilt on every call, so all four views are looked up again each time a
        // row is drawn.
        SettingViewHolder holder = new SettingViewHolder(convertView);
        holder.titleText.setText(setting.getText());
        holder.iconImage.setImageResource(setting.getRes());
        // The label and the arrow exclude each other: when showLabel is true the label shows and
        // the arrow hides, and when it is false the reverse.
        holder.accountTypeLabel.setVisibility(setting.isShowLabel() ? View.VISIBLE : View.GONE);
        holder.arrowImage.setVisibility(setting.isShowLabel() ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class SettingViewHolder {
        TextView titleText;
        ImageView iconImage;
        LabelView accountTypeLabel;
        ImageView arrowImage;

        SettingViewHolder(View convertView) {
            titleText = convertView.findViewById(R.id.setting_text);
            iconImage = convertView.findViewById(R.id.setting_icon);
            accountTypeLabel = convertView.findViewById(R.id.setting_account_type_label);
            arrowImage = convertView.findViewById(R.id.setting_arrow);
        }
    }

}
