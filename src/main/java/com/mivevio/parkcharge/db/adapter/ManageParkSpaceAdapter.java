/*
 * Shows parking spaces as coloured cards in a RecyclerView and, in edit mode, lets the user tick
 * spaces with a checkbox on each card. A parallel selections list holds one Boolean per space
 * index; setEditMode and fillSelections rebuild it, and the checkbox listeners update it.
 * onBindViewHolder chooses each card's text and colour from the space's status code. It then wires
 * either edit-mode tap toggling or plain click and long-click callbacks. Callers read the ticks
 * through getSelections by index. Every mode change or refill calls notifyDataSetChanged, so all
 * visible rows are rebound.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;

import java.util.ArrayList;
import java.util.List;

public class ManageParkSpaceAdapter extends RecyclerView.Adapter<ManageParkSpaceAdapter.ManageParkSpaceViewHolder>{

    private List<NetParkSpaceBean> spaces;
    private Context context;
    private SpaceItemClickListener itemClickListener;
    /**
     * Entry n records whether space n is ticked. A reset sizes it to the space list, and the
     * checkbox listener pads it with false when the space list has grown.
     */
    private List<Boolean> selections;

    private boolean editMode = false;

    public ManageParkSpaceAdapter(List<NetParkSpaceBean> spaces) {
        this.spaces = spaces;
        selections = new ArrayList<>();
        resetSelections();
    }

    class ManageParkSpaceViewHolder extends RecyclerView.ViewHolder {
        TextView carNoText;
        TextView parkNoText;
        CardView cardView;
        CheckBox checkBox;

        public ManageParkSpaceViewHolder(View itemView) {
            super(itemView);
            carNoText = itemView.findViewById(R.id.item_manage_park_car_no);
            parkNoText = itemView.findViewById(R.id.item_manage_park_park_no);
            cardView = itemView.findViewById(R.id.item_manage_park_card);
            checkBox = itemView.findViewById(R.id.item_manage_park_checkbox);
        }
    }

    /**
     * Each mode switch clears all ticks and rebinds every row, so entering or leaving edit mode
     * always starts with nothing selected.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        resetSelections();
    }

    /**
     * Returns the live field, not a copy, so later ticks and resets show through it.
     */
    public List<Boolean> getSelections() {
        return selections;
    }

    public void setOnItemClickListener(SpaceItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ManageParkSpaceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is taken from the parent here, so it stays null until the first row has been
        // created; onBindViewHolder reads it.
        context = viewGroup.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_manage_park_space,viewGroup, false);
        return new ManageParkSpaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ManageParkSpaceViewHolder holder, int i) {
        NetParkSpaceBean space = spaces.get(i);
        int availableCode = space.getStatus();

        String parkName = space.getName();
        // With a null or empty name the view keeps whatever text it already holds.
        if (!TextUtils.isEmpty(parkName))
            holder.parkNoText.setText(parkName);

        // Status 0 and status 3 use fixed string and colour resources. Status 1 shows the car
        // number, or "" if none, on a red card. Any other status changes neither the text nor the
        // colour.
        if (availableCode == 0) {
            holder.carNoText.setText(context.getString(R.string.available));
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.statue_available));
        }
        else if (availableCode == 3) {
            holder.carNoText.setText(context.getString(R.string.lock));
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.statue_lock));
        }
        else if (availableCode == 1) {
            String carNo = space.getCar_no();
            if (!TextUtils.isEmpty(carNo))
                holder.carNoText.setText(carNo);
            else
                holder.carNoText.setText("");
            holder.cardView.setCardBackgroundColor(Color.RED);
        }

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener for this position is attached before setChecked. The restored state is
            // therefore written back to this index, and not through a listener left over from the
            // position this recycled holder showed earlier.
            holder.checkBox.setOnCheckedChangeListener(new SpaceCheckChangeListener(i));

            // Indexes past the end of selections, such as spaces added since the last reset, show
            // unticked.
            holder.checkBox.setChecked(i < selections.size() ? selections.get(i) : false);

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
            }
            // A tap in edit mode flips the checkbox, which records the change through the listener
            // above, and then reports the click.
            holder.itemView.setOnClickListener(v->{
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                itemClickListener.onItemClick(v, i);
            } );

            Log.i("tag", i + " item not set listener: --->");

        } else {
            // Outside edit mode the checkbox is hidden. If a listener is set, click and long click
            // go to it with the bound position.
            holder.checkBox.setVisibility(View.GONE);
            if (itemClickListener != null) {
                Log.i("tag", i + " item set listener: --->");
                holder.itemView.setOnClickListener(v-> itemClickListener.onItemClick(v, i));
                holder.itemView.setOnLongClickListener(v-> itemClickListener.onItemLongClick(v, i));
            }
        }


    }

    @Override
    public int getItemCount() {
        return spaces.size();
    }

    class SpaceCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int position;
        public SpaceCheckChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Pads with false up to the current space count so that set(position, …) stays in
            // range after spaces were added. For example, 3 entries and 5 spaces adds 2 before
            // setting.
            int selectionCount = selections.size();
            int spaceCount = spaces.size();
            if (selectionCount < spaceCount) {
                for (int i = selectionCount; i < spaceCount; i ++) {
                    selections.add(false);
                }
            }
            selections.set(position, isChecked);
        }
    }

    private void resetSelections() {
        fillSelections(false);
    }

    /**
     * Replaces every entry with state, one per current space, rebinds all rows and returns the new
     * size. For example, 4 spaces and true give four true entries and a return value of 4.
     */
    public int fillSelections(boolean state) {
        selections.clear();
        for (int i = 0; i < spaces.size(); i ++)
            selections.add(state);
        notifyDataSetChanged();
        return selections.size();
    }


    public interface SpaceItemClickListener {
        void onItemClick(View v, int position);
        boolean onItemLongClick(View v, int position);
    }

}
