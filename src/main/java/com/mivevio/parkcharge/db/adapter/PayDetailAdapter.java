/*
 * Shows a list of DetailBean entries, each row displaying the bean's icon resource, text and
 * title. Rows follow the view-holder pattern. A new row is inflated with a PayDetailHolder stored
 * in its tag, and a recycled row takes the holder back from that tag, so child views are looked up
 * once per inflated row.
 */
package com.mivevio.parkcharge.db.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.DetailBean;

import java.util.List;

public class PayDetailAdapter extends BaseAdapter {
    List<DetailBean> details;

    public PayDetailAdapter(List<DetailBean> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PayDetailHolder holder;
        DetailBean bean = details.get(position);
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_detail, parent, false);
            holder = new PayDetailHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row carries the holder stored in its tag when it was inflated above.
            holder = (PayDetailHolder) view.getTag();
        }
        // getImgRes goes straight to setImageResource, so it has to be a drawable resource id.
        holder.icon.setImageResource(bean.getImgRes());
        holder.text.setText(bean.getText());
        holder.title.setText(bean.getTitle());
        return view;
    }

    class PayDetailHolder {
        TextView title;
        TextView text;
        ImageView icon;

        PayDetailHolder(View view) {
            icon = view.findViewById(R.id.item_pay_icon);
            text = view.findViewById(R.id.item_pay_text);
            title = view.findViewById(R.id.item_pay_title);
        }
    }


}
