/*
 * Lists park zones in a RecyclerView. Each row shows the zone name, the total and free space
 * counts, and a check box that marks the zone in use. Binding a zone whose inUse is 1 checks its
 * box, shows its label, writes its id to the default preferences and records its box, label and
 * position in adapter fields. Clicking another row's box moves the flag through
 * ParkZoneRepository: the old zone is set to 0 and the new one to 1. The new id is then saved and
 * every row is rebound. Unchecking the current zone is refused with a dialog.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.labelview.LabelView;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import java.util.List;

public class ManageParkZoneAdapter extends RecyclerView.Adapter<ManageParkZoneAdapter.ParkZoneViewHolder> {

    private Context context;
    private List<ParkZoneInfo> parkZones;
    private ParkZoneItemListener itemClickListener;
    private CheckBox lastBoundCheckBox, inUseCheckBox;
    /**
     * Position of the zone last bound or switched to as in use; it stays -1 until one of those
     * happens.
     */
    private int inUsePosition = -1;
    private LabelView inUseLabel;

    public ManageParkZoneAdapter(List<ParkZoneInfo> parkZones) {
        this.parkZones = parkZones;
    }

    public void setOnItemClickListener(ParkZoneItemListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ParkZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent here, so binding and the click dialog depend on at
        // least one holder having been created first.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_park_zone, parent, false);
        return new ParkZoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ParkZoneViewHolder holder, final int position) {
        final ParkZoneInfo parkZone = parkZones.get(position);
        //设置停车场信息
        String parkZoneName = parkZone.getParkZoneName();
        if (!TextUtils.isEmpty(parkZoneName)) {
            holder.nameText.setText(parkZoneName);
            // The text is the total label, the count, the unit, a comma, then the free label, the
            // count and the unit; with 50 total and 12 free, the counts 50 and 12 appear in that
            // order.
            String parkSpace = context.getString(R.string.total_park_space) +
                    parkZone.getTotalParkSpace() +
                    context.getString(R.string.pcs) +
                    "," +
                    context.getString(R.string.available_park_space) +
                    parkZone.getFreeParkSpace() +
                    context.getString(R.string.pcs);
            holder.spaceCountText.setText(parkSpace);
        }
        //当前使用的停车场
        if (parkZone.getInUse() == 1) {
            // Binding the in-use zone saves its id again each time it is bound, and makes this
            // holder the one that a later switch unchecks.
            holder.useCheckBox.setChecked(true);
            holder.useLabel.setVisibility(View.VISIBLE);
            long parkZoneId = parkZone.getParkZoneId();
            saveParkZoneId(parkZoneId);
            inUseCheckBox = holder.useCheckBox;
            inUseLabel = holder.useLabel;
            inUsePosition = position;
        } else {
            // Both states are set explicitly because holders are recycled between rows.
            holder.useCheckBox.setChecked(false);
            holder.useLabel.setVisibility(View.GONE);
        }
        //使用停车场设置点击事件
        holder.useCheckBox.setOnClickListener(new ParkZoneClickListener(holder, position));
        //item点击事件
        if (itemClickListener != null) {
            // Row click and long click are wired only if a listener was set before binding; the
            // boolean from onItemLongClick decides whether the long press is consumed.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, position));
            holder.itemView.setOnLongClickListener(v -> itemClickListener.onItemLongClick(v, position));
        }
        lastBoundCheckBox = holder.useCheckBox;
    }

    /**
     * Handles a tap on a row's check box; the box has already toggled when onClick runs, so
     * isChecked gives its new state.
     */
    class ParkZoneClickListener implements View.OnClickListener {

        ParkZoneViewHolder holder;
        int position;

        public ParkZoneClickListener(ParkZoneViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            // An unchecked box means the zone already in use was tapped; the box and label are put
            // back so that a selected zone remains.
            if (!checkBox.isChecked()) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.no_cancel_selected_park_zone)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .setCancelable(true)
                        .show();
                checkBox.setChecked(true);
                holder.useLabel.setVisibility(View.VISIBLE);
            } else {
                // If no in-use row has been bound yet, the first zone is treated as the current
                // one.
                if (inUsePosition == -1) {
                    inUsePosition = 0;
                }
                ParkZoneRepository repository = new ParkZoneRepository();
                ParkZoneInfo inUsePark = parkZones.get(inUsePosition);
                ParkZoneInfo needUsePark = parkZones.get(position);
                // The switch only happens when a different in-use position is known;
                // otherwise the click leaves the box checked with nothing saved.
                if (inUsePark != null && inUsePosition != position) {
                    // The old row's views are cleared only when they belong to a check box other
                    // than the one tapped.
                    if (inUseCheckBox != null && inUseCheckBox != checkBox) {
                        inUseCheckBox.setChecked(false);
                        inUseLabel.setVisibility(View.GONE);
                    }
                    holder.useLabel.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    // The two records are written one after the other, with the old zone cleared
                    // before the new one is marked.
                    inUsePark.setInUse(0);
                    repository.updateParkZone(inUsePark);

                    needUsePark.setInUse(1);
                    repository.updateParkZone(needUsePark);
                    // The preference now holds the new zone's id, the same value a later bind of
                    // that row saves again.
                    saveParkZoneId(needUsePark.getParkZoneId());
                    ToastUtils.showShort(R.string.switch_park_zone_success);
                    // Every row is rebound, so the boxes and labels are redrawn from the updated
                    // inUse flags.
                    notifyDataSetChanged();
                    // The tapped row becomes the reference point for the next switch.
                    inUsePosition = position;
                    inUseCheckBox = holder.useCheckBox;
                    inUseLabel = holder.useLabel;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return parkZones.size();
    }

    class ParkZoneViewHolder extends RecyclerView.ViewHolder{
        TextView nameText, spaceCountText;
        CheckBox useCheckBox;
        LabelView useLabel;

        public ParkZoneViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_add_park_zone_name);
            spaceCountText = itemView.findViewById(R.id.item_add_park_space_count);
            useCheckBox = itemView.findViewById(R.id.item_add_park_use_this);
            useLabel = itemView.findViewById(R.id.item_add_park_use_label);
        }
    }

    /**
     * 将当前使用的parkZoneId写入配置文件
     * @param parkZoneId 停车场id
     */
    private void saveParkZoneId(long parkZoneId) {
        // Stores the id as a decimal string under "parkZoneId"; apply commits to memory at once
        // and writes to disk in the background.
        SharedPreferences sp = PreferenceUtil.getDefaultPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("parkZoneId", parkZoneId + "");
        editor.apply();
    }

    /**
     * Callbacks for taps on a whole row; onItemLongClick returns whether the long press was
     * handled.
     */
    public interface ParkZoneItemListener {
        void onItemClick(View itemView, int position);
        boolean onItemLongClick(View itemView, int position);
    }

}
