/*
 * Binds a list of appointment records to RecyclerView rows, one inflated appointment_item layout
 * per row. onCreateViewHolder inflates a row and caches its child views in a holder.
 * onBindViewHolder fills the plate, creation time, amount and status text from the record at that
 * position and colours the status by its numeric type. The list and context come from the
 * constructor and are read again on every bind, so list changes appear only after the RecyclerView
 * is notified. A click listener set through setOnItemClickListener is attached to rows as they are
 * bound.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.AppointmentInfo;

import java.util.List;

public class AppointListAdapter extends RecyclerView.Adapter<AppointListAdapter.AppointViewHolder>{

    private List<AppointmentInfo> appointments;
    private Context context;
    /**
     * Holds the record from the most recent bind; each onBindViewHolder call overwrites it before
     * reading it.
     */
    private  AppointmentInfo currentAppointment;
    private OnItemClickListener onItemClickListener;

    public AppointListAdapter(List<AppointmentInfo> appointments, Context context) {
        this.appointments = appointments;
        this.context = context;
    }

    /**
     * Looks up the row's child views once, at creation, so later binds reuse them without calling
     * findViewById again.
     */
    class AppointViewHolder extends RecyclerView.ViewHolder {
        private TextView plateText;
        private TextView createTimeText;
        private TextView statusText;
        private TextView moneyText;
        private Button confirmButton;
        private Button enterButton;
        private Button cancelButton;

        public AppointViewHolder(View itemView) {
            super(itemView);
            this.plateText =  itemView.findViewById(R.id.plate);
            this.confirmButton =  itemView.findViewById(R.id.confirm);
            this.enterButton =  itemView.findViewById(R.id.enter);
            this.cancelButton =  itemView.findViewById(R.id.cancel);
            this.createTimeText =  itemView.findViewById(R.id.create_time);
            this.statusText =  itemView.findViewById(R.id.status);
            this.moneyText =  itemView.findViewById(R.id.money);
        }

    }

    @NonNull
    @Override
    public AppointViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.appointment_item, viewGroup, false);
        return new AppointViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AppointViewHolder appointViewHolder, int i) {
        currentAppointment = appointments.get(i);
        // Cancel is hidden for type 2 and shown for every other type, since holders are recycled.
        if (currentAppointment.getType() == 2)
            appointViewHolder.cancelButton.setVisibility(View.GONE);
        else
            appointViewHolder.cancelButton.setVisibility(View.VISIBLE);
        appointViewHolder.plateText.setText(currentAppointment.getPlateNumber());
        // create_time_ and appoint_money_ are format strings; getString substitutes the record's
        // creation time and amount into them.
        appointViewHolder.createTimeText.setText(context.getString(R.string.create_time_, currentAppointment.getEstablish_time()));
        appointViewHolder.moneyText.setText(context.getString(R.string.appoint_money_, currentAppointment.getMoney()));
        appointViewHolder.statusText.setText(currentAppointment.getTypename());
        // Types 0 to 3 each get their own colour and any other value falls back to
        // standardTextColor, so every bind sets a colour and a recycled holder never keeps the
        // previous row's colour.
        switch (currentAppointment.getType()) {
            case 0: appointViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.colorOrange)); break;
            case 1: appointViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.button_color_plain)); break;
            case 2: appointViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.wechat_color)); break;
            case 3: appointViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.grey)); break;
            default: appointViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.standardTextColor)); break;
        }

        // Only rows bound after setOnItemClickListener get the listener; rows bound earlier get it
        // when they are next bound. The lambda reports the index captured at bind time.
        if (onItemClickListener != null)
            appointViewHolder.itemView.setOnClickListener(v->
                    onItemClickListener.onItemClick(i, appointViewHolder.itemView));

    }


    @Override
    public int getItemCount() {
        return appointments.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Receives the bind-time position and the clicked row's root view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
