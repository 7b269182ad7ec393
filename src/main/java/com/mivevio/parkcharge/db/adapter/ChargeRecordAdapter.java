/*
 * Lists park records as expandable rows showing plate, entry and exit times, car type, parked
 * duration, total fee and pre-paid amount. getView binds a recycled or newly inflated row through
 * its ChargeRecordHolder. A tap on the more icon shows or hides the row's extra section and can
 * collapse the previously expanded row. Open or closed state lives in expandedStates, keyed by
 * position, along with the last tapped row's views and position. notifyDataSetChanged clears that
 * map, so rows are drawn collapsed after a data change, and tapping the car area opens
 * RecordDetailActivity with the record.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.ui.activities.RecordDetailActivity;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.NumberFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeRecordAdapter extends BaseAdapter {

    private List<ParkRecord> records;
    /**
     * Maps a list position to whether that row's extra section is open; a missing entry means
     * closed.
     */
    private Map<Integer, Boolean> expandedStates;
    /**
     * Whether the most recent tap expanded a row; only then does the next expand collapse the row
     * held in the last* fields.
     */
    private boolean expanded = false;
    /**
     * Views and position of the row tapped most recently, used to collapse that row when another
     * row expands.
     */
    private ImageView lastMoreIcon;
    private LinearLayout lastMoreInfoLayout;
    private int lastPosition;

    public ChargeRecordAdapter(List<ParkRecord> records) {
        this.records = records;
        expandedStates = new HashMap<>();
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing before the refresh makes every position start collapsed, since a position may
        // hold a different record after the data changes.
        expandedStates.clear();
        super.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ParkRecord record = records.get(position);
        // Held in a one-element array so the click lambdas below can capture it.
        final Context[] context = new Context[]{parent.getContext()};
        ChargeRecordHolder recordHolder = null;
        if (convertView == null) {
            view = LayoutInflater.from(context[0]).inflate(R.layout.item_charge_record, parent, false);
            recordHolder = new ChargeRecordHolder(view);
            view.setTag(recordHolder);
        } else {
            view = convertView;
            // Recycled rows carry the ChargeRecordHolder stored in their tag when they were first
            // inflated.
            recordHolder = (ChargeRecordHolder) convertView.getTag();
        }
        long time = record.getEnterTime();
        long leaveTime = record.getExitTime();
        String plateNo = record.getCarNo();
        double charge = record.getParkingCharge();
        // Fields and listeners are set only for records with nonzero entry and exit times and a
        // non-empty plate; other records return the row without binding.
        if (time != 0 && leaveTime != 0 && !TextUtils.isEmpty(plateNo)) {
            recordHolder.enterTimeText.setText(context[0].getString(R.string.enter_time__) + DateTimeUtils.formatChineseDateTime(time));
            recordHolder.exitTimeText.setText(context[0].getString(R.string.exit_time_) + DateTimeUtils.formatChineseDateTime(leaveTime));
            recordHolder.carTypeText.setText(context[0].getString(R.string.car_type_) + ActivityUtils.getCarTypeName(record.getCarType()));
            recordHolder.carNoText.setText(plateNo);
            // Duration is exit minus entry in whatever time unit the records hold, formatted
            // without seconds by DateTimeUtils.
            long timeRange = leaveTime - time;
            String parkTime = DateTimeUtils.formatDurationWithoutSeconds(timeRange);
            recordHolder.periodText.setText(parkTime);
            // The shown fee adds the pre-paid amount to the parking charge, so 8 parking plus 2
            // pre-paid shows 10 followed by the yuan string, while the next line shows the 2 on
            // its own.
            charge += record.getPrepaidAmount();
            recordHolder.feeText.setText(NumberFormatUtil.formatDecimal(charge) + context[0].getString(R.string.yuan));
            recordHolder.preAmountText.setText(context[0].getString(R.string.pre_pay_) + NumberFormatUtil.formatDecimal(record.getPrepaidAmount()) + context[0].getString(R.string.yuan));
            final ChargeRecordHolder finalChargeRecordHolder = recordHolder;
            // The stored state is applied again on every bind, because a recycled row may still
            // show another position's open or closed layout.
            Boolean isExpanded = expandedStates.get(position);
            finalChargeRecordHolder.moreInfoLayout.setVisibility((isExpanded == null || !isExpanded) ? View.GONE : View.VISIBLE);
            finalChargeRecordHolder.moreIcon.setImageResource((isExpanded == null || !isExpanded)
                    ? R.drawable.ic_expand_more
                    : R.drawable.ic_expand_less);
            // Toggle trace: tapping collapsed row 2 opens it and remembers it. Tapping collapsed
            // row 5 then opens 5 and, because the last tap was an expand, closes row 2's views and
            // stores false for 2. Tapping 5 again only closes it and clears expanded.
            finalChargeRecordHolder.moreIcon.setOnClickListener(v -> {
                Boolean isExpandedV = expandedStates.get(position);
                boolean isExpandedVal = isExpandedV == null ? false : (boolean) isExpandedV;
                if (!isExpandedVal) {
                    finalChargeRecordHolder.moreInfoLayout.setVisibility(View.VISIBLE);
                    finalChargeRecordHolder.moreIcon.setImageResource(R.drawable.ic_expand_less);
                    if (expanded) {
                        if (lastMoreInfoLayout != null) {
                            lastMoreInfoLayout.setVisibility(View.GONE);
                        }
                        if (lastMoreIcon != null) {
                            lastMoreIcon.setImageResource(R.drawable.ic_expand_more);
                            expandedStates.put(lastPosition, false);
                        }
                    }
                } else {
                    finalChargeRecordHolder.moreInfoLayout.setVisibility(View.GONE);
                    finalChargeRecordHolder.moreIcon.setImageResource(R.drawable.ic_expand_more);
                }
                // State and the last-row references are updated after the views change, so the
                // next tap is compared against this one.
                expandedStates.put(position, !isExpandedVal);
                expanded = !isExpandedVal;
                lastMoreIcon = finalChargeRecordHolder.moreIcon;
                lastMoreInfoLayout = finalChargeRecordHolder.moreInfoLayout;
                lastPosition = position;
            });

            recordHolder.carLayout.setOnClickListener(v -> ActivityUtils.startActivityWithSerializable(context[0], RecordDetailActivity.class, "car_detail", record));
        }

        return view;
    }

    class ChargeRecordHolder {

        private TextView carNoText;
        private TextView enterTimeText;
        private TextView exitTimeText;
        private TextView periodText;
        private TextView feeText;
        private TextView preAmountText;
        private TextView carTypeText;
        private ImageView moreIcon;
        private LinearLayout moreInfoLayout;
        private LinearLayout carLayout;

        public ChargeRecordHolder(View view) {
            carNoText = (TextView) view.findViewById(R.id.item_charge_record_car_no);
            enterTimeText = (TextView) view.findViewById(R.id.item_charge_record_enter_time);
            exitTimeText = (TextView) view.findViewById(R.id.item_charge_record_exit_time);
            periodText = (TextView) view.findViewById(R.id.item_charge_record_period);
            feeText = (TextView) view.findViewById(R.id.item_charge_record_fee);
            moreInfoLayout = (LinearLayout) view.findViewById(R.id.item_charge_record_more_info);
            moreIcon = (ImageView) view.findViewById(R.id.item_charge_record_more);
            carLayout = (LinearLayout) view.findViewById(R.id.item_charge_record_car_layout);
            preAmountText = (TextView) view.findViewById(R.id.item_charge_record_pre_amount);
            carTypeText = (TextView) view.findViewById(R.id.item_charge_record_car_type);
        }

    }

}
