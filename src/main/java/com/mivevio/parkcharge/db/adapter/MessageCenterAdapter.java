/*
 * Shows CarInfo entries as message cards in a RecyclerView. Each card shows the exit time in
 * relative form, the colour as its title, the plate number as its content and the owner name as
 * its type. An indicator appears when an owner phone or a park zone name is present. Card taps and
 * long presses go to a listener that is read at tap time, so it can be set after the cards are
 * bound.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.entity.CarInfo;
import com.mivevio.parkcharge.utils.DateTimeUtils;

import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder> {

    private Context context;
    private List<CarInfo> messages;
    private MessageItemListener itemListener;

    public void setOnItemClickListener(MessageItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Cards are inflated with this context, not the parent's.
     */
    public MessageCenterAdapter(Context context, List<CarInfo> carInfos) {
        this.context = context;
        this.messages = carInfos;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageViewHolder holder, final int position) {
        final CarInfo carInfo = messages.get(position);
        // The field is read inside the lambda, so cards bound before setOnItemClickListener still
        // report clicks once a listener is set.
        holder.cardLayout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder.cardLayout, position);
            }
        });

        holder.cardLayout.setOnLongClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemLongClick(holder.cardLayout, position);
            }
            // The long press is always consumed, with or without a listener, so no click follows
            // it.
            return true;
        });
        long exitTime = carInfo.getExitTime();
        String color = carInfo.getColor();
        String carNo = carInfo.getCarNo();
        String ownerName = carInfo.getOwnerName();
        String ownerPhone = carInfo.getOwnerPhone();
        String parkZoneName = carInfo.getParkZoneName();
        // The time shown comes from the exit time, not any entry time.
        String relativeTime = DateTimeUtils.formatRelativeTime(exitTime);

        holder.timestampText.setText(relativeTime);
        holder.titleText.setText(color);
        holder.contentText.setText(carNo);
        holder.typeText.setText(ownerName);
        // Either field alone is enough: a phone with no zone name, or the reverse, still shows the
        // indicator.
        if (!TextUtils.isEmpty(ownerPhone) || !TextUtils.isEmpty(parkZoneName)) {
            holder.indicatorImage.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder{

        private TextView timestampText, titleText, typeText, contentText;
        private ImageView indicatorImage;
        private CardView cardLayout;

        public MessageViewHolder(View v) {
            super(v);
            timestampText = v.findViewById(R.id.item_message_timestamp);
            titleText = v.findViewById(R.id.item_message_title);
            typeText = v.findViewById(R.id.item_message_type);
            contentText = v.findViewById(R.id.item_message_content);
            indicatorImage = v.findViewById(R.id.item_message_indicator);
            cardLayout = v.findViewById(R.id.item_message_layout);
        }
    }

    /**
     * Both callbacks receive the card view rather than the whole item view, along with the bound
     * position.
     */
    public interface MessageItemListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}
