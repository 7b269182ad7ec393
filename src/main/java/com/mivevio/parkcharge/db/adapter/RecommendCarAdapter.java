/*
 * Shows park records in a RecyclerView as cards with a car photo and the plate number. The photo
 * is the first entry of the record's comma-separated resource URL string, loaded with Glide, or a
 * placeholder when the string is empty. A tap on a row passes only its position to the listener.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.entity.ParkRecord;

import java.util.List;

public class RecommendCarAdapter extends RecyclerView.Adapter<RecommendCarAdapter.CarViewHolder> {

    private List<ParkRecord> cars;
    private Context context;
    private CarItemListener itemListener;

    public void setOnItemClickListener(CarItemListener listener) {
        this.itemListener = listener;
    }

    public RecommendCarAdapter(List<ParkRecord> cars, Context context) {
        this.cars = cars;
        this.context = context;
    }

    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recommend_car, parent, false);
        return new CarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CarViewHolder holder, final int position) {
        ParkRecord car = cars.get(position);
        String resUrl = car.getResUrl();
        // Both null and empty strings give the placeholder image.
        if (TextUtils.isEmpty(resUrl)) {
            holder.carImage.setImageResource(R.drawable.ic_park_holder);
        } else {
            // For "a.jpg,b.jpg" the split gives two entries and only "a.jpg" is loaded; a string
            // with no commas is loaded whole.
            String[] urls = resUrl.split(",");
            Glide.with(context)
                    .load(urls[0])
                    .into(holder.carImage);
        }
        holder.plateText.setText(car.getCarNo());
        if (itemListener != null) {
            // A row bound while no listener is set gets no click handler until it is bound again.
            holder.itemView.setOnClickListener(v -> itemListener.onItemClick(position));
        }
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    class CarViewHolder extends RecyclerView.ViewHolder {

        private ImageView carImage;
        private TextView plateText;

        public CarViewHolder(View v) {
            super(v);
            carImage = v.findViewById(R.id.item_recommend_plate_img);
            plateText = v.findViewById(R.id.item_recommend_plate_text);
        }
    }

    public interface CarItemListener {
        void onItemClick(int position);
    }

}
