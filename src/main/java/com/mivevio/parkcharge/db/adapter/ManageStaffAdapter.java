/*
 * Lists staff users in a ListView, showing each one's username and phone number with an edit icon.
 * Rows are inflated once, their holder is kept in the view tag, and the texts are refilled on
 * every getView call. When an edit listener is set, tapping a row's icon passes that row's
 * UserInfo and position to it.
 */
package com.mivevio.parkcharge.db.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.entity.UserInfo;

import java.util.List;

public class ManageStaffAdapter extends BaseAdapter {

    private List<UserInfo> staffs;
    private StaffEditListener editListener;

    public void setOnEditListener(StaffEditListener listener) {
        this.editListener = listener;
    }

    public ManageStaffAdapter(List<UserInfo> staffs) {
        this.staffs = staffs;
    }

    @Override
    public int getCount() {
        return staffs.size();
    }

    @Override
    public Object getItem(int position) {
        return staffs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInfo staff = staffs.get(position);
        StaffViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_staff, parent, false);
            holder = new StaffViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StaffViewHolder) convertView.getTag();
        }
        holder.usernameText.setText(staff.getUsername());
        // The phone line is the localized phone label, a space, and then the number.
        holder.telText.setText(parent.getContext().getString(R.string.phone) + " " + staff.getTel());
        // Rows drawn before the listener was set get no edit action until they are drawn again.
        if (editListener != null) {
            // Set again on each call, so a recycled row edits the staff member now at this
            // position.
            holder.editIcon.setOnClickListener(v -> editListener.onEdit(staff, position));
        }
        return convertView;
    }

    class StaffViewHolder {

        TextView usernameText, telText;
        ImageView editIcon;

        public StaffViewHolder(View itemView) {
            usernameText = itemView.findViewById(R.id.item_add_staff_username);
            telText = itemView.findViewById(R.id.item_add_staff_tel);
            editIcon = itemView.findViewById(R.id.item_add_staff_edit);
        }
    }

    public interface StaffEditListener {
        void onEdit(UserInfo userInfo, int position);
    }

}
