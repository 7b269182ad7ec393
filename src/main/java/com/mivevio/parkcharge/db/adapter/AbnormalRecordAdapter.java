/*
 * Lists park records in a ListView, one row per record, showing the plate number and the entry and
 * exit times as two-digit year, month, day, hour and minute. Tapping a row opens
 * RecordDetailActivity with the whole record passed as a serializable extra under the key
 * "car_detail". The adapter keeps a reference to the caller's list, so changes to that list show
 * up once the list view is refreshed.
 */
package com.mivevio.parkcharge.db.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.ui.activities.RecordDetailActivity;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;

import java.util.List;

public class AbnormalRecordAdapter extends BaseAdapter {

    private List<ParkRecord> records;

    public AbnormalRecordAdapter(List<ParkRecord> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot, not the record, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ParkRecord record = records.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_abnormal_record, parent, false);
        }
        // A new holder is built on every call, and all four views are looked up again, because no
        // holder is stored in the view's tag.
        RecordViewHolder holder = new RecordViewHolder(convertView);
        holder.carNoText.setText(record.getCarNo());
        // Both times use the same pattern, so a record entered at 08:05 on the 3rd of March 2024
        // shows as 24-03-03 08:05.
        holder.enterTimeText.setText(DateTimeUtils.formatDateTime(record.getEnterTime(), "yy-MM-dd HH:mm"));
        holder.exitTimeText.setText(DateTimeUtils.formatDateTime(record.getExitTime(), "yy-MM-dd HH:mm"));
        // The listener is set again on each bind, so a recycled row opens the record now at this
        // position and not the one it showed before.
        holder.layout.setOnClickListener(v -> {
            ActivityUtils.startActivityWithSerializable(parent.getContext(), RecordDetailActivity.class, "car_detail", record);
        });
        return convertView;
    }

    class RecordViewHolder {

        private TextView carNoText, exitTimeText, enterTimeText;
        private LinearLayout layout;

        public RecordViewHolder(View itemView) {
            enterTimeText = itemView.findViewById(R.id.item_abnormal_record_enter_time);
            layout = itemView.findViewById(R.id.item_abnormal_record_layout);
            exitTimeText = itemView.findViewById(R.id.item_abnormal_record_mark_time);
            carNoText = itemView.findViewById(R.id.item_abnormal_record_carno);
        }
    }

}
