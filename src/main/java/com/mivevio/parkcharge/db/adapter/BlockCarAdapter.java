/*
 * Feeds a list view with one row per BlockCarInfo, showing its exit time as year/month/day
 * hour:minute and the amount still owed. Each row is inflated from item_block_info or taken from a
 * recycled view. A BlockCarHolder then finds the row's two text views, which are filled from the
 * record at that position.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.BlockCarInfo;
import com.mivevio.parkcharge.utils.DateTimeUtils;

import java.util.List;

public class BlockCarAdapter extends BaseAdapter {
    private List<BlockCarInfo> infos;

    private Context context;

    public BlockCarAdapter(List<BlockCarInfo> infos, Context context) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        BlockCarHolder holder;
        BlockCarInfo info = infos.get(position);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_block_info, parent, false);
            holder = new BlockCarHolder(view);
            view.setTag(view);
        } else {
            // A recycled row reuses its tag as the holder only when the tag is a BlockCarHolder;
            // otherwise the two text views are looked up again on the recycled view.
            if (convertView.getTag() instanceof BlockCarHolder) {
                holder = (BlockCarHolder) convertView.getTag();
            } else {
                holder = new BlockCarHolder(convertView);
            }
            view = convertView;
        }
        holder.timeText.setText(DateTimeUtils.formatDateTime(info.getExitTime(), "yyyy/MM/dd HH:mm"));
        // The owed amount is the charge minus the pre-paid amount, so a charge of 15 with 5
        // pre-paid shows 10 after the label. A pre-payment larger than the charge gives a negative
        // figure.
        holder.chargeText.setText("欠费：" + (info.getCharge() - info.getPreAmount()));
        return view;
    }

    class BlockCarHolder {
        private TextView timeText;
        private TextView chargeText;

        public BlockCarHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.item_1);
            chargeText = (TextView) view.findViewById(R.id.item_2);
        }
    }
}
