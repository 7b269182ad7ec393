/*
 * Fills a ListView with the names of NetParkSpaceBean entries, one text row per space, using the
 * single-text item layout. Rows reuse a holder stored in the view tag, so each getView call only
 * sets the name again.
 */
package com.mivevio.parkcharge.db.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;

import java.util.List;

public class ParkSpaceNameAdapter extends BaseAdapter {

    private List<NetParkSpaceBean> parkSpaces;

    public ParkSpaceNameAdapter(List<NetParkSpaceBean> parkSpaces) {
        this.parkSpaces = parkSpaces;
    }

    @Override
    public int getCount() {
        return parkSpaces.size();
    }

    @Override
    public Object getItem(int position) {
        return parkSpaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetParkSpaceBean space = parkSpaces.get(position);
        ParkSpaceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_text1, parent, false);
            holder = new ParkSpaceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParkSpaceViewHolder) convertView.getTag();
        }
        // Only the name is shown; no other field of the bean is read here.
        holder.nameText.setText(space.getName());
        return convertView;
    }

    class ParkSpaceViewHolder {

        TextView nameText;

        ParkSpaceViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.simple_item_text1);
        }
    }

}
