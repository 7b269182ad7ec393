/*
 * Shows Bluetooth devices in a ListView, one row per DeviceItem. Each row shows the device name
 * with whitespace removed, or the address when the name is empty. A status of exactly 2 greys the
 * name and shows the connection-status text, and any other status hides that text. A holder is
 * created once for each inflated row and kept in the view's tag.
 */
package com.mivevio.parkcharge.db.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.DeviceItem;
import com.mivevio.parkcharge.utils.NumberFormatUtil;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {

    private List<DeviceItem> devices;

    public BluetoothDeviceAdapter(List<DeviceItem> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeviceItem device = devices.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
            // The holder is tagged only on first inflation, and later calls read it back from the
            // recycled view.
            convertView.setTag(new DeviceViewHolder(convertView));
        }
        DeviceViewHolder tag = (DeviceViewHolder) convertView.getTag();
        // TextUtils.isEmpty treats null and empty the same way, so a device with no name falls
        // back to its address.
        tag.deviceInfoText.setText(TextUtils.isEmpty(device.getDeviceName()) ?
                device.getDeviceAddr() : NumberFormatUtil.removeWhitespace(device.getDeviceName()));
        // Both branches set the colour and the visibility, because a recycled row may still carry
        // the other state.
        if (device.getDeviceStatus() == 2) {
            tag.deviceInfoText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.darkGrey));
            tag.connStatusText.setVisibility(View.VISIBLE);
        } else {
            tag.deviceInfoText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorSecondaryText));
            tag.connStatusText.setVisibility(View.GONE);
        }
        return convertView;
    }

    class DeviceViewHolder {

        private TextView deviceInfoText, connStatusText;

        public DeviceViewHolder(View itemView) {
            deviceInfoText = itemView.findViewById(R.id.item_bluetooth_device_info);
            connStatusText = itemView.findViewById(R.id.item_bluetooth_device_conn_status);
        }
    }

}
