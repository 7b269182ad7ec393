/*
 * Shows black/white list entries in a RecyclerView, one item_black_white row per entry, with its
 * plate number, creation time and phone. onCreateViewHolder inflates a row and caches its three
 * text views. onBindViewHolder fills them from the entry at that position. A handler registered
 * through setOnItemClick receives the clicked row's position.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.BlackWhiteListBean;

import java.util.List;

public class BlackWhiteListAdapter extends RecyclerView.Adapter<BlackWhiteListAdapter.BlackWhiteViewHolder> {

    private List<BlackWhiteListBean> items;
    private Context context;
    private BlackWhiteItemClickListener itemClickListener;

    public BlackWhiteListAdapter(List<BlackWhiteListBean> items, Context context) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClick(BlackWhiteItemClickListener listener) {
        itemClickListener = listener;
    }

    class BlackWhiteViewHolder extends RecyclerView.ViewHolder {

        TextView plateText;
        TextView validityText;
        TextView phoneText;

        public BlackWhiteViewHolder(View itemView) {
            super(itemView);
            plateText = itemView.findViewById(R.id.item_black_white_plate);
            validityText = itemView.findViewById(R.id.item_black_white_validity);
            phoneText = itemView.findViewById(R.id.item_black_white_phone);

        }

    }


    @NonNull
    @Override
    public BlackWhiteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_black_white, viewGroup, false);

        return new BlackWhiteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BlackWhiteViewHolder viewHolder, int i) {

        BlackWhiteListBean listBean = items.get(i);
        viewHolder.plateText.setText(listBean.getCarNo());
        // The validity view shows the entry's creation time string unchanged.
        viewHolder.validityText.setText(listBean.getCreatetime());
        String phone = listBean.getPhone();
        // TextUtils.isEmpty is true for both null and "", so in either case the row shows "--".
        // Setting text in both branches also stops a recycled row from keeping the previous
        // entry's phone.
        viewHolder.phoneText.setText(!TextUtils.isEmpty(phone) ? listBean.getPhone() : "--");
        // Only rows bound after setOnItemClick receive the handler. The position passed is the one
        // captured when this row was bound.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v->
                itemClickListener.onItemClick(i));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface BlackWhiteItemClickListener {
        void onItemClick(int position);
    }

}
