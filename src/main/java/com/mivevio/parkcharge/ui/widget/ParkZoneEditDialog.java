/*
 * Popup for creating or renaming a parking zone, with a name field and a space-count field. With a
 * null ParkZoneInfo it creates a zone: both fields must be valid, and the count is capped at 50
 * while the current user's account type is 1. With an existing zone the name is prefilled and the
 * count field is hidden, so only the name is checked. A valid save passes the name and count to
 * the listener and closes the popup.
 */
package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.utils.PopupUtils;

import razerdp.basepopup.BasePopupWindow;

public class ParkZoneEditDialog extends BasePopupWindow implements TextWatcher {
    private Context context;

    private EditText zoneNameEdit;

    private EditText spaceCountEdit;

    private TextView cancelButton;

    private TextView saveButton;

    private TextView titleView;

    private OnParkZoneUpdateListener listener;

    /**
     * Null means the dialog creates a zone; otherwise it edits this zone, and only the name is
     * taken from the form.
     */
    ParkZoneInfo parkZone;

    public interface OnParkZoneUpdateListener {
        void onUpdate(String name, int count);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Looks up the current user's account type again on every edit of the count field.
        String text = editable.toString();
        int type = new UserRepository().getCurrentUser().getAccountType();
        // For account type 1, a count above 50 is replaced by 50 and the cursor is moved to the
        // end. The setText call fires this method again, but 50 is not above 50, so it stops
        // there; typing 75 leaves 50 and shows a toast.
        if (!TextUtils.isEmpty(text) && Integer.valueOf(text) > 50 && type == 1) {
            spaceCountEdit.setText(String.valueOf(50));
            spaceCountEdit.setSelection(String.valueOf(50).length());
            ToastUtils.showShort(R.string.park_space_limited);
        }
    }

    public void setOnParkZoneUpdateListener(OnParkZoneUpdateListener li) {
        this.listener = li;
    }

    public ParkZoneEditDialog(Context context, ParkZoneInfo parkZone, int titleRes) {
        super(context);
        this.context = context;

        titleView = (TextView) findViewById(R.id.edit_park_zone_title);
        titleView.setText(titleRes);
        this.parkZone = parkZone;

        zoneNameEdit = (EditText) findViewById(R.id.dialog_edit_park_zone_name);

        spaceCountEdit = (EditText) findViewById(R.id.dialog_edit_park_space_count);
        // The watcher is attached before the edit-mode check below, so it stays registered even
        // when the count field is hidden.
        spaceCountEdit.addTextChangedListener(this);

        cancelButton = (TextView) findViewById(R.id.edit_park_zone_cancel);

        saveButton = (TextView) findViewById(R.id.edit_park_zone_save);

        if (parkZone != null) {
            zoneNameEdit.setText(parkZone.getParkZoneName());
            // Places the cursor after the prefilled name.
            zoneNameEdit.setSelection(parkZone.getParkZoneName().length());
            spaceCountEdit.setVisibility(View.GONE);
        }
        initListeners();
    }

    private void initListeners() {
        cancelButton.setOnClickListener(view -> dismiss());

        saveButton.setOnClickListener(view -> {
            String newZoneName = zoneNameEdit.getText().toString();
            String newSpaceCount = spaceCountEdit.getText().toString();

            // A failed check shakes the offending field and keeps the popup open. In create mode
            // the count must be from 1 to 5999: empty, 0 or 6000 shakes the field, while 1 or 5999
            // passes.
            if (TextUtils.isEmpty(newZoneName)) {
                zoneNameEdit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
            } else if (parkZone == null && (TextUtils.isEmpty(newSpaceCount) || !TextUtils.isEmpty(newSpaceCount) && (Integer.valueOf(newSpaceCount) <= 0 || Integer.valueOf(newSpaceCount) > 5999))) {
                spaceCountEdit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
            } else {
                // In edit mode the hidden count field is normally empty, so 0 is passed as the
                // count.
                listener.onUpdate(newZoneName, TextUtils.isEmpty(newSpaceCount) ? 0 : Integer.valueOf(newSpaceCount));
                dismiss();
            }
        });
    }

    @Override
    public View initAnimaView() {
        // The outer layout slides over 500 ms, and a tap on the container dismisses the popup.
        return getPopupWindowView().findViewById(R.id.manage_park_zone_outer);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_manage_park_zone);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView().findViewById(R.id.manage_park_zone_container);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The dim uses getContext() rather than a stored context, so that context must be an Activity.
        PopupUtils.setBackgroundAlpha(1.0f, (Activity) getContext());
    }

    @Override
    public void showPopupWindow() {
        // Dims the host activity while shown; onDismiss restores full alpha.
        super.showPopupWindow();
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) getContext());
    }
}
